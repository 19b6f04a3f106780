/*
 * Manages the agent's session with the collector: it connects, keeps the server-issued
 * ConnectionState, and uploads harvested transactions and error traces as JSON. upload and
 * uploadWithDelta both go through uploadInternal, which runs doConnect while the state is
 * NOT_CONNECTED and then hands the batch to sendData. doConnect finds a host through a redirect
 * lookup when the static HttpUtils.baseUrl is empty, posts device and app details, parses limits
 * and filter rules from the reply, and notifies listeners. The state is guarded by this object's
 * monitor and the listener list by its own lock, and notifications iterate over a copy.
 */
package com.networkbench.agent.impl.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.DisplayMetrics;
import android.util.Log;

import com.networkbench.agent.impl.AgentCore;
import com.networkbench.agent.impl.AgentSettings;
import com.networkbench.agent.impl.TransactionSorter;
import com.networkbench.agent.impl.http.HttpException;
import com.networkbench.agent.impl.http.HttpUtils;
import com.networkbench.agent.impl.http.NetworkUtils;
import com.networkbench.agent.impl.http.StreamUtils;
import com.networkbench.agent.impl.http.StringUtils2;
import com.networkbench.agent.impl.instrumentation.InstrumentationHook;
import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.metrics.Stopwatch;
import com.networkbench.agent.impl.metrics.SupportabilityMetrics;

import java.io.InterruptedIOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionManager {
    private static final Logger LOG = LoggerFactory.getLogger();

    /**
     * Starts as NOT_CONNECTED. Any other value makes isConnected true and supplies the token,
     * interval and transaction cap used by uploads.
     */
    private ConnectionState state = ConnectionState.NOT_CONNECTED;
    /**
     * Locked on itself rather than on this, so adding or removing a listener does not wait for a
     * connect in progress.
     */
    private ArrayList<ConnectionListener> listeners = new ArrayList();

    /**
     * Copied once at construction, so later setter calls on the config do not reach these three
     * fields, although doConnect's app array reads the config again.
     */
    private final String appName;
    private final String appToken;
    private final String appId;
    private InstrumentationHook instrumentation;
    private AgentInfoImpl agentInfo;

    private Context context;
    private AgentConfig config;

    private final static String LOG_TAG = "NBSAgent";

    private final static String PLATFORM_ANDROID = "Android";
    private final static String CPU_USER_KEY = "cpu_user";
    private final static String CPU_SYS_KEY = "cpu_sys";
    private final static String CPU_KEY = "cpu";
    private final static String MEM_KEY = "mem";
    private final static String SD_KEY = "sd";


    /**
     * Builds the AgentInfoImpl once. Its metadata holds the size class as a lowercase enum name,
     * and the "size" key is left out when the size class is null.
     */
    public ConnectionManager(Context context, AgentConfig config) {
        this.context = context;
        this.config = config;
        this.appName = config.getAppName();
        this.appToken = config.getAppToken();
        this.appId = config.getAppId();
        HashMap meta = new HashMap();
        SizeClass sc = config.getSizeClass();
        if(sc != null) {
            meta.put("size", sc.name().toLowerCase());
        }

        this.agentInfo = new AgentInfoImpl(PLATFORM_ANDROID, config.getChannel(), config.getOsVersion(), config.getCarrier(), LOG_TAG, AgentCore.getAgentVersion(), config.getDeviceModel(), meta);
    }

    /**
     * Returns to NOT_CONNECTED so the next upload reconnects. It is called when a connect reply is
     * rejected and by disconnect.
     */
    public void resetState() {
        synchronized (this) {
            this.state = ConnectionState.NOT_CONNECTED;
        }
    }

    public void addListener(ConnectionListener cl) {
        synchronized (this.listeners) {
            this.listeners.add(cl);
        }
    }

    public void removeListener(ConnectionListener cl) {
        synchronized (this.listeners) {
            this.listeners.remove(cl);
        }
    }

    /**
     * Replaces the state without notifying listeners. Passing NOT_CONNECTED has the same effect as
     * resetState.
     */
    public void setState(ConnectionState s) {
        synchronized (this) {
            this.state = s;
        }
    }

    /**
     * Connects even when already connected, whereas the upload paths call doConnect only while not
     * connected.
     */
    public void connect() throws InterruptedIOException, NetworkException {

        this.doConnect();
    }


    /**
     * Passes hasDelta false, so no "sd" or "req" metric is written and the sent count is added to
     * AgentSettings.requestCount instead.
     */
    public void upload(double sessionDuration, Collection<Metric> metrics, Collection<ErrorTrace> errors) throws InterruptedIOException, NetworkException {
        uploadInternal(sessionDuration, metrics, errors, 0.0D, false);
    }


    /**
     * The delta is the value that reaches sendData and is written under "sd". hasDelta true also
     * makes sendData build a full payload even when both collections are empty.
     */
    public void uploadWithDelta(double sessionDuration, Collection<Metric> transactions, Collection<ErrorTrace> errors, double delta) throws InterruptedIOException, NetworkException {
        uploadInternal(sessionDuration, transactions, errors, delta, true);
    }


    public void setInstrumentation(InstrumentationHook ih) {
        synchronized (this) {
            this.instrumentation = ih;
        }
    }

    private ConnectionState getState() {
        synchronized (this) {
            return this.state;
        }
    }

    /**
     * Connects lazily on first upload. If connect returns without a response, sendData still runs
     * against the current state. Transactions held back before go in front of these.
     */
    private void uploadInternal(double sessionDuration, Collection<Metric> metrics, Collection<ErrorTrace> errors, double delta, boolean hasDelta) throws InterruptedIOException, NetworkException {
        if(!this.isConnected()) {
            this.doConnect();
        }

        sendData(AgentCore.withDeferred(metrics), errors, delta, hasDelta);
    }

    /**
     * Any state other than NOT_CONNECTED counts, including one installed through setState.
     */
    public boolean isConnected() {
        synchronized (this) {
            return this.state != ConnectionState.NOT_CONNECTED;
        }
    }

    /**
     * Does nothing when not connected. Otherwise it notifies listeners while holding this monitor,
     * and the finally block resets the state and optionally restarts the harvest even if a
     * listener throws.
     */
    private void disconnect(boolean restartHarvest) {
        synchronized (this) {
            if(this.isConnected()) {
                try {
                    this.notifyDisconnected();
                } finally {
                    this.resetState();
                    if(restartHarvest) {
                        AgentCore.restartHarvest();
                    }

                }
            }
        }
    }

    /**
     * Reads the state without taking the monitor. Before any connect, it asks NOT_CONNECTED for
     * its token.
     */
    String getToken() {
        return this.state.getDataToken();
    }

    public AgentInfo getAgentInfo() {
        return this.agentInfo;
    }


    private void updateRedirectHost(Context context) throws HttpException, JSONException {
        String answer = HttpUtils.getInstance(context).getStringByMode(context, 1, "https://redirect.apm-vendor.example/getMobileRedirectHost", null);

        JSONObject redirect = new JSONObject(answer);

        if (redirect.getString("status").equals("success")) {
            String host = redirect.getString("result");
            HttpUtils.baseUrl = MessageFormat.format("{0}://{1}", HttpUtils.isEnabled() ? "https" : "http",host);

        }

    }

    /**
     * Returns the diagonal in inches: pixels over dpi on each axis, then the square root of the
     * sum of squares. For 1080 by 1920 pixels at 420 dpi, width is about 2.571 and height about
     * 4.571, giving about 5.24.
     */
    private double getScreenDiagonal() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        double ppi = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        return ppi;
    }


    /**
     * Sets a new connected state only when a response string comes back. A failed redirect lookup
     * throws; a baseUrl that is still empty after it returns normally and leaves the state
     * unchanged.
     */
    private void doConnect() throws InterruptedIOException, NetworkException {
        LOG.debug("Connect in progress");
        String answer = null;

        Stopwatch sw = new Stopwatch();
        try {
            new JSONArray(Arrays.asList(this.buildAppJson(), this.getConnectionInfo().toJsonArray()));
            sw.start();

            JSONObject json =new JSONObject();
            // The device id is sent empty; the reply's "did" supplies one, which is then saved to
            // preferences.
            json.put("did","");
            JSONObject sizeJson = new JSONObject();
            // As in the constructor, a missing size class is left out.
            if (config.getSizeClass() != null) {
                sizeJson.put("size",config.getSizeClass().ordinal());
            }

            // Fixed positions: diagonal as text, OS version, carrier, platform, channel, agent
            // type, the token copied at construction, then the size object appended below.
            JSONArray dev = new JSONArray(Arrays.asList(getScreenDiagonal()+"",config.getOsVersion(),
                    config.getCarrier(), "Android",config.getChannel(),"agent-android",appToken));
            dev.put(sizeJson);
            json.put("dev",dev);

            // Id, name, token and version, all read from the config at connect time.
            JSONArray app = new JSONArray(Arrays.asList(config.getAppId(),
                    config.getAppName(),
                    config.getAppToken(),
                    config.getVersion()));
            json.put("app",app);

            // The redirect lookup runs only while baseUrl is empty; once it is set, later connects
            // reuse it.
            if(StringUtils2.isEmpty(HttpUtils.baseUrl)){
                updateRedirectHost(this.context);
            }
            LOG.debug("upload to:" + HttpUtils.baseUrl);
            // If the lookup returned without setting a host, no request goes out and answer stays
            // null, so the state is left unchanged.
            if(!StringUtils2.isEmpty(HttpUtils.baseUrl)) {

                answer = HttpUtils.getInstance(context).getStringByMode(context, HttpUtils.RequestType.initMobileApp, null, json.toString());
                LOG.debug("connect success:" + answer);
                Log.i(LOG_TAG, "connect success!");
            }
            // Recorded on every path that gets this far, including when no request was sent. An
            // exception skips it.
            SupportabilityMetrics.getInstance().record("Supportability/MobileAgent/Collector/Connect", sw.stop());
        } catch (JSONException e) {
            throw new NetworkException(e);
        } catch (HttpException e) {
            throw new NetworkException(e);
        }

        // Parsing, the state change and the listener callbacks all run while holding this monitor,
        // so other threads calling isConnected, setState or getState wait until the listeners
        // return.
        if(answer != null) {
            synchronized (this) {
                // These -1 defaults remain when the status is not "success". dataToken then stays
                // null, and the check below rejects the reply.
                long interval = -1L;
                long intervalOnIdle = -1L;
                long maxActions = -1L;
                long maxActionAge = -1L;
                boolean enableErrorTraces = false;
                int maxErrors = -1;
                int maxErrorRspSize = -1;
                int maxStackTrace = -1;
                int urlFilterMode = 0;
                ArrayList urlRules = null;
                ArrayList ignoredErrRules = null;
                String dataToken = null;
                String deviceId = null;

                String prefName = AgentSettings.getPreferencesName(this.context.getPackageName());
                SharedPreferences.Editor editor = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();


                try {
                    JSONObject err = new JSONObject(answer);
                    String status = err.getString("status");
                    if(status.equals("success")){
                        JSONObject result = err.getJSONObject("result");
                        dataToken = result.getString("token");
                        deviceId =result.getString("did");
                        // The device id is committed before cfg is parsed, so it is kept even if a
                        // later field is missing and the connect fails.
                        editor.putString("deviceId",deviceId);
                        editor.commit();
                        int enabled =result.getInt("enabled");
                        AgentSettings.getInstance().setEnabled(enabled);
                        JSONObject cfg = result.getJSONObject("cfg");
                        interval = cfg.getLong("interval");
                        intervalOnIdle = cfg.getLong("intervalOnIdle");
                        maxActions = cfg.getLong("actions");
                        maxActionAge = cfg.getLong("actionAge");
                        enableErrorTraces = cfg.getBoolean("enableErrTrace");
                        maxErrors = cfg.getInt("errs");
                        maxErrorRspSize = cfg.getInt("errRspSize");
                        maxStackTrace = cfg.getInt("stackDepth");
                        urlFilterMode = cfg.getInt("urlFilterMode");
                        // Rules are read only for a non-zero filter mode. In that case "urlRules"
                        // must be present, or getJSONArray throws and the connect fails.
                        if(urlFilterMode != 0) {
                            JSONArray meMode = cfg.getJSONArray("urlRules");

                            for(int errorRule = 0; errorRule < meMode.length(); ++errorRule) {
                                JSONObject rule = meMode.getJSONObject(errorRule);
                                int mode = rule.getInt("matchMode");
                                String r = rule.getString("rule");
                                ConnectionState.UrlRule u = new ConnectionState.UrlRule();
                                u.matchMode = mode;
                                u.rule = r;
                                // The list is created lazily, so mode 0 or an empty rules array
                                // leaves urlRules null rather than empty.
                                if(urlRules == null) {
                                    urlRules = new ArrayList();
                                }

                                urlRules.add(u);
                            }
                        }

                        // These rules are optional: a missing key or a JSON null leaves
                        // ignoredErrRules null.
                        if(cfg.has("ignoredErrRules") && !cfg.isNull("ignoredErrRules")) {
                            JSONArray status1 = cfg.getJSONArray("ignoredErrRules");
                            if(status1 != null) {
                                for(int i = 0; i < status1.length(); ++i) {
                                    // Each entry must be an object with matchMode, rule and errs.
                                    // A non-object entry throws ClassCastException, which this
                                    // catch does not handle.
                                    JSONObject json = (JSONObject) status1.get(i);
                                    int mode = json.getInt("matchMode");
                                    String r = json.getString("rule");
                                    String errorRule = json.getString("errs");
                                    ConnectionState.ErrorRule e = new ConnectionState.ErrorRule();
                                    e.matchMode = mode;
                                    e.rule = r;
                                    e.errors = errorRule;
                                    if(ignoredErrRules == null) {
                                        ignoredErrRules = new ArrayList();
                                    }

                                    ignoredErrRules.add(e);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped field resets the state and surfaces as
                    // NetworkException.
                    this.resetState();
                    LOG.error("Error while unpacking JSON response during connect");
                    throw new NetworkException(e);
                }

                // A reply whose status is not "success" reaches this branch with a null token.
                if(dataToken == null) {
                    this.resetState();
                    throw new NetworkException("Missing or invalid data token");
                } else if(maxActions < 0L) {
                    // Unlike the token check, this rejection leaves the state as it was.
                    throw new NetworkException("Invalid max transaction count of " + maxActions);
                } else {
                    // Values of zero or below are also replaced: 0 and 900 both become 600, while
                    // 300 is kept.
                    if(maxActionAge <= 0L || maxActionAge >600) {
                        maxActionAge = 600L; // Caps the max action age at 600
                    }
                    // The token is stored in AgentSettings before the state is replaced and the
                    // listeners run.
                    AgentSettings.getInstance().setDataToken(dataToken);
                    this.setState(new ConnectionState(dataToken, deviceId, interval, intervalOnIdle, maxActionAge, maxActions, maxStackTrace, maxErrorRspSize, enableErrorTraces, maxErrors, urlFilterMode, urlRules, ignoredErrRules));
                    LOG.info("Connected, notifying listeners.");
                    this.notifyConnected(this.getState());
                }
            }
        }
    }


    /**
     * Posts one batch with the current token. With no transactions, no traces and no delta, it
     * posts an empty JSON object; otherwise it builds interval, dev, actions, metrics and errs
     * into one payload. Transactions past the server's cap go to AgentCore.deferTransaction and
     * are left out of this payload.
     */
    private void sendData(Collection<Metric> metrics, Collection<ErrorTrace> traces, double sessionDuration, boolean hasDelta) throws InterruptedIOException, NetworkException {
        ConnectionState cs = this.getState();
        if(cs == null) {
            LOG.error("Connection state is unexpectedly null! Aborting.");
        } else if(metrics.size() == 0 && traces.size() == 0 && !hasDelta) {
            JSONObject json =new JSONObject();

            String result = HttpUtils.getInstance(context).getStringByMode(context, HttpUtils.RequestType.uploadMobileData, this.state.getDataToken(), json.toString());
            if(result != null) {
                LOG.debug(result);
            } else {
                LOG.debug("result is null");
            }
        } else {
            JSONArray transactions = new JSONArray();
            int errors = 0;
            int failedCalls = 0;
            int count = 0;
            // The sort runs before the cap so that the same order decides which transactions are
            // deferred.
            Collections.sort((ArrayList)metrics, TransactionSorter.COMPARATOR);
            LOG.debug("before send:");

            for(Iterator it = metrics.iterator(); it.hasNext(); ){
                Metric t = (Metric) it.next();
                ++count;

                LOG.debug(t.toString());
                // count is 1-based, so with a cap of 50 and 60 transactions, the first 50 in
                // sorted order are sent and the last 10 are deferred.
                if(count > cs.getMaxTransactions()) {
                    AgentCore.deferTransaction(t);
                } else {
                    LOG.debug("encapsulate transaction:" + t.toString());
                    // An error code takes precedence: a transaction with both an error code and
                    // status 404 counts only as an error.
                    if(t.getErrorCode() != 0) {
                        ++errors;
                    } else if(t.getStatusCode() >= 400) {
                        ++failedCalls;
                    }

                    transactions.put(new JSONArray(t.toList()));
                }
            }

            JSONArray errs = new JSONArray();
            Iterator t = traces.iterator();

            while(t.hasNext()) {
                ErrorTrace et = (ErrorTrace)t.next();
                errs.put(new JSONArray(et.toList()));
            }

            LOG.info(MessageFormat.format("Sending {0} transactions ({1} errors, {2} failed calls)",new Object[]{Integer.valueOf(transactions.length()), Integer.valueOf(errors), Integer.valueOf(failedCalls)}));
            LOG.info(MessageFormat.format("Sending {0} error traces",new Object[]{Integer.valueOf(errs.length())}));
            JSONObject metricValues = new JSONObject();

            try {
                metricValues.put(MEM_KEY, StreamUtils.getMemoryUsage(this.context));
                int[] json1 = StreamUtils.getCpuUsage();
                // Null means CPU usage was unavailable, and all three CPU values are sent as 0.
                // Otherwise index 0 is user time, index 1 is system time, and "cpu" is their sum;
                // 12 and 5 give 17.
                if(json1 == null) {
                    metricValues.put(CPU_USER_KEY, 0);
                    metricValues.put(CPU_SYS_KEY, 0);
                    metricValues.put(CPU_KEY, 0);
                } else {
                    metricValues.put(CPU_USER_KEY, json1[0]);
                    metricValues.put(CPU_SYS_KEY, json1[1]);
                    int cpuUser = json1[0];
                    metricValues.put(CPU_KEY, json1[1] + cpuUser);
                }

                long sentCount;
                // The number actually placed in actions: the smaller of the batch size and the
                // cap.
                if(metrics.size() > cs.getMaxTransactions()) {
                    sentCount = cs.getMaxTransactions();
                }else{
                    sentCount =metrics.size();
                }


                // With a delta, "req" is this batch plus the count carried from earlier non-delta
                // uploads, and the carry resets. Without one, the carry grows by this batch and
                // the trace count: a cap of 50, 60 transactions, 3 traces and a carry of 5 give
                // 58, and a later delta upload of 10 then sends req 68.
                if(hasDelta) {
                    metricValues.put(SD_KEY, sessionDuration);
                    metricValues.put("req", sentCount + AgentSettings.requestCount);
                    AgentSettings.requestCount = 0;
                } else {
                    sentCount += AgentSettings.requestCount;
                    sentCount += (long) traces.size();
                    AgentSettings.requestCount =(int)sentCount;
                }
            }catch (JSONException e) {
                throw new NetworkException(e);
            }


            JSONArray dev = new JSONArray();
            // When getNetworkType returns 1, an empty string fills the carrier slot; otherwise the
            // carrier name does.
            if(NetworkUtils.getNetworkType(this.context) == 1) {
                dev.put("");
            } else {
                dev.put(AgentCore.getCarrierName());
            }

            // Then network type, subtype, latitude and longitude, with 0 and 0 when no location is
            // known.
            dev.put(NetworkUtils.getNetworkType(this.context));
            dev.put(NetworkUtils.getNetworkSubtype(this.context));
            Location l = AgentSettings.getInstance().getLocation();

            if(l != null) {
                try {
                    dev.put(l.getLatitude());
                    dev.put(l.getLongitude());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                dev.put(0);
                dev.put(0);
            }

            JSONObject payload = new JSONObject();

            try {
                // The interval and the token below come from the state field, not from the cs
                // snapshot taken at the start.
                payload.put("interval",state.getInterval());
                payload.put("dev", dev);
                payload.put("actions", transactions);
                payload.put("metrics", metricValues);
                payload.put("errs", errs);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A null result is only logged; no exception is raised for it.
            String result = HttpUtils.getInstance(context).getStringByMode(context, HttpUtils.RequestType.uploadMobileData, this.state.getDataToken(), payload.toString());
            if(result != null) {
                LOG.debug(result);
            } else {
                LOG.debug("result is null");
            }
        }
    }



    /**
     * Calls listeners in list order on the calling thread over a copy, so a listener may add or
     * remove listeners without disturbing this loop. An exception from one listener skips the
     * rest.
     */
    private void notifyConnected(ConnectionState state) {
        ConnectionEvent event = new ConnectionEvent(this, state);
        List listenersCopy = this.copyListeners();
        Iterator iterator = listenersCopy.iterator();

        while(iterator.hasNext()) {
            ConnectionListener listener = (ConnectionListener)iterator.next();
            listener.onConnected(event);
        }
    }

    private void notifyDisconnected() {
        ConnectionEvent event = new ConnectionEvent(this);
        List listenersCopy = this.copyListeners();
        Iterator iterator = listenersCopy.iterator();

        while(iterator.hasNext()) {
            ConnectionListener listener = (ConnectionListener)iterator.next();
            listener.onDisconnected(event);
        }

    }

    private List<ConnectionListener> copyListeners() {
        synchronized (this.listeners) {
            return new ArrayList(this.listeners);
        }
    }

    private JSONArray buildAppJson() {
        return new JSONArray(Arrays.asList(new String[]{this.appName, this.appToken, this.appId}));
    }

    /**
     * Returns the shared agentInfo when no instrumentation hook is set, or a variant carrying the
     * hook's name and version.
     */
    private AgentInfoImpl getConnectionInfo() throws JSONException {
        synchronized (this) {
            AgentInfoImpl agentInfoToSend;
            if (this.instrumentation != null) {
                agentInfoToSend = this.agentInfo.withInstrumentation(this.instrumentation.getName(), this.instrumentation.getVersion());
            } else {
                agentInfoToSend = this.agentInfo;
            }

            return agentInfoToSend;
        }
    }
}
