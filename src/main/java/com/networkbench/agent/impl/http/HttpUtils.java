/*
 * Wraps one lazily built Apache DefaultHttpClient, held in static state and reached through an
 * eagerly created singleton, for the agent's network calls. getInstance must run before any
 * instance method, because it is what creates that client; it sets timeouts, http/https schemes
 * and possibly a carrier proxy, and later calls reuse the client whatever Context they pass. Plain
 * fetches go through executeRequest and are turned into bytes, strings, streams or bitmaps, and
 * form uploads go through putForm as a PUT. The RequestType overload of getStringByMode posts JSON
 * to baseUrl, compresses large payloads and records timing metrics. putFile alone uses
 * HttpURLConnection instead of the shared client.
 */
package com.networkbench.agent.impl.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.AgentConfig;
import com.networkbench.agent.impl.connection.NetworkException;
import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.metrics.Stopwatch;
import com.networkbench.agent.impl.metrics.SupportabilityMetrics;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Shared by every caller and created only on the first getInstance call; instance methods
     * dereference it directly, so they depend on getInstance having run.
     */
    private static DefaultHttpClient httpClient;
    public static final String CMWAP_PROXY_HOST = "10.0.0.172";
    public static final String CTWAP_PROXY_HOST = "10.0.0.200";

    public static final String PROXY_PORT = "80";

    /**
     * Created eagerly at class load and returned by every getInstance call; the constructor is
     * private, so this is the only instance.
     */
    private static HttpUtils INSTANCE = new HttpUtils();

    /**
     * Prefix for every collector URL built in the RequestType overload of getStringByMode; it must
     * be set beforehand, since MessageFormat writes a null argument as the text "null".
     */
    public static String baseUrl = null;
    public static String serverAddress = null;
    private static final Logger LOG = LoggerFactory.getLogger();
    public static final String CLASS_NAME = HttpUtils.class.getSimpleName();
    public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    public static boolean isEnabled() {
        return true;
    }

    /**
     * The Context is consulted only while the client is still null; once it exists, this just
     * returns INSTANCE.
     */
    public static HttpUtils getInstance(Context ctx) {

        if (httpClient == null) {
            BasicHttpParams params = new BasicHttpParams();

            // 40 seconds converts to 40000 ms for connecting, and 20 seconds to 20000 ms for
            // waiting on socket reads.
            HttpConnectionParams.setConnectionTimeout(params, (int) TimeUnit.MILLISECONDS.convert(40, TimeUnit.SECONDS));
            HttpConnectionParams.setSoTimeout(params, (int) TimeUnit.MILLISECONDS.convert(20, TimeUnit.SECONDS));
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpConnectionParams.setSocketBufferSize(params, 8192);

            HttpHost proxy = null;
            // getNetworkType returns null for anything but the two carrier WAP kinds, so the proxy
            // stays null on Wi-Fi and ordinary mobile data.
            NetworkType networkType = getNetworkType(ctx);
            if (NetworkType.CTWAP.equals(networkType)) {
                proxy = new HttpHost(CTWAP_PROXY_HOST, Integer.parseInt(PROXY_PORT));
            } else if (NetworkType.CMWAP.equals(networkType)) {
                proxy = new HttpHost(CMWAP_PROXY_HOST, Integer.parseInt(PROXY_PORT));
            }

            if (!isNetworkAvailable(ctx) && proxy != null) {
                params.setParameter("http.route.default-proxy", proxy);
            }

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

            // The thread-safe manager lets the one static client serve concurrent requests from
            // different callers.
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(cm, params);
        }
        return INSTANCE;
    }

    private HttpUtils() {
        System.out.println("NBSAppAgent httputils constructor");
    }

    /**
     * A null or blank charset falls back to utf-8 before the fetched bytes are decoded; an unknown
     * charset name is reported as an HttpException.
     */
    public String getString(Context ctx, String url, String charset) throws HttpException {
        if (charset == null || charset.trim().length() == 0) {
            charset = "utf-8";
        }
        try {
            return new String(getBytes(ctx, url), charset);
        } catch (UnsupportedEncodingException e) {
            throw new HttpException("network.encoding");
        }
    }
    
    /**
     * mode is passed unchanged to executeRequest: 0 sends a GET, 2 sends nothing, and any other
     * value sends a POST built from the URL.
     */
    public String getStringByMode(Context ctx,int mode, String url, String charset) throws HttpException {
        if (charset == null || charset.trim().length() == 0) {
            charset = "utf-8";
        }
        try {
        	
        	LOG.debug("getString:" + url);
            return new String(getBytesByMode(ctx,url,mode), charset);
        } catch (UnsupportedEncodingException e) {
            throw new HttpException("network.encoding");
        }
    }

    /**
     * Compresses the string's bytes in zlib deflate format, draining the Deflater into an 8 KB
     * buffer each pass until it reports finished, then releases its native resources with end().
     */
    private byte[] deflate(String content) {
        Deflater deflater = new Deflater();
        deflater.setInput(content.getBytes());
        deflater.finish();
        ByteArrayOutputStream outArray = new ByteArrayOutputStream();
        byte[] buff = new byte[8192];
        while (!deflater.finished()) {
            int size = deflater.deflate(buff);
            outArray.write(buff, 0, size);
        }
        deflater.end();
        return outArray.toByteArray();
    }

    /**
     * Posts JSON text to the collector and returns the raw response body, or null if nothing was
     * sent, the status was 400 or higher, or a protocol error occurred.
     */
    public String getStringByMode(Context context, RequestType type, String licenseKey, String data)
            throws InterruptedIOException, NetworkException {
        String ret = null;
        
        int uploadState=AgentConfig.getInstance().getUploadState();
        
        // Uploads go out only while the upload state is non-zero, but initialization and
        // diagnostics requests are sent regardless; otherwise ret stays null.
        if(type==RequestType.initMobileApp||uploadState!=0||type==RequestType.mobileDiagnosticsData) {
        	
            String log = "";
            String enCoding = "";
            // Length is counted in chars: a 300-char payload is sent as a plain UTF-8 entity,
            // while a 600-char payload is deflated first.
            if (data.length() <= 512) {
                enCoding = "identity";
            } else {
                enCoding = "deflate";
            }
            // Started before the request is built, so the recorded time covers building, sending
            // and waiting for the status line.
            Stopwatch sw = new Stopwatch();
            sw.start();

            LOG.debug("send content:" + data);
            String postUri = null;
            if (type.equals(RequestType.uploadMobileData)) {
                postUri = MessageFormat.format("{0}/{1}?version={2}&token={3}", baseUrl, type.name(), "1.0", licenseKey);
            } else if (type.equals(RequestType.initMobileApp)) {
                postUri = MessageFormat.format("{0}/{1}?version={2}", baseUrl, type.name(), "1.0");
            } else if(type.equals(RequestType.mobileDiagnosticsData)){
                postUri = MessageFormat.format("{0}/{1}?token={2}", baseUrl, type.name(), licenseKey);
            }
            LOG.debug("send to: "+ postUri);
            HttpPost httpPost = new HttpPost(postUri);
            httpPost.addHeader("Content-Type", "application/json");
            // The header has to match the body chosen below, because the receiver needs it to know
            // whether to inflate.
            httpPost.addHeader("Content-Encoding", enCoding);
            httpPost.addHeader("X-License-Key", AgentConfig.getInstance().getLicenseKey());
            if ("deflate".equals(enCoding)) {
            	LOG.debug("is deflate");
                byte[] buff = deflate(data);
                httpPost.setEntity(new ByteArrayEntity(buff));
            } else {
            	LOG.debug("is identity");
                try {
                    httpPost.setEntity(new StringEntity(data, "utf-8"));
                } catch (java.nio.charset.UnsupportedCharsetException e) {
                    LOG.warning("UTF-8 is unsupported");
                }
            }

            HttpResponse response = null;

            try {
            	
                response = httpClient.execute(httpPost);
            } catch (ClientProtocolException e) {
                log = "HTTP protocol error during " + type.name();
                LOG.warning(log);
                // A protocol failure is counted under a fixed error code and yields a null result
                // instead of an exception.
                SupportabilityMetrics.getInstance().incrementCount("Supportability/MobileAgent/Collector/ResponseErrorCodes/-1011");
                return ret;
            } catch (IOException e) {
            	
            	LOG.debug(e.toString());
            	
                // The exact-class test means subclasses of InterruptedIOException, such as
                // SocketTimeoutException, are wrapped in NetworkException instead of being
                // rethrown as interruptions.
                if (e.getClass() == InterruptedIOException.class) {
                    LOG.error("Interrupted during an I/O operation");
                    throw (InterruptedIOException) e;
                } else {
                    log = "I/O error during " + type.name();
                    LOG.error(log);
                    throw new NetworkException(e);
                }

            }
            
            LOG.debug("status code:"+response.getStatusLine().getStatusCode());

			// Any status below 400 counts as success, and every status, successful or not, is also
			// recorded with the elapsed time under its own code.
			if (response.getStatusLine().getStatusCode() < 400) {
				SupportabilityMetrics.onSuccessfulResponse();
			}
			SupportabilityMetrics
					.getInstance()
					.recordValue("Supportability/MobileAgent/Collector/ResponseStatusCodes/"
							+ response.getStatusLine().getStatusCode(),
							sw.elapsed());
            
         // Try to decode JSON response
            if (response.getStatusLine().getStatusCode() < 400) {
                InputStream in;
                try {
                    in = response.getEntity().getContent();
                } catch (IOException e1) {
                    log = "Failed to read JSON response during " + type.name();
                    LOG.error(log);
                    in = null;
                }

                if (in != null) {
                    try {
                        // ret holds the raw body before any parsing, so the body is still returned
                        // if the JSON lacks a status or result key and a JSONException is caught.
                        ret = StreamUtils.readString(in);
                        LOG.debug(ret);
                        JSONObject jb = new JSONObject(ret);
                        String status = jb.getString("status");
                        LOG.debug("status:"+status);

                        String result = jb.getString("result");
                        // The result field is itself expected to hold a JSON object encoded as a
                        // string; it is parsed here only for logging.
                        JSONObject resultObject = new JSONObject(result);
                        LOG.debug("result"+resultObject.toString());

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            in.close();
                        } catch (IOException e) {
                            log = "Failed to read JSON response during " + type.name();
                            LOG.error(log);
                        }
                    }
                }
            } else {
                // For these statuses the body is read and trimmed, and any failure in doing so is
                // ignored; ret remains null.
                switch (response.getStatusLine().getStatusCode()) {
                    case 401:
                    case 403:
                    case 450:
                    	
                        try {
                            String responseBody = StreamUtils.readString(response.getEntity().getContent()).trim();

                        } catch (Throwable t) { /* no-op */ }
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * Fetches with a GET. Whatever the outcome, expired idle connections are then pruned from the
     * shared pool.
     */
    public byte[] getBytes(Context context, String url) throws HttpException {
        try {
            return EntityUtils.toByteArray(executeRequest(url, context, 0));
        } catch (IOException e) {
            throw new HttpException("network.entity.to.bytearray");
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().closeExpiredConnections();
            }
        }
    }

    /**
     * Unlike getBytes, this does not prune expired connections afterwards.
     */
    public byte[] getBytesByMode(Context context, String url,int executeMode) throws HttpException {
        try {
        	LOG.debug("getBytes"+url);
            return EntityUtils.toByteArray(executeRequest(url, context,executeMode));
        } catch (IOException e) {
            throw new HttpException("network.entity.to.bytearray");
        }
    }

    /**
     * The caller owns the returned stream and must close it so that its pooled connection is
     * released.
     */
    public InputStream getStream(Context context, String url) throws HttpException {
        try {
            return executeRequest(url, context, 0).getContent();
        } catch (IllegalStateException e) {
            throw new HttpException("network.entity.obtained");
        } catch (IOException e) {
            throw new HttpException("network.entity.create.stream");
        } finally {
            // Only expired idle connections are closed; the stream's connection stays open for the caller.
            if (httpClient != null) {
                httpClient.getConnectionManager().closeExpiredConnections();
            }
        }
    }

    /**
     * Same charset defaulting as the other getString overload, but the bytes come from a form PUT
     * through putForm.
     */
    public String getString(Context context, String url, Map<String, String> paramMap, String charset) throws
            HttpException {
        if (charset == null || charset.trim().length() == 0) {
            charset = "utf-8";
        }
        try {
            return new String(getBytes(context, url, paramMap), charset);
        } catch (UnsupportedEncodingException e) {
            throw new HttpException("network.encoding");
        }
    }

    /**
     * Buffers the whole entity returned by putForm into memory.
     */
    public byte[] getBytes(Context context, String url, Map<String, String> paramMap) throws HttpException {
        try {
            return EntityUtils.toByteArray(putForm(url, paramMap, context, httpClient));
        } catch (IOException e) {
            throw new HttpException("network.entity.to.bytearray");
        }
    }

    public InputStream getStream(Context context, String url, Map<String, String> paramMap) throws HttpException {
        try {
            return putForm(url, paramMap, context, httpClient).getContent();
        } catch (IllegalStateException e) {
            throw new HttpException("network.entity.obtained");
        } catch (IOException e) {
            throw new HttpException("network.entity.create.stream");
        }
    }
    
    /**
     * Returns the entity only for status 200. It returns null for a null or empty URL and for mode
     * 2, and throws for any other status.
     */
    private HttpEntity executeRequest(String url, Context context,int executeMode) throws HttpException {
    	HttpResponse response = null;
    	HttpEntity entity = null;
		
    	if (url == null || "".equals(url)) {
            return entity;
        }
        try {
            URL url2 = new URL(url);
            int portNum = url2.getPort();
            if (portNum == -1) {
                portNum = url2.getDefaultPort();
            }
            URI uri = null;
            // Passing path and query separately to the multi-argument URI constructor lets it
            // quote characters that are illegal in a raw URI.
            uri = new URI(url2.getProtocol(), url2.getHost() + ":" + portNum, url2.getPath(), url2.getQuery(), null);
            
            if(executeMode!=2){
            
	            if(executeMode==0){
			          HttpGet getRequest = new HttpGet(uri);
			
			          response = httpClient.execute(getRequest);
			      }else{
			    	  // The POST is built from the original string, not from the rebuilt URI, so
			    	  // its query becomes the form body.
			    	  HttpPost postRequst=buildPost(url);
			    	  response = httpClient.execute(postRequst);
			      }

            } else {
                return entity;
            }
            if (response.getStatusLine().getStatusCode() == 200) {
                entity = response.getEntity();
            } else {
                // Consuming the body of a failed response releases its connection back to the pool
                // before the exception is thrown.
                EntityUtils.consume(response.getEntity());
                if (response.getStatusLine().getStatusCode() == 500) {
                    throw new HttpException("network.serverError");
                }
                throw new HttpException("network");
            }
        } catch (MalformedURLException e) {
            throw new HttpException("network.url.format");
        } catch (URISyntaxException e) {
            throw new HttpException("network.uri.syntax");
        } catch (UnsupportedEncodingException e) {
            throw new HttpException("network.encoding");
        } catch (ClientProtocolException e) {
            throw new HttpException("network.http.protocol");
        } catch (IOException e) {
            throw new HttpException("network.io.exception:"+e.toString());
        }
        return entity;
    }
    
    /**
     * Returns an empty string when the path is empty or the file does not exist. Otherwise it
     * streams the file as the PUT body in 1 KB chunks and returns the response body.
     */
    public String putFile(String url, String filepath) throws HttpException {
        String ret = "";
        if (TextUtils.isEmpty(filepath)) {
            return ret;
        }
        File f = new File(filepath);
        if (f == null || !f.exists()) {
            return ret;
        }

        DataOutputStream dos = null;
        FileInputStream fis = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");

            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);

            dos = new DataOutputStream(conn.getOutputStream());

            // write file
            fis = new FileInputStream(filepath);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, len);
            }
            dos.flush();
            InputStream is = conn.getInputStream();

            StringBuffer post_rsp = new StringBuffer();
            int c;
            // Each response byte is appended as one char, with no charset decoding.
            while ((c = is.read()) != -1) {
                post_rsp.append((char) c);
            }
            ret = post_rsp.toString();

        } catch (MalformedURLException e) {
            throw new HttpException("network.url.format");
        } catch (FileNotFoundException e) {
            throw new HttpException("network.io.exception");
        } catch (ProtocolException e) {
            throw new HttpException("network.http.protocol");
        } catch (IOException e) {
            throw new HttpException("network.io.exception");
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Sends paramMap as a URL-encoded UTF-8 form in a PUT to the URL, which keeps its own query
     * string; only status 200 returns the entity.
     */
    private HttpEntity putForm(String url, Map<String, String> paramMap, Context context,
                                          DefaultHttpClient httpClient) throws HttpException {
        HttpEntity entity = null;
        if (url == null || "".equals(url)) {
            return entity;
        }
        try {
            URL url2 = new URL(url);
            String protocol = url2.getProtocol();
            String host = url2.getHost();
            String path = url2.getPath();
            String params = url2.getQuery();

            // As in executeRequest, a port given in the URL is carried into this URI.
            URI uri = new URI(protocol,url2.getPort() == -1 ? host : host + ":" + url2.getPort(),path,params,null);

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // Map iteration order decides field order in the form body.
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            HttpPut httpput = new HttpPut(uri);
            httpput.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

            HttpResponse response = httpClient.execute(httpput);
            if (response.getStatusLine().getStatusCode() == 200) {
                entity = response.getEntity();
            } else {
                // A non-200 body is consumed so the pooled connection is freed before the
                // exception is thrown.
                EntityUtils.consume(response.getEntity());
                if (response.getStatusLine().getStatusCode() == 500) {
                    throw new HttpException("network.serverError");
                }
                throw new HttpException("network");
            }
        } catch (MalformedURLException e) {
            throw new HttpException("network.url.format");
        } catch (UnsupportedEncodingException e) {
            throw new HttpException("network.encoding");
        } catch (ClientProtocolException e) {
            throw new HttpException("network.http.protocol");
        } catch (IOException e) {
            throw new HttpException("network.io.exception");
        } catch (URISyntaxException e) {
        	 e.printStackTrace();
		}

        return entity;
    }

    private HttpPost buildPost(String url) {
    	
    	List<NameValuePair> arrayList = null;

        HttpPost httpPost = null;

        int paramStartIndex =  url.indexOf("?");
        LOG.debug("parse params, url is:"+url);
        if (paramStartIndex == -1) {
            httpPost = new HttpPost(url);
            // The license-key header is added only when the URL has no query string.
            httpPost.addHeader("X-License-Key", AgentConfig.getInstance().getLicenseKey());
            LOG.debug("NBSAppagent parsepostparams:"+ url);
        } else {
            arrayList = parseParams(url.substring(paramStartIndex+1));
            httpPost = new HttpPost(url.substring(0, paramStartIndex));
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(arrayList, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return httpPost;
    }
    /**
     * Returns null for a null or empty string. Otherwise it gives one pair per &-separated item,
     * with each value URL-decoded as UTF-8.
     */
    public List<NameValuePair> parseParams(String paramStr) {
        if (TextUtils.isEmpty(paramStr)) return null;
        List<NameValuePair> mList = new ArrayList<NameValuePair>();
        String splitStr[] = paramStr.split("&");
        if (splitStr != null && splitStr.length != 0) {
            for (String item : splitStr) {
                // split drops trailing empty pieces, so "a=" yields a single piece and the value
                // "". In "a=b=c" only "b" is used as the value.
                String kv[] = item.split("=");
                if (kv.length > 1) {
                    try {
                        mList.add(new BasicNameValuePair(kv[0], URLDecoder.decode(kv[1], "UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                	// An item with no '=' keeps its name with an empty value, and an empty item
                	// such as the one between "&&" becomes a pair with an empty name.
                	mList.add(new BasicNameValuePair(kv[0], ""));
                }
            }
        }
        return mList;
    }

    /**
     * Fetches with a GET and decodes the stream straight into a bitmap.
     */
    public Bitmap getBitmap(String url, Context context) throws HttpException {
        InputStream in = null;
        HttpEntity entity = executeRequest(url, context, 0);
        try {
            in = entity.getContent();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel with no alpha channel, half the size of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            return bitmap;
        } catch (IllegalStateException e) {
            throw new HttpException("network.entity.obtained");
        } catch (IOException e) {
            throw new HttpException("network.entity.create.stream");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // An exception thrown from this finally block replaces the bitmap that would
                    // otherwise have been returned.
                    throw new HttpException("network.entity.create.stream");
                }
            }
        }
    }

    /**
     * getNetworkType only ever returns CMWAP or CTWAP, or null; the other constants are not
     * produced in this class.
     */
    public static enum NetworkType {
        CMWAP, CMNET, Unknow, CTWAP, CTNET, _3GNET, _3GWAP;
    }


    /**
     * Reports false when there is no active network. If reading the state throws
     * SecurityException, it assumes the network is available.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean networkAvailable;
        try {
            ConnectivityManager mg = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = mg.getActiveNetworkInfo();
            networkAvailable = (networkInfo == null) ? false : networkInfo.isConnectedOrConnecting();
        } catch (SecurityException e) {
            networkAvailable = true;
        }
        return networkAvailable;
    }

    /**
     * Recognizes carrier WAP access points only on MOBILE networks. The extra info must contain
     * the all-lowercase or all-uppercase spelling, so mixed-case spellings fall through to null.
     */
    private static NetworkType getNetworkType(Context ctx) {
        ConnectivityManager mg = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = mg.getActiveNetworkInfo();
        if (networkInfo == null) {
            return null;
        }

        if ("MOBILE".equalsIgnoreCase(networkInfo.getTypeName())&& networkInfo.getExtraInfo() != null) {
            if (networkInfo.getExtraInfo().contains("cmwap") || networkInfo.getExtraInfo().contains("CMWAP")) {
                return NetworkType.CMWAP;
            } else if (networkInfo.getExtraInfo().contains("ctwap") || networkInfo.getExtraInfo().contains("CTWAP")) {
                return NetworkType.CTWAP;
            }
        }

        return null;
    }

    public static final String REDIRECT_URL = "https://redirect.collector.example/getMobileRedirectHost";

    /**
     * Each constant's name is used as a URL path segment in getStringByMode, so renaming a
     * constant changes the endpoint it posts to.
     */
    public enum RequestType {
        initMobileApp, // 操作名
        uploadMobileData,
        mobileDiagnosticsData
    }
}
