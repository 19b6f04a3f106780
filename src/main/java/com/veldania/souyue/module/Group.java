package com.veldania.souyue.module;

/**
 * A subscription group: {"id":12,"name":"..","isPushMsg":"1"}; isPushMsg says whether it pushes
 * messages ("1") or not ("0").
 */
public class Group {
    private long id;
    private String name;
    /**
     * Kept as the server's string: "1" pushes, compared as text.
     */
    private String isPushMsg;

    public long id() { return id; }
    public String name() { return name; }
    public String isPushMsg() { return isPushMsg; }
    public void isPushMsg_$eq(String v) { isPushMsg = v; }
}
