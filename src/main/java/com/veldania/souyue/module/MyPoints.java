package com.veldania.souyue.module;

import java.util.List;

/** A user's scores, the body of the points call: {"score":[JiFen,..]}. */
public class MyPoints {
    private List<JiFen> score;

    /**
     * Null when the body has no "score" key. The points count is the entry whose isJF() holds.
     */
    public List<JiFen> getScore() { return score; }
}
