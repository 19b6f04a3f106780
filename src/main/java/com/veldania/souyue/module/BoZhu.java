package com.veldania.souyue.module;

import java.io.Serializable;

/** The blogger a weibo search is about: {"user":{User}}; its newest weibo is attached after parsing. */
public class BoZhu implements Serializable {
    private static final long serialVersionUID = 1L;

    private User user;
    private Weibo newWeibo;

    public User user() { return user; }
    public Weibo newWeibo() { return newWeibo; }
    /**
     * Set after parsing from the blogger's newest weibo.
     */
    public void newWeibo_$eq(Weibo v) { newWeibo = v; }
}
