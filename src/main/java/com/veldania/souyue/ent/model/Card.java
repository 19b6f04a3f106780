package com.veldania.souyue.ent.model;

/** A shop's member card of the user: {"is_new":true,"card_set":1}. */
public class Card {

    /** The card faces. */
    public enum CardColor {
        DEFAULT
    }

    /**
     * The field names follow the JSON keys, so they must match the answer's keys.
     */
    private boolean is_new;
    private int card_set;

    /** Whether the card was just issued (by this subscription). */
    public boolean isIs_new() { return is_new; }

    /** {@link Company#CARD_IS_SET} when the shop has set up its card. */
    public int getCard_set() { return card_set; }
}
