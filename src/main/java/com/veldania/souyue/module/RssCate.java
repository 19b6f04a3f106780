package com.veldania.souyue.module;

/** An RSS category; no built screen reads its fields. */
public class RssCate {
}
