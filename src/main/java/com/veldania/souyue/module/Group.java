package com.veldania.souyue.module;

/** A subscription group: {"name":"..","isPushMsg":"1"}; isPushMsg says whether it pushes messages. */
public class Group {
    private String name;
    private String isPushMsg;

    public String name() { return name; }
    public String isPushMsg() { return isPushMsg; }
}
