/*
 * Reacts to a package broadcast by storing the receiving context and the package name. When the
 * action is a package addition, it opens the new package's launch activity and then reports the
 * package name to an activation endpoint. The report is a form POST of the pairs from getParmeter
 * plus package_name, sent from a new background thread. post then hands a toast to the main
 * thread, chosen by which digit the response body contains. The context field is shared between
 * onReceive and that toast runnable, so post relies on onReceive having set it first.
 */
package com.veldania.souyue.trade.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.IntergralParmeter;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ApkInstallReceiver extends BroadcastReceiver{
   
    
    /**
     * Set by each onReceive and read later by the toast runnable in post, after onReceive has
     * already returned.
     */
    public Context context ;
    private String packageName ;
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
              this.context = context;
              String action = intent.getAction();
              // The data URI has the form package:name, and its scheme-specific part is the bare
              // package name.
              packageName = intent.getData().getSchemeSpecificPart();
              if ("android.intent.action.PACKAGE_ADDED".equals(action)) {   
              PackageManager pm = context.getPackageManager(); 
              Intent intent1 = new Intent();
              try {
                  // Replaces the empty intent with the package's launch intent, or with null when
                  // the package has no launcher activity; the null check below relies on that.
                  intent1 = pm.getLaunchIntentForPackage(packageName);
              } catch (Exception e1) {
                  e1.printStackTrace();
              }
              // packages without a launcher activity have no launch intent
              if (intent1 != null) {
                  // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                  // Activity, so starting an activity from it requires a new task.
                  intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  context.startActivity(intent1);
              }

              
              try {
                  String parmeter = getParmeter(context)
                          + "&package_name=" +packageName;
                  List<NameValuePair> list = getParmeter(context);
                  // The list from getParmeter gets package_name appended, and this list, not the
                  // string built above, is what post sends.
                  list.add(new BasicNameValuePair("package_name", packageName));
                  URLEncoder.encode(parmeter, "UTF-8");
                  // The blocking HTTP call runs on a thread of its own, since onReceive runs on the
                  // main thread, which may not reach the network; any exception is only printed.
                  new Thread(new Runnable() {
                      public void run() {
                          try {
                              post(list);
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }
                  }).start();
              } catch (Exception e) {
                  e.printStackTrace();
              }
              }
              }

    /**
      * 调用post方法
      * 
      * @param list
      * @throws Exception
      */
     public void post(List<? extends NameValuePair> list) throws Exception {
         // Sends the pairs as a UTF-8 url-encoded form body and reacts only to an HTTP 200; other
         // statuses and any exception end in at most a printed stack trace, so the caller sees no
         // failure.
         String uriAPI = "http://unmonitor.example/active/active";
         HttpPost httpRequest = new HttpPost(uriAPI);
         
         try {
             // 发出HTTP request
             httpRequest.setEntity(new UrlEncodedFormEntity(
                     list, HTTP.UTF_8));
             // 取得HTTP response
             HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
             if (httpResponse.getStatusLine().getStatusCode() == 200) {
                 // The whole response body is read into a string here on the network thread,
                 // before the toast runnable uses it.
                 String strResult = EntityUtils.toString(httpResponse
                         .getEntity());
                 // The toast is shown on the main thread; this one only reached the network.
                 new Handler(Looper.getMainLooper()).post(new Runnable() {
                     public void run() {
                         Toast result = new Toast(context);
                         LayoutInflater inflater = (LayoutInflater) context
                                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                         // Inflates the custom toast layout with no parent; tv_toast inside it
                         // carries the message text.
                         View layout = inflater.inflate(R.layout.custom, null);
                         TextView tv_toast = (TextView) layout
                                 .findViewById(R.id.tv_toast);
                         result.setDuration(2000);
                         result.setGravity(Gravity.CENTER, 0, 0);
                         result.setView(layout);

                 
                         // The substring checks run in this order, so a body such as "14" counts
                         // as success; a body with 3 but neither 1 nor 4 shows no toast, and
                         // anything else shows the failure text.
                         if (strResult.contains("1")) {
                             tv_toast.setText("激活成功,发积分了");
                             result.show();
                         } else if (strResult.contains("4")) {
                             tv_toast.setText("已经激活过,快去领取中搜币吧");
                             result.show();
                         } else if (strResult.contains("3")) {
                         } else {
                             tv_toast.setText("激活失败");
                             result.show();
                         }  
                     }
                 });
             
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
     }    
     
     
     /**
      * Builds the base pair list from IntergralParmeter with the given context; onReceive appends
      * package_name to the returned list, so that list has to accept add.
      */
     private List<NameValuePair> getParmeter(Context context) {
         IntergralParmeter parmeter = new IntergralParmeter(
                 context);
         return parmeter.getParameters2();
     }
     
     
     
     
    
}
