package com.veldania.souyue.module;

/** A subscribed RSS on the plaza; no built screen reads its fields. */
public class PlazaSubRSS {
}
