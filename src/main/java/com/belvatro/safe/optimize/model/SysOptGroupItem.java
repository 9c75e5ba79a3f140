/*
 * Describes one group header in the optimisation list: its icon, titles, total and selected byte
 * sizes, expanded flag and a status code.
 */
package com.belvatro.safe.optimize.model;

import java.io.Serializable;

/**
 * 对应一个group
 **/
public class SysOptGroupItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 10 under both constructors, because field initialisers run before either
     * constructor body.
     */
    public int status = 10;
    public int groupIndex;
    public int iconResId;
    public String title;
    public String topTitle;
    public long sizeTotal;
    public long sizeSel;
    public boolean expanded = false;

    public SysOptGroupItem() {
    }

    public SysOptGroupItem(int groupIndex, int iconResId, String title,
                           String topTitle, long sizeTotal, long sizeSel) {
        this.groupIndex = groupIndex;
        this.iconResId = iconResId;
        this.title = title;
        this.topTitle = topTitle;
        this.sizeTotal = sizeTotal;
        this.sizeSel = sizeSel;
    }

}
