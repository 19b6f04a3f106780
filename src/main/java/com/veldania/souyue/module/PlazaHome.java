package com.veldania.souyue.module;

/** The plaza home page, parsed from the whole response; no built screen reads its fields. */
public class PlazaHome {
}
