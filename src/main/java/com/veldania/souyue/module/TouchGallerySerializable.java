package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/** The pictures handed to the gallery screen, and which one was tapped. */
public class TouchGallerySerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> items;
    /**
     * Index into items of the tapped picture; 0, the first picture, when not set.
     */
    private int clickIndex;

    public List<String> getItems() { return items; }
    public void setItems(List<String> v) { items = v; }
    public int getClickIndex() { return clickIndex; }
    public void setClickIndex(int v) { clickIndex = v; }
}
