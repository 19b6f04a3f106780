package com.veldania.souyue.trade.model;

import java.io.File;

/** A splash page: its bundled picture (-1 for none), its position and its downloaded file (or null). */
public class IndicatorPair {
    /**
     * A resource id, or -1 for no bundled picture.
     */
    public int bg;
    public int pos;
    public File imgCache;

    public IndicatorPair(int bg, int pos, File imgCache) {
        this.bg = bg;
        this.pos = pos;
        this.imgCache = imgCache;
    }
}
