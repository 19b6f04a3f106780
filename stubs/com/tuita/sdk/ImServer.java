// Stand-in for the messaging SDK's link to its messaging server, which can't be had: each call is a
// form POST to the messaging part of the back-end stand-in (com.veldania.backend.ImCalls) at the
// address given. There is no push: what reached the user comes by polling. A call that fails or is
// refused is logged and gives nothing.
package com.tuita.sdk;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.NewFriend;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ImServer {

    /** What a poll hands over, in the order it reached the user. */
    public interface Receiver {
        /** Someone asks to be friends (status 2, getText the words). */
        void newFriend(NewFriend request);

        /** Someone is a friend now. */
        void contact(Contact friend);

        /** A message from chatId (a ChatMsgEntity's JSON, received). */
        void message(long chatId, String json);
    }

    private final String host;
    private final Gson gson = new Gson();

    /** host: the back end's address, ending in "/". */
    public ImServer(String host) {
        this.host = host;
    }

    /** 1 asks chatId to be friends (text: the words), 2 accepts their request, 3 sets their note name (text), 4 deletes them. */
    public void userOp(String token, int op, long chatId, String text) {
        call("im_op", "token", token, "op", String.valueOf(op), "chat_id", String.valueOf(chatId), "text", text);
    }

    public void send(String token, long chatId, String json) {
        call("im_send", "token", token, "chat_id", String.valueOf(chatId), "message", json);
    }

    /** The user whose sign-in name or nickname this is, or null. */
    public Contact find(String token, String name) {
        JsonElement found = call("im_find", "token", token, "name", name);
        return found == null ? null : gson.fromJson(found, Contact.class);
    }

    public void poll(String token, Receiver receiver) {
        JsonElement events = call("im_poll", "token", token);
        if (events == null) {
            return;
        }
        for (JsonElement e : events.getAsJsonArray()) {
            JsonObject event = e.getAsJsonObject();
            String kind = event.get("kind").getAsString();
            if ("friend".equals(kind)) {
                receiver.newFriend(gson.fromJson(event, NewFriend.class));
            } else if ("contact".equals(kind)) {
                receiver.contact(gson.fromJson(event, Contact.class));
            } else {
                receiver.message(event.get("chat_id").getAsLong(), event.get("message").toString());
            }
        }
    }

    /** The answer's body, or null when the call failed or was refused. */
    private JsonElement call(String name, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(host + name).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            Reader in = new InputStreamReader(c.getInputStream(), "UTF-8");
            try {
                JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
                if (answer.getAsJsonObject("head").get("code").getAsInt() == 200) {
                    return answer.get("body");
                }
                Log.w("Tuita", name + ": " + answer.get("body"));
                return null;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("Tuita", name, e);
            return null;
        }
    }
}
