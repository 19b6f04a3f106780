/*
 * Gson fills this message from its JSON field names, and every accessor only reads those fields.
 * The type code decides which one of the six is* tests is true. The status code drives isSending
 * and isSendFailed. The card getters return null when the message carries no card.
 */
package com.veldania.souyue.module;

import com.tuita.sdk.im.db.module.Contact;

/**
 * A chat message as the chat screen shows it: {"type":0,"comMsg":true,"notYourFriend":false,
 * "date":1380000000000,"showTime":true,"iconUrl":"..","text":"..","url":"picture",
 * "voiceUrl":"..","voiceLength":5,"coinString":"100","fromTiger":false,"status":0,
 * "card":{Contact}}. comMsg marks a received message; status 0 is sent, 1 sending, 2 failed.
 */
public class ChatMsgEntity {
    /**
     * These match the JSON "type" values; a value outside 0 to 5 makes every is* type test false.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VOICE = 2;
    private static final int TYPE_CARD = 3;
    private static final int TYPE_ASK_COIN = 4;
    private static final int TYPE_SHARE_TIGER = 5;
    /**
     * Sent (0) has no constant: any status other than 1 or 2 reads as neither sending nor failed.
     */
    private static final int STATUS_SENDING = 1;
    private static final int STATUS_FAILED = 2;

    private int type;
    private boolean comMsg;
    private boolean notYourFriend;
    private long date;
    private boolean showTime;
    private String iconUrl;
    private String text;
    private String url;
    private String voiceUrl;
    private int voiceLength;
    private String coinString;
    private boolean fromTiger;
    private int status;
    /**
     * Filled only when the JSON has a "card" object; otherwise it stays null.
     */
    private Contact card;

    public int getType() { return type; }
    public boolean isTextType() { return type == TYPE_TEXT; }
    public boolean isImageType() { return type == TYPE_IMAGE; }
    public boolean isVoice() { return type == TYPE_VOICE; }
    public boolean isCard() { return type == TYPE_CARD; }
    /**
     * True for type 4, the coin-request message that coinString goes with.
     */
    public boolean isCion() { return type == TYPE_ASK_COIN; }
    public boolean isShareTiger() { return type == TYPE_SHARE_TIGER; }

    public boolean isComMsg() { return comMsg; }
    public boolean isNotYourFriend() { return notYourFriend; }
    public long getDate() { return date; }
    public boolean isShowTime() { return showTime; }
    public String getIconUrl() { return iconUrl; }
    public String getText() { return text; }
    public String getUrl() { return url; }
    public String getVoiceUrl() { return voiceUrl; }
    public int getVoiceLength() { return voiceLength; }
    public String getCoinString() { return coinString; }
    public boolean isFromTiger() { return fromTiger; }
    public boolean isSending() { return status == STATUS_SENDING; }
    public boolean isSendFailed() { return status == STATUS_FAILED; }

    /** The contact a card message introduces. */
    public Contact getCard() { return card; }
    /**
     * These two avoid a null check at the caller: without a card, each one gives null instead of
     * throwing.
     */
    public String getCardNickName() { return card == null ? null : card.getNick_name(); }
    public String getCardUrl() { return card == null ? null : card.getAvatar(); }
}
