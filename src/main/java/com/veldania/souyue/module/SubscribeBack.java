package com.veldania.souyue.module;

/** The answer to adding an RSS or search page subscription; no built screen reads its fields. */
public class SubscribeBack {
}
