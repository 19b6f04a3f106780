/*
 * Runs as an IntentService: each start intent carries a way, a keyword and a token, which
 * onHandleIntent stores in fields before calling loadOrHistoryData on the worker thread. For a
 * signed-in user whose stored igid or vsuid is missing, or whose igid is not positive, that method
 * builds a parameter map. It asks AQueryHelper to request the login or the subscribe URL from
 * TradeUrlConfig, with this service as the ILoadData callback. onloadOrHistoryDataCallback reads
 * the downloaded file as JSON. On code 200 it stores the returned igid and vsuid for the current
 * user, sets the update flag and sends a local getIgid broadcast.
 */
package com.veldania.souyue.trade.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.trade.util.TradeSharedPreferences;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HyzgBindService extends IntentService implements ILoadData {
    
   private String keyword;
   private String token;
   /**
    * Sent as the ver parameter in both the login and the subscribe request.
    */
   public static String VER = "2";
   private String flag;
   private String way;
   private String loginsrp;//组织话题srp
   private String loginsrpid;// 登录srp组织srpid
   private String ownerigid;//ig
   private String appname;//应用名称
   public static final String ENCODE_UTF = "UTF-8";
   /**
    * Created in onCreate, which runs before any onHandleIntent, and passed to every request.
    */
   private AQuery aQuery;

    public HyzgBindService() {
        super("HyzgBindService");
    }
 
    public HyzgBindService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        aQuery = new AQuery(this);
        // These four string resources are read once and sent only with the login request.
        loginsrp = getString(R.string.SRP_KW);
        loginsrpid = getString(R.string.SRP_ID);
        ownerigid = getString(R.string.IGID);
        appname = getString(R.string.APP_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
           way = intent.getStringExtra("way");
        }
        keyword = intent.getStringExtra("keyword");
        token = intent.getStringExtra("token");
        // The fields are overwritten for each intent; IntentService handles its intents one at a
        // time, so each call sees the values of its own intent.
        loadOrHistoryData();
    }
    
    
   @Override
   public void loadOrHistoryData() {
       Map<String, String> params = new HashMap<String, String>();
       User user = SYUserManager.getInstance().getUser();
       // A userId of zero or less counts as not signed in, and nothing is sent.
       if (user != null && user.userId() > 0) {
           // 获取存在本地的IGID
           String igid = TradeSharedPreferences.getInstance().getIgid(String.valueOf(user.userId()));
           String vsuid = TradeSharedPreferences.getInstance().getVsuid(String.valueOf(user.userId()));
           // A request is made only when the binding data is incomplete: igid "0" with any vsuid
           // parses to 0 and needs a bind, while igid "123" with a non-empty vsuid skips the
           // request.
           if (isDownloadUser(igid, vsuid)) {
               //假如下载 1.在登陆时候 是登陆传  2.在添加订阅话题 sub传
               if (way.equals("login")) {
                   flag = "login";
                   
                   // syuid falls back to the numeric userId when the user has no syuid; the
                   // subscribe branch does the same.
                   if(!StringUtils.isEmpty(user.syuid())){
                       params.put("syuid", user.syuid());
                   }else{
                       params.put("syuid",String.valueOf(user.userId()));
                   }
                   
                   params.put("syuname", user.name());
                   if (!StringUtils.isEmpty(user.email())) {
                       params.put("syemail", user.email());
                   }
                   if (!StringUtils.isEmpty(user.uid())) {
                       params.put("igid", user.uid());
                   }
                   
                   params.put("flag", flag);
                   params.put("ver", VER);
                   params.put("loginsrp", loginsrp);
                   params.put("loginsrpid", loginsrpid);
                   params.put("ownerigid", ownerigid);
                   params.put("appname", appname);
                   params.put("token", token);
                   // The response is delivered to onloadOrHistoryDataCallback; the false argument
                   // is passed to AQueryHelper unchanged.
                   AQueryHelper.loadOrHistoryData(aQuery,
                           TradeUrlConfig.buildUrl(TradeUrlConfig.SY_JOIN_HYZG,
                                   params), this, false);
               } else if (way.equals("subscribe")) {
                   flag = "sub";
                   // The subscribe case needs both a keyword and a user name, and without either
                   // it returns with no request.
                   if (StringUtils.isEmpty(keyword) || StringUtils.isEmpty(user.name())) {
                       return;
                   }
                   
                   if(!StringUtils.isEmpty(user.syuid())){
                       params.put("syuid", user.syuid());
                   }else{
                       params.put("syuid",String.valueOf(user.userId()));
                   }
                   
                   params.put("syuname", user.name());
                   params.put("ver", VER);
                   params.put("flag", flag);
                   if (!StringUtils.isEmpty(user.email())) {
                       params.put("syemail", user.email());
                   }
                   // The keyword goes out as srp, in place of the login case's srp and token
                   // parameters.
                   params.put("srp", keyword);
                   AQueryHelper.loadOrHistoryData(aQuery,
                           TradeUrlConfig.buildUrl(TradeUrlConfig.SY_SUB_JOIN_HYZG,
                                   params), this, false);
               }            
           }
       }
   }
   
   /**
    * True when either value is empty or igid parses to zero or less; vsuid is checked here only
    * for emptiness, while the callback saves it only when it is positive.
    */
   private boolean isDownloadUser(String igid, String vsuid) {
       return StringUtils.isEmpty(igid)|| StringUtils.isEmpty(vsuid) 
               || StringUtils.parseNum(igid) <= 0 ;
   }  
   

    @Override
    public void onloadOrHistoryDataCallback(String url, File object, AjaxStatus status) {
        // Only an HTTP 200 is parsed; any other status is just logged with its code.
        if (status.getCode() == 200) {
            try {
                String json = TradeFileUtils.readDataFromFile(object);
                Log.i("a", "json   " + json);
                JSONObject jsonObject = new JSONObject(json);
                // The body carries its own code field; only the string 200 counts as success, and
                // anything else logs the raw JSON.
                String errorCode = jsonObject.getString("code");
                if ("200".equals(errorCode)) {
                    SYSharedPreferences.getInstance().putBoolean("update", true);
                    // getString throws when igid or vsuid is absent, which jumps to the catch; the
                    // update flag has already been set by then, but the broadcast is not sent.
                    String igid = jsonObject.getString("igid");
                    if (StringUtils.isNotEmpty(igid)) {
                        // Saved under the current user id from SYUserManager at the time the reply
                        // arrives.
                        TradeSharedPreferences.getInstance().saveIgid(
                                SYUserManager.getInstance().getUserId(), igid);
                    }
                    String vsuid = jsonObject.getString("vsuid");
                    if (StringUtils.isNotEmpty(vsuid) && StringUtils.parseNum(vsuid) > 0) {
                        TradeSharedPreferences.getInstance().saveVsuid(
                                SYUserManager.getInstance().getUserId(), vsuid);
                    }
                    // Receivers registered for the getIgid action on the local broadcast manager
                    // learn that new ids were stored.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("getIgid"));
                } else {
                    LogDebugUtil.e("JSON", json);
                }
            } catch (Exception e) {
               LogDebugUtil.e("JSON", e.getMessage());
            }
        } else {
            LogDebugUtil.e("JSON", String.valueOf(status.getCode()));
        }

    }
    
}
