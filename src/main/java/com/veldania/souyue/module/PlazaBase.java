package com.veldania.souyue.module;

/** What every plaza row has: {"title":"..","isTop":false}; hasRead is kept on the client. */
public class PlazaBase {
    public String title;
    public boolean isTop;
    /**
     * Never sent by the server; false after parsing until the client marks the row.
     */
    public boolean hasRead;
}
