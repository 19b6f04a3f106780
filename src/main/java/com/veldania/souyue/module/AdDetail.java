package com.veldania.souyue.module;

/** The body of the ad detail call; no built screen reads its fields. */
public class AdDetail {
}
