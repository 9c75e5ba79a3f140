/*
 * Collects the leftover files an app leaves on storage, grouped per scan path into VestigerResult
 * entries. A caller registers paths with addVestigerPath or addFilterPath, which fill
 * filterPathMap so that registered subpaths are skipped, then calls initAddFileWithFilter for each
 * path. That method walks the tree breadth-first through addFilterFiles and addFile, sorting each
 * file into a cleanable or a retained list and adding cleanable sizes to fileSize. The
 * hand-written serialization keeps only the display fields and vestigerResult, so the transient
 * map and lists come back null. Items compare by size, largest first, and are equal by filePackage
 * alone.
 */
package com.belvatro.safe.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.DebugLog;
import unnamed.FileTypeUtil;

/**
 * 痕迹文件Item
 *
 */
public class VestigeFileItem implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;

	public boolean deleteDir = false;

	public String name = ""; // 显示名称

	public String filePackage = "";

	public int matchtype = 0;

	public String desc = "";

	public int install = 0;

	/**
	 * Transient and not restored by readObject, so it is null on a deserialized item.
	 */
	public transient HashSet packageSet = new HashSet(); // 包名

	public Long fileSize = (long) (0);

	public boolean isCheck = false;
	
	private transient List vestigerPath = new ArrayList();
	
	/**
	 * Holds only results that collected at least one file, as initAddFileWithFilter checks before
	 * adding.
	 */
	public ArrayList vestigerResult = new ArrayList();
	
	/**
	 * Keys are lowercased paths with the value "o"; addFilterFiles only tests whether a key is
	 * present.
	 */
	public transient HashMap filterPathMap = new HashMap();
	
	
	public VestigeFileItem(){
		
	}

	public VestigeFileItem(String filePackage) {
		this.filePackage = filePackage;
	}
	
	
	/**
	 * A file whose extension after the last dot is in aset always goes to the retained list. With
	 * aset {"jpg"}, "a.jpg" is retained, while ".jpg" (dot at 0) and "a." (nothing after the dot)
	 * do not match and follow cf. When cf is true, other files go to cfiles and add to both the
	 * result's and this item's fileSize; when cf is false they are retained. Missing files are
	 * ignored.
	 */
	private void addFile(File f, Set aset,boolean cf,VestigerResult result){
		if (f.exists()) {
			String filename = f.getName();
			int dot = filename.lastIndexOf(".");
			if ((dot > 0) && (dot + 1 < filename.length())
					&& (aset.contains(filename.substring(dot + 1)))) {
				result.retainFiles.add(f.getPath());
				result.rfileSize += f.length();
			} else {
				try {
					if(cf){
						result.cfiles.add(f.getPath());
						result.fileSize += f.length();
						this.fileSize += f.length();
					}else{
						result.retainFiles.add(f.getPath());
						result.rfileSize += f.length();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads fields in exactly the order writeObject wrote them. matchtype and install travel as
	 * single unsigned bytes, so only 0 to 255 come back unchanged. Transient fields are not
	 * restored here, which is why addFilterPath and addVestigerPath recreate them when they are
	 * null.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		Log.d("yyy", "read deleteDir");
		deleteDir = in.readBoolean();
		
		Log.d("yyy", "read name");
		name = in.readUTF();
		
		Log.d("yyy", "read filePackage");
		filePackage = in.readUTF();
		
		Log.d("yyy", "read matchtype");
		matchtype = in.read();

		Log.d("yyy", "read desc");
		desc = in.readUTF();
		
		Log.d("yyy", "read install");
		install = in.read();
		
		Log.d("yyy", "read fileSize");
		fileSize = in.readLong();
	
		Log.d("yyy", "read isCheck");
		isCheck = in.readBoolean();

		Log.d("yyy", "read vestigerResult");
		vestigerResult = (ArrayList)in.readObject();
		
		Log.d("yyy", "read vestigerFinish");
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException{
		Log.d("yyy", "write deleteDir" + deleteDir);
		out.writeBoolean(deleteDir);
		
		Log.d("yyy", "write name" + name);
		out.writeUTF(name);
		
		Log.d("yyy", "write filePackage" + filePackage);
		out.writeUTF(filePackage);
		
		Log.d("yyy", "write matchtype" + matchtype);
		out.write(matchtype);
		
		Log.d("yyy", "write desc");
		out.writeUTF(desc);
		
		Log.d("yyy", "write install");
		out.write(install);
				
		Log.d("yyy", "write fileSize");
		out.writeLong(fileSize);
		
		Log.d("yyy", "write isCheck");
		out.writeBoolean(isCheck);
		
		Log.d("yyy", "write vestigerResult");
		out.writeObject(vestigerResult);
		
		Log.d("yyy", "write vestigerFinish");
		
	}
	
	/**
	 * Uses dirs as a FIFO queue, so the tree is visited breadth-first without recursion. A child
	 * and its whole subtree are skipped when the child's lowercased path plus "/" is a key in
	 * filterPathMap; for example, the key "/sdcard/foo/" excludes "/sdcard/foo". The start path
	 * itself is never checked. An exception on one entry is caught, and the walk goes on with the
	 * next.
	 */
	public void addFilterFiles(String dirName,Set aset,boolean cf,VestigerResult result){
		List<String> dirs = new ArrayList<String>();
		dirs.add(dirName);
		while (dirs.size() > 0) {
			dirName = dirs.get(0);
			dirs.remove(0);
			try {
				File f = new File(dirName);
				if (f != null) {
					if (f.isFile()) {
						addFile(f,aset,cf,result);
					} else if (f.isDirectory()) {
						File[] files = f.listFiles();
						if (files != null) {
							for (int i = 0; i < files.length; ++i) {
								String path = files[i].getPath();
								// Each child is queued whether it is a file or a directory; the
								// next pass of the loop decides how to handle it.
								if(filterPathMap.containsKey(path.toLowerCase()+"/")){
									continue;
								}
								
								dirs.add(files[i].getAbsolutePath());
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dirs.clear();
	}
	
	
	public void addFilterPath(String path){
		if(filterPathMap == null){
			filterPathMap = new HashMap();
		}
		
		// Lowercasing here matches the lowercased lookup in addFilterFiles, so path matching
		// ignores case.
		filterPathMap.put(path.toLowerCase(), "o");
	}
	
	public void addVestigerPath(VestigerPath path){
		if(filterPathMap == null){
			filterPathMap = new HashMap();
		}
		
		if(vestigerPath == null){
			vestigerPath = new ArrayList();
		}
		// Registering the path in filterPathMap means a scan of an enclosing path skips it, so its
		// files are counted only under their own result.
		filterPathMap.put(path.filePath.toLowerCase(), "o");
		vestigerPath.add(path);
	}

	/**
	 * Returns -1 when this item is larger, so sorting puts the largest sizes first. Equal sizes
	 * fall back to the negated name comparison, which gives reverse alphabetical order. The sign
	 * comes from comparing the long difference with zero, not from casting it to int.
	 */
	public int compareTo(VestigeFileItem another) {
		long ret = fileSize - another.fileSize;
		if (ret != 0)
			return ret > 0 ? -1 : 1;
		return -name.compareTo(another.name);

	}

	@Override
	public int compareTo(Object another) {
		return compareTo((VestigeFileItem) another);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		VestigeFileItem other = (VestigeFileItem) obj;
		// Only filePackage decides equality, consistent with hashCode. Two items with the same
		// package but different files therefore count as duplicates in sets and maps.
		if (filePackage == null) {
			if (other.filePackage != null) {
				return false;
			}
		} else if (!filePackage.equals(other.filePackage)) {
			return false;
		}
		return true;
	}

	public List getVestigerPath() {
		return vestigerPath;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((filePackage == null) ? 0 : filePackage.hashCode());
		return result;
	}
	
	/**
	 * Builds one result for vstPath. TypeName takes aname when it is set. Otherwise, when all is
	 * non-empty and either name is empty or type is 1, FileTypeUtil fills the four counters from
	 * the extensions in all, and getTypeName turns them into the label. The counters are filled
	 * only when all has fewer than 5 entries; with 5 or more they stay zero before getTypeName is
	 * called.
	 */
	public void initAddFileWithFilter(VestigerPath vstPath, Set all, boolean cf){
		VestigerResult result = new VestigerResult();
		result.filePath = vstPath.filePath;
		result.pathDesc = vstPath.pathDesc;
		result.name = vstPath.name;
		result.type = vstPath.type;
		int[] types = new int[]{0,0,0,0};
		result.TypeName = vstPath.name;
		if(vstPath.aname != null && !vstPath.aname.equals("")){
			result.TypeName = vstPath.aname;
		}else if(all.size() > 0){
			boolean needTransType = false;
			//如果没有指定， 需要根据文件种类来判断
			if(TextUtils.isEmpty(result.name)){
				needTransType = true;
			}else if(vstPath.type == 1){
				needTransType = true;
			}
			
			if(needTransType){
				if(all.size()<5){
					Iterator iter = all.iterator(); 
					while(iter.hasNext()){
						FileTypeUtil.countType((String)iter.next(), types);
					}
				}
				
				result.TypeName = FileTypeUtil.getTypeName(types);
			}
		}
		
		if(cf){
			result.checked = true;
		}
		
		// cf also decides whether files without a listed extension count as cleanable in addFile.
		addFilterFiles(vstPath.filePath, all, cf, result);
		DebugLog.debug("stone", "******** result.cfiles" + result.cfiles.size() + "," + result.retainFiles.size());
		// A result that found no files is dropped, so vestigerResult never holds empty entries.
		if(result.cfiles.size() > 0 || result.retainFiles.size() > 0){
			vestigerResult.add(result);
		}
	}

	
	public void setVistegerPath(List vestigerPath) {
        this.vestigerPath = vestigerPath;
    }

}
