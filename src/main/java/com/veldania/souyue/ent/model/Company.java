package com.veldania.souyue.ent.model;

/** A shop of the enterprise section. */
public class Company {
    /** card_set value of a shop whose member card is set up. */
    public static final int CARD_IS_SET = 1;
}
