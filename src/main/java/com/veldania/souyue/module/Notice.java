package com.veldania.souyue.module;

/** One notice in the notice list body; no built screen reads its fields. */
public class Notice {
}
