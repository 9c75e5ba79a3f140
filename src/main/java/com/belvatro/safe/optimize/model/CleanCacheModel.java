/*
 * Holds scan results for five cleaning groups. Group summaries sit in mGroupItems by index, and
 * child lists sit in mChildItems under Integer keys 0 to 4. Key 4 is the deep-data group, mirrored
 * in mDeepData and mSizeDeepData. The model can be rebuilt from saved CLeanSavedDatasModel
 * entries. resetRecomendDataState prunes empty entries, reapplies the recommended checks and
 * recomputes totals. modifyDeepData replaces the deep group and saves the model through
 * CleanCacheStore.
 */
package com.belvatro.safe.optimize.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.CleanCacheStore;
import unnamed.DebugLog;

public class CleanCacheModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	
	public long mSizeTotal;
	public long mSizeTotalSel;
	public long mSizeDeepData;
	public ArrayList mGroupItems; // 5组item的数据
	public HashMap mChildItems; // 5中类型的子数据数据
	public ArrayList mDeepData;
	
	public CleanCacheModel() {
		mGroupItems = new ArrayList();
		mChildItems = new HashMap();
	}

	public CleanCacheModel(long mSizeTotal, long mSizeTotalSel,
			long mSizeDeepData, ArrayList mGroupItems, HashMap mChildItems) {
		super();
		this.mSizeTotal = mSizeTotal;
		this.mSizeTotalSel = mSizeTotalSel;
		this.mSizeDeepData = mSizeDeepData;
		this.mGroupItems = mGroupItems;
		this.mChildItems = mChildItems;
		// The deep list is read from key 4, autoboxed to Integer, so the map must use Integer
		// keys.
		this.mDeepData = (ArrayList) mChildItems.get(4);
	}

	/**
	 * 还原上次缓存的数据
	 */
	public CleanCacheModel(HashMap items) {
		
		// These fields have no initializers, so both are null here and get created.
		if (mGroupItems == null) {
			mGroupItems = new ArrayList(5);//5组
		}
		
		if (mChildItems == null) {
			mChildItems = new HashMap();
		}
		
		SysOptGroupItem groupItem;		
		for (int i=0; i<5; i++) {
			groupItem = new SysOptGroupItem();
			// A group missing from the map keeps zero totals and gets no child entry. Its group
			// item is still added, so indexes 0 to 4 stay aligned with the keys.
			CLeanSavedDatasModel datasModel = (CLeanSavedDatasModel) items.get(i);
			if (datasModel != null) {
				groupItem.sizeTotal = datasModel.size;
				groupItem.sizeSel = datasModel.sizeSel; 
				mChildItems.put(i, datasModel.datas);
			}

			mGroupItems.add(groupItem);
			if (i == 4) {
				// Group 4's sizeSel is set to -1. The deep fields fall back to 0 and null when key
				// 4 was not saved.
				groupItem.sizeSel = -1;
				mSizeDeepData = datasModel == null ? 0 : datasModel.size;
				mDeepData = datasModel == null ? null : datasModel.datas;
			}
		}
		
	}
	
	// 修改单个item的值
	private void resetGroupItemData(Integer group, long sizeTotal, long sizeSel) {
		SysOptGroupItem groupItem = null;
		if (mGroupItems != null) {
			// An index past the end of the list leaves every group untouched.
			if (group.intValue() < mGroupItems.size()) {
				groupItem = (SysOptGroupItem) mGroupItems.get(group);	
			}
			if (groupItem != null) {
				groupItem.sizeTotal = sizeTotal;
				groupItem.sizeSel = sizeSel;
				// The status code depends only on whether sizeTotal is positive.
				if(sizeTotal > 0){
					groupItem.status = 11;	
				}else{
					groupItem.status = 14;	
				}
				if (group.intValue() == 4) {
					groupItem.sizeSel = -1;
				}
			}
		}
	}
	
	public void modifyDeepData(long sizeTotal, ArrayList childDatas) {
		// Shifts the overall total by the change in deep size. Example: total 1000, old deep 300
		// and new 100 give mSizeTotal 800.
		mSizeTotal = mSizeTotal - (this.mSizeDeepData - sizeTotal);
		mSizeDeepData = sizeTotal;
		mDeepData = childDatas;
		mChildItems.put(4, childDatas);
		((SysOptGroupItem)mGroupItems.get(4)).sizeTotal = sizeTotal;
		if (mSizeDeepData <=0) {
			((SysOptGroupItem)mGroupItems.get(4)).status = 15;
		}
		// Saves the whole model after each change, including the new deep list.
		CleanCacheStore.getInstance().update(this);
		
	}
	
	// 恢复到初始状态
	public void resetDeepDataState() {
		// Unchecks every deep item and its children and expands each item that has children; sizes
		// stay unchanged.
		ArrayList arrayList = (ArrayList) mChildItems.get(4);
		if (arrayList != null) {
			int len = arrayList.size();
			SysOptBaseModel childItem;
			for (int i=0; i<len; i++) {
				childItem = (SysOptBaseModel)arrayList.get(i);
				childItem.setChecked(false);
				if (childItem.getChildItems() != null) {
					childItem.isExpandChildItems = true;
					int chilLen = childItem.getChildItems().size();
					for (int j=0; j<chilLen; j++) {
						SysOptBaseModel child2 = (SysOptBaseModel) childItem.getChildItems().get(j);
						child2.setChecked(false);
					}
				}
			}
		}
		mDeepData = arrayList;
	} 
	
	// 按shouldChecked重置各组数据的选中状态并重新统计大小
	public void resetRecomendDataState() {
		// Totals restart from zero and are summed again from the lists that survive pruning.
		this.mSizeTotal = 0;
		this.mSizeTotalSel = 0;
		this.mSizeDeepData = 0;
		if (mChildItems != null) {
			// 第一层
			long sizeT = 0;
			long sizeS = 0;
			Set<Integer> keys = mChildItems.keySet();
			for (Integer key: keys) {
				sizeT = 0;
				sizeS = 0;
				ArrayList arrayList = (ArrayList) mChildItems.get(key);
				if (arrayList != null) {
					Iterator<SysOptBaseModel> iterator = arrayList.iterator();
					SysOptBaseModel sobm;
					while (iterator.hasNext()) {
						sobm = iterator.next();
						if(sobm != null){
							// Zero-size entries are removed from the stored list itself, so they
							// are also gone for later calls.
							if(sobm.mSize == 0){
								try{
									iterator.remove();
								}catch(Exception e){
									e.printStackTrace();
								}
								continue;
							}
							// Group 3 entries are removed when they have no path list or when
							// their first path no longer exists on disk.
							if (sobm.groupPosition == 3) {
								List strs = sobm.getFilePaths();
								if(strs == null){
									try{
										iterator.remove();
									}catch(Exception e){
										e.printStackTrace();
									}
									continue;	
								}
								String path = (String) strs.get(0);
								if(!new File(path).exists()){
									try{
										iterator.remove();
									}catch(Exception e){
										e.printStackTrace();
									}
									DebugLog.log("jdoe", "remove apk " + path);
									continue;	
								}
							}
							// Example: entries of 100 and 50 with only the first shouldChecked
							// give sizeT 150 and sizeS 100.
							sizeT += sobm.mSize;
							// Only deep-data entries are set expanded.
							sobm.isExpandChildItems = key.intValue() == 4 ? true : false;
							if (sobm.shouldChecked) {
								sobm.setChecked(true);
								sizeS += sobm.mSize;
							} else {
								sobm.setChecked(false);
							}
							// 第二层
							if (sobm.getChildItems() != null) {
								Iterator<SysOptBaseModel> childIterator = sobm.getChildItems().iterator();
								while (childIterator.hasNext()) {
									SysOptBaseModel child2 = childIterator.next();
									// Null or zero-size children are dropped, and the rest take
									// their recommended check. Child sizes are not added to the
									// group totals.
									if (child2 != null && child2.mSize != 0) {
										child2.setChecked(child2.shouldChecked);//填充子item的check值
									} else {
										try {
											childIterator.remove();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					}
					mSizeTotal += sizeT;
					mSizeTotalSel += sizeS;
					// Group 4's list and size also refresh the deep-data fields.
					if (key.intValue() == 4) {
						mSizeDeepData = sizeT;
						mDeepData = arrayList;
					}
					// Summaries are updated only for keys whose list is non-null.
					resetGroupItemData(key, sizeT, sizeS);
				}
			}
		}
	}
}
