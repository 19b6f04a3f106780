package com.veldania.souyue.module;

/** One kind of score of a user: {"type":"jf","num":"12345"}; type "jf" is the points count. */
public class JiFen {
    private String type;
    /**
     * Kept as the text sent, e.g. "12345", not parsed into a number.
     */
    private String num;

    public boolean isJF() { return "jf".equals(type); }
    public String getNum() { return num; }
}
