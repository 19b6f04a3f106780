package com.veldania.souyue.module;

/** The answer to a keyword subscription change; no built screen reads its fields. */
public class SubscribeKeywordBack {
}
