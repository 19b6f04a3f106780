package com.veldania.souyue.trade.model;

/** A named picture of a product: {"name":"..","url":".."}. */
public class Pair {
    /**
     * There is no factory: Product fills it from each infoImgs entry.
     */
    public String name;
    public String url;
}
