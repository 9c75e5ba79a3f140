/*
 * Sorts system garbage files into four lists by type code and keeps a running byte total. addItem
 * files each path under its type and adds its size. checkAllFiles later recomputes the total from
 * disk, drops entries whose files no longer exist and reports each remaining file to a listener.
 */
package com.belvatro.safe.optimize.model;

import com.belvatro.safe.optimize.GarbageItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.FileCheckListener;

public class SysGarbageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public List mLost = new ArrayList();
    public List mLog = new ArrayList();
    public List mTmp = new ArrayList();
    public List mThumb = new ArrayList();
    public long mTotalSize;

    /**
     * Removing through the iterator lets entries be dropped mid-loop without a
     * ConcurrentModificationException.
     */
    private void checkFile(List list, FileCheckListener fileCheckListener) {
        File file;
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            GarbageItem item = (GarbageItem) itr.next();
            file = new File(item.path);
            if (file.exists()) {
                this.mTotalSize += file.length();
                fileCheckListener.onFileChecked(file.getPath(), file.length());
            } else {
                itr.remove();
            }
        }
    }

    public void addItem(String path, int type) {
        GarbageItem garbageItem = new GarbageItem(new File(path), type);
        // The size is added even when the type matches no list, so mTotalSize can exceed the
        // listed items until checkAllFiles resets it.
        this.mTotalSize += garbageItem.size;
        switch (type) {
            case 17: {
                this.mLost.add(garbageItem);
                return;
            }
            case 18: {
                this.mLog.add(garbageItem);
                return;
            }
            case 19: {
                this.mTmp.add(garbageItem);
                return;
            }
            case 20: {
                this.mThumb.add(garbageItem);
                return;
            }
            default:
                return;
        }
    }

    public void checkAllFiles(FileCheckListener checkListener) {
        // The total is reset first so the rebuilt value counts only files still present on disk.
        this.mTotalSize = 0;
        checkFile(this.mLost, checkListener);
        checkFile(this.mLog, checkListener);
        checkFile(this.mTmp, checkListener);
        checkFile(this.mThumb, checkListener);
    }
}
