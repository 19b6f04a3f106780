package com.veldania.souyue.module;

/** One favourite in the favourite list body; no built screen reads its fields. */
public class Favorite {
}
