package com.veldania.souyue.module;

/** A recommended subscription channel; no built screen reads its fields. */
public class RecDYPage {
}
