package com.veldania.souyue.module;

/** The answer to voting a Q&A answer up or down; no built screen reads its fields. */
public class WendaUpDown {
}
