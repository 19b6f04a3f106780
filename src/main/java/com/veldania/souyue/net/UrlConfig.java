package com.veldania.souyue.net;

/**
 * The back end's addresses.
 * <p>
 * HOST comes from the system property "souyue.host"; without it, http://127.0.0.1:PORT/ with
 * PORT from the system property "souyue.port" (default 8089): the back-end stand-in on this
 * machine listens there. Each address below is HOST + its own field name (a few carry the start
 * of a query). Addresses the code names with a fixed host (http://cms.portal.example/...,
 * http://slot.portal.example/..., http://score.portal.example/...) stay as they are: the
 * com.androidquery stand-in opens them with HttpURLConnection, which honours the JVM's standard
 * http.proxyHost/http.proxyPort properties, so tests and the start command set those to the
 * stand-in (127.0.0.1 and the same port), which then sees absolute request URIs
 * ("GET http://cms.portal.example/app/api/square.ashx?... HTTP/1.1").
 */
public class UrlConfig {

    public static final String HOST = System.getProperty("souyue.host",
            "http://127.0.0.1:" + System.getProperty("souyue.port", "8089") + "/");

    /**
     * HOST comes from a method call, so none of these fields are compile-time constants and other
     * classes read them at run time rather than inlining them. The path is the field name exactly,
     * case included, so this one is upper case.
     */
    public static final String COLLECTLOG = HOST + "COLLECTLOG";
    public static final String adList = HOST + "adList";
    public static final String cateTree = HOST + "cateTree";
    public static final String cateTree30 = HOST + "cateTree30";
    public static final String chatRoomAdd = HOST + "chatRoomAdd";
    public static final String chatRoomList = HOST + "chatRoomList";
    public static final String commentAdd = HOST + "commentAdd";
    public static final String commentList = HOST + "commentList";
    public static final String commentListMy = HOST + "commentListMy";
    public static final String entAdd = HOST + "entAdd";
    public static final String favoriteAdd = HOST + "favoriteAdd";
    public static final String favoriteDelete = HOST + "favoriteDelete";
    public static final String favoriteList = HOST + "favoriteList";
    public static final String forgotPsw = HOST + "forgotPsw";
    public static final String friendCreateList = HOST + "friendCreateList";
    public static final String giveCoinAfterSendSmsToInviteUser = HOST + "giveCoinAfterSendSmsToInviteUser";
    public static final String groupAdd = HOST + "groupAdd";
    public static final String groupDelete = HOST + "groupDelete";
    public static final String groupList = HOST + "groupList";
    public static final String groupModify = HOST + "groupModify";
    public static final String groupModifyNew = HOST + "groupModifyNew";
    public static final String groupSettingModify = HOST + "groupSettingModify";
    public static final String homepage21 = HOST + "homepage21";
    public static final String homepage30 = HOST + "homepage30";
    public static final String homepage30My = HOST + "homepage30My";
    public static final String keywordVersion = HOST + "keywordVersion";
    public static final String login = HOST + "login";
    public static final String loginSns = HOST + "loginSns";
    public static final String newsCount = HOST + "newsCount";
    public static final String newsDetail = HOST + "newsDetail";
    public static final String noticeClean = HOST + "noticeClean";
    public static final String noticeList = HOST + "noticeList";
    public static final String noticeUserList = HOST + "noticeUserList";
    public static final String pv = HOST + "pv";
    public static final String register = HOST + "register";
    public static final String register31 = HOST + "register31";
    public static final String registerValidate = HOST + "registerValidate";
    public static final String replyUnread = HOST + "replyUnread";
    public static final String report = HOST + "report";
    public static final String rssCateList = HOST + "rssCateList";
    public static final String rssList = HOST + "rssList";
    public static final String searchResult = HOST + "searchResult";
    public static final String searchTop = HOST + "searchTop";
    /**
     * selfCreateAdd and selfCreateUpdate are posted by SelfCreateUploadHttp as UTF-8 form bodies.
     */
    public static final String selfCreateAdd = HOST + "selfCreateAdd";
    public static final String selfCreateDel = HOST + "selfCreateDel";
    public static final String selfCreateList = HOST + "selfCreateList";
    public static final String selfCreateUpdate = HOST + "selfCreateUpdate";
    public static final String share = HOST + "share";
    public static final String shortURL = HOST + "shortURL";
    public static final String splash_ad = HOST + "splash_ad";
    public static final String srpSubscribe30 = HOST + "srpSubscribe30";
    public static final String subscribeAdd = HOST + "subscribeAdd";
    public static final String subscribeAddEntWord = HOST + "subscribeAddEntWord";
    public static final String subscribeCheck30 = HOST + "subscribeCheck30";
    public static final String subscribeDelete = HOST + "subscribeDelete";
    public static final String subscribeGroupHomepage = HOST + "subscribeGroupHomepage";
    public static final String subscribeGroupList = HOST + "subscribeGroupList";
    public static final String subscribeKeywordList = HOST + "subscribeKeywordList";
    public static final String subscribeList = HOST + "subscribeList";
    public static final String subscribeListMy = HOST + "subscribeListMy";
    public static final String subscribeModify = HOST + "subscribeModify";
    public static final String subscribeMove = HOST + "subscribeMove";
    public static final String token = HOST + "token";
    public static final String tooltip = HOST + "tooltip";
    public static final String up = HOST + "up";
    public static final String updateClientId = HOST + "updateClientId";
    public static final String updateProfile = HOST + "updateProfile";
    public static final String userPushMsg = HOST + "userPushMsg";
    public static final String wendaAnswer = HOST + "wendaAnswer";
    public static final String wendaAsk = HOST + "wendaAsk";
    public static final String wendaDetail = HOST + "wendaDetail";
    public static final String wendaDown = HOST + "wendaDown";
    public static final String wendaSameAsk = HOST + "wendaSameAsk";
    public static final String wendaUp = HOST + "wendaUp";
    public static final String bible = HOST + "bible";

    // followed by the phone number
    public static final String code_regist = HOST + "code_regist?mobile=";
    // followed by the phone number
    public static final String code_reset = HOST + "code_reset?mobile=";
    // followed by the query
    public static final String update_pwd = HOST + "update_pwd?";
    // a page that shows a news address; callers add "&keyword=..."
    public static final String urlContent = HOST + "urlContent?client=souyue";
    // search pages, followed by the keyword
    public static final String searchNews = HOST + "searchNews?keyword=";
    /**
     * Like searchNews, these end in "=" so the keyword is appended as is. It must be URL-encoded
     * first, or a space, "&" or "#" in it breaks or splits the query.
     */
    public static final String searchVideo = HOST + "searchVideo?keyword=";
    public static final String searchWeibo = HOST + "searchWeibo?keyword=";
    public static final String searchBBS = HOST + "searchBBS?keyword=";
    /**
     * These two follow the same rule: keyword appended raw, so encode it before appending.
     */
    public static final String search2x = HOST + "search2x?keyword=";
    public static final String searchxq = HOST + "searchxq?keyword=";
}
