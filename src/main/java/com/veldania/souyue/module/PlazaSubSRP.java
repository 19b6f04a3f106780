package com.veldania.souyue.module;

/** A subscribed search page on the plaza; no built screen reads its fields. */
public class PlazaSubSRP {
}
