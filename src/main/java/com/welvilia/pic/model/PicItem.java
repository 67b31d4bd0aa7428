/*
 * Serializable picture entry holding a name, a file path and a selection flag.
 */
package com.welvilia.pic.model;

import java.io.Serializable;

public final class PicItem implements Serializable {

    @SuppressWarnings("unused")
	private String name;
    /**
     * Set false by the no-argument constructor, so a new item is unselected until setSelected is
     * called.
     */
    private boolean selected;
    private String path;

    public PicItem() {
        selected = false;
    }


    public final String getPath() {
        return path;
    }

    public final void setName(String name) {
        this.name = name;
    }
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
    public final void setPath(String path) {
        this.path = path;
    }

    public final boolean isSelected() {
        return selected;
    }
}
