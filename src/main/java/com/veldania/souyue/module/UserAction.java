package com.veldania.souyue.module;

/** The fixed fields of a score report sent to the points service. */
public class UserAction {
    /**
     * Every score report sends these same values.
     */
    public static final String SYSTEMSIGN = "app";
    public static final String APIKEY = "YOUR_SCORE_API_KEY";
    public static final String USERTYPE = "1";
    public static final int COUNT = 1;
    public static final String KEYWORD = "";
    public static final int PERCENTAGE = 100;
    public static final String ENCRYPT = "0";
}
