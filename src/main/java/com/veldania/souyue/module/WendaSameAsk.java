package com.veldania.souyue.module;

/** The answer to asking the same question; no built screen reads its fields. */
public class WendaSameAsk {
}
