/*
 * Holds one weibo picture's address, read through small(); it has no setter.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/** A weibo picture: {"small":"url"}. */
public class ImageUrlInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String small;

    public String small() { return small; }
}
