package com.welvilia.pic.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of pictures: its bucket name and its PicItems.
 */
public final class Album {
    private String name;
    private List items = new ArrayList();


    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final List getPicItems() {
        return items;
    }

    public final int getPicCount() {
        return items.size();
    }
}
