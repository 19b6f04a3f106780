package com.veldania.souyue.trade.model;

import java.util.List;

/**
 * Which points and ad entries are switched on:
 * {"lefttree":[{"category":"ad_jfq_a","state":"1","title":"..","url":".."}]}; state "1" is on.
 */
public class JiFenJson {
    public List<Lefttree> lefttree;

    public static class Lefttree {
        public String category;
        /**
         * Compare as text: only "1" is on.
         */
        public String state;
        public String title;
        public String url;
    }
}
