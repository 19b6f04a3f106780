// Stands in for the messaging server, which can't be had (the messaging SDK's stand-in,
// com.tuita.sdk.ImServer, calls it): friend requests, friendships with their note names and
// messages between the back end's accounts, kept in memory. What reaches a user waits here until
// their client polls for it, as there is no push.
package com.veldania.backend;

import static com.veldania.backend.AppCalls.obj;
import static com.veldania.backend.AppCalls.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.backend.BackendServer.Refusal;
import com.veldania.backend.BackendServer.Req;
import com.veldania.backend.Store.Account;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The messaging calls, each with the caller's token; the other user is chat_id (their user id).
 * Events a poll hands over: {"kind":"friend",...a NewFriend} a request to the user,
 * {"kind":"contact",...a Contact} a new friend, {"kind":"message","chat_id":from,"message":{..}}.
 */
public class ImCalls {

    private final Store s;
    private final AppCalls app;
    /** "userId friendId" of each friendship, one way, to the note name the user gave it ("" none) */
    private final Map<String, String> friends = new HashMap<String, String>();
    /** "askerId userId" of each friend request not yet accepted */
    private final Set<String> asked = new HashSet<String>();
    /** user id to the events that reached them since their last poll */
    private final Map<Long, JsonArray> inboxes = new HashMap<Long, JsonArray>();

    ImCalls(Store store) {
        this.s = store;
        this.app = new AppCalls(store);
    }

    /** The registered account whose sign-in name or nickname is name, as a Contact. */
    public JsonObject im_find(Req r) {
        app.user(r);
        String name = r.need("name", "请输入帐号或昵称");
        Account a = s.named("userName", name);
        if (a == null) {
            a = s.named("nick", name);
        }
        if (a == null) {
            throw new Refusal(600, "没有这个用户");
        }
        return ok(contact(a));
    }

    /** op 1 asks chat_id to be friends (text: the words), 2 accepts their request, 3 sets their note name (text), 4 deletes them. */
    public JsonObject im_op(Req r) {
        Account me = app.user(r);
        Account other = other(r);
        String pair = me.userId + " " + other.userId;
        switch ((int) r.num("op", 0)) {
        case 1:
            asked.add(pair);
            JsonObject request = contact(me);
            request.addProperty("text", r.get("text"));
            request.addProperty("status", 2);
            deliver(other.userId, "friend", request);
            break;
        case 2:
            if (!asked.remove(other.userId + " " + me.userId)) {
                throw new Refusal(600, "没有这个好友请求");
            }
            friends.put(pair, "");
            friends.put(other.userId + " " + me.userId, "");
            deliver(other.userId, "contact", contact(me));
            deliver(me.userId, "contact", contact(other));
            break;
        case 3:
            if (!friends.containsKey(pair)) {
                throw new Refusal(600, "不是好友");
            }
            friends.put(pair, r.get("text"));
            break;
        case 4:
            friends.remove(pair);
            break;
        default:
            throw new Refusal(600, "未知操作");
        }
        return ok(new JsonObject());
    }

    /** A message (its JSON) to chat_id: it reaches them as received, marked when the sender isn't their friend. */
    public JsonObject im_send(Req r) {
        Account me = app.user(r);
        Account other = other(r);
        JsonObject message = JsonParser.parseString(r.need("message", "消息为空")).getAsJsonObject();
        message.addProperty("comMsg", true);
        message.addProperty("notYourFriend", !friends.containsKey(other.userId + " " + me.userId));
        deliver(other.userId, "message", obj("chat_id", me.userId, "message", message));
        return ok(new JsonObject());
    }

    /** The events that reached the user since their last poll, oldest first. */
    public JsonObject im_poll(Req r) {
        JsonArray inbox = inboxes.remove(app.user(r).userId);
        return ok(inbox == null ? new JsonArray() : inbox);
    }

    private Account other(Req r) {
        Account a = s.account(r.num("chat_id", 0));
        if (a == null) {
            throw new Refusal(600, "没有这个用户");
        }
        return a;
    }

    private static JsonObject contact(Account a) {
        return obj("chat_id", a.userId, "nick_name", a.nick, "avatar", a.image);
    }

    private void deliver(long to, String kind, JsonObject event) {
        event.addProperty("kind", kind);
        if (!inboxes.containsKey(to)) {
            inboxes.put(to, new JsonArray());
        }
        inboxes.get(to).add(event);
    }
}
