package com.veldania.souyue.module;

/** A subscription group of the home page; no built screen reads its fields. */
public class SubscribeGroup {
}
