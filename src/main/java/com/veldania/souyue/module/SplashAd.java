package com.veldania.souyue.module;

/** The splash ad, parsed from the whole response; no built screen reads its fields. */
public class SplashAd {
}
