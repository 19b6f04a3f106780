/*
 * Keeps a local cache of index pager images, one file per position, named by the zero-based
 * position plus .jpg. Each file's version is kept in the default SharedPreferences under
 * index_imgs_ plus that number. onCreate reloads the last JSON saved under index_imgs and keeps in
 * memory each entry whose cached file decodes and whose version matches. It moves or deletes stale
 * files, backing up decodable ones in a second directory. onStartCommand takes new JSON from the
 * intent, saves it when it changed and, when the network is available, starts an
 * IndexImageLoadTask, cancelling one that has not finished. The task downloads each missing or
 * outdated image into a temporary file, renames it into place, records its version and stops the
 * service when done.
 */
package com.veldania.souyue.trade.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.androidquery.util.AQUtility;
import com.veldania.souyue.trade.model.IndexData_Img;
import com.veldania.souyue.trade.util.TradeLeftMenuUtil;
import com.veldania.souyue.utils.LogDebugUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexImgsService extends Service {

    /**
     * Maps the zero-based position to the entry whose cached file was last found valid; onCreate
     * fills it from saved JSON, and the task compares each new entry against it to decide whether
     * the file at that position still belongs to the same image.
     */
    private Map<Integer, IndexData_Img> indexImgs = new HashMap<Integer, IndexData_Img>(); //缓存图片属性
    /**
     * Holds the current image for each position and the temporary download files.
     */
    private File imgsCache;//缓存图片
    private IndexImageLoadTask indexImgTask;
    private String lastJson;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Receives the previous file of a position when it is replaced, one backup per position, each
     * overwriting any earlier one.
     */
    private File imgsRecCache;//引导图备份
      /**
       * Used by getClient for both the connect and the read timeout, in milliseconds.
       */
      private static int NET_TIMEOUT = 8000;


    /**
     * Static, so one client is shared by every instance and task; getClient builds it on first
     * use.
     */
    private static DefaultHttpClient client;
    /**
     * Prefix of the temporary download file: position 2 downloads into temp2 in imgsCache and is
     * then renamed to 2.jpg.
     */
    public static final String TEMP = "temp";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        // Both directories sit under the app's private files directory and are created if missing,
        // before anything reads or writes them.
        imgsCache = new File(getFilesDir(), "index_imgs_cache");
        imgsRecCache = new File(getFilesDir(), "index_imgs_recdir");
        if(!imgsCache.exists()){
            imgsCache.mkdirs();
        }
        if(!imgsRecCache.exists()){
            imgsRecCache.mkdirs();
        }
        // 首页上次运行时缓存的资讯团，启动就读取 防止第一次服务是后台刚启动的时候
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        // The JSON saved by an earlier onStartCommand; on a first run it is absent and nothing is
        // restored.
        String oldJson = prefs.getString("index_imgs", null);
        if (!TextUtils.isEmpty(oldJson)) {
            try {
                JSONObject jsonObj = new JSONObject(oldJson);
                if(jsonObj.getJSONObject("pics") != null){
                    // Expects pics.img to be an array of image entries; a missing pics or img ends
                    // in the JSONException catch, and no entries are restored.
                    JSONArray oldImgs = jsonObj.getJSONObject("pics").getJSONArray("img");
                    for(int j = 0 ; j < oldImgs.length(); j++){
                        // Each entry has its own try, so a bad entry, such as one with a
                        // non-numeric pos, is logged by its index and skipped without stopping the
                        // rest.
                        try{
                            JSONObject oldObj = oldImgs.getJSONObject(j);
                            IndexData_Img oldImg = IndexData_Img.newInstance(oldObj);
                            // pos in the JSON is one-based: pos "1" maps to key 0, file 0.jpg and
                            // preference index_imgs_0.
                            int pos = Integer.parseInt(oldImg.pos) - 1 ;
                            String img_cache = pos + ".jpg";
                            if(!TextUtils.isEmpty(oldImg.url)){
                                File cache = new File(imgsCache, img_cache);
                                if (cache.exists()) {
                                    // 有缓存文件
                                    Bitmap origPhoto = BitmapFactory.decodeFile(cache.getAbsolutePath());
                                    String oldVer = prefs.getString(new StringBuilder("index_imgs_").append(pos).toString(), "");
                                    String ver = oldImg.ver;
                                    // An entry is restored only when its version is non-empty,
                                    // equals the stored version and the file decodes; a matching
                                    // version with an undecodable file clears the version and
                                    // deletes the file, so the task downloads it again.
                                    if (!TextUtils.isEmpty(ver) && ver.equals(oldVer)) {
                                        // 版本一致
                                        if (origPhoto != null) {
                                            origPhoto.recycle();
                                            indexImgs.put(pos, oldImg);
                                        } else {
                                            editor.remove("index_imgs_" + pos);
                                            editor.commit();
                                            cache.delete();
                                        }
                                    } else {
                                        // 版本不一致
                                        editor.remove("index_imgs_" + pos);
                                        editor.commit();
                                        
                                        if (origPhoto != null) {
                                            File oldRecFile = new File(imgsRecCache, img_cache);
                                            if(oldRecFile.exists()){
                                                oldRecFile.delete();
                                            }
                                            boolean suc = cache.renameTo(oldRecFile);
                                            if(suc){
                                                LogDebugUtil.v("RECT", new StringBuilder().append(pos).append("引导图文件备份成功=").append(oldRecFile.getAbsolutePath()).toString());
                                            }
                                        }
                                        
                                        cache.delete();
                                    }
                                }
                                
                            }
                        }catch(Exception e){
                            LogDebugUtil.e("JSON", new StringBuilder("引导异常--").append(j).toString());
                        }
                    }
                }
            } catch (JSONException e) {
                LogDebugUtil.v("JSON", "引导图解析异常");
            }
        }
        
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The latest index JSON arrives in the start intent under index_imgs.
            String newJson = intent.getStringExtra("index_imgs");
           
            if (!TextUtils.isEmpty(newJson)) {
                try {
                    JSONObject jsonObj = new JSONObject(newJson);
                    if(jsonObj.getJSONObject("pics") != null){
                        JSONArray pagerImgsJson = jsonObj.getJSONObject("pics").getJSONArray("img");
                        // Only changed JSON is saved, so a later onCreate restores from the newest
                        // list; lastJson lives in memory only and starts as null for each service
                        // instance.
                        if(TextUtils.isEmpty(lastJson) || !lastJson.equals(newJson)){
                            lastJson = newJson;
                            editor.putString("index_imgs", newJson);
                            editor.commit();
                            TradeLeftMenuUtil.getLeftMenuShowMap(getApplicationContext());
                        }
                        // Without network no task is started, though the new JSON has already been
                        // saved for a later start.
                        if (AQUtility.isNetworkAvailable()) {
                            if (indexImgTask != null
                                    && indexImgTask.getStatus() != AsyncTask.Status.FINISHED) {
                                // A task that has not finished is cancelled so that only the
                                // newest image list is worked through; cancel(true) may interrupt
                                // a download in progress.
                                indexImgTask.cancel(true);
                            }
                            indexImgTask = new IndexImageLoadTask();
                            indexImgTask.execute(pagerImgsJson);
                        }
                    }                
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }            
        }
        
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Works through the image array on a background thread, each entry in its own try so that a
     * failure skips only that position, and stops the service in onPostExecute.
     */
    public class IndexImageLoadTask extends AsyncTask<JSONArray, Void, Void>{

        @Override
        protected Void doInBackground(JSONArray... params) {
            JSONArray pagerImgsJson = params[0];
            if(pagerImgsJson != null && pagerImgsJson.length() > 0){
                for(int i = 0; i< pagerImgsJson.length(); i++){
                    try{
                        JSONObject jsonObject = pagerImgsJson.getJSONObject(i);
                        IndexData_Img newImg = IndexData_Img.newInstance(jsonObject);
                        if(newImg != null){
                            // Uses the same one-based to zero-based mapping as onCreate, so the
                            // keys and file names line up with what onCreate restored.
                            Integer pos = Integer.parseInt(newImg.pos) - 1;
                            IndexData_Img oldImg = indexImgs.get(pos);
                            String img_cache = pos + ".jpg";
                            boolean needLoad = true;
                            File cacheFile = new File(imgsCache, img_cache);
                            // When the entry differs from the one known for this position, or none
                            // is known, the stored version is cleared and a decodable old file is
                            // moved to the backup directory; needLoad stays true.
                            if (!newImg.equals(oldImg)) {//文件地址不一致
                                editor.remove("index_imgs_" + pos);
                                editor.commit();
                                
                               File oldCacheFile = new File(imgsCache, img_cache);
                               File oldRecFile = new File(imgsRecCache, img_cache);
                               if (oldCacheFile.exists()) {
                                   Bitmap origPhoto = BitmapFactory.decodeFile(oldCacheFile.getAbsolutePath());
                                   if (origPhoto != null) {
                                       origPhoto.recycle();
                                       if(oldRecFile.exists()){
                                           oldRecFile.delete();
                                       }
                                      boolean suc = oldCacheFile.renameTo(oldRecFile);
                                      if(suc){
                                          LogDebugUtil.v("RECT", new StringBuilder().append(pos).append("引导图文件备份成功=").append(oldRecFile.getAbsolutePath()).toString());
                                      }
                                   } 
                               }
                                
                            } else {//文件存在，可能会文件内容发生改变，文件名没有改变
                                // For the same entry, a cached file is kept only when the new
                                // version is non-empty, equals the stored one and the file
                                // decodes; that is the only path that sets needLoad to false.
                                if (cacheFile.exists()) {
                                    // 有缓存文件
                                    // 获取本地ver 判断是否需要下载
                                    String oldVer = prefs.getString(new StringBuilder("index_imgs_").append(pos).toString(), "");
                                    String ver = newImg.ver;
                                    if (TextUtils.isEmpty(ver) || !ver.equals(oldVer)) {
                                        // 版本不一致
                                        editor.remove("index_imgs_" + pos);
                                        editor.commit();
                                        cacheFile.delete();
                                    } else {
                                        LogDebugUtil.v("RECT", new StringBuilder("下载成功").append(pos).toString());
                                        Bitmap origPhoto = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                                        if (origPhoto != null) {
                                            origPhoto.recycle();
                                            needLoad = false;
                                        }
                                    }
                                }
                                
                            }
                            
                        
                            // A download needs a non-empty url; with no url nothing is fetched for
                            // this position.
                            if (!TextUtils.isEmpty(newImg.url)&& needLoad) {//需要下载引导图
                                // Any existing target file and any leftover temp file are removed
                                // first, so the final rename cannot collide with them.
                                if(cacheFile.exists()){
                                    cacheFile.delete();
                                }
                                File cacheFileTemp = new File(imgsCache, new StringBuilder(TEMP).append(pos).toString());
                                if (cacheFileTemp.exists()) {
                                    cacheFileTemp.delete();
                                }
                                
                                try {   
                                    LogDebugUtil.v("RECT", new StringBuilder().append(pos).append("引导图文件 下载地址=").append(newImg.url).toString());
                                    // The version is cleared before the request, so if the
                                    // download is cut off the position is treated as outdated on
                                    // the next run.
                                    editor.remove("index_imgs_" + pos);
                                    editor.commit();
                                    DefaultHttpClient client = getClient();
                                    HttpContext context = new BasicHttpContext();
                                    HttpGet get = new HttpGet(newImg.url);
                                    HttpResponse response = client.execute(get, context);
                                    HttpEntity entity = response.getEntity();
                                    int code = response.getStatusLine().getStatusCode();
                                    // Only 2xx responses are written; for other statuses the body
                                    // is consumed to release the connection, no temp file is
                                    // created, and the existence check below then skips the
                                    // rename.
                                    if (code >= 200 && code < 300) {
                                        //原图
                                        InputStream is = entity.getContent();
                                        // totalLen counts down by each chunk read: with a stated
                                        // length of 5000 and only 3000 bytes received, 2000
                                        // remains, the throw jumps to the catch and the partial
                                        // temp file is deleted. An unknown length of -1 ends
                                        // negative, so the file is kept.
                                        long totalLen = entity.getContentLength();
                                        LogDebugUtil.v("RECT", new StringBuilder().append(pos).append("引导图文件 下载大小=").append(totalLen).toString());
                                        int len = 0;
                                        int CACHED_SIZE = 2048;
                                        byte[] buf = new byte[CACHED_SIZE];
                                        BufferedInputStream bis = new BufferedInputStream(is, CACHED_SIZE);
                                        
                                        OutputStream out = new FileOutputStream(cacheFileTemp);
                                        while ((len = bis.read(buf)) > 0) {
                                            out.write(buf, 0, len);
                                            totalLen -= len;
                                        }
                                        out.flush();
                                        out.close();
                                        bis.close();
                                        is.close();
                                        
                                        if(totalLen > 0){
                                            throw new Exception();
                                        }                                        
                                    } else if (entity != null) {
                                        entity.consumeContent();
                                    }
                                }catch(Exception e){
                                    // 下载失败 删除本地文件 下次重复下载
                                    if (cacheFileTemp.exists()) {
                                        cacheFileTemp.delete();
                                    }
                                    LogDebugUtil.v("RECT", new StringBuilder().append(pos).append("引导图文件 下载失败-----3------").toString());
                                    // continue skips the rename for this position; its version
                                    // stays cleared, so it is downloaded again next time.
                                    continue;
                                }
                                
                                // Writing to the temp file and renaming it means N.jpg is only
                                // ever a complete download; the version and the in-memory entry
                                // are recorded only after the renamed file decodes, and otherwise
                                // it is deleted.
                                if (cacheFileTemp.exists()){
                                    if(cacheFileTemp.renameTo(cacheFile)){
                                        // 下载成功
                                        Bitmap origPhoto = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                                        if (origPhoto != null) {
                                            origPhoto.recycle();
                                            LogDebugUtil.v("RECT", new StringBuilder().append(pos).append("引导图文件 下载-----2------").append(cacheFile.getAbsolutePath()).toString());
                                             indexImgs.put(pos, newImg);
                                             editor.putString("index_imgs_" + pos, newImg.ver);
                                             editor.commit();
                                        }else{
                                            if(cacheFile.exists()){
                                                cacheFile.delete();
                                            }
                                        }
                                       
                                    }else{
                                        // When the rename fails the temp file is dropped, leaving
                                        // the position with no file and no stored version.
                                        cacheFileTemp.delete();
                                    }
                                    
                                }
                            }                            
                        }
                    }catch(Exception e){
                        // A failure outside the download, such as bad JSON in one entry, logs its
                        // index, and the loop moves on to the next.
                        LogDebugUtil.e("JSON", new StringBuilder("引导图更换异常--").append(i).toString());
                    }
                }
            }            
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Stops the service once the whole list has been processed; a cancelled task gets
            // onCancelled instead of onPostExecute, so the newer task started in its place does
            // the stopping.
            IndexImgsService.this.stopSelf();
        }
    }
    
    /**
     * Built on first call and reused afterwards, with both timeouts from NET_TIMEOUT (falling back
     * to 8000 ms when it is not positive), at most 25 connections per route and an 8192-byte
     * socket buffer.
     */
    public static DefaultHttpClient getClient(){
        if (client == null){
            HttpParams httpParams = new BasicHttpParams();
            int timeoutConnection = NET_TIMEOUT> 0 ? NET_TIMEOUT : 8 * 1000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            // 设置读
            int timeoutSocket = timeoutConnection;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            // 设置max
            ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(25));
            // 设置buf
            HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

            // Registers plain http on port 80 and https on port 443 with the default SSL socket
            // factory; the thread-safe connection manager lets callers share the one client.
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

            client = new DefaultHttpClient(clientConnectionManager, httpParams);
        }        
        return client;        
    }

}
