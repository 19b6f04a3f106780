package com.veldania.souyue.trade.net;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.net.DeviceInfo;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.SYUserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The trade section's addresses (on the back end of UrlConfig.HOST, under "trade/", each named
 * after its field) and the app's own settings from its string resources.
 */
public class TradeUrlConfig {

    /**
     * Every address is HOST + "trade/" + its name, e.g. HOST + "trade/NEWS_LIST".
     */
    private static final String TRADE = UrlConfig.HOST + "trade/";

    /**
     * Read once, when this class first loads, through MainApplication's instance.
     */
    public static final String IGID = res(R.string.IGID);
    public static final String KW = res(R.string.KW);
    public static final String APP_NAME = res(R.string.APP_NAME);
    /**
     * The same value as IGID.
     */
    public static final String APP_ID = IGID;
    /**
     * Only "true", in any case, gives true; any other text is false.
     */
    public static final boolean IS_FORMAL_ENV = Boolean.parseBoolean(res(R.string.IS_FORMAL_ENV));
    /** Whether sharing to WeChat is offered: no WeChat app id is configured. */
    public static final boolean ISWX = false;

    public static final int PAGE_SIZE = 10;
    /**
     * Products are paged by the same size as news: 10.
     */
    public static final int PRODUCT_PAGE_SIZE = PAGE_SIZE;

    public static final String CATEGORY_URL = TRADE + "CATEGORY_URL";
    public static final String CATEGORY_PROD_URL = TRADE + "CATEGORY_PROD_URL";
    public static final String RECOMMENDATION_MEMBERS = TRADE + "RECOMMENDATION_MEMBERS";
    public static final String RECOMMENDATION_MEMBERS_LIST = TRADE + "RECOMMENDATION_MEMBERS_LIST";
    public static final String PRODUCTS_URL = TRADE + "PRODUCTS_URL";
    public static final String INDEX_AD_URL = TRADE + "INDEX_AD_URL";
    public static final String NEW_PACKAGE_CHECK = TRADE + "NEW_PACKAGE_CHECK";
    public static final String SY_JOIN_HYZG = TRADE + "SY_JOIN_HYZG";
    public static final String SY_SUB_JOIN_HYZG = TRADE + "SY_SUB_JOIN_HYZG";
    public static final String kunMallUrl = TRADE + "kunMallUrl";
    // followed by the company's igid
    public static final String COMPANY_INFO = TRADE + "COMPANY_INFO?igid=";
    // followed by the window width
    public static final String INDEX_HTML_URL = TRADE + "INDEX_HTML_URL?width=";
    // followed by the news id
    public static final String INFO_URL = TRADE + "INFO_URL?id=";
    public static final String SHARE_URL = TRADE + "SHARE_URL?id=";
    // followed by the search word
    public static final String SEARCH_PRODUCT = TRADE + "SEARCH_PRODUCT?kw=";
    // followed by the user's vsuid
    public static final String INQUIRY_UNREAD_COUNT = TRADE + "INQUIRY_UNREAD_COUNT?vsuid=";
    // formatted with the user's id, then followed by the page number
    public static final String INQUIRY_LIST = TRADE + "INQUIRY_LIST?uid=%s&page=";
    // with uid (the user's vsuid) and id
    public static final String INQUIRY_DETAIL = TRADE + "INQUIRY_DETAIL";
    // followed by the product id
    public static final String PRODUCT_DETAIL = TRADE + "PRODUCT_DETAIL?id=";
    // with cid (categories, comma-separated), kw, pnum and psize
    public static final String NEWS_LIST = TRADE + "NEWS_LIST";

    private static String res(int id) {
        return MainApplication.getInstance().getString(id);
    }

    /** The app's page template: TEMPLATE_ID 1, 2 or 3. */
    public static boolean isTmp1() {
        // Read on each call; a value other than 1, 2 or 3 makes all three checks false.
        return "1".equals(res(R.string.TEMPLATE_ID));
    }

    public static boolean isTmp2() {
        return "2".equals(res(R.string.TEMPLATE_ID));
    }

    public static boolean isTmp3() {
        return "3".equals(res(R.string.TEMPLATE_ID));
    }

    /** Whether a registered user (not a guest) is signed in. */
    public static boolean isLogin() {
        return "1".equals(SYUserManager.getInstance().getUserType());
    }

    /** The active network's kind, e.g. "wifi" or "mobile". */
    public static String getNetwork() {
        return DeviceInfo.getNetworkType().toLowerCase();
    }

    /** url with the parameters appended as an encoded query. */
    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        // An address that already has a query gets "&": COMPANY_INFO + "5" with {a: "b"} gives
        // "...igid=5&a=b". The order follows HashMap iteration and is not fixed.
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Only values are encoded, not keys.
            sb.append(sep).append(e.getKey()).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // A null value becomes empty, e.g. "cid="; a space becomes "+".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch does not run.
            return value;
        }
    }
}
