package com.veldania.souyue.module;

/** A page of a recommended channel's results; no built screen reads its fields. */
public class RecDYPageSub {
}
