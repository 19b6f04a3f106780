package com.veldania.souyue.module;

/**
 * A tap a page reports through its script bridge: {"category":"tel","url":"tel:10086"}.
 * category is one of tel, comment, recharge, askfor, exchange.
 */
public class JSClick {
    private String category;
    private String url;
    private String phoneNumber;

    /** Takes the phone number out of a tel: url. */
    public void init() {
        if (isTel() && url != null) {
            // A url without the "tel:" prefix is kept whole as the number. phoneNumber stays null
            // until init() runs, and always for non-tel taps.
            phoneNumber = url.startsWith("tel:") ? url.substring(4) : url;
        }
    }

    public String phoneNumber() { return phoneNumber; }
    public String url() { return url; }
    public boolean isTel() { return "tel".equals(category); }
    public boolean isComment() { return "comment".equals(category); }
    public boolean isRecharge() { return "recharge".equals(category); }
    public boolean isAskfor() { return "askfor".equals(category); }
    public boolean isExchange() { return "exchange".equals(category); }
}
