package com.veldania.souyue.module;

/** A subscription; no built screen reads its fields. */
public class SubscribeItem {
}
