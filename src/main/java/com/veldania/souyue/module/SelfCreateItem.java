package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A user's own post: {"id":"..","keyword":"..","srpId":"..","md5":"..","column_name":"..",
 * "column_type":4,"title":"..","content":"..","conpic":"url1 url2"}. column_type 4 is a blog,
 * 12 a forum post, 1121 a weibo. status is the upload state kept on the phone (3 failed, 4 sending);
 * localId the row that keeps it there until it is sent (SelfCreateHelper).
 */
public class SelfCreateItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String keyword;
    private String srpId;
    private String md5;
    private String column_name;
    /**
     * 4 is a blog, 12 a forum post and 1121 a weibo.
     */
    private long column_type;
    private String title;
    private String content;
    private String conpic;
    private List<String> conpics;
    /**
     * Not sent by the server: 0 after parsing, 3 when the upload failed, 4 while it is sending.
     */
    private int status;
    private long localId;

    public String id() { return id; }
    public String keyword() { return keyword; }
    public void keyword_$eq(String v) { keyword = v; }
    public String srpId() { return srpId; }
    public void srpId_$eq(String v) { srpId = v; }
    public String md5() { return md5; }
    public void md5_$eq(String v) { md5 = v; }
    public String column_name() { return column_name; }
    public void column_name_$eq(String v) { column_name = v; }
    public long column_type() { return column_type; }
    public void column_type_$eq(long v) { column_type = v; }
    public String title() { return title; }
    public void title_$eq(String v) { title = v; }
    public String content() { return content; }
    public void content_$eq(String v) { content = v; }
    public String conpic() { return conpic; }
    public int status() { return status; }
    public void status_$eq(int v) { status = v; }
    public long localId() { return localId; }
    public void localId_$eq(long v) { localId = v; }

    /** The pictures one by one, split from conpic the first time; the upload replaces entries. */
    public List<String> conpics() {
        // The list is built once and the same list is returned afterwards, so entries the upload
        // replaces persist.
        if (conpics == null) {
            conpics = new ArrayList<String>();
            // A null, empty or blank conpic gives an empty list rather than [""].
            if (conpic != null && conpic.trim().length() > 0) {
                // " a.jpg   b.jpg " trims to "a.jpg   b.jpg" and splits on whitespace runs into
                // [a.jpg, b.jpg]. Without the trim, a leading space would add an empty first
                // entry.
                conpics.addAll(Arrays.asList(conpic.trim().split("\\s+")));
            }
        }
        return conpics;
    }
}
