package com.veldania.souyue.module;

/** The most recent subscriptions; no built screen reads its fields. */
public class SubscribeKeywordList {
}
