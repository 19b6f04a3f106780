package com.veldania.souyue.module;

import java.io.Serializable;

/** A hot topic of a weibo search; no built screen reads its fields. */
public class HotTopic implements Serializable {
    private static final long serialVersionUID = 1L;
}
