/*
 * Reads a page of comments from a response. The body array becomes the list, and the head's
 * hasMore flag becomes the paging flag.
 */
package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.HttpJsonResponse;

import java.util.List;

/**
 * A page of comments (or chat-room messages):
 * {"head":{"code":200,"hasMore":true},"body":[Comment,..]}. No "hasMore" means the last page.
 */
public class CommentList {
    private List<Comment> comments;
    private boolean hasMore;

    public CommentList(HttpJsonResponse json) {
        // An empty body array gives an empty list.
        comments = new Gson().fromJson(json.getBodyArray(), new TypeToken<List<Comment>>() {
        }.getType());
        // The flag is read from the head, not from the body.
        JsonElement more = json.getHead().get("hasMore");
        // A missing key counts as the last page. With {"hasMore":true} the result is true, and
        // with no key it is false.
        hasMore = more != null && more.getAsBoolean();
    }

    public List<Comment> comments() { return comments; }
    public boolean hasMore() { return hasMore; }
}
