/*
 * Connects UI code to the network layer. Request methods pass their arguments, plus this instance,
 * to the HttpInternal singleton and return the AQuery it gives back. The public ...Callback(url,
 * json, status) methods take a response, judge it, and pass the result on. Most callbacks first
 * run isSuccessResponse, which reports any failure to the handler through IHttpListener. They then
 * build a typed result with Gson or a module constructor and call flagName + "Success" on
 * callbackHandler by reflection. The handler's public method signatures, not an interface, decide
 * which results it can receive, and slot-machine replies take the separate Base64-decoding path in
 * handleSlotNetResponse.
 */
package com.veldania.souyue.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.upyun.api.UploadImageTask;
import com.upyun.api.UploadVoiceTask;
import com.upyun.api.utils.Base64Coder;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.db.ReadHistoryHelper;
import com.veldania.souyue.module.AdDetail;
import com.veldania.souyue.module.AdList;
import com.veldania.souyue.module.CateTree;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.module.CommentList;
import com.veldania.souyue.module.Favorite;
import com.veldania.souyue.module.FavoriteList;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.HomePage;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.Notice;
import com.veldania.souyue.module.NoticeList;
import com.veldania.souyue.module.PlazaHome;
import com.veldania.souyue.module.PlazaSubRSS;
import com.veldania.souyue.module.PlazaSubSRP;
import com.veldania.souyue.module.RecDYPage;
import com.veldania.souyue.module.RecDYPageSub;
import com.veldania.souyue.module.RssCate;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchTop;
import com.veldania.souyue.module.SelfCreate;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.module.SplashAd;
import com.veldania.souyue.module.Subscribe;
import com.veldania.souyue.module.SubscribeBack;
import com.veldania.souyue.module.SubscribeGroup;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.SubscribeKeywordBack;
import com.veldania.souyue.module.SubscribeKeywordList;
import com.veldania.souyue.module.ToolTip;
import com.veldania.souyue.module.User;
import com.veldania.souyue.module.WendaDetail;
import com.veldania.souyue.module.WendaSameAsk;
import com.veldania.souyue.module.WendaUpDown;
import com.veldania.souyue.service.SelfCreateTask;
import com.veldania.souyue.slotmachine.dao.TigerInfo;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Http {

    /**
     * Package-visible and starting at 2. Within this class it changes only through
     * cachePolicy_$eq, with no range check, so any reader in the package sees the last value set
     * there.
     */
    int cachePolicy = 2;
    
    /**
     * Receives every success callback by reflection and, when it implements IHttpListener, every
     * error notification. Any object works, because methods are looked up by name and parameter
     * types at call time.
     */
    private Object callbackHandler;
    /**
     * Used only to build the HttpContextImpl for the token-expired case (body code 601). It stays
     * null when the one-argument constructor is used.
     */
    private Activity ac;

    /**
     * Leaves ac null, so an expired-token response from an instance built this way reaches
     * HttpContextImpl without an Activity.
     */
    public Http(Object callbackHandler) {
        this.callbackHandler = callbackHandler;
    }
 
    /**
     * Needed when the caller wants the token-expired flow to have an Activity to work with; the
     * handler is stored the same way as in the other constructor.
     */
    public Http(Object callbackHandler, Activity ac) {
        this.ac = ac;
        this.callbackHandler = callbackHandler;
    }

    /**
     * Exposes the handler so collaborators can reach the object that receives the Success methods.
     */
    public Object getCallbackHandler() {
        return callbackHandler;
    }

    /**
     * Returns true only when an active network exists, is available, is connected and is of type
     * TYPE_WIFI. No network, a non-Wi-Fi connection or any exception while querying the service
     * yields false, so the initial true is always overwritten before returning.
     */
    public static boolean isWifi(Context context) {
        boolean isWifi = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null && info.isAvailable() && info.isConnected()) {
                int type = info.getType();

                if (type == ConnectivityManager.TYPE_WIFI) {
                    isWifi = true;
                } else {
                    isWifi = false;
                }
            } else {
                isWifi = false;
            }

        } catch (Exception ex) {
            Log.v("connectivity", ex.toString());
            isWifi = false;

        }
        return isWifi;
    }

    /**
     * Uses the same availability test as isWifi, but any connected network type counts. It takes
     * its Context from the application instance instead of a parameter, so callers without a
     * Context can use it.
     */
    public static boolean isNetworkAvailable() {
        boolean available;
        try {
            ConnectivityManager cm = (ConnectivityManager) MainApplication
                    .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null && info.isAvailable() && info.isConnected()) {
                available = true;
            } else {
                available = false;
            }

        } catch (Exception ex) {
            Log.v("connectivity", ex.toString());
            available = false;

        }
        return available;
    }

    /**
     * Decides whether a response may be dispatched, checking in order: HTTP 200, a non-null parsed
     * body, then the body's own status. That status is judged by isOk for ordinary hosts and by
     * the stat field for the points service. Body codes 500 to 603 also start an HttpContextImpl
     * handler. Any failure notifies ctx and returns false; for example, HTTP 200 with body code
     * 601 starts the token-expired flow and then calls onHttpError(method, status).
     */
    private boolean isSuccessResponse(Object ctx, HttpJsonResponse json, AjaxStatus status, String method) {
        String log = null;
        boolean isError = false;
        
        // A non-200 status fails before the body is looked at, even if a body was parsed.
        // HttpContextImpl gets the status so it can react to the transport error.
        if (status.getCode() != 200) {
            log = "http code " + status.getCode() + " on " + method + ":" + status.getError();
            new HttpContextImpl(method).onHttpCodeError(status);
            isError = true;
        } else if (json == null) {
            log = "json parse null and code " + status.getCode() + " on " + method + ":" + status.getError();
            new HttpContextImpl(method).onJsonParseError();
            isError = true;
        } else if (!isFromJiFen(status) && !json.isOk()) {
            Log.i("ttt", "json.getCode() = " + json.getCode());
            // Only the listed codes get a dedicated HttpContextImpl reaction; any other non-OK
            // code falls through, is still marked as an error and reaches the handler only through
            // callNetworkError.
            switch (json.getCode()) {
            case 500:
                new HttpContextImpl(method).onJsonCodeError(json);
                break;
            case 600:
                // Code 600 carries a message in the body string. Only messages containing the
                // given substring are also shown as a short toast, but every message is passed to
                // onBusinessError, including a null one.
                String toast = json.getBodyString();
                if (toast != null && toast.contains("邮箱"))
                    SouYueToast.makeText(MainApplication.getInstance(), toast, Toast.LENGTH_SHORT).show();
                new HttpContextImpl(method).onBusinessError(toast);
                break;
            case 601:
                // Only this case passes the Activity, so an instance built with the one-argument
                // constructor gives HttpContextImpl a null Activity here.
                new HttpContextImpl(method, ac).onTokenExpired();
                break;
            case 602:
                new HttpContextImpl(method).onBusinessError(json.getBodyString());
                break;
            case 603:
                new HttpContextImpl(method).onBusinessError(json.getBodyString());
                break;
            }
            log = "call " + method + " error:" + json.toString();
            isError = true;
        } else if (isFromJiFen(status) && !json.isOK("stat")) {
            log = "call " + method + " error:" + json.toString();
            isError = true;
        }

        if (StringUtils.isNotEmpty(log)) {
        }
        if (isError) {
        	// Code 603 is reported under the fixed name dumpEditNick instead of the request's flag
        	// name, so an IHttpListener sees that name in onHttpError. The check runs for any
        	// failure, including a non-200 HTTP status whose body still parsed with code 603.
        	if(json != null && json.getCode() == 603){
        		callNetworkError(ctx,"dumpEditNick", status);
        		return false;
        	}
            callNetworkError(ctx, method, status);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Classifies a response by the prefix of its request URL. A null status or null URL counts as
     * not coming from the points service, so it gets the ordinary isOk check.
     */
    private boolean isFromJiFen(AjaxStatus status) {
        if (status != null && status.requestUrl != null) {
            return status.requestUrl.startsWith("http://points.example/");
        } else {
            return false;
        }
    }

    /**
     * Success handlers are named by appending Success to the flag name; for example, commentList
     * becomes commentListSuccess. This overload passes no value, so the handler method must take
     * only an AjaxStatus.
     */
    private void invokeSuccessMethod(String method, AjaxStatus status) {
        invokeMethod(method + "Success", null, status);
    }
    
    /**
     * Boxes primitive results at the call site, so a boolean arrives as Boolean and a long as
     * Long. The handler must declare those wrapper types for getMethod to find it.
     */
    private void invokeSuccessMethod(String method, Object param, AjaxStatus status) {
        invokeMethod(method + "Success", param, status);
    }
    
    /**
     * Finds the handler by exact parameter types with Class.getMethod, so only public methods
     * match. A null param looks for (AjaxStatus); a List looks for (List, AjaxStatus), then
     * (List); any other value looks for (its runtime class, AjaxStatus), then (runtime class). Any
     * failure, including a missing method or an exception thrown inside the handler, is logged and
     * swallowed, so the callback that called this never sees it.
     */
    private void invokeMethod(String method, Object param, AjaxStatus status) {
        try {
            Method mtd = null;
            boolean hasStatus = false;
            if (param == null) {
                // status
                mtd = callbackHandler.getClass().getMethod(method, AjaxStatus.class);
            } else if (param instanceof List) {
                // list, status
                try {
                    // Lists are matched on the List interface, so a Gson-built ArrayList reaches a
                    // handler declaring List, but not one declaring ArrayList.
                    mtd = callbackHandler.getClass().getMethod(method, List.class, AjaxStatus.class);
                    hasStatus = true;
                } catch (Exception e) {
                    // list
                    mtd = callbackHandler.getClass().getMethod(method, List.class);
                }
            } else {
                // obj, status
                try {
                    // The runtime class is used here, so a handler declaring an interface or
                    // superclass of the result is not found. When neither lookup matches, the
                    // second lookup's exception goes to the outer catch and is only logged.
                    mtd = callbackHandler.getClass().getMethod(method, param.getClass(), AjaxStatus.class);
                    hasStatus = true;
                } catch (Exception e) {
                    // obj
                    mtd = callbackHandler.getClass().getMethod(method, param.getClass());
                }
            }

            if (mtd != null) {
                if (param != null) {
                    // The two-argument form is used only when the (value, AjaxStatus) signature
                    // was found and a status exists; otherwise the status is dropped and the
                    // one-argument method is called.
                    if (hasStatus && status != null)
                        mtd.invoke(callbackHandler, param, status);
                    else
                        mtd.invoke(callbackHandler, param);
                } else {
                    mtd.invoke(callbackHandler, status);
                }
            } else if (method.contains("Success")) {
                 Log.e("method not found:", callbackHandler.getClass().getName()
                 + "." + method + "(" + param.getClass().getName() + ")");
            }
        } catch (Exception e) {
            Log.e("invokeMethod", e.toString());
            e.printStackTrace();
        }
    }
    
    /**
     * A generic yes/no callback whose flag name comes from the caller. On success the handler
     * receives Boolean.TRUE. On failure only the error path runs, so a handler never receives
     * false from here.
     */
    public void commonBooleanCallback(String url, HttpJsonResponse json, AjaxStatus status, String flagName) {
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, suc, status);
        }
    }
    
    /**
     * 查询订阅返回
     * @param json
     * @param status
     */
    public void subscribeCheckCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        // Unlike most callbacks, the result is a bare number read from the whole body with
        // getBodyLong, not a mapped object.
        String flagName = "subscribeCheck";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, json.getBodyLong(), status);
        }
    }
    
    /**
     * Errors reach only handlers that implement IHttpListener; for any other ctx they are silently
     * dropped. A reflection-only handler therefore learns of failures only by not being called.
     */
    private void callNetworkError(Object ctx, String method, AjaxStatus status) {
        if (ctx instanceof IHttpListener) {
            IHttpListener l = (IHttpListener) ctx;
            l.onHttpError(method, status);
        }
    }

    /**
     * 提交交个评论回来的数据
     * 
     * @param url
     * @param json
     * @param status
     */
    public void commentAddCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        // Maps the body straight onto Comment with Gson. chatRoomAddCallback uses the same flag
        // name, so both kinds of reply arrive at commentAddSuccess.
        String flagName = "commentAdd";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    Comment.class), status);
        }
    }

    /**
     * 评论列表
     * 
     * @param url
     * @param json
     * @param status
     */
    public void commentListCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        // CommentList builds itself from the whole response, head included. chatRoomListCallback
        // reuses this flag name, so a handler cannot tell the two sources apart by method name.
        String flagName = "commentList";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new CommentList(json), status);
        }
    }
    
    
    /**
     * 上拉评论列表
     * 
     * @param url
     * @param json
     * @param status
     */
    public void commentListToLoadMoreCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
        // Same parsing as commentListCallback, under its own flag, so load-more pages reach
        // commentListToLoadMoreSuccess and can be appended separately.
        // chatRoomListLoadMoreCallback shares this flag.
        String flagName = "commentListToLoadMore";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new CommentList(json), status);
        }
    }
    
    /**
     * 下拉评论列表
     * 
     * @param url
     * @param json
     * @param status
     */
    public void commentListToPullDownRefreshCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
        // Pull-down pages reach commentListToPullDownRefreshSuccess; chatRoomRefreshListCallback
        // shares the flag as well.
        String flagName = "commentListToPullDownRefresh";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new CommentList(json), status);
        }
    }

    /**
     * 我的频道评论列表
     * 
     * @param url
     * @param json
     * @param status
     */
    public void commentListMyCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        // Same CommentList parsing, kept under a separate flag so a screen can handle its own
        // comments apart from article comments.
        String flagName = "commentListMy";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new CommentList(json), status);
        }
    }
    
    /**
     * 我的新评论数
     * 
     * @param url
     * @param json
     * @param status
     */
    public void replyUnreadListMyCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        // Passes only the unreadReplies field of the body, read as a long count.
        String flagName = "replyUnreadListMy";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, json.getBodyLong("unreadReplies"), status);
        }
    }
    
    /**
     * Passes the newsId field of the body. shareCallback and upCallback read the same field for
     * their results.
     */
    public void favoriteAddCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "favoriteAdd";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, json.getBodyLong("newsId"), status);
        }
    }
    
    /**
     * Status-only success: the handler method takes just the AjaxStatus.
     */
    public void userPushMsgCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "userPushMsg";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }

    /**
     * hasMore comes from the response head and the items from the body array, so paging state and
     * data are split across the two parts. The result is filled through its _$eq setters before
     * dispatch.
     */
    public void noticeUserListCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "noticeUserList";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            NoticeList rsp = new NoticeList();

            rsp.hasMore_$eq(json.getHead().get("hasMore").getAsBoolean());
            rsp.items_$eq(new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<Notice>>() {
                    }.getType()));

            invokeSuccessMethod(flagName, rsp, status);
        }
    }
    
    /**
     * Same head/body split as noticeUserListCallback, with Favorite items.
     */
    public void favoriteListCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "favoriteList";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            FavoriteList rsp = new FavoriteList();

            rsp.hasMore_$eq(json.getHead().get("hasMore").getAsBoolean());
            rsp.items_$eq(new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<Favorite>>() {
                    }.getType()));

            invokeSuccessMethod(flagName, rsp, status);
        }
    }
    
    /**
     * Status-only success, so the deleted item must be tracked by the caller.
     */
    public void favoriteDeleteCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "favoriteDelete";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }

    /**
     * Same parsing as noticeUserListCallback, under a separate flag so the two notice lists reach
     * different Success methods.
     */
    public void noticeListCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "noticeList";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            NoticeList rsp = new NoticeList();

            rsp.hasMore_$eq(json.getHead().get("hasMore").getAsBoolean());
            rsp.items_$eq(new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<Notice>>() {
                    }.getType()));

            invokeSuccessMethod(flagName, rsp, status);
        }
    }

    /**
     * Status-only success.
     */
    public void noticeCleanCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "noticeClean";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }

    /**
     * The whole body is read as one long and passed on.
     */
    public void groupAddCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "groupAdd";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, json.getBodyLong(), status);
        }
    }
    
    /**
     * The body array is read as a List<Long>, so it goes through the List branch of invokeMethod
     * and the handler must declare List.
     */
    public void groupDeleteCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "groupDelete";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<Long>>() {
                    }.getType()), status);
        }
    }
    
    /**
     * Maps the body array onto a List of Group; an empty array gives an empty list, not an error.
     */
    public void groupListCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "groupList";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<Group>>() {
                    }.getType()), status);
        }
    }
    
    /**
     * AdList parses itself from the whole response.
     */
    public void adListCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "adList";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new AdList(json), status);
        }
    }
    
    /**
     * Maps the body onto AdDetail.
     */
    public void adDetailCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "adDetail";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    AdDetail.class), status);
        }
    }
    
    /**
     * Maps the body array onto a List of RssCate.
     */
    public void rssCateListCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "rssCateList";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<RssCate>>() {
                    }.getType()), status);
        }
    }
    
    /**
     * Status-only success.
     */
    public void delSelfCreateCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "delSelfCreate";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }
    
    /**
     * Stores the request URL on the SelfCreate, so the result carries the address it was fetched
     * from. The load-more variants below do not set it.
     */
    public void selfCreateListToPullRefreshCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "selfCreateListToPullRefresh";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            SelfCreate sc = new SelfCreate(json);
            sc.requestUrl_$eq(url);
            invokeSuccessMethod(flagName, sc, status);
        }
    }
    
    /**
     * Same steps as the self-created pull refresh, under the friend flag name.
     */
    public void friendCreateListToPullRefreshCallback(String url, HttpJsonResponse json, AjaxStatus status) {
    	String flagName = "friendCreateListToPullRefresh";
    	boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
    	if (suc) {
    		SelfCreate sc = new SelfCreate(json);
    		sc.requestUrl_$eq(url);
    		invokeSuccessMethod(flagName, sc, status);
    	}
    }
    
    /**
     * The first-page callback also records the URL on the result.
     */
    public void selfCreateListCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "selfCreateList";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            SelfCreate sc = new SelfCreate(json);
            sc.requestUrl_$eq(url);
            invokeSuccessMethod(flagName, sc, status);
        }
    }
    
    /**
     * Unlike the list and pull-refresh callbacks, this leaves requestUrl unset on the result.
     */
    public void selfCreateListToLoadMoreCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "selfCreateListToLoadMore";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new SelfCreate(json), status);
        }
    }
    
    /**
     * Like selfCreateListToLoadMoreCallback, no URL is stored here.
     */
    public void friendCreateListToLoadMoreCallback(String url, HttpJsonResponse json, AjaxStatus status) {
    	String flagName = "friendCreateListToLoadMore";
    	boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
    	if (suc) {
    		invokeSuccessMethod(flagName, new SelfCreate(json), status);
    	}
    }
    
    /**
     * Builds a HomePage from the whole response.
     */
    public void homepageCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "homepage";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new HomePage(json), status);
        }
    }
    /**
     * Same HomePage type as homepageCallback, but a separate flag, so it reaches homepage21Success
     * instead.
     */
    public void homepage21Callback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "homepage21";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new HomePage(json), status);
        }
    }
    /**
     * Status-only success.
     */
    public void groupSettingModifyCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "groupSettingModify";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }
    
    /**
     * Also produces a HomePage, delivered as subscribeListMySuccess.
     */
    public void subscribeListMyCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "subscribeListMy";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new HomePage(json), status);
        }
    }

    /**
     * 登录
     * 
     * @param url
     * @param json
     * @param status
     */
    public void loginCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        // Maps the body onto User. tokenCallback and registerCallback build the same type under
        // their own flag names.
        String flagName = "login";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    User.class), status);
        }
    }
    
    public void tokenCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "token";
        
        // Same User mapping as login, dispatched as tokenSuccess.
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    User.class), status);
        }
    }

    /**
     * 找回密码
     * 
     * @param url
     * @param json
     * @param status
     */
    public void forgotPswCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "forgotPsw";
        
        // Status-only success; a rejected address is seen only through the error path.
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }

    /**
     * Status-only success.
     */
    public void updateProfileCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "updateProfile";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }

    /**
     * 新闻详情
    **/
    public void newsDetailCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        // The nav list is read from the response head, not the body, and attached only when
        // present. Without it, the NewsDetail keeps whatever the body mapping produced for that
        // field.
        String flagName = "newsDetail";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            NewsDetail newsDetail = new Gson().fromJson(json.getBody(), NewsDetail.class);
            // 增加nav
            JsonArray asJsonArray = json.getHead().getAsJsonArray("nav");
            if (asJsonArray != null) {
                List<NavigationBar> nav = new Gson().fromJson(asJsonArray, 
                        new TypeToken<List<NavigationBar>>() {}.getType());
                newsDetail.nav_$eq(nav);
            }
            invokeSuccessMethod(flagName, newsDetail, status);
        }
    }
    
    /**
     * 文字频道 数字显示
     * 
     * @param url
     * @param json
     * @param status
     */
    public void newsCountCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        // Maps the body onto NewsCount.
        String flagName = "newsCount";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    NewsCount.class), status);
        }
    }
    
    /**
     * 所有官方关键词接口
     * 
     * @param url
     * @param json
     * @param status
     */
    public void groupKeywordsCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        // Maps the body array onto GroupKeywordItem objects. sysRecomentsOfMyCallback produces the
        // same type under its own flag.
        String flagName = "groupKeywords";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            List<GroupKeywordItem> rs = new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<GroupKeywordItem>>() {
                    }.getType());
            invokeSuccessMethod(flagName, rs, status);
        }
    }
    /**
     * Shares the element type with groupKeywordsCallback but dispatches as
     * sysRecomentsOfMySuccess.
     */
    public void sysRecomentsOfMyCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "sysRecomentsOfMy";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            List<GroupKeywordItem> rs = new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<GroupKeywordItem>>() {
                    }.getType());
            invokeSuccessMethod(flagName, rs, status);
        }
    }

    /**
     * 最近一次订阅
     * 
     * @param url
     * @param json
     * @param status
     */
    public void subscribeKeywordListCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        // Maps the body onto a single SubscribeKeywordList object, not a list.
        String flagName = "subscribeKeywordList";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    SubscribeKeywordList.class), status);
        }
    }
    
    /**
     * Copies the status's hasExpired flag onto the result. The pull-down and load-more callbacks
     * below repeat the same steps under their own flag names.
     */
    public void searchResultCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "searchResult";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            SearchResult rs = new SearchResult(json);
            rs.hasExpired_$eq(status.hasExpired);
            invokeSuccessMethod(flagName, rs, status);
        }
    }
    
    /**
     * Identical to searchResultCallback apart from the flag name.
     */
    public void searchResultToPullDownRefreshCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
        String flagName = "searchResultToPullDownRefresh";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            SearchResult rs = new SearchResult(json);
            rs.hasExpired_$eq(status.hasExpired);
            invokeSuccessMethod(flagName, rs, status);
        }
    }

    /**
     * Identical to searchResultCallback apart from the flag name.
     */
    public void searchResultToLoadMoreCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "searchResultToLoadMore";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            SearchResult rs = new SearchResult(json);
            rs.hasExpired_$eq(status.hasExpired);
            invokeSuccessMethod(flagName, rs, status);
        }
    }
    
    /**
     * All three iWorks callbacks store the request URL on their SelfCreate result, including the
     * load-more one, unlike the selfCreate load-more callbacks.
     */
    public void iWorksCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "iWorks";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            SelfCreate rs = new SelfCreate(json);
            rs.requestUrl_$eq(url);
            invokeSuccessMethod(flagName, rs, status);
        }
    }
    
    public void iWorksRefreshCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "iWorksRefresh";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            SelfCreate rs = new SelfCreate(json);
            rs.requestUrl_$eq(url);
            invokeSuccessMethod(flagName, rs, status);
        }
    }
    
    public void iWorksMoreCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "iWorksMore";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            SelfCreate rs = new SelfCreate(json);
            rs.requestUrl_$eq(url);
            invokeSuccessMethod(flagName, rs, status);
        }
    }

    /**
     * Passes the newsId field of the body as a long.
     */
    public void shareCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "share";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, json.getBodyLong("newsId"), status);
        }
    }
    
    /**
     * Passes the newsId field of the body, like shareCallback.
     */
    public void upCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "up";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, json.getBodyLong("newsId"), status);
        }
    }

    /**
     * Maps the body onto User, like loginCallback, under the register flag.
     */
    public void registerCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "register";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    User.class), status);
        }
    }
    
    /**
     * On success the handler gets Boolean.TRUE. A rejected value shows up only through
     * isSuccessResponse's error path, never as false.
     */
    public void registerValidateEmailCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
        String flagName = "registerValidateEmail";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, suc, status);
        }
    }
    
    /**
     * Same Boolean.TRUE-or-error pattern as the email check.
     */
    public void registerValidateNickCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "registerValidateNick";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, suc, status);
        }
    }
    
    /**
     * Same Boolean.TRUE-or-error pattern as the email check.
     */
    public void registerValidateNameCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "registerValidateName";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, suc, status);
        }
    }
    
    /**
     * Status-only success.
     */
    public void reportCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "report";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }
    
    /**
     * Maps the body array onto a List of SearchTop.
     */
    public void searchTopCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "searchTop";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<SearchTop>>() {
                    }.getType()), status);
        }
    }
    
    /**
     * The body here is a single JSON primitive read directly with getAsLong. A body that is not a
     * primitive makes Gson throw out of this callback before dispatch.
     */
    public void subscribeAddGroupCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "subscribeAddGroup";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, json.getBody().getAsLong(), status);
        }
    }
    
    /**
     * Stores the request URL on the Subscribe result before dispatch.
     */
    public void rssListCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "rssList";
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            Subscribe sb = new Subscribe(json);
            sb.requestUrl_$eq(url);
            
            invokeSuccessMethod(flagName, sb, status);
        }
    }
    
    /**
     * Maps the body array onto a List of SubscribeItem.
     */
    public void subscribeListCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "subscribeList";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<SubscribeItem>>() {
                    }.getType()), status);
        }
    }

    /**
     * Passes the body as a plain string.
     */
    public void shortURLCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "shortURL";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, json.getBodyString(), status);
        }
    }
    
    /**
     * The RSS and SRP add callbacks both map onto SubscribeBack and differ only in flag name.
     */
    public void subscribeAddRssCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "subscribeAddRss";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    SubscribeBack.class), status);
        }
    }
    
    public void subscribeAddSrpCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "subscribeAddSrp";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    SubscribeBack.class), status);
        }
    }
    
    /**
     * The body is read as one long, like subscribeCheckCallback.
     */
    public void subscribeDeleteCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "subscribeDelete";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, json.getBodyLong(), status);
        }
    }
    
    /**
     * Status-only success. The modify and move callbacks that follow have the same form and differ
     * only in flag name.
     */
    public void groupModifyCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "groupModify";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }
    
    public void groupModifyNewCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "groupModifyNew";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }
    
    public void subscribeModifyGroupCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "subscribeModifyGroup";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }

    public void subscribeModifySubCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "subscribeModifySub";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }
    
    public void subscribeModifySrpCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
        String flagName = "subscribeModifySrp";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }
    
    
    public void subscribeMoveCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "subscribeMove";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }

    /**
     * Maps the body array onto a List of ToolTip. keywordVersionCallback instead builds a single
     * ToolTip from the whole response.
     */
    public void tooltipCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "tooltip";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<ToolTip>>() {
                    }.getType()), status);
        }
    }
    
    /**
     * Status-only success for asking; wendaAnswerCallback has the same form.
     */
    public void wendaAskCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
        String flagName = "wendaAsk";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }
    
    public void wendaAnswerCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
        String flagName = "wendaAnswer";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, status);
        }
    }
 
    /**
     * WendaDetail parses itself from the whole response.
     */
    public void wendaDetailCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
        String flagName = "wendaDetail";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new WendaDetail(json), status);
        }
    }
    
    /**
     * Down and up votes both map onto WendaUpDown but dispatch to different Success methods.
     */
    public void wendaDownCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
        String flagName = "wendaDown";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    WendaUpDown.class), status);
        }
    }
    
    /**
     * Maps the body onto a single WendaSameAsk object.
     */
    public void wendaSameAskCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
        String flagName = "wendaSameAsk";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    WendaSameAsk.class), status);
        }
    }
    
    public void wendaUpCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
        String flagName = "wendaUp";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                    WendaUpDown.class), status);
        }
    }

    /**
     * Marks each category as subscribed when its id is positive; for example, id 12 gives true
     * while id 0 or -1 gives false. A null list skips the loop and is passed on as null, which
     * invokeMethod then treats as a missing value.
     */
    public void cateTreeCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        String flagName = "cateTree";
        
        boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
        if (suc) {
            List<CateTree> cates = new Gson().fromJson(json.getBodyArray(),
                    new TypeToken<List<CateTree>>() {
                    }.getType());
            if(cates!=null){
	    		for (int i = 0; i < cates.size(); i++) {
					CateTree cate = cates.get(i);
					cate.hassubscribed_$eq(cate.id()>0);
				}
            }
            invokeSuccessMethod(flagName, cates, status);
        }
    }
 
	/**
	 * Takes the raw response string instead of a parsed body and checks only the HTTP code. A
	 * failure goes to HttpContextImpl but not to IHttpListener. Success calls
	 * readNewsDetailSuccess with (String, AjaxStatus) or (String).
	 */
	public void readNewsDetailCallback(String url, String response, AjaxStatus status) {
		String flagName = "readNewsDetail";
		if (200 != status.getCode()) {
			new HttpContextImpl(flagName).onHttpCodeError(status);
		} else {
			invokeSuccessMethod(flagName, response, status);
		}
	}
	
    /**
     * forceRefresh is passed through unchanged to HttpInternal along with this instance.
     */
    public AQuery readNewsDetail(String url, boolean forceRefresh) {
        return HttpInternal.getInstance().readNewsDetail(this, url, forceRefresh);
    }


    /**
     * The voice overload sends null text content, while the text overload below sends a null voice
     * URL with length 0. The two differ only in which payload is filled.
     */
    public AQuery commentAdd(String token, String keyword, String url, String voiceUrl,
            int voiceLength, long replyToId, String title, String srpId) {
        return HttpInternal.getInstance().commentAdd(this, token, keyword, url, 
        		voiceUrl, voiceLength, null, replyToId, title, srpId);
    }  

    public AQuery commentAdd(String token, String keyword, String url,
			String content, long replyToId, String title, String srpId) {
        return HttpInternal.getInstance().commentAdd(this, token, keyword, url,
                 null, 0, content, replyToId, title, srpId);
    }

    /**
     * commentLastId is passed on unchanged as the paging position. The three comment-list requests
     * differ only in the HttpInternal method they call.
     */
    public AQuery commentList(String url, long commentLastId) {
        return HttpInternal.getInstance().commentList(this, url, commentLastId);
    }

    public AQuery commentListToPullDownRefresh(String url, long commentLastId) {
        return HttpInternal.getInstance().commentListToPullDownRefresh(this, url, commentLastId);
    }
    
    public AQuery commentListToLoadMore(String url, long commentLastId) {
        return HttpInternal.getInstance().commentListToLoadMore(this, url, commentLastId);
    }

    /**
     * type is a boxed Integer, so null can be passed through to HttpInternal.
     */
    public AQuery commentListMy(String token, long commentLastId, Integer type) {
        return HttpInternal.getInstance().commentListMy(this, token, commentLastId, type);
    }

    public AQuery replyUnreadListMy(String token) {
        return HttpInternal.getInstance().replyUnreadListMy(this, token);
    }

    /**
     * Favorites can be added by id alone or, in the next overload, by the full set of article
     * fields.
     */
    public AQuery favoriteAdd(String token, Long newsId) {
        return HttpInternal.getInstance().favoriteAdd(this, token, newsId);
    }
    
    public AQuery favoriteAdd(String token, String url, String title,
            String imgUrl, String summary, Long publishTime, String source,
            String keyword, String keywordId) {
        return HttpInternal.getInstance().favoriteAdd(this, token, url, title, imgUrl, summary, publishTime, source, keyword, keywordId);
    }
    
    /**
     * lastId is passed on as the paging position for the favorites list.
     */
    public AQuery favoriteList(String token, Long lastId) {
        return HttpInternal.getInstance().favoriteList(this, token, lastId);
    }
    
    /**
     * Deletion is keyed by URL, not by id.
     */
    public AQuery favoriteDelete(String token, String url) {
        return HttpInternal.getInstance().favoriteDelete(this, token, url);
    }

    public AQuery groupAdd(String token, String groupName) {
        return HttpInternal.getInstance().groupAdd(this, token, groupName);
    }

    /**
     * ids is a List of Object, so the caller chooses the element type.
     */
    public AQuery groupDelete(String token, List<Object> ids) {
        return HttpInternal.getInstance().groupDelete(this, token, ids);
    }
    
    public AQuery userPushMsg(String token, String keyword, String srpId,
            String url, String title, String pushCont, String pushReason) {
        return HttpInternal.getInstance().userPushMsg(this, token, keyword, srpId, url, title, pushCont, pushReason);
    }

    /**
     * maxId is passed on unchanged as the paging position.
     */
    public AQuery noticeUserList(String token, Long maxId) {
        return HttpInternal.getInstance().noticeUserList(this, token, maxId);
    }
    
 
    public AQuery giveCoinAfterSendSmsToInviteUser(String token,
    		String mobile) {
    	return HttpInternal.getInstance().giveCoinAfterSendSmsToInviteUser(this, token, mobile);
    } 
    
    /**
     * The one-argument overload below sends an empty filterPrivate string.
     */
    public AQuery groupList(String token, String filterPrivate) {
        return HttpInternal.getInstance().groupList(this, token, filterPrivate);
    }
    
    public AQuery groupList(String token) {
        return HttpInternal.getInstance().groupList(this, token, "");
    }
    
    /**
     * Takes no arguments; only this instance is passed on.
     */
    public AQuery homepage21() {
        return HttpInternal.getInstance().homepage21(this);
    }
    
    public AQuery groupSettingModify(String token, String id, String pushPrivilege) {
        return HttpInternal.getInstance().groupSettingModify(this, token, id, pushPrivilege);
    }
    
    public AQuery subscribeListMy(String token) {
        return HttpInternal.getInstance().subscribeListMy(this, token);
    }

    /**
     * groupId is boxed, so null is passed through unchanged.
     */
    public AQuery rssList(String token, Long groupId) {
        return HttpInternal.getInstance().rssList(this, token, groupId);
    }
    
    public AQuery newsCount(String token, String newsUrl) {
        return HttpInternal.getInstance().newsCount(this, token, newsUrl);
    }

    /**
     * The two-argument login below sends an empty nick.
     */
    public AQuery login(String userName, String passwd, String nick) {
        return HttpInternal.getInstance().login(this, userName, passwd, nick);
    }
    
    public AQuery token() {
        return HttpInternal.getInstance().token(this);
    }
    
    /**
     * Does nothing with the response and returns null, so the results of the client-id updates
     * below never reach the handler.
     */
    public AQuery updateClientIdCallback(String url, HttpJsonResponse json,
            AjaxStatus status) {
         return null;
    }

    /**
     * The three client-id calls differ only in the action string: add, login or delete.
     */
    public AQuery addClientId() {
        return HttpInternal.getInstance().updateClientId(this, "add");
    }
    
    public AQuery loginClientId() {
        return HttpInternal.getInstance().updateClientId(this, "login");
    }
    
    /**
     * Ignores the user argument and sends the same add update as addClientId.
     */
    public AQuery logoutClientId(User user) {
        return addClientId();
    }
    
    public AQuery deleteClientId() {
        return HttpInternal.getInstance().updateClientId(this, "delete");
    }

    public AQuery login(String userName, String passwd) {
        return HttpInternal.getInstance().login(this, userName, passwd, "");
    }
    
    public AQuery forgotPsw(String email) {
        return HttpInternal.getInstance().forgotPsw(this, email);
    }
 
	/**
	 * Records the URL in the read history before sending, so the article is marked read even if
	 * the request later fails.
	 */
	public AQuery newsDetail(String url, String keyword, String srpId) {

		ReadHistoryHelper.getInstance().insert(url);

		return HttpInternal.getInstance().newsDetail(this, url, keyword, srpId);
	}
	
	/**
	 * The push variant identifies the article by pushId and does not touch the read history.
	 */
	public AQuery newsDetail(String keyword, String srpId, Long pushId) {
	    return HttpInternal.getInstance().newsDetail(this, keyword, srpId, pushId);
	}

    /**
     * start is passed on as the starting position; the overload below omits it.
     */
    public AQuery searchResultByKeyword(String keyword, String srpId, int start) {
        return HttpInternal.getInstance().searchResultByKeyword(this, keyword, srpId, start);
    }
    
    public AQuery searchResultByKeyword(String keyword, String srpId) {
        return HttpInternal.getInstance().searchResultByKeyword(this, keyword, srpId);
    }
    
    /**
     * The force-refresh flag is the only difference from searchResult(url, start): true here,
     * false there.
     */
    public AQuery searchResultForceRefresh(String url, int start) {
        return HttpInternal.getInstance().searchResult(this, url, start, true);
    }
    
    public AQuery searchResult(String url, int start) {
        return HttpInternal.getInstance().searchResult(this, url, start, false);
    }

    /**
     * Paging by a previous id instead of a numeric start, never forcing refresh.
     */
    public AQuery searchResult(String url, String prevId) {
        return HttpInternal.getInstance().searchResult(this, url, prevId, false);
    }
    
    /**
     * Pull-down by cursor passes true as the last argument and load-more by cursor passes false,
     * while the Long-start forms below pass true for both.
     */
    public AQuery searchResultToPullDownRefresh(String url, String echoCursor) {
        return HttpInternal.getInstance().searchResultToPullDownRefresh(this, url, echoCursor, true);
    }
 
    public AQuery searchResultToLoadMore(String url, String echoCursor) {
        return HttpInternal.getInstance().searchResultToLoadMore(this, url, echoCursor, false);
    }
    
    /**
     * Delegates with an empty cursor string.
     */
    public AQuery searchResultToLoadMore(String url, Long start) {
        return searchResultToLoadMore(url, start, "");
    }

    public AQuery searchResultToLoadMore(String url, Long start, String cursor) {
        return HttpInternal.getInstance().searchResultToLoadMore(this, url, start, cursor, true);
    }
 
    public AQuery searchResultToPullDownRefresh(String url, Long start) {
        return HttpInternal.getInstance().searchResultToPullDownRefresh(this, url, start, true);
    }

    /**
     * iWorks and iWorksRefresh start at 0, while iWorksMore takes the start from the caller; all
     * three pass true.
     */
    public AQuery iWorks(String mineUrl, String token) {
        return HttpInternal.getInstance().iWorks(this, mineUrl, 0l, token, true);
    }

    public AQuery iWorksRefresh(String mineUrl, String token) {
        return HttpInternal.getInstance().iWorksRefresh(this, mineUrl, 0l, token, true);
    }

    public AQuery iWorksMore(String mineUrl, Long start, String token) {
        return HttpInternal.getInstance().iWorksMore(this, mineUrl, start, token, true);
    }
    
    /**
     * Only the srpId is needed to fetch the official keyword set.
     */
    public AQuery groupKeywords(String srpId) {
        return HttpInternal.getInstance().groupKeywords(this, srpId);

    }
    
    /**
     * 最近一次订阅
     * 
     * @return
     */
    public AQuery subscribeKeywordList(String token) {
        return HttpInternal.getInstance().subscribeKeywordList(this, token);
    }
    
    /**
     * The id-based share sends no page-view request, unlike the full-field overload below.
     */
    public AQuery share(String token, Long newsId) {
        return HttpInternal.getInstance().share(this, token, newsId);
    }
    
    /**
     * Sends a page-view request of type souyue for the URL before the share request. The two
     * requests are separate, and only the share's AQuery is returned.
     */
    public AQuery share(String token, String newsUrl, String newsTitle,
            String newsPic, String newsSummary, String newsTime, String newsSource, 
            String keyword, String keywordId) {
    	
    	pv("souyue", newsUrl);
        return HttpInternal.getInstance().share(this, token, newsUrl, newsTitle, newsPic, newsSummary, newsTime, newsSource, keyword, keywordId);
    }

    /**
     * Up-votes can be sent by id or, in the next overload, by the full set of article fields.
     */
    public AQuery up(String token, Long newsId) {
        return HttpInternal.getInstance().up(this, token, newsId);
    }
    
    public AQuery up(String token, String newsUrl, String newsTitle,
            String newsPic, String newsSummary, Long newsTime,
            String newsSource, String keyword, String keywordId) {
        return HttpInternal.getInstance().up(this, token, newsUrl, newsTitle, newsPic, newsSummary, newsTime, newsSource, keyword, keywordId);
    }

    /**
     * noticeId is passed on unchanged to clear that notice.
     */
    public AQuery noticeClean(String token, Long noticeId) {
        return HttpInternal.getInstance().noticeClean(this, token, noticeId);
    }

    public AQuery noticeList(String token, Long maxId) {
        return HttpInternal.getInstance().noticeList(this, token, maxId);
    }
  
    /**
     * The avatar URL and nick are sent together in one request.
     */
    public AQuery updateProfile(String token, String url, String nick) {
        return HttpInternal.getInstance().updateProfile(this, token, url, nick);
    }
    
    /**
     * QQ登录
     * 
     */
    public AQuery loginQQ(String uid, String nick, String image) {
        // Each social login passes a distinct type code to loginSns: 1 here, 2 for Weibo, 3 for
        // RenRen, 4 for HangYe. Only the HangYe variant supplies a syuid; the others send null.
        return HttpInternal.getInstance().loginSns(this, uid, nick, image, null, 1);
    }

    /**
     * RR登录
     * 
     */
    public AQuery loginRenRen(String uid, String nick, String image) {
        return HttpInternal.getInstance().loginSns(this, uid, nick, image,
                null, 3);
    }

    /**
     * hangyetong登录
     * 
     */
    public AQuery loginHangYe(String uid, String nick,
            String image, String syuid) {
        return HttpInternal.getInstance().loginSns(this, uid, nick, image,
                syuid, 4);
    }
    
    /**
     * 微博登录
     * 
     */
    public AQuery loginWeibo(String uid, String nick, String image) {
        return HttpInternal.getInstance().loginSns(this, uid, nick, image, null, 2);
    }
    
    public AQuery register(String username, String passwd, String email,
            String nick) {
        // All four registration fields go out in one request, and the reply is mapped onto User by
        // registerCallback.
        return HttpInternal.getInstance().register(this, username, passwd, email, nick);
    }
    
    public AQuery registerValidateName(String userName) {
        // The name and nick checks each send a single value.
        return HttpInternal.getInstance().registerValidateName(this, userName);
    }

    public AQuery registerValidateNick(String nickName) {
        return HttpInternal.getInstance().registerValidateNick(this, nickName);
    }

    public AQuery validateForgotPwdEmail(String email) {
        // Reuses the email validation endpoint but passes validateForgotPwdEmail as the flag name
        // instead of registerValidateEmail.
        return HttpInternal.getInstance().registerValidateEmail(this, email, "validateForgotPwdEmail");
    }
    
    public void validateForgotPwdEmailCallback(String url, HttpJsonResponse json, AjaxStatus status) {
        // Skips isSuccessResponse, so any HTTP 200 reply is dispatched. The handler gets true when
        // the body code is not 200 and false when it is, so here a non-200 body code is the
        // positive answer. A non-200 HTTP reply produces neither a callback nor an error
        // notification.
        String flagName = "validateForgotPwdEmail";
        if (status.getCode() == 200) {
            boolean hasRegisterEmail = json.getCode() != 200 ? true : false;
            invokeSuccessMethod(flagName, hasRegisterEmail, status);
        }
    }
    
    public AQuery registerValidateEmail(String email) {
        return HttpInternal.getInstance().registerValidateEmail(this, email, "registerValidateEmail");
    }

    public AQuery report(Long reportId, int reportType) {
        // Both arguments go out unchanged.
        return HttpInternal.getInstance().report(this, reportId, reportType);
    }
    
    public AQuery searchTop() {
        // Takes no arguments; only this instance is passed on.
        return HttpInternal.getInstance().searchTop(this);
    }

    public AQuery subscribeList(String token, Long groupId) {
        return HttpInternal.getInstance().subscribeList(this, token, groupId);
    }

    public AQuery shortURL(String url) {
        // The long URL is sent as is; shortURLCallback hands the reply body on as a string.
        return HttpInternal.getInstance().shortURL(this, url);
    }

    public AQuery subscribeAddSrp(String token, List<String> keywords,
            List<String> srpIds, List<Object> idDelete, String groupName) {
        // Keywords and srpIds are passed as two separate lists alongside the ids to delete and a
        // group name.
        return HttpInternal.getInstance().subscribeAddSrp(this, token, keywords, srpIds, idDelete, groupName);
    }
    
    public AQuery subscribeCheck(String token, String keyword, String srpId) {
    	// Defaults the check type to srp.
    	return subscribeCheck(token, keyword, srpId, "srp");
    }
    
    public AQuery subscribeCheck(String token, String keyword, String srpId, String type) {
        return HttpInternal.getInstance().subscribeCheck(this, token, keyword, srpId, type);
    }

    public AQuery subscribeAddRss(String token, List<String> rssIdAdd,
            List<String> idDelete) {
        // Adds and deletions travel in the same request.
        return HttpInternal.getInstance().subscribeAddRss(this, token, rssIdAdd, idDelete);
    }

    public AQuery subscribeAddGroup(String token, Long groupId) {
        return HttpInternal.getInstance().subscribeAddGroup(this, token, groupId);
    }

    /**
     * Deletion by a list of ids, or by a single id in the overload below.
     */
    public AQuery subscribeDelete(String token, List<Object> idDelete) {
        return HttpInternal.getInstance().subscribeDelete(this, token, idDelete);
    }

    public AQuery subscribeDelete(String token, Long id) {
        return HttpInternal.getInstance().subscribeDelete(this, token, id);
    }

	public AQuery groupModifyNew(String token, String groups) {
		// Groups are sent as one string here, whereas groupModify below takes a list.
		return HttpInternal.getInstance().groupModifyNew(this,token, groups);
	}    
    
    public AQuery groupModify(String token, List<Object> groups) {
        return HttpInternal.getInstance().groupModify(this, token, groups);
    }

    public AQuery subscribeModifySub(String type, String token, List<Object> rssIds, long timeStamp) {
        // timeStamp is forwarded with the list of RSS ids.
        return HttpInternal.getInstance().subscribeModifySub(this, type, token, rssIds, timeStamp);
    }

	public AQuery subscribeModifyWord(String type, String token, String keywords,long timeStamp) {
		// Keywords travel as one string, unlike subscribeModifySub's list.
		return HttpInternal.getInstance().subscribeModifyWord(this, type, token, keywords, timeStamp);
	}    
    
    public AQuery subscribeMove(String token, List<Object> keywordToMove, 
            Long targetGroupId) {
        // Moves the given keywords into the target group in one request.
        return HttpInternal.getInstance().subscribeMove(this, token, keywordToMove, targetGroupId);
    }
    
    public AQuery tooltip(String srpId, String version) {
        // srpId and version are passed on unchanged.
        return HttpInternal.getInstance().tooltip(this, srpId, version);
    }

    /**
     * Builds and starts an upload task directly instead of going through HttpInternal, so nothing
     * is returned and no callback on this class is involved.
     */
    public void uploadUserHead(Context context, Long userId, File file) {
        UploadImageTask task = new UploadImageTask(context, userId, file);
        task.execute();
    }
    
    /**
     * Like uploadUserHead, this bypasses HttpInternal and returns nothing.
     */
    public void uploadVoice(Object context, String token, File file) {
        UploadVoiceTask task = new UploadVoiceTask(context, token, file);
        task.execute();
    }
    
    /**
     * Sets the uid on the shared SelfCreateTask instance right before sendRequest, so a later call
     * for another user overwrites it.
     */
    public void uploadImages(Context context, String userId, SelfCreateItem sci) {
        SelfCreateTask task = SelfCreateTask.getInstance();
        task.setUid(userId);
        task.sendRequest(sci);
    }

    public AQuery wendaAsk(String mineUrl, String userId,
            String key, String timestamp, 
            String keyword, String keywordId, String askContent) {
        // All seven question fields are forwarded together with this instance.
        return HttpInternal.getInstance().wendaAsk(this, mineUrl, userId,
                key, timestamp, keyword, keywordId, askContent);
    }
    
    public AQuery wendaAnswer(String mineUrl, String userId,
            String key, String timestamp, 
            String questionKeyword, String keywordId, String answer) {
        // Forwards the answer and question identifiers to HttpInternal.wendaAnswer.
        return HttpInternal.getInstance().wendaAnswer(this, mineUrl, userId, key,
                questionKeyword, keywordId, answer);
    }
    
    public AQuery wendaDetail(String mineUrl, String userId,
            String timestamp, String questionKeywordId) {
        // Detail, down, same-ask and up requests all take the same four arguments.
        return HttpInternal.getInstance().wendaDetail(this, mineUrl, userId, timestamp,
                questionKeywordId);
    }
    
    public AQuery wendaDown(String mineUrl, String userId,
            String timestamp, String questionKeywordId) {
        return HttpInternal.getInstance().wendaDown(this, mineUrl, userId, timestamp,
                questionKeywordId);
    }

    public AQuery wendaSameAsk(String mineUrl, String userId,
            String timestamp, String keywordId) {
        return HttpInternal.getInstance().wendaSameAsk(this, mineUrl, userId, timestamp,
                keywordId);
    }
    
    public AQuery wendaUp(String mineUrl, String userId,
            String timestamp, String questionKeywordId) {
        return HttpInternal.getInstance().wendaUp(this, mineUrl, userId, timestamp,
                questionKeywordId);
    }

    public AQuery cateTree(String timestamp, int availableAPPCate) {
        // The no-argument overload below sends an empty timestamp and -1 for availableAPPCate.
        return HttpInternal.getInstance().cateTree(this, timestamp, availableAPPCate);
    }
    
    public AQuery cateTree() {
        return HttpInternal.getInstance().cateTree(this, "", -1);
    }

	public AQuery adList(String timestamp, String userId, int sinceId) {
		// sinceId is passed on as the paging position.
		return HttpInternal.getInstance().adList(this, timestamp, userId, sinceId);
	}
	
    public AQuery adDetail(String url) {
        // The ad is identified by URL.
        return HttpInternal.getInstance().adDetail(this, url);
    }
    
    public AQuery rssCateList() {
        // Takes no arguments; only this instance is passed on.
        return HttpInternal.getInstance().rssCateList(this);
    }

	public AQuery delSelfCreate(String userId, String createId) {
		// Deletion needs both the user id and the item id.
		return HttpInternal.getInstance().delSelfCreate(this, userId, createId);
	}
    
	public AQuery selfCreateList(String userId, String mineUrl, String loadMore) {
        // The three self-created list requests take the same arguments and differ only in the
        // HttpInternal method called.
        return HttpInternal.getInstance().selfCreateList(this, userId, mineUrl, loadMore);
	}
    public AQuery selfCreateListToPullRefresh(String userId, String mineUrl, String loadMore) {
        return HttpInternal.getInstance().selfCreateListToPullRefresh(this, userId,
                mineUrl, loadMore);
    }
    
    public AQuery selfCreateListToLoadMore(String userId, String mineUrl, String loadMore) {
        return HttpInternal.getInstance().selfCreateListToLoadMore(this, userId,
                mineUrl, loadMore);
    }
    
    public AQuery friendCreateList(String token, String mineUrl,
            String loadMore, long userId, long pageSize, int isjh) {
        // Unlike the refresh and load-more variants below, this one also forwards a pageSize.
        return HttpInternal.getInstance().friendCreateList(this, token, mineUrl, loadMore,
                userId, pageSize, isjh);
    }
  
	public void friendCreateListCallback(String url, HttpJsonResponse json,
			AjaxStatus status) {
		// No requestUrl is stored here, unlike the friend pull-refresh callback.
		String flagName = "friendCreateList";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			invokeSuccessMethod(flagName, new SelfCreate(json), status);
		}
	}
    public AQuery friendCreateListToPullRefresh(String token, String mineUrl,
			String loadMore, long userId, int isjh) {
		// Refresh and load-more take the same arguments and differ only in the HttpInternal
		// method.
		return HttpInternal.getInstance().friendCreateListToPullRefresh(this,
				token, mineUrl, loadMore, userId, isjh);
	}

	public AQuery friendCreateListToLoadMore(String token, String mineUrl,
			String loadMore, long userId, int isjh) {
		return HttpInternal.getInstance().friendCreateListToLoadMore(this,
				token, mineUrl, loadMore, userId, isjh);
	}

    public void cachePolicy_$eq(int policy) {
        // Overwrites cachePolicy for this instance only.
        cachePolicy = policy;
    }
    
    public AQuery sysRecomentsOfMy(String token) {
        // Only the token is sent.
        return HttpInternal.getInstance().sysRecomentsOfMy(this,token);
    }
    
	// pv统计
	public AQuery pv(String type, String url) {
		// Always sends share as the event argument, together with the caller's type and URL.
		return HttpInternal.getInstance().pv(this, "share", type, url);
	}

	/**
	 * Ignores every response, so page-view failures reach neither the handler nor IHttpListener.
	 */
	public void pvCallback(String url, HttpJsonResponse json, AjaxStatus status) {
		
	}
	public  AQuery cateTree30()
	{
		// Takes no arguments; cateTree30S below narrows the request by id.
		return HttpInternal.getInstance().cateTree30(this);

		
	}
	public AQuery cateTree30S(String id)
	{
		return HttpInternal.getInstance().cateTree30S(this, id);
		
	}
	public void cateTree30Callback(String url, HttpJsonResponse json, AjaxStatus status) {


		// Unlike cateTree and cateTree30S, this leaves each category's hassubscribed flag as Gson
		// mapped it.
		String flagName = "cateTree30";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			List<CateTree> cates = new Gson().fromJson(json.getBodyArray(),
					new TypeToken<List<CateTree>>() {
					}.getType());

			invokeSuccessMethod(flagName, cates, status);
		}
	
	}
	public void cateTree30SCallback(String url, HttpJsonResponse json, AjaxStatus status) {
		// Subscription here comes from a non-empty sid rather than a positive id; for example, an
		// empty sid gives false and any non-empty sid gives true.
		String flagName = "cateTree30S";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			List<CateTree> cates = new Gson().fromJson(json.getBodyArray(),
					new TypeToken<List<CateTree>>() {
					}.getType());
		    if(cates!=null){
			  for (int i = 0; i < cates.size(); i++) {
				CateTree cate = cates.get(i);
				cate.hassubscribed_$eq(StringUtils.isNotEmpty(cate.sid()));
			  }
		    }
			invokeSuccessMethod(flagName, cates, status);
		}
	
	}
	
	
	public AQuery srpSubscribe30(List add,List del,String token)
	{
		// add and del are raw Lists, so their element types are not checked here.
		return HttpInternal.getInstance().srpSubscribe30(this,add,del,token);	
	}
	
	public void srpSubscribe30Callback(String url, HttpJsonResponse json, AjaxStatus status) {

		// Maps the body array onto SubscribeKeywordBack objects.
		String flagName = "srpSubscribe30";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			List<SubscribeKeywordBack> cates = new Gson().fromJson(json.getBodyArray(),
					new TypeToken<List<SubscribeKeywordBack>>() {
					}.getType());

			invokeSuccessMethod(flagName, cates, status);
		}
	
	}


    /**
     * 查问百科订阅
     * @param keyword
     * @param entId
     * @return
     */
    public AQuery entAdd(String keyword, String entId) {
        // Defaults back to an empty string.
        return entAdd(keyword, entId, "");
    }

    /**
     * 查问百科订阅
     * @param keyword
     * @param entId
     * @param back
     * @return
     */
    public AQuery entAdd(String keyword, String entId, String back) {
        return HttpInternal.getInstance().entAdd(this, keyword, entId, back);
    }
    
    
	public void entAddCallback(String url, HttpJsonResponse json, AjaxStatus status) {
		// Passes the body as a plain string.
		String flagName = "entAdd";
    	boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			invokeSuccessMethod(flagName, json.getBodyString(), status);
		}
	}

	public AQuery homepage30() {
		// Sends null for title, keyword, srpId and type.
		return homepage30(null, null, null , null);
	}


	public AQuery homepage30(String title, String keyword, String srpId, String type) {
		return HttpInternal.getInstance().homepage30(this, title, keyword, srpId , type);
	}

	public void homepage30Callback(String url, HttpJsonResponse json, AjaxStatus status) {
		// Yields a list of HomePageItem, while homepage30myCallback builds a whole HomePage from
		// the response.
		String flagName = "homepage30";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			List<HomePageItem> cates = new Gson().fromJson(json.getBodyArray(),
					new TypeToken<List<HomePageItem>>() {
					}.getType());

			invokeSuccessMethod(flagName, cates, status);
		}		
	}


	public AQuery homepage30my() {
		// Takes no arguments; only this instance is passed on.
		return HttpInternal.getInstance().homepage30my(this);
	}


	public void homepage30myCallback(String url, HttpJsonResponse json,
			AjaxStatus status) {
		String flagName = "homepage30my";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			invokeSuccessMethod(flagName, new HomePage(json), status);
		}		
	}
	public AQuery subscribeGroupHomepage() {
		
		// Takes no arguments; the reply is a list of SubscribeGroup.
		return HttpInternal.getInstance().subscribeGroupHomepage(this);
	}

	public void subscribeGroupHomepageCallback(String url,
			HttpJsonResponse json, AjaxStatus status) {
		// Both subscribe-group callbacks map onto SubscribeGroup lists under separate flags.
		String flagName = "subscribeGroupHomepage";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			List<SubscribeGroup> cates = new Gson().fromJson(json.getBodyArray(),
					new TypeToken<List<SubscribeGroup>>() {
					}.getType());

			invokeSuccessMethod(flagName, cates, status);
		}		
		
	}
	public AQuery subscribeGroupList(long id, String category) {
		// One overload narrows the request by id; the other sends only the category.
		return HttpInternal.getInstance().subscribeGroupList(this, id, category);
	}
	public AQuery subscribeGroupList(String category) {
		return HttpInternal.getInstance().subscribeGroupList(this, category);
	}
	public void subscribeGroupListCallback(String url, HttpJsonResponse json,
			AjaxStatus status) {
		String flagName = "subscribeGroupList";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			List<SubscribeGroup> cates = new Gson().fromJson(json.getBodyArray(),
					new TypeToken<List<SubscribeGroup>>() {
					}.getType());

			invokeSuccessMethod(flagName, cates, status);
		}		
	}

	public AQuery subscribeAddEntWord(String token, List<String> keywordAdd,
			List<String> kidAdd,int isgroup) {
		// isgroup is passed through as an int flag alongside the two parallel lists.
		return HttpInternal.getInstance().subscribeAddEntWord(this, token, keywordAdd, kidAdd,isgroup);
	}
	public void subscribeAddEntWordCallback(String url, HttpJsonResponse json,
			AjaxStatus status) {
		LogDebugUtil.e("httpDo", "subscribeAddEntWordCallback");
		// Passes the raw HttpJsonResponse, so the handler needs a method taking HttpJsonResponse,
		// with or without AjaxStatus.
		String flagName = "subscribeAddEntWord";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			invokeSuccessMethod(flagName, json,status);
		}
	}

	/**
	 * 全网搜首页加强版本
	 * 
	 * @return
	 */
	public AQuery getPlazaHome() {
		// Takes no arguments; the reply is parsed as a whole by getPlazaHomeCallback.
		return HttpInternal.getInstance().getPlazaHome(this);
	}

	public void getPlazaHomeCallback(String url, HttpJsonResponse json, AjaxStatus status) {
		// Maps the entire response object, head included, rather than just the body. A Gson
		// failure is printed and the handler gets nothing.
		String flagName = "getPlazaHome";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			try {
				invokeSuccessMethod(
						flagName,
						(PlazaHome) new Gson().fromJson(json.json,
								new TypeToken<PlazaHome>() {
								}.getType()), status);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * 推荐订阅频道
	 * 
	 * @return
	 */
	public AQuery recommentGroup() {
		// Takes no arguments; the reply becomes a RecDYPage list.
		return HttpInternal.getInstance().recommentGroup(this);
	}
	
	public void recommentGroupCallback(String url, HttpJsonResponse json,
			AjaxStatus status) {
		String flagName = "recommentGroup";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			invokeSuccessMethod(flagName, new Gson().fromJson(
					json.getBodyArray(), new TypeToken<List<RecDYPage>>() {
					}.getType()), status);
		}
	}
  
	/**
     * PV url频道下的所有词条和rss信息
     * 
     * @return
     */
	public AQuery getPlazaData(String url, Map<String, Object> headers) {
		// The caller supplies both the URL and the extra request headers.
		return HttpInternal.getInstance().getPlazaData(this, url, headers);
	}
	public void getPlazaDataCallback(String url, HttpJsonResponse json,
			AjaxStatus status) {
		// Passes the raw response on unchanged, so the handler does its own parsing.
		String flagName = "getPlazaData";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			invokeSuccessMethod(flagName, json,status);
		}
	}

	/**
	 * 获取订阅SRP
	 * 
	 * @return
	 */
	public AQuery getPlazaSubSRP() {
		// The SRP and RSS requests share one HttpInternal method and differ only in the type
		// string, srp or rss, and the flag name.
		return HttpInternal.getInstance().getPlazaSubSRP(this, "srp","getPlazaSubSRP");
	}

	public void getPlazaSubSRPCallback(String url, HttpJsonResponse json,
			AjaxStatus status) {
		// A Gson failure is printed and skips dispatch, so the handler is not called.
		String flagName = "getPlazaSubSRP";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			try {
				invokeSuccessMethod(
						flagName,
						(ArrayList<PlazaSubSRP>) new Gson().fromJson(
								json.getBodyArray(),
								new TypeToken<ArrayList<PlazaSubSRP>>() {
								}.getType()), status);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取订阅订阅的RSS
	 * 
	 * @return
	 */
	public AQuery getPlazaSubRSS() {
		return HttpInternal.getInstance().getPlazaSubSRP(this, "rss","getPlazaSubRSS");
	}

	public void getPlazaSubRSSCallback(String url, HttpJsonResponse json,
			AjaxStatus status) {
		// The RSS counterpart of the SRP callback, mapping onto PlazaSubRSS without a surrounding
		// try.
		String flagName = "getPlazaSubRSS";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			invokeSuccessMethod(flagName,
					(ArrayList<PlazaSubRSS>) new Gson().fromJson(json.getBodyArray(),
							new TypeToken<ArrayList<PlazaSubRSS>>() {}.getType()), status);
		}
	}

	public AQuery searchResultByPage(String url, int page , String title) {
		// page and title are passed through unchanged.
		return HttpInternal.getInstance().searchResultByPage(this, url, page, title);
	}

	public void searchResultByPageCallback(String url, HttpJsonResponse json, AjaxStatus status) {
		// Maps the body array onto a RecDYPageSub list.
		String flagName = "searchResultByPage";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			invokeSuccessMethod(flagName,
					(List<RecDYPageSub>) new Gson().fromJson(json.getBodyArray(),
							new TypeToken<List<RecDYPageSub>>() {}.getType()), status);
		}
	}
	
	
	
	/**
	 * 词条版本接口
	 * @return
	 */
	public AQuery keywordVersion(String keyword) {
		// Only the keyword is sent.
		return HttpInternal.getInstance().keywordVersion(this, keyword);
	}
	public void keywordVersionCallback(String url, HttpJsonResponse json, AjaxStatus status) {
		// Builds a single ToolTip from the whole response, unlike tooltipCallback's list.
		String flagName = "keywordVersion";
		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		if (suc) {
			invokeSuccessMethod(flagName, new ToolTip(json), status);
		}
	}
	
	 public AQuery integral(String username) { 
	   // Only the username is sent.
	   return  HttpInternal.getInstance().integral(this,username);
	 }
	
	 public void integralCallback(String url, HttpJsonResponse json, AjaxStatus status) {
		 // If this request goes to the points-service host, isSuccessResponse judges it by the
		 // stat field, not the usual code.
		 String flagName = "integral";
		 boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
		 if (suc) {
			 invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(), new TypeToken<MyPoints>(){}.getType()), status);
		 }  
	 }
	 
	 public AQuery splashAd(String size) {
	     // size is passed through unchanged.
	     return HttpInternal.getInstance().splashAd(this,size);
	 }
	 
	 public void splashAdCallback(String url, HttpJsonResponse json, AjaxStatus status) {
	        // Skips isSuccessResponse: the whole response object is mapped onto SplashAd whatever
	        // the HTTP code. A null response throws inside the try and is only printed, with no
	        // error notification.
	        String flagName = "splashAd";
	        try {
	            
	            invokeSuccessMethod(flagName, 
	            new Gson().fromJson(json.json, 
	                                new TypeToken<SplashAd>() {} .getType()), 
	            status);
	        } catch (Exception e) {

	            e.printStackTrace();
	        }
	    }
	 
	 /**
		 *  验证码  param -> mobileNums:手机号
	  */
         public AQuery validateCode(String mobileNums, boolean isRegist)
         {
	 	    // This overload uses a boolean register flag, while the next takes an int event type.
	 	    return HttpInternal.getInstance().validateCode(this, mobileNums, isRegist);
         }
         
         public AQuery validateCode(String mobileNums, int eventType){
        	 
        	return HttpInternal.getInstance().validateCode(this, mobileNums, eventType);
         }
       
       public AQuery updatePwd(String mobile, String pwd , String verifyNum)
       {
    	   // The mobile number, new password and verification code go out together.
    	   return HttpInternal.getInstance().updatePwd(this, mobile, pwd, verifyNum);
       }
       
       public void updatePwdCallback(String url, HttpJsonResponse json, AjaxStatus status)
       {
    	   // Hands the raw response to the handler with no checks, so the handler must inspect the
    	   // codes. If json is null, invokeMethod takes the null-value branch and looks for
    	   // updatePwdSuccess(AjaxStatus) instead.
    	   String flagName = "updatePwd";
	        try {
	            
	            invokeSuccessMethod(flagName, 
	            json, 
	            status);
	        } catch (Exception e) {

	            e.printStackTrace();
	        }
       }
       
       public void validateCodeCallback(String url, HttpJsonResponse json, AjaxStatus status)
       {
    	   // Same unchecked pass-through as updatePwdCallback; a null json likewise leads to
    	   // validateCodeSuccess(AjaxStatus).
    	   String flagName = "validateCode";
	        try {
	            
	            invokeSuccessMethod(flagName, 
	            json, 
	            status);
	        } catch (Exception e) {

	            e.printStackTrace();
	        }
       }
       
       public AQuery register31(String username, String nick, String passwd, 
    		   int type, String validCode)
       {
    	   // The type and validCode are forwarded with the account fields.
    	   return HttpInternal.getInstance().register31(this, username, nick, 
    			   		passwd, type, validCode);
       }
       
       /**
        * 聊天室
        * */
       public AQuery chatRoomList(String srpId, String lastId)
       {
    	  // lastId is passed on as the paging position.
    	  return HttpInternal.getInstance().chatRoomList(this,  srpId,  lastId);
       }
       public void chatRoomListCallback(String url, HttpJsonResponse json,
   			AjaxStatus status) {
   		// Reuses the commentList flag, so chat room results reach commentListSuccess and errors
   		// are reported under that name.
   		String flagName = "commentList";
   		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
   		if (suc) {
   			invokeSuccessMethod(flagName, new CommentList(json), status);
   		}
   	}
       public AQuery chatRoomRefreshList(String srpId, String curLastId)
       {
    	   // Refresh and load-more take the same arguments and differ only in the HttpInternal
    	   // method.
    	   return  HttpInternal.getInstance().chatRoomRefreshList(this, srpId, curLastId);
       }
       public AQuery chatRoomListLoadMore(String srpId, String curLastId)
       {
    	   return  HttpInternal.getInstance().chatRoomListLoadMore(this, srpId, curLastId);
       }
       public void chatRoomListLoadMoreCallback(String url, HttpJsonResponse json,
      			AjaxStatus status) {
      		// Reuses the commentListToLoadMore flag, so load-more results share the article
      		// comments' Success method.
      		String flagName = "commentListToLoadMore";
      		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
      		if (suc) {
      			invokeSuccessMethod(flagName, new CommentList(json), status);
      		}
      	}
       public void chatRoomRefreshListCallback(String url, HttpJsonResponse json,
      			AjaxStatus status) {
      		// Reuses the commentListToPullDownRefresh flag in the same way.
      		String flagName = "commentListToPullDownRefresh";
      		boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
      		if (suc) {
      			invokeSuccessMethod(flagName, new CommentList(json), status);
      		}
      	}

       public AQuery chatRoomAdd(String token, String keyword, String url,
    		   String voiceUrl, int voiceLength, long replyToId, String title, String srpId) {
           // Mirrors commentAdd: the voice form sends null content, and the text form below sends
           // a null voice URL with length 0.
           return HttpInternal.getInstance().chatRoomAdd(this, token, keyword, url, 
           		voiceUrl, voiceLength, null, replyToId, title, srpId);
       }
       public AQuery chatRoomAdd(String token, String keyword, String url,
   			String content, long replyToId, String title, String srpId) {
           return HttpInternal.getInstance().chatRoomAdd(this, token, keyword, url,
                    null, 0, content, replyToId, title, srpId);
       }
       public void chatRoomAddCallback(String url, HttpJsonResponse json, AjaxStatus status) {
    	   // Dispatches as commentAdd, so the handler cannot tell a chat room post from an article
    	   // comment by method name.
    	   String flagName = "commentAdd";
           
           boolean suc = isSuccessResponse(callbackHandler, json, status, flagName);
           if (suc) {
               invokeSuccessMethod(flagName, new Gson().fromJson(json.getBody(),
                       Comment.class), status);
           }
       }
      
       //获取当前积分接口
       public AQuery getUserCorns(String uid, String sid , String keyt , String username , String appName , String appVersion ,String lat , String lng, String recordid)
       {
    	   // The slot-machine requests pass every argument straight through. Their callbacks use
    	   // handleSlotNetResponse rather than isSuccessResponse.
    	   return HttpInternal.getInstance().getUserCorns(this, uid,
    			   sid, keyt, username, appName, appVersion, lat, lng, recordid);
       }
       public void getUserCornsCallback(String url, HttpJsonResponse json,
      			AjaxStatus status) {
    	    Log.i("ttt","getUserCornsCallback() url = " + url);
      		// The flag name getUserCorns sets the Success method and the prefix of every error
      		// name.
      		String flagName = "getUserCorns";
      		handleSlotNetResponse(callbackHandler, json, status, flagName);
      	}
       
       //摇一摇抽奖
       public AQuery getLotter(String uid, String sid , String bet_num ,String secret_keyt, String username , String appName , String appVersion ,String lat , String lng , int sharkFlag)
       {
    	   // sharkFlag is forwarded as an int alongside the bet and identity fields.
    	   return HttpInternal.getInstance().getLotter(this, uid, 
    			   sid, bet_num,secret_keyt, username, appName, appVersion, lat, lng , sharkFlag);
       }  
       public void getLotterCallback(String url, HttpJsonResponse json,
      			AjaxStatus status) {    	    
    	   Log.i("ttt","getLotterCallback() url = " + url);
    	   // Errors are reported as getLotter, getLotterException or getLotterError depending on
    	   // where the reply fails.
    	   String flagName = "getLotter";
    	   handleSlotNetResponse(callbackHandler, json, status, flagName);
      	}
       //第二次摇检测
       public AQuery checkAuth(String uid, String sid , String keyt,String username , String record_id , String appName , String appVersion)
       {
    	   // Takes the record id together with the identity and app fields.
    	   return HttpInternal.getInstance().checkAuth(this, uid,
    			   sid, keyt, username, record_id, appName, appVersion);
       }
     
       public void checkAuthCallback(String url, HttpJsonResponse json,
      			AjaxStatus status) {
    	   Log.i("ttt","checkAuthCallback() url = " + url);
    	   // checkAuth is special-cased inside handleSlotNetResponse when the decoded state is 0.
    	   String flagName = "checkAuth";
      		handleSlotNetResponse(callbackHandler, json, status, flagName);
      	}
       
       /**
        * Slot replies bypass isSuccessResponse and report failures under suffixed names. A timeout
        * uses the bare flag; a neterror or a null response uses flag + Exception; an empty or
        * zero-state payload uses flag + Error. For example, getLotter with state 0 reports
        * getLotterError, while checkAuth with state 0 still parses info. The HTTP code itself is
        * not checked here.
        */
       private void handleSlotNetResponse(Object ctx, HttpJsonResponse respnseJson,
   			AjaxStatus status, String flagName) {
	       if ("timeout".equals(status.getError())) {
	    	   callNetworkError(ctx, flagName, status);
	       } else if ("neterror".equals(status.getError())) {
	           callNetworkError(ctx, flagName + "Exception", status);
	       } else if (respnseJson == null) {
	    	   callNetworkError(ctx, flagName + "Exception", status);
	       } else {
	    	   JsonObject responseJson = respnseJson.json;
	    	   Log.i("ttt",responseJson == null ? 
	    			   	"isSlotSuccessResponse() responseJson = null" :
	    			   	"isSlotSuccessResponse() responseJson  = " + flagName + " -- " + responseJson.toString());
	    	   // A wrapper without a JSON object is reported under the bare flag name, the same as
	    	   // a timeout.
	    	   if(responseJson == null)
	    		   callNetworkError(ctx, flagName, status);
	    	   else
	    	   {
	    		   // data = { "info": Base64加密字符串 }
	    		   String rawStr = responseJson.get("info").getAsString();	    		   
	    		   // Removes the ten characters at indices 10 to 19 before Base64 decoding; for
	    		   // example, a 40-character info string is decoded from its remaining 30. An info
	    		   // string shorter than 10 characters makes delete throw
	    		   // StringIndexOutOfBoundsException, which this method does not catch.
	    		   byte[] jsonByte = Base64Coder.decode(new StringBuilder(rawStr).delete(10, 20).toString());
	    		   // Decodes the bytes with the platform default charset.
	    		   String deResposeJson = new String(jsonByte);
	    		   // The payload counts as empty whenever the decoded text contains null anywhere,
	    		   // not only when the whole payload is null.
	    		   if(deResposeJson.contains("null")){//无数据返回
	    			   callNetworkError(ctx, flagName + "Error", status);
	    		   }
	    		   else{
	    	   													/*	state			return_info
	    	   															0			无结果
	    	   															1			中奖情况						*/
	    	   				JsonParser parser = new JsonParser();  //创建JSON解析器  
	    	   				JsonObject jsonObj = parser.parse(deResposeJson).getAsJsonObject();  //创建JsonObject对象  
	    				    int state = jsonObj.get("state").getAsInt();
	    				    Log.i("ttt", "state = " + state);
	    				    // checkAuth is exempt here because its state 0 is handled after the
	    				    // info object is parsed.
	    				    if (!"checkAuth".equals(flagName) && state == 0) {
								callNetworkError(ctx, flagName + "Error", status);
	    				    } else {
								JsonObject infoObj = (JsonObject) jsonObj.get("info").getAsJsonObject();
								if (infoObj == null)
									callNetworkError(ctx, flagName + "Error", status);
								else {
									JsonElement luckArrElement = infoObj.get("lucky_award_arr");
									TigerInfo tigerInfo = new TigerInfo();								
									// A failed mapping leaves the empty TigerInfo created above,
									// so the handler then gets an object with default fields
									// rather than an error.
									try{	
										tigerInfo = new Gson().fromJson(infoObj, TigerInfo.class);
									}
									catch (Exception e) {
									}
									// lucky_award_arr is set by hand from the raw element only
									// when lucky_award_type is 1. For any other type it keeps
									// whatever the mapping produced.
									if (luckArrElement != null && tigerInfo!= null
										&&  tigerInfo.lucky_award_type == 1)
									{
										tigerInfo.lucky_award_arr = (JsonObject) luckArrElement.getAsJsonObject();
									}

									if ("checkAuth".equals(flagName) &&  state == 0) {
										// The new status carries code 999 and the score as its
										// message, so an IHttpListener can read the score from the
										// error. The null check falls back to "0".
										callNetworkError(ctx, flagName + "Error", new AjaxStatus(999, tigerInfo == null ? "0" : tigerInfo.score));	
									}else {
										// Success always passes a TigerInfo, so the handler needs
										// a method taking TigerInfo, with or without AjaxStatus.
										invokeSuccessMethod(flagName, tigerInfo, status);	
									}								
								}
	    				    }
	    		   }
	    	   }
	       }
       }
       
       /** 常用数据点上传 **/
       public AQuery userPoint(String datatype, String value) {
    	   // datatype and value are forwarded as given.
    	   return HttpInternal.getInstance().userPoint(this, datatype, value);
       }
       
       public void userPointCallback(String url, HttpJsonResponse json, AjaxStatus status) {
    	   String flagName = "userPoint";
    	   
    	   // Runs the check only for its error reporting; success has no handler method.
    	   isSuccessResponse(callbackHandler, json, status, flagName);
       }
       
       public AQuery getNotifitionLog(Map<String, Object> params) {
    	   // The params map is passed through to HttpInternal unchanged.
    	   return HttpInternal.getInstance().getNotifitionLog(this, params);
       }

       /**
        * Ignores the response, so this request reports neither success nor failure.
        */
       public void getNotifitionLogCallback(String url, HttpJsonResponse json, AjaxStatus status) {    	   
       }
}
