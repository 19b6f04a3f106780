/*
 * Parses a question page's answers with Gson and ignores the question object in the body.
 */
package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.HttpJsonResponse;

import java.util.List;

/** A question with its answers: the body is {"question":{..},"answers":[Answer,..]}. */
public class WendaDetail {

    private List<Answer> answers;

    public WendaDetail(HttpJsonResponse json) {
        // The body must be a JSON object: getAsJsonObject throws IllegalStateException for any
        // other shape. A missing answers key leaves answers null.
        answers = new Gson().fromJson(json.getBody().getAsJsonObject().get("answers"),
                new TypeToken<List<Answer>>() {
                }.getType());
    }

    public List<Answer> answers() { return answers; }

    /** An answer: {"nickname":"..","content":".."}. */
    public static class Answer {
        private String nickname;
        private String content;

        public String nickname() { return nickname; }
        public String content() { return content; }
    }
}
