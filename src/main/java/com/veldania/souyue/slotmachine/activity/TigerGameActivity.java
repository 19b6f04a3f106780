/*
 * Runs a full-screen three-reel slot game backed by a coin server. It checks login, fetches the
 * balance, lets the player set a bet of 1 to 99 on two digit wheels, and spins on the start button
 * or a phone shake. A spin sends getLotter and starts the reels at once. getLotterSuccess steers
 * each reel to the returned symbols and then sends checkAuth, whose success decides the win. The
 * right reel's scroll end and checkAuthSuccess both feed lotteryWin, which shows falling coins, a
 * share or lucky-award dialog, or simply reopens the controls. Flags such as isWheelScrolling,
 * hasLotterResponsed, isChecked, isWinLottery and getLotterTimeOut carry state between these
 * callbacks, and onHttpError routes failures into a retry dialog whose type picks the request to
 * repeat.
 */
package com.veldania.souyue.slotmachine.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.enterprise.api.InternalShareContent;
import com.veldania.souyue.im.ac.ContactsListActivity;
import com.veldania.souyue.im.util.SMSUtils;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.service.download.Md5Util;
import com.veldania.souyue.share.ShareByWeixin;
import com.veldania.souyue.slotmachine.ILotteryWin;
import com.veldania.souyue.slotmachine.ShakeListener;
import com.veldania.souyue.slotmachine.dao.LotteryItem;
import com.veldania.souyue.slotmachine.dao.TigerGameRectF;
import com.veldania.souyue.slotmachine.dao.TigerInfo;
import com.veldania.souyue.slotmachine.util.EnvConfig;
import com.veldania.souyue.slotmachine.util.SlotMachineUtil;
import com.veldania.souyue.slotmachine.widget.TigerGameCommonDialog;
import com.veldania.souyue.slotmachine.widget.TigerGameSharedDialog;
import com.veldania.souyue.slotmachine.widget.TogetherSharkAlert;
import com.veldania.souyue.slotmachine.widget.dropcoin.DropingCoinView;
import com.veldania.souyue.slotmachine.widget.wheel.OnWheelChangedListener;
import com.veldania.souyue.slotmachine.widget.wheel.OnWheelScrollListener;
import com.veldania.souyue.slotmachine.widget.wheel.WheelView;
import com.veldania.souyue.slotmachine.widget.wheel.adapters.NumericWheelAdapter;
import com.veldania.souyue.slotmachine.widget.wheel.adapters.TigerGameWheelAdapter;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Acts as its own click, shake, HTTP-error and AMap location listener, so sound, layout and
 * request state all live in fields of this one activity.
 */
public class TigerGameActivity extends Activity implements
                View.OnClickListener, ShakeListener.OnShakeListener, IHttpListener, AMapLocationListener {

    /**
     * Handler message posted five seconds after a balance request that follows a spin timeout; it
     * shows the retry dialog if no answer came by then.
     */
    private static final int GET_COIN_TIMEOUT = 2;
    public static final String LOGIN_TAG    = "TigerGameActivity";
    /**
     * Handler message that turns a 00 bet into 01. The same value 1 is also passed to
     * showHttpLongAlert as the retry type, which reTryRequest maps to startScroll.
     */
    private static final int NUM_WHEEL_ZERO = 1;
    private Button exitBtn;
    private Button ruleBtn;
    private Button exchangeBtn;
    private Button chongzhiBtn;
    private Button suoyaoBtn;
    private Button minusBtn;
    private Button plusBtn;
    private Button startBtn;
    private Button muteBtn;
    private WheelView leftNumWheel;
    private WheelView rightNumWheel;
    private TextView  resultText;
    private WheelView leftWheel;
    private WheelView middleWheel;
    private WheelView rightWheel;
    /**
     * Id of the last clicked view. When request 1998 returns, onActivityResult refetches the
     * balance only if this id is the exchange button.
     */
    private int       onClickId;
    private TextView  balanceTextView;
    private Http      http;

    /**
     * Set when the left reel starts scrolling and cleared when the right reel finishes. It gates
     * shakes, new intents and sound resume.
     */
    private boolean isWheelScrolling  = false;
    /**
     * Reset by getLotter and set by getLotterSuccess or by a getLotter exception. If the reels
     * stop while it is still false, the spin is treated as timed out.
     */
    private boolean hasLotterResponsed;
    private Vibrator mVibrator        = null;

    /**
     * Number of streams in the SoundPool. The same value is passed to playWinCoinSound as win type
     * 5, which plays the super-win sound.
     */
    static final int MAX_PLAY_STREAMS = 5;
    
    /**
     * Maps each raw resource id in soundRawIds to the sample id returned by SoundPool.load, so
     * playSound can look a sound up by its resource id.
     */
    HashMap<Integer, Integer> soundResouces = new HashMap<Integer, Integer>();
    private int[] soundRawIds = new int[]{R.raw.t_sound_smallwin, R.raw.t_sound_midlewin,
                    R.raw.t_sound_bigwin, R.raw.t_sound_superwin, R.raw.t_sound_beting,
                    R.raw.t_sound_scrolling, R.raw.t_sound_start};

    private SoundPool  mSoundPool;
    /**
     * Key returned with each balance or lottery response and sent with the next getLotter.
     * startScroll refuses to spin while it is empty.
     */
    String     secret_keyt = "";
    private String mSid    = "";
    private String mUserId;
    private String mUserName = "";
    /**
     * Balance as text. It is parsed with Integer.parseInt wherever it is compared with a bet or
     * with zero.
     */
    private String myScore   = "0";

    private TigerGameCommonDialog tgDialog;
    private TigerInfo             checkTigerInfo;
    /**
     * Maximum bet from the balance response. The plus button and the digit wheel ranges treat 0 as
     * 1.
     */
    private int                   m_bets     = 0;
    /**
     * Stream id of the looping reel sound, 0 when none is playing. resumeSound restarts it only
     * while it is non-zero and the reels still scroll.
     */
    private int                   scrollSoundId = 0;
    /**
     * Set by checkAuthSuccess when the result carries winCoins above 0. While it is set,
     * startScroll and onShake do nothing; the coin animation or a following dialog clears it.
     */
    private boolean               isWinLottery  = false;
    /**
     * Bet of the current spin: tens wheel times 10 plus units wheel. It is also the divisor for
     * the win ratio in showWinLottery.
     */
    private int                   bet_num;
    // SMS
    SMSUtils smsUtils;

    /**
     * Latest lottery response. getLotter clears it, so checkAuth and the win handlers only see the
     * current spin's result.
     */
    private TigerInfo resultTigerInfo;
    private float              maxVolume;
    /**
     * SoundPool plays at curVolume on both channels. It equals maxVolume when sound is on and 0
     * when muted, and dispatchKeyEvent swallows the volume keys while it is 0.
     */
    private float              curVolume;
    protected SYSharedPreferences sysp;
    private TigerGameSharedDialog sharedDialog;
    private ShareContent          sharedContent;
    /**
     * Raw resource id of the win sound tied to the running coin animation, 0 when none. It is kept
     * so resumeSound can replay the same sound after a pause.
     */
    private int                   winCoinResouce  = 0;
    /**
     * True from getUserCoins until its success. While it is set, onHttpError leaves the controls
     * disabled and onShake ignores shakes.
     */
    protected boolean             isGettingCoin   = false;

    /**
     * Shared by all five wheels. Any change not caused by a button tap restarts a 400 ms check
     * that turns a 00 bet into 01. On the units wheel, a tap-driven jump of +9 or -9 is a wrap of
     * the cyclic wheel, so it borrows from or carries into the tens wheel. From 10, minus turns
     * units 0 into 9 (+9) and the tens drop to 0, giving 09. From 09, plus wraps 9 to 0 (-9) and
     * the tens rise to 1, giving 10.
     */
    private OnWheelChangedListener changedListener   =new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue, boolean isFromClick) {
            if (!isFromClick) {
                // Cancelling first means only the last change in a burst of drags schedules the 00
                // check.
                if (mHandler.hasMessages(NUM_WHEEL_ZERO)) {
                    mHandler.removeMessages(NUM_WHEEL_ZERO);
                }
                if (leftNumWheel != null && rightNumWheel != null
                      && leftNumWheel.getCurrentItemValue() == 0
                      && rightNumWheel.getCurrentItemValue() == 0) {
                    mHandler.sendEmptyMessageDelayed(NUM_WHEEL_ZERO, 400);
                }
            }
            if (wheel.getId() == R.id.slot_wheel_count_right) {
                int curLeftItem = leftNumWheel.getCurrentItem();

                if (isFromClick && newValue - oldValue == 9) {
                    --curLeftItem;
                    // The tens digit never goes below 0, so a borrow at the lowest tens value
                    // leaves it at 0.
                    curLeftItem = curLeftItem > 0 ? curLeftItem : 0;
                    leftNumWheel.setCurrentItem(curLeftItem);
                } else if (isFromClick && newValue - oldValue == -9) {
                    ++curLeftItem;
                    curLeftItem = curLeftItem > 0 ? curLeftItem : 0;
                    leftNumWheel.setCurrentItem(curLeftItem);
                }
            }
        }
    };
    
    /**
     * Shared by all wheels, but it only reacts to the reels. The left reel starting marks a spin,
     * and the right reel finishing ends it; startScroll gives the right reel the longest run,
     * 11000 ms against 8000 and 9500.
     */
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
           Log.i("log", "10 start id  === " + wheel.getId() + " ; wheelScrolled = "
                       + isWheelScrolling);
            if (leftWheel.getId() == wheel.getId()) {
                isWheelScrolling = true;
            }
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            Log.i("log",
                        "10 finish id  === " + wheel.getId() + " ; wheelScrolled = "
                                    + isWheelScrolling);
            Log.i("log", wheel.getId() + " <===> " + (System.currentTimeMillis() - startTime));
            if (rightWheel.getId() == wheel.getId()) {
                isWheelScrolling = false;
                // Stops the looping reel sound and forgets its stream, so resumeSound will not
                // replay it.
                if (scrollSoundId != 0) {
                    mSoundPool.stop(scrollSoundId);
                    scrollSoundId = 0;
                }
                // Replaces the tentative balance shown by startScroll with myScore, which
                // getLotterSuccess has already updated if the response came.
                setbalanceTextView(myScore);
                // With a response in hand, or a network alert already showing, the outcome goes to
                // lotteryWin. Otherwise the server did not answer in time: the spin is marked
                // timed out, the controls reopen, and the retry dialog (type 1) starts a new spin.
                if (SlotMachineUtil.isShowingNetAlert(TigerGameActivity.this)
                              || hasLotterResponsed) {
                    lotteryWin.winLottery(isWinLottery, isWheelScrolling);
                } else {
                    getLotterTimeOut = true;
                    openBtns();
                    if (!TextUtils.isEmpty(myScore) && !"0".equals(myScore)) {
                        setbalanceTextView(myScore);
                    }
                    showHttpLongAlert(getString(R.string.tg_dialog_noconn),
                                  NUM_WHEEL_ZERO);
                }
                // Runs after every reel stop, but shows the invite dialog only when the balance is
                // empty or not above 0.
                showNoMoneyAlert(R.string.tg_alert_money_unenough);
            }
        }
    };

    /**
     * Decides what follows a spin. It is called from the right reel's scroll end and from
     * checkAuthSuccess, and does nothing while isScrolling is true, so whichever call comes last
     * acts. A win shows the coin animation. A checked loss with lucky_award_type 1 shows the
     * lucky-award alert, which reopens the controls when dismissed. Any other finished loss
     * reopens the controls at once.
     */
    ILotteryWin lotteryWin = new ILotteryWin() {

        @Override
        public void winLottery(boolean isWinLottery, boolean isScrolling) {
        	Log.e("xxx", "isWinLottery = " + isWinLottery + " isScrolling = " + isScrolling);
            if (isWinLottery && !isScrolling) {
            	
            	try {
					
					closeBtns();
	                // Coin type 1 picks win-sound type 5 (super win); any other type picks 3 (big
	                // win). While paused no sound starts here; resumeSound starts it later because
	                // winCoinSoundId and winCoinResouce are still 0.
	                int type = SlotMachineUtil.getWinCoinsType();
	                showWinLottery(type);
	                if (!isPause) {
	                	winCoinResouce = playWinCoinSound( type == 1 ? MAX_PLAY_STREAMS : 3 );
	                }
				} catch (Exception e) {
					// A failure here clears the win flag, so startScroll is not blocked for later
					// spins.
					TigerGameActivity.this.isWinLottery = false;
					e.printStackTrace();
				}
            } else if (isChecked && !isWinLottery && !isScrolling && resultTigerInfo != null
                          && resultTigerInfo.lucky_award_type == 1) {
                showTogerSharkAlert(resultTigerInfo, true);
                // Clearing isChecked makes the lucky-award alert appear once per checked result.
                isChecked = false;
            } else if (!isWinLottery && !isScrolling) {
                openBtns();
            }
        }
    };
    private long startTime;
    private int winCoinSoundId     = 0;
    /**
     * Bound to the looper of the thread that builds the activity, so its delayed cases can touch
     * views.
     */
    Handler     mHandler           = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // NUM_WHEEL_ZERO: if the units wheel still reads 0 after the 400 ms delay, it is
            // animated to 1, so the bet becomes 01.
            case 1:
                if (rightNumWheel.getCurrentItemValue() == 0) {
                    rightNumWheel.setCurrentItem(1, true);
                }
                break;
            case GET_COIN_TIMEOUT:
                // Skipped when a network alert is already showing, so two retry dialogs do not
                // stack; the retry type 0 repeats the balance request.
                if (!SlotMachineUtil.isShowingNetAlert(TigerGameActivity.this)) {
                    getLotterTimeOut = true;
                    showHttpLongAlert(getString(R.string.tg_dialog_noconn), 0);
                }
                break;
            default:
                break;
            }
        };
    };
    private RelativeLayout parent_content;
    private boolean        getLotterTimeOut;
    private String         appName;
    private String         appVersion;
    private EnvConfig       config;

    /**
     * Refetches the balance on each broadcast. It only receives once
     * registerSubscribeStateBoradcastReceiver has registered it for the subscribeState action.
     */
    public BroadcastReceiver mSubscribeStateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            toReGetUserCoin();
        }
    };
    private LayoutInflater minflater;
    private ShakeListener  mShakeListener;
    /**
     * Cleared when checkAuth is sent and set again by checkAuthSuccess. onHttpError only reopens
     * the controls while it is set, and lotteryWin uses it to show the lucky-award alert once.
     */
    private boolean        isChecked = true;
    /**
     * Set by pauseIsPlayingSound and cleared by resumeSound. A win detected while it is set still
     * shows the coins but defers the win sound.
     */
    private boolean        isPause = false;
    private String lat = "";
    private String lng = "";
    /**
     * Record id sent with the next balance request; "0" means none. getUserCornsSuccess resets it
     * to "0", so each record is sent once.
     */
    private String recordid = "0";
    
    /**
     * Intent extra key for the record id, read by judgeLoginThenShowAlertOrLoadData and
     * onNewIntent.
     */
    public static final String RECORD_ID_SLOT = "record_id"; 
    /**
     * 0 for a spin from the start button, 1 for a spin from a shake; the value is sent with
     * getLotter.
     */
    private int sharkFlag = 0;

    /**
     * Order matters here. initConfig builds the Http helper, inflater and screen scaling that
     * layoutView needs. initSound must follow layoutView because it sets the mute button picture.
     * The login check comes last because it touches the buttons and may start the balance request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sysp = SYSharedPreferences.getInstance();

        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tg_main);
        initConfig();
        layoutView();
        initRequstParams();

        initSound();

        judgeLoginThenShowAlertOrLoadData();
    }

    private void initConfig() {
        http = new Http(this);
        minflater = LayoutInflater.from(this);
        config = EnvConfig.getInstace();
        // Sets the design canvas to 640 by 964. Every Rect given to the add helpers is in that
        // space and is converted by config to screen pixels.
        config.onCurrentConfiguration(this, 640, 964);
    }

    /**
     * Asks the AMap manager for updates from its lbs provider at most every 5000 ms or 10 m.
     * onResume calls it and cancelLocation in onPause undoes it.
     */
    private void enableLocation() {
        mAMapLocManager = LocationManagerProxy.getInstance(this);
        mAMapLocManager.requestLocationUpdates("lbs", 5000, 10,
                      this);
    }

    /**
     * Prepares the app name, URL-encoded as UTF-8, and the version name sent with every request.
     * On failure they keep their previous values and the exception is only printed.
     */
    private void initRequstParams() {
        try {
            appName = URLEncoder.encode(TradeUrlConfig.KW, "UTF-8");
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),
                          0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new intent only triggers a balance request when the screen is idle: no game dialog, no
     * spin and no pending win. Only a record id that is neither empty nor "0" starts the request,
     * which then carries that id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (SlotMachineUtil.dialogSize() <= 0 && !isWheelScrolling && !isWinLottery) {
            recordid = intent.getStringExtra(RECORD_ID_SLOT);
            if(!TextUtils.isEmpty(recordid) && !"0".equals(recordid)){
                Log.i("slotmachine", "onNewIntent() recordid = " + recordid);
                getUserCoins();
            }
        }
    }

    /**
     * Logged in means a current user exists, the cached id and name are non-empty, and the user
     * type is not "0". The cached fields come from judgeLoginThenShowAlertOrLoadData, so that
     * method must run first.
     */
    private boolean isLogin() {
    	  User user = SYUserManager.getInstance().getUser();
          return user != null 
                        && !TextUtils.isEmpty(mUserId)
                        && !TextUtils.isEmpty(mUserName)
                        && !"0".equals(user.userType());
    }
    
    /**
     * Reloads id, name and token from SYUserManager each time, including when the login screen
     * returns with request 1999. Without a login it shows the login dialog. Otherwise it restores
     * the stored mute state (keyed by the token), takes the record id from the launching intent,
     * fetches the balance and starts shake detection, with the controls disabled until the balance
     * arrives.
     */
    private void judgeLoginThenShowAlertOrLoadData() {
        User user = SYUserManager.getInstance().getUser();
        mUserId = user == null ? "" : String.valueOf(user.userId());
        mUserName = user == null ? "" : user.userName();
        mSid = user == null ? "" : user.token();

        Log.i("testtt", "mUserName = " + mUserName);

        if (!isLogin()) {
            showLoginDialog();
        } else {
            setSoundAndBg(sysp.getBoolean(mSid, false));
            String record =  getIntent().getStringExtra(TigerGameActivity.RECORD_ID_SLOT);
            recordid = TextUtils.isEmpty(record) ? "0" : record;
            toReGetUserCoin();
            initSensor();
            closeBtns();
        }
    }

    /**
     * Disables every control except exit and mute, including both bet digit wheels; openBtns
     * reverses it.
     */
    private void closeBtns() {
        exchangeBtn.setEnabled(false);
        ruleBtn.setEnabled(false);
        plusBtn.setEnabled(false);
        minusBtn.setEnabled(false);
        startBtn.setEnabled(false);
        chongzhiBtn.setEnabled(false);
        suoyaoBtn.setEnabled(false);
        leftNumWheel.setEnabled(false);
        rightNumWheel.setEnabled(false);
    }

    private void openBtns() {
        exchangeBtn.setEnabled(true);
        ruleBtn.setEnabled(true);
        plusBtn.setEnabled(true);
        minusBtn.setEnabled(true);
        startBtn.setEnabled(true);
        chongzhiBtn.setEnabled(true);
        suoyaoBtn.setEnabled(true);
        leftNumWheel.setEnabled(true);
        rightNumWheel.setEnabled(true);
    }

    /**
     * Sends the balance request with an MD5 signature over user id, token and a fixed salt string,
     * plus the location and record id. The controls stay disabled until getUserCornsSuccess or
     * onHttpError. After a spin timeout, a GET_COIN_TIMEOUT message five seconds later shows the
     * retry dialog if no answer has come.
     */
    private void getUserCoins() {
        isGettingCoin = true;
        balanceTextView.setText("正在获取余额...");
        closeBtns();
        String originalStr = mUserId + mSid + "YOUR_USER_COIN_SALT";
        String md5Str = Md5Util.getMD5Str(originalStr);
        http.getUserCorns(mUserId, mSid, md5Str, mUserName, appName, appVersion,
        		           lat, lng, recordid);
        if (getLotterTimeOut) {
            mHandler.sendEmptyMessageDelayed(GET_COIN_TIMEOUT, 5000);
        }
    }

    /**
     * Applies a balance response. It stores the key and score, limits the bet wheels to m_bets,
     * and may show the gift message, the first-play invite or the lucky-award alert. After a spin
     * timeout it instead cancels the timeout message, halts any reel motion and starts a new spin
     * at once with the refreshed key.
     */
    public void getUserCornsSuccess(TigerInfo tigerInfo) {
        Log.i("ttt", "getUserCornsSuccess() tigerInfo = " + tigerInfo.toString());
        recordid = "0";
        showAdditionAlert(tigerInfo);
        isGettingCoin = false;
        openBtns();
        secret_keyt = tigerInfo.secret_keyt == null ? "" : tigerInfo.secret_keyt;
        myScore = tigerInfo.score == null ? "0" : tigerInfo.score;
        Log.e("tiger", "myScore = " + myScore);

        balanceTextView.post(new Runnable() {

            @Override
            public void run() {
                setbalanceTextView(myScore);
            }
        });

        // m_bets caps the bet. With 35, the tens wheel runs 0 to 3 and the units 0 to 9. With 7,
        // the tens stay at 0 and the units run 0 to 7. A value of 99 keeps the default 0 to 9 on
        // both wheels.
        m_bets = Integer.parseInt(tigerInfo.m_bets);
        int maxBetCount = m_bets == 0 ? 1 : m_bets;
        if (maxBetCount != 99) {
            leftNumWheel.setViewAdapter(getNumWheelAdapter(0, maxBetCount / 10));
            rightNumWheel.setViewAdapter(getNumWheelAdapter(0, maxBetCount < 10 ? maxBetCount : 9));
        }

        Log.i("ttt", "getUserCornsSuccess getLotterTimeOut = " + getLotterTimeOut);
        // The first-play flag is stored per user name and is only cleared once an empty balance
        // has shown the invite alert.
        boolean isFirst = sysp.getBoolean(mUserName, true);
            if (isFirst) {
                if (TextUtils.isEmpty(myScore) || Integer.parseInt(myScore) <= 0) {
                    sysp.putBoolean(mUserName, false);
                    showNoMoneyAlert(R.string.tg_alert_invite);
                }
            }

        // A lucky award in the balance response gets its alert without reopening controls on
        // dismiss, since the controls were opened above.
        if (!getLotterTimeOut) {
            if (tigerInfo != null && tigerInfo.lucky_award_type == 1) {
                showTogerSharkAlert(tigerInfo);
            }
        } else {
            if (mHandler.hasMessages(GET_COIN_TIMEOUT)) {
                mHandler.removeMessages(GET_COIN_TIMEOUT);
            }

            if (isWheelScrolling) {
                stopScrollWhellQuick();
            }
            startScroll();
            getLotterTimeOut = false;
        }
    }

    /**
     * Shows the server's sengMsg in a one-button dialog only when isSent is "1"; every click just
     * dismisses it.
     */
    private void showAdditionAlert(TigerInfo tigerInfo) {
        if(isFinishing()){
            return;
        }
        if (!TextUtils.isEmpty(tigerInfo.isSent) && "1".equals(tigerInfo.isSent)) {

            final TigerGameCommonDialog presentDialog = new TigerGameCommonDialog(
                          TigerGameActivity.this, false, tigerInfo.sengMsg, "确定", "", "",
                          R.style.dialog_alert);
            presentDialog
                          .setClickListener(new TigerGameCommonDialog.DialogOnClickListener() {

                              @Override
                              public void onClick(View view) {
                                  switch (view.getId()) {

                                  case R.id.btn_tg_middle:
                                      presentDialog.dismiss();
                                      break;

                                  default:
                                      presentDialog.dismiss();
                                      break;
                                  }
                              }
                          });
            presentDialog.show();
        }
    }

    /**
     * Fills the tg_yue_info format string with the given score text.
     */
    private void setbalanceTextView(String score) {
        String curScore = String.format(getString(R.string.tg_yue_info), score);
        Log.i("testt", " 111score = " + curScore);
        balanceTextView.setText(curScore);
    }

    /**
     * Sound starts enabled, because setSoundAndBg(false) sets curVolume to the music stream's
     * maximum. Each of the seven raw sounds is loaded into the five-stream SoundPool and indexed
     * by its resource id.
     */
    private void initSound() {

    	
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 系统最大音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Routes the hardware volume keys to the music stream that the SoundPool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        /* Set the volume of played media to stream of music */

        setSoundAndBg(false);
        Log.i("log", "curVolume = " + curVolume + " maxVolume = " + maxVolume);
        // 创建音效池
        mSoundPool = new SoundPool(MAX_PLAY_STREAMS, AudioManager.STREAM_MUSIC, 0);
        for (int i = 0; i < soundRawIds.length; i++) {
           int soudid = mSoundPool.load(this, soundRawIds[i], 1);
           soundResouces.put(soundRawIds[i], soudid);
        }
    }

    /**
     * The tag holds the state the picture shows, true for sound on. The mute click passes it to
     * setSoundAndBg to toggle.
     */
    private void setMuteBtnBgPic(boolean isUnMute) {
        muteBtn.setTag(isUnMute);
        muteBtn.setBackgroundResource(isUnMute ? R.drawable.tg_btn_unmute : R.drawable.tg_btn_mute);
    }

    /**
     * ShakeListener reports shakes to onShake. Vibration is only prepared when the stored state
     * for this token is unmuted.
     */
    private void initSensor() {
        mShakeListener = new ShakeListener(this, this);
        if (!sysp.getBoolean(mSid, false)) {
            // 取得系统服务。
            mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
    }

    /**
     * Builds the whole screen in code on the design canvas. The Rect values are given as left,
     * top, width and height; for example, bottom 50 with top 104 only works as a height. In
     * addViewFromLayoutRes, a width equal to EnvConfig.mScreenWidth or a height equal to
     * mScreenHeight becomes MATCH_PARENT.
     */
    private void layoutView() {
        // background
        parent_content = (RelativeLayout) findViewById(R.id.parent_content);

        // top
        View balanceLayout = addViewFromLayoutRes(R.layout.tg_balance_layout, new Rect(
                      98, 104, 320, 50));
        balanceTextView = (TextView) balanceLayout.findViewById(R.id.tg_balance_text);
        balanceTextView.setText("正在获取余额...");
        exchangeBtn = addButton(R.id.slot_btn_exchange, new Rect(438, 104, 110, 50),
                      "兑换", R.drawable.tg_btn_brown_selector);

        // middle
        exitBtn = addButton(R.id.slot_btn_exit, new Rect(80, 490, 100, 50), "退出",
                      R.drawable.tg_btn_red_selector);
        ruleBtn = addButton(R.id.slot_btn_rule, new Rect(420, 490, 150, 50), "获奖规则",
                      R.drawable.tg_btn_brown_selector);

        // bottom
        minusBtn = addButton(R.id.slot_btn_minus, new Rect(90, 566, 90, 90), "",
                      R.drawable.tg_btn_minus_selector);
        plusBtn = addButton(R.id.slot_btn_plus, new Rect(455, 566, 90, 90), "",
                      R.drawable.tg_btn_plus_selector);

        View resultTextView = addViewFromLayoutRes(R.layout.tg_fullparent_textview,
                      new Rect(0, 657, EnvConfig.mScreenWidth, 50));
        resultText = (TextView) resultTextView.findViewById(R.id.result_text);
        resultText.setText("中奖金额:0游戏币");
        resultText.setTextSize(15);
        addButtonGroup();

        leftWheel = addWheel(R.id.slot_wheel_lottey_left, new Rect(17, 184, 190, 246));
        middleWheel = addWheel(R.id.slot_wheel_lottey_middle, new Rect(229, 184, 190,
                      246));
        rightWheel = addWheel(R.id.slot_wheel_lottey_right, new Rect(441, 184, 190, 246));

        leftNumWheel = addCountWheel(R.id.slot_wheel_count_left, new Rect(238, 554,
                      80, 88));
        rightNumWheel = addCountWheel(R.id.slot_wheel_count_right, new Rect(320, 554,
                      80, 88));
        // Starts the bet at 01; getUserCornsSuccess may replace the digit adapters later.
        rightNumWheel.setCurrentItem(1);
        View linearLayout = addViewFromLayoutRes(R.layout.tg_buttom_fulltext, new Rect(0,
                      887, EnvConfig.mScreenWidth, 97));
        ((TextView) (linearLayout.findViewById(R.id.bottom_content))).setTextSize(15);

        muteBtn = addButton(R.id.slot_btn_mute, new Rect(
        		570, 905, 55, 55), "",
                      R.drawable.tg_btn_unmute);
    }

    /**
     * Scales the design rect through convertNewRect4Btn, which also supplies the text size, then
     * places the button by margins in parent_content with this activity as its click listener.
     */
    private Button addButton(int id, Rect ori, String text, int drawResId) {

        TigerGameRectF titleF = config.convertNewRect4Btn(ori.left, ori.top, ori.right,
                      ori.bottom);

        Button b = creatButton(text, titleF.getTextSize(),
                      drawResId);

        b.setId(id);
        b.setOnClickListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                      (int) titleF.width(), (int) titleF.height());
        lp.leftMargin = (int) titleF.left;
        lp.topMargin = (int) titleF.top;

        parent_content.addView(b, lp);
        b.setGravity(Gravity.CENTER);
        return b;
    }

    private Button creatButton(String text, float size, int drawableResid) {
        Button t = new Button(TigerGameActivity.this);
        t.setText(text);
        t.setTextSize(size);
        t.setTextColor(Color.WHITE);
        t.setBackgroundResource(drawableResid);
        return t;
    }

    /**
     * Inflates without attaching to the parent, so the scaled margins set here take effect.
     * Full-width or full-height design rects become MATCH_PARENT.
     */
    private View addViewFromLayoutRes(int layoutResId, Rect originalRect) {
        View view = minflater.inflate(layoutResId, parent_content, false);
        TigerGameRectF rect = config.convertNewRect4Res(originalRect);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                      originalRect.right == EnvConfig.mScreenWidth ? LayoutParams.MATCH_PARENT
                                    : (int) rect.width(),
                      originalRect.bottom == EnvConfig.mScreenHeight ? LayoutParams.MATCH_PARENT
                                    : (int) rect.height());

        lp.leftMargin = (int) rect.left;
        lp.topMargin = (int) rect.top;
        parent_content.addView(view, lp);

        return view;
    }

    /**
     * The start, recharge and ask buttons come from tg_buttons_group. The group spans the full
     * width at design top 710 with a height of 200.
     */
    private void addButtonGroup() {
        View btnsGroup = minflater.inflate(R.layout.tg_buttons_group, parent_content,
                      false);
        startBtn = (Button) btnsGroup.findViewById(R.id.btn_start);
        startBtn.setOnClickListener(TigerGameActivity.this);
        chongzhiBtn = (Button) btnsGroup.findViewById(R.id.btn_chongzhi);
        suoyaoBtn = (Button) btnsGroup.findViewById(R.id.btn_suoyao);
        chongzhiBtn.setOnClickListener(TigerGameActivity.this);
        suoyaoBtn.setOnClickListener(TigerGameActivity.this);

        TigerGameRectF rect = config.convertNewRect4Res(new Rect(0, 710, -1, 200));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) rect.height());
        lp.topMargin = (int) rect.top;
        parent_content.addView(btnsGroup, lp);
    }

    /**
     * Creates one cyclic symbol reel starting at item 13, the reference item for getInitOffset. It
     * is disabled so only startScrollWheel moves it, and a foreground frame is stacked over it
     * with the same layout params.
     */
    private WheelView addWheel(int id, Rect ori) {
        WheelView wheel = new WheelView(TigerGameActivity.this);
        wheel.setId(id);
        wheel.setDrawBgLine(true);
        wheel.setViewAdapter(new TigerGameWheelAdapter(this));
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setBackgroundResource(R.drawable.tg_white_rectangle);
        wheel.setCurrentItem(13);

        FrameLayout froeGround = new FrameLayout(this);
        froeGround.setBackgroundResource(R.drawable.tg_scroll_foreground);

        TigerGameRectF rect = config.convertNewRect4Res(ori);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                      (int) rect.width(), (int) rect.height());
        lp.topMargin = (int) rect.top;
        lp.leftMargin = (int) rect.left;
        parent_content.addView(wheel, lp);
        parent_content.addView(froeGround, lp);
        return wheel;
    }

    /**
     * Creates a cyclic 0 to 9 digit wheel that the player can drag. The shared listeners keep the
     * no-00 rule and the carry between digits.
     */
    private WheelView addCountWheel(int id, Rect ori) {
        WheelView wheel = new WheelView(this);
        wheel.setId(id);
        wheel.setViewAdapter(getNumWheelAdapter(0, 9));
        wheel.setCurrentItem(0);
        wheel.setDrawBgLine(false);
        wheel.setCyclic(true);
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);

        TigerGameRectF rect = config.convertNewRect4Res(ori);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                      (int) rect.width(), (int) rect.height());
        lp.topMargin = (int) rect.top;
        lp.leftMargin = (int) rect.left;
        parent_content.addView(wheel, lp);
        return wheel;
    }

    /**
     * While muted (curVolume 0), the volume keys are consumed and never reach the system, so the
     * music volume cannot change. Every other key, and the volume keys with sound on, pass through
     * normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean hasKiven = false;
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            if (curVolume <= 0) {
                hasKiven = true;
            } else {
                hasKiven = super.dispatchKeyEvent(event);
            }
            break;

        default:
            hasKiven = super.dispatchKeyEvent(event);
            break;
        }
        return hasKiven;
    }

    /**
     * Builds the white, size-35 digit adapter used by both bet wheels.
     */
    private NumericWheelAdapter getNumWheelAdapter(int start, int end) {
        NumericWheelAdapter numAdapter = new NumericWheelAdapter(this, start, end);
        numAdapter.setTextSize(35);
        numAdapter.setTextColor(Color.WHITE);
        return numAdapter;
    }

    /**
     * Shows the lucky-award alert for a response with lucky_award_type 1. Its button opens the
     * share dialog with the alert's zsbNum added to the win. Dismissing it clears the win flag
     * and, when OpenBtns is true, reopens the controls.
     */
    private void showTogerSharkAlert(TigerInfo tigerInfo, boolean OpenBtns) {
        if(isFinishing()){
            return;
        }
        final boolean openBtns = OpenBtns;
        TogetherSharkAlert alert;
        try {
            alert = new TogetherSharkAlert(this);
            final TogetherSharkAlert tsAlert = alert;
            tsAlert.startShow(tigerInfo, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tsAlert.dismiss();
                    TigerInfo info = tsAlert.getTigerInfo();
                    if (info != null) {
                        showSharedDialog(info.zsbNum);
                    }
                }
            });

            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isWinLottery) {
                        isWinLottery = false;
                    }
                    if (openBtns) {
                        openBtns();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showTogerSharkAlert(TigerInfo tigerInfo) {
        this.showTogerSharkAlert(tigerInfo, false);
    }

  
    /**
     * Login is required to play. The login button opens LoginActivity for result 1999, which
     * reruns the login check. The back button or the back key finish this activity, and touches
     * outside the dialog are ignored.
     */
    private void showLoginDialog() {        
        if(isFinishing()){
            return;
        }
        final TigerGameCommonDialog loginDialog = new TigerGameCommonDialog(
                      TigerGameActivity.this, false, R.string.tg_alert_login,
                      R.string.tg_login, R.string.tg_back, R.style.dialog_alert);
        loginDialog
                      .setClickListener(new TigerGameCommonDialog.DialogOnClickListener() {

                          @Override
                          public void onClick(View view) {
                              switch (view.getId()) {

                              case R.id.btn_tg_middle:
                                  Intent appIntent = new Intent(
                                                TigerGameActivity.this,
                                                LoginActivity.class);
                                 
                                  appIntent.putExtra(LOGIN_TAG, true);
                                  appIntent.putExtra(
                                                "Only_Login",
                                                true);
                                  startActivityForResult(
                                                appIntent,
                                                1999);
                                  overridePendingTransition(R.anim.left_in,
                                                R.anim.left_out);
                                  loginDialog.dismiss();
                                  break;
                              case R.id.btn_tg_cancel:
                                  loginDialog.dismiss();
                                  finish();
                                  break;
                              }
                          }
                      });
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        loginDialog.show();
    }

    /**
     * Shown when a spin is refused for lack of balance or key. The left button opens payment with
     * request 1997, after which the balance is refetched; the middle button opens the
     * ask-for-coins contact list; cancel just closes. Any dismissal reopens the controls that
     * startScroll disabled.
     */
    private void showUseUpAllMoneyDialog() {
        if(isFinishing()){
            return;
        }
        final TigerGameCommonDialog useAllMoneyDialog = new TigerGameCommonDialog(
                      TigerGameActivity.this, true, R.string.tg_alert_yue_unenough,
                      R.string.tg_ask, R.string.tg_pay, R.string.tg_cancel,
                      R.style.dialog_alert);
        useAllMoneyDialog
                      .setClickListener(new TigerGameCommonDialog.DialogOnClickListener() {

                          @Override
                          public void onClick(View view) {
                              switch (view.getId()) {

                              case R.id.btn_tg_left:

                                  try {
                                      UIHelper.gotoPay(TigerGameActivity.this,
                                                    1997);
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }

                                  useAllMoneyDialog.dismiss();
                                  break;
                              case R.id.btn_tg_middle:
                                  useAllMoneyDialog.dismiss();
                                  startSuoyaoAct();
                                  break;
                              case R.id.btn_tg_cancel:
                                  useAllMoneyDialog.dismiss();
                                  break;
                              }
                          }
                      });

        useAllMoneyDialog
                      .setOnDismissListener(new DialogInterface.OnDismissListener() {

                          @Override
                          public void onDismiss(DialogInterface dialog) {
                              openBtns();
                          }
                      });

        useAllMoneyDialog.show();
    }

    /**
     * Only acts when the balance is empty or not above 0. The invite button sends the SMS text
     * stored under INVITE_SMS, and the dialog is kept in tgDialog so its own click handler can
     * dismiss it.
     */
    private void showNoMoneyAlert(int stringRes) {
        if(isFinishing()){
            return;
        }
        if (TextUtils.isEmpty(myScore) || Integer.parseInt(myScore) <= 0) {
            tgDialog = new TigerGameCommonDialog(TigerGameActivity.this, false,
                          stringRes, R.string.tg_invite, R.string.tg_cancel,
                          R.style.dialog_alert,
                          new TigerGameCommonDialog.DialogOnClickListener() {

                              @Override
                              public void onClick(View view) {
                                  switch (view.getId()) {

                                  case R.id.btn_tg_middle:
                                      smsUtils = new SMSUtils(
                                                    TigerGameActivity.this,
                                                    new Handler() {
                                                        public void handleMessage(
                                                                      Message msg) {
                                                            String content = (String) msg.obj;

                                                        };
                                                    });
                                      smsUtils.sendSms(SYSharedPreferences
                                                    .getInstance().getString(
                                                                          "INVITE_SMS",
                                                                          ""));
                                      tgDialog.dismiss();
                                      break;
                                  case R.id.btn_tg_cancel:
                                      tgDialog.dismiss();
                                      break;
                                  }
                              }
                          });
            tgDialog.show();

        }
    }

    /**
     * Starts the looping win sound for types 1, 2, 3 or 5 and stores its stream id in
     * winCoinSoundId. It returns the chosen raw resource id so the sound can be replayed after a
     * pause, or -1 with no sound for any other type. Callers here pass 5 or 3.
     */
    private int playWinCoinSound(int winType) {
        int windSoundResouce = -1;
    	switch (winType) {
        case 1:
			this.winCoinSoundId = playSound(soundResouces.get(R.raw.t_sound_smallwin), -1);
            windSoundResouce = R.raw.t_sound_smallwin;
            break;
        case 2:
        	this.winCoinSoundId = playSound(soundResouces.get(R.raw.t_sound_midlewin), -1);
            windSoundResouce = R.raw.t_sound_midlewin;
            break;
        case 3:
        	this.winCoinSoundId = playSound(soundResouces.get(R.raw.t_sound_bigwin), -1);
            windSoundResouce = R.raw.t_sound_bigwin;
            break;
        case 5:
        	this.winCoinSoundId = playSound(soundResouces.get(R.raw.t_sound_superwin), -1);
            windSoundResouce = R.raw.t_sound_superwin;
            break;
        }
    	
        return windSoundResouce;
    }

    /**
     * 1999 is the login screen, 1998 the exchange web page and 1997 payment. The last two can
     * change the balance, so it is fetched again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("testtt", "onActivityResult() requestCode = " + requestCode
                      + " resultCode = " + resultCode);

        if (requestCode == 1999) {
            judgeLoginThenShowAlertOrLoadData();

        } else if (requestCode == 1998) {
            if (onClickId == R.id.slot_btn_exchange) {
                toReGetUserCoin();
            }
        } else if (requestCode == 1997) {
            toReGetUserCoin();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the balance, or shows the no-connection dialog whose retry (type 0) fetches it
     * again.
     */
    private synchronized void toReGetUserCoin() {
        if (Http.isNetworkAvailable()) {
            getUserCoins();
        } else {
            showHttpLongAlert(getString(R.string.tg_dialog_noconn), 0);
        }
    }

    @Override
    public void onClick(View v) {
        Log.i("log", "onClick v.getId() = " + v.getId());
        onClickId = v.getId();
        switch (v.getId()) {
        case R.id.slot_btn_exit:// 退出
            finish();
            break;
        case R.id.slot_btn_rule:// 获奖规则
            Intent ruleIntent = new Intent(TigerGameActivity.this,
                          GameWebActivity.class);
            ruleIntent.putExtra("url",
                          "http://lhj.zae.portal.example/api/get_rule");
            startActivity(ruleIntent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            break;
        case R.id.slot_btn_minus:// 减号
            playSound(soundResouces.get(R.raw.t_sound_beting), 0);
            int currItem = rightNumWheel.getCurrentItem();
            int leftCurrItem = leftNumWheel.getCurrentItem();
            // Minus never goes below 01: with tens 0 and units 1 it does nothing. Otherwise the
            // units step down as a tap, so a wrap from 0 to 9 borrows from the tens.
            if (!(leftCurrItem == 0 && currItem == 1)) {
                rightNumWheel.setCurrentItem(--currItem, true, true);
            }
            break;
        case R.id.slot_btn_plus:// 加号
            playSound(soundResouces.get(R.raw.t_sound_beting), 0);
            int maxBetCount = m_bets == 0 ? 1 : m_bets;
            int leftCurItem = leftNumWheel.getCurrentItem();
            int rightCurrItem = rightNumWheel.getCurrentItem();
            Log.e("xxx", "maxBetCount = " + maxBetCount + "leftCurItem = " + leftCurItem + " rightCurrItem = " + rightCurrItem);
            // Plus only steps while the bet is below the cap. With a cap of 35, from 34 it goes to
            // 35, and at 35 it stops. A units wrap from 9 to 0 carries into the tens.
            if (leftCurItem * 10 + rightCurrItem < (maxBetCount)) {
                rightNumWheel.setCurrentItem(++rightCurrItem, true, true);
            }
            break;
        case R.id.slot_btn_exchange:// 兑换
            User user = SYUserManager.getInstance()
                          .getUser();
            if (user != null) {
                // The exchange page receives the user token and returns with request 1998.
                String url = "https://n.portal-net.example" + "/"
                              + "d3wap/gift/store.aspx" + "?token="
                              + user.token();
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(TigerGameActivity.this,
                              WebSrcViewActivity.class);
                webViewIntent.putExtra("source_url", url);
                startActivityForResult(webViewIntent,
                              1998);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
            break;
        case R.id.slot_btn_mute:// 静音 or 正音常规
            // The tag holds the current state; passing it to setSoundAndBg flips sound on or off.
            Boolean isUnMuteBg = (Boolean) muteBtn.getTag();
            Log.i("log", "isUnMuteBg = " + isUnMuteBg);
            setSoundAndBg(isUnMuteBg);

            break;
        case R.id.btn_chongzhi:// 充值
            try {
                UIHelper.gotoPay(this, 1997);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.btn_start:// 开始

            sharkFlag = 0;
            // Same network check as a shake spin; the retry type 1 starts the spin again.
            if (Http.isNetworkAvailable()) {
                startScroll();
            } else {
                showHttpLongAlert(getString(R.string.tg_dialog_noconn),
                              NUM_WHEEL_ZERO);
            }
            break;
        case R.id.btn_suoyao:// 索要
            startSuoyaoAct();
            break;
        }
    }

    /**
     * An argument of true means sound is on and should go off: volume 0, playing sounds paused,
     * mute picture shown, and true stored under the token key. false restores full volume, resumes
     * sounds and stores false. judgeLoginThenShowAlertOrLoadData and initSensor read that stored
     * value as the muted state.
     */
    private void setSoundAndBg(Boolean isUnMuteBg) {
        if (isUnMuteBg != null && isUnMuteBg) {
            curVolume = 0.0f;
            pauseIsPlayingSound();
            setMuteBtnBgPic(false);
            sysp.putBoolean(mSid, true);
        } else {
            curVolume = maxVolume;
            resumeSound();
            setMuteBtnBgPic(true);
            sysp.putBoolean(mSid, false);
        }
    }

    /**
     * Opens the contact list in ask-for-coins mode for this game.
     */
    private void startSuoyaoAct() {
        Intent intent = new Intent(TigerGameActivity.this,
                      ContactsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("start_type", false);
        bundle.putString("KEY_ACTION", "ACTION_ASK_COIN");
        bundle.putBoolean("TigerGame", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Plays a loaded sample at curVolume on both channels with priority 1 and normal rate. A loop
     * value of -1 repeats until stopped; 0 plays once. Returns the stream id, or 0 when the sample
     * is not in soundResouces.
     */
    private int playSound(Integer startSoundId, int loop) {
        Log.e("xxx", "playSound startSoundId = " + startSoundId + " mSoundPool = " + mSoundPool);
        return startSoundId != null ? mSoundPool.play(startSoundId, curVolume,
                      curVolume, 1, loop, 1f) : 0;
    }

    /**
     * Retry dialog for network failures. While there is still no network, retry reopens the same
     * dialog; otherwise it repeats the request chosen by type. Cancel clears the spin timeout, so
     * a later balance response does not restart a spin.
     */
    private void showHttpLongAlert(String content, int type) {
        if(isFinishing()){
            return;
        }
        final TigerGameCommonDialog httpErrorDialog = new TigerGameCommonDialog(
                      TigerGameActivity.this, false, content, "重试", "", "取消",
                      R.style.dialog_alert);
        final int retryType = type;

        httpErrorDialog
                      .setClickListener(new TigerGameCommonDialog.DialogOnClickListener() {
                          @Override
                          public void onClick(View view) {
                              switch (view.getId()) {
                              case R.id.btn_tg_middle:
                                  if (!Http.isNetworkAvailable()) {
                                      httpErrorDialog.dismiss();
                                      showHttpLongAlert(
                                                    getString(R.string.tg_dialog_noconn),
                                                    retryType);
                                  } else {
                                      reTryRequest(retryType);
                                      httpErrorDialog.dismiss();
                                  }
                                  break;

                              case R.id.btn_tg_cancel:
                                  getLotterTimeOut = false;
                                  httpErrorDialog.dismiss();
                                  break;
                              default:
                                  httpErrorDialog.dismiss();
                                  break;
                              }
                          }
                      });

        httpErrorDialog.show();

    }

    /**
     * Type 0 refetches the balance, 1 starts a spin and 2 resends checkAuth; other values do
     * nothing.
     */
    private void reTryRequest(int type) {

        if (type == 0) {
            getUserCoins();
        } else if (type == 2) {
            checkAuth();
        } else if (type == 1) {
            startScroll();
        }
    }

    /**
     * Starts a spin. Nothing happens while a win is pending, and a 00 bet is moved to 01 instead
     * of spinning. The controls are disabled before the scroll check. A balance below the bet or a
     * missing key then opens the payment dialog. Otherwise the tentative balance is shown (a
     * balance of 120 with bet 15 shows 105), getLotter is sent, the sounds start, and the reels
     * spin for 8000, 9500 and 11000 ms.
     */
    private synchronized void startScroll() {
        if (isWinLottery)
            return;
        int leftNumber = leftNumWheel.getCurrentItem();
        int rightNumber = rightNumWheel.getCurrentItem();
        bet_num = leftNumber * 10 + rightNumber;
        if (bet_num == 0) {
            rightNumWheel.setCurrentItem(1, true);
            return;
        }
        closeBtns();

        if (isWheelScrolling)
            return;
        if (TextUtils.isEmpty(myScore) || Integer.parseInt(myScore) < bet_num
                      || TextUtils.isEmpty(secret_keyt)) {
            showUseUpAllMoneyDialog();
            return;
        }
        int tmpBalance = Integer.parseInt(myScore)
                      - bet_num;
        setbalanceTextView("" + tmpBalance);


        getLotter();
        playSound(soundResouces.get(R.raw.t_sound_start), 0);
        scrollSoundId = playSound(soundResouces.get(R.raw.t_sound_scrolling), -1);
        startTime = System.currentTimeMillis();
        // Each reel's distance combines a fixed base (-26, -39 or -52) with its current offset
        // from item 13.
        int leftOffSet = getInitOffset(leftWheel.getCurrentItem());
        int middleOffSet = getInitOffset(middleWheel.getCurrentItem());
        int rightOffSet = getInitOffset(rightWheel.getCurrentItem());
        Log.i("testtt", "leftOffSet = " + leftOffSet + " ; middleOffSet = "
                    + middleOffSet + " ;rightOffSet = " + rightOffSet);
        leftWheel.startScrollWheel(-26 - leftOffSet, 8000);
        middleWheel.startScrollWheel(-39 - middleOffSet, 9500);
        rightWheel.startScrollWheel(-52 - rightOffSet, 11000);
        resultText.setText(String.format(getString(R.string.tg_lottery), 0));

    }

    /**
     * Distance of the current item from item 13. Items below 13 wrap to 14 minus the gap: item 13
     * gives 0, item 20 gives 7, and item 5 gives 14 - 8 = 6.
     */
    private int getInitOffset(int currentItem) {
        return currentItem - 13 >= 0 ? currentItem - 13 : 14 - Math.abs(currentItem - 13);
    }

    /**
     * Clears the previous response before sending, so the reel-stop handler and checkAuth only see
     * this spin's result.
     */
    private void getLotter() {
        hasLotterResponsed = false;
        resultTigerInfo = null;

        http.getLotter(mUserId, mSid, "" + bet_num, secret_keyt,
                      mUserName, appName, appVersion, lat, lng, sharkFlag);
    }

    /**
     * Stores the result, key and new balance, then steers each reel to its symbol from
     * lotteryInfo, which must hold at least three comma-separated entries. If the answer arrives
     * within 1500 ms of the start, the reels get extra run time of 5000, 7000 and 9000 ms.
     * checkAuth is sent straight after.
     */
    public void getLotterSuccess(TigerInfo tigerInfo) {
        hasLotterResponsed = true;

        resultTigerInfo = tigerInfo;

        Log.i("ttt", " !!resultTigerInfo = " + resultTigerInfo.toString());
        secret_keyt = tigerInfo.secret_keyt;
        myScore = tigerInfo.score;
        Log.i("testt", " !!myScore = " + myScore);
        String lotteryInfos = tigerInfo.lotteryInfo;
        Log.e("testt", " tigerInfo.lotteryInfo = " + lotteryInfos);

        LotteryItem[] items = getLotteryItem(lotteryInfos);

        int leftOffSet = getDesiredOffset(items[0].currentItem);
        int middleOffSet = getDesiredOffset(items[1].currentItem);
        int rightOffSet = getDesiredOffset(items[2].currentItem);

        long time = System.currentTimeMillis() - startTime;

        Log.e("log", " setdesired time = " + time);
        if (time < 1500) {
            leftWheel.offsetTime(15000 - 10000);
            middleWheel.offsetTime(17000 - 10000);
            rightWheel.offsetTime(19000 - 10000);
        }

        leftWheel.setDesiredItem((-leftOffSet - 2), items[0].isBlank);
        middleWheel.setDesiredItem((-middleOffSet - 3), items[1].isBlank);
        rightWheel.setDesiredItem((-rightOffSet - 4), items[2].isBlank);

        checkAuth();
    }

    /**
     * Splits the text on commas, passes the array to SlotMachineUtil.covertLotteryNum, then wraps
     * each entry in a LotteryItem.
     */
    private LotteryItem[] getLotteryItem(String lotteryInfos) {

        String[] nums = lotteryInfos.split(",");
        SlotMachineUtil.covertLotteryNum(nums);
        LotteryItem[] items = new LotteryItem[nums.length];

        for (int i = 0; i < nums.length; i++) {
            items[i] = new LotteryItem(nums[i]);
        }
        return items;
    }

    /**
     * Counterpart of getInitOffset: 13 minus the target, with targets above 13 wrapping to 14
     * minus the gap. Target 3 gives 10, and target 20 gives 14 - 7 = 7.
     */
    private int getDesiredOffset(int desiredItem) {
        return 13 - desiredItem >= 0 ? 13 - desiredItem : 14 - Math.abs(13 - desiredItem);
    }

    /**
     * Confirms the spin with the server. The controls stay disabled and isChecked stays false
     * until checkAuthSuccess. The signature is the MD5 of user id, token, a fixed salt and the
     * result's key, and the result's record_id is sent with it; without a result, both the key and
     * the record id are empty.
     */
    public void checkAuth() {
        isChecked = false;
        closeBtns();
        String secret_keyt = resultTigerInfo != null ? resultTigerInfo.secret_keyt
                      : "";
        String originalStr = mUserId + mSid + "YOUR_CHECK_LOG_SALT"
                      + secret_keyt;

        String md5Str = Md5Util.getMD5Str(originalStr);
        http.checkAuth(mUserId, mSid, md5Str, mUserName,
                     resultTigerInfo != null ? resultTigerInfo.record_id : "", appName,
                      appVersion);
    }

    /**
     * Marks the spin checked, and marks a win when winCoins parses above 0, then hands off to
     * lotteryWin. If the reels still scroll, the right reel's scroll end calls lotteryWin again
     * later.
     */
    public void checkAuthSuccess(TigerInfo tigerInfo) {
        Log.i("ttt", "checkAuthSuccess() tigerInfo = " + tigerInfo.toString());
        isChecked = true;
        checkTigerInfo = tigerInfo;
        String winCoins = resultTigerInfo != null ? resultTigerInfo.winCoins : "";
        if (!TextUtils.isEmpty(winCoins) && Integer.parseInt(winCoins) > 0) {
            isWinLottery = true;
        }

        lotteryWin.winLottery(isWinLottery, isWheelScrolling);

    }

    /**
     * Shake-started spin: it vibrates for 200 ms when vibration is on, flags the spin as a shake
     * and uses the same network check as the start button.
     */
    private void startScrollBySensor() {
        if (mVibrator != null) {
            mVibrator.vibrate(200);
        }
        sharkFlag = 1;
        if (Http.isNetworkAvailable()) {
            startScroll();
        } else {
            showHttpLongAlert(getString(R.string.tg_dialog_noconn), NUM_WHEEL_ZERO);
        }

    }

    /**
     * Restarts location updates, keeps the screen on while playing, resumes shake detection and,
     * if the mute button shows sound on, resumes the sounds paused in onPause.
     */
    @Override
    protected void onResume() {
    	Log.i("yyy", "onResume");
        super.onResume();
        enableLocation();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (mShakeListener != null) {
            mShakeListener.resume();
        }

        if ((Boolean) muteBtn.getTag()) {
            resumeSound();
        }
    }

    /**
     * Clears the pause flag and restores what pauseIsPlayingSound stopped. The reel loop is
     * replayed only while the reels still scroll. The win loop is replayed while the coin
     * animation runs. If the win arrived while paused, so no win sound ever started, it starts now
     * with the same 5-or-3 choice as lotteryWin.
     */
    private void resumeSound() {
        isPause = false;
        if (mVibrator == null) {
            mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        }
        if (mSoundPool != null) {
            if (scrollSoundId != 0 && isWheelScrolling ) {
                scrollSoundId = playSound(soundResouces.get(R.raw.t_sound_scrolling), -1);
            }
            Log.e("xxx", "isStopDropCoin = " + isStopDropCoin + " winCoinSoundId = " + winCoinSoundId +
                          " winCoinResouce = " + winCoinResouce + " isWinLottery = " + isWinLottery);
            if (!isStopDropCoin) {
                if (winCoinSoundId != 0
                            && winCoinResouce != 0 && !isWheelScrolling) {
                    winCoinSoundId = playSound(soundResouces.get(winCoinResouce), -1);
                } else if (isWinLottery && winCoinSoundId == 0 && winCoinResouce == 0 && !isWheelScrolling) {
                	winCoinResouce = playWinCoinSound(SlotMachineUtil.getWinCoinsType() == 1 ?  MAX_PLAY_STREAMS : 3);
                }
            }
        }
    }

    /**
     * Registers the balance-refresh receiver for the subscribeState action.
     */
    public void registerSubscribeStateBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("subscribeState");
        registerReceiver(mSubscribeStateBroadcastReceiver, myIntentFilter);
    }

    /**
     * Counterpart of onResume: stops location and shake detection, drops the keep-screen-on flag
     * and pauses sounds.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelLocation();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mShakeListener != null) {
            mShakeListener.close();
        }
        pauseIsPlayingSound();
        
    }

    /**
     * Marks the screen paused and pauses the win and reel streams. Their ids are kept, so
     * resumeSound knows what was playing.
     */
    private void pauseIsPlayingSound() {
        isPause = true;
        if (mSoundPool != null) {
            pauseSound(winCoinSoundId);
            pauseSound(scrollSoundId);
        }
    }

    /**
     * Pauses one stream when its id is non-zero. It also drops the vibrator reference, which
     * resumeSound fetches again.
     */
    private void pauseSound(int soundId) {
        mVibrator = null;
        if (mSoundPool != null && soundId != 0) {
            mSoundPool.pause(soundId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases what the screen holds: it resets spin state, clears SlotMachineUtil's dialog list,
     * stops shake detection, releases the SoundPool, stops SMS listening and shuts down the AMap
     * manager. Any exception is printed so teardown does not throw.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            resultTigerInfo = null;
            secret_keyt = "";
            recordid = "0";
            SlotMachineUtil.clearDialogList();
            if (mShakeListener != null) {
                mShakeListener.close();
            }

            if (mSoundPool != null) {
            	
            	mSoundPool.release();
            }
            if (smsUtils != null) {
                smsUtils.unListening(this);
            }
            if (mAMapLocManager != null) {
                mAMapLocManager.removeUpdates(this);
                mAMapLocManager.destory();
            }
            mAMapLocManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True once the coin animation has ended; after that, resumeSound no longer restarts win
     * sounds.
     */
    boolean isStopDropCoin = false;

    /**
     * Vibrates, overlays a full-screen falling-coin view set to draw above the window, and shows
     * the win in resultText. When the coins stop, the win sound and the view are removed. A lucky
     * award then opens its alert. Otherwise a win of at least five times the bet opens the share
     * dialog (bet 10 with a win of 60 gives 6), a smaller one clears the win flag, and the
     * controls reopen.
     */
    private void showWinLottery(int type) {
        isStopDropCoin = false;

        if (mVibrator != null) {
            mVibrator.vibrate(300);
        }

        LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                      LayoutParams.MATCH_PARENT);

        final DropingCoinView view = new DropingCoinView(this, resultText.getTop(),
                        EnvConfig.getWH(), type);
        view.setZOrderOnTop(true);
        view.setCoinDropChangeListener(new DropingCoinView.CoinDropChangeListener() {

            @Override
            public void stopDrop(DropingCoinView coinDropingView) {
                isStopDropCoin = true;

                if (winCoinSoundId != 0) {

                	mSoundPool.stop(winCoinSoundId);
                    winCoinSoundId = 0;
                }
                winCoinResouce = 0;
                parent_content.removeView(view);
                if (resultTigerInfo != null && resultTigerInfo.lucky_award_type == 1) {
                    showTogerSharkAlert(resultTigerInfo,true);
                } else {
                    if (resultTigerInfo != null) {
                        int type = TextUtils.isEmpty(resultTigerInfo.winCoins) ? 0 : Integer
                                      .parseInt(resultTigerInfo.winCoins) / bet_num;
                        if (type >= 5) {
                            showSharedDialog(0);
                        } else {
                            isWinLottery = false;
                        }
                    }
                    openBtns();
                }
            }
        });
        parent_content.addView(view, lp);

        resultText.setText(String.format(
                      getString(R.string.tg_lottery),
                      resultTigerInfo != null ? resultTigerInfo.winCoins : "0"));
    }

    /**
     * Builds share content from the win plus sharkWinCoin, using a fixed word instead of a number
     * when the total is 0, together with a screenshot of this screen and
     * SlotMachineUtil.SHARED_URL. Two options go through ShareByWeixin, with false and then true.
     * The in-app option needs a login and opens the contact list with share_count. Every way of
     * closing the dialog clears the win flag.
     */
    private void showSharedDialog(int sharkWinCoin) {
        if(isFinishing()){
            return;
        }
        String winCoinsCount = resultTigerInfo != null ? resultTigerInfo.winCoins : "";
        sharedContent = new ShareContent();
        final int coinNum = !TextUtils.isEmpty(winCoinsCount) ? (Integer
                      .parseInt(winCoinsCount) + sharkWinCoin) : sharkWinCoin;
        sharedContent
                      .setContent(String.format(getString(R.string.tg_shared), TradeUrlConfig.APP_NAME,coinNum != 0 ? ("" + coinNum) : "很多"));
        sharedContent.setImage(SlotMachineUtil.takeScreenShot(this));
        sharedContent.setUrl(SlotMachineUtil.SHARED_URL);
        sharedDialog = new TigerGameSharedDialog(this, R.style.dialog_alert,
                      new TigerGameSharedDialog.SharedDialogOnClickListener() {

                          @Override
                          public void onClick(View view) {
                              switch (view.getId()) {
                              case R.id.tv_shared_weixin:
                                  ShareByWeixin.getInstance().share(
                                                sharedContent, false);
                                  sharedDialog.dismiss();
                                  break;
                              case R.id.tv_shared_friends_quan:
                                  ShareByWeixin.getInstance().share(
                                                sharedContent, true);
                                  sharedDialog.dismiss();
                                  break;
                              case R.id.tv_shared_sy_friend:

                                  new InternalShareContent("", "分享", getString(R.string.tg_shared),
                                                "", "", "");
                                  if (!isLogin()) {
                                      showLoginDialog();
                                  } else {
                                      Intent intent = new Intent(
                                                    TigerGameActivity.this,
                                                    ContactsListActivity.class);
                                      Bundle bundle = new Bundle();
                                      bundle.putBoolean("start_type", false);
                                      bundle.putString("KEY_ACTION",
                                                    "ACTION_ASK_SHARE");
                                      bundle.putBoolean("TigerGame", true);
                                      bundle.putInt("share_count", coinNum);
                                      intent.putExtras(bundle);
                                      startActivity(intent);
                                  }
                                  sharedDialog.dismiss();
                                  break;
                              case R.id.ibtn_dialog_close:
                                  sharedDialog.dismiss();
                                  break;
                              }
                          }
                      });
        sharedDialog.setCanceledOnTouchOutside(true);
        sharedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isWinLottery = false;
            }
        });
        sharedDialog.show();
    }

    /**
     * Central failure handler. The controls reopen only when no balance request is running and the
     * last spin was checked. Moving reels are brought to a stop, and any network alert is
     * dismissed first. Method names that contain Error or Exception, as well as exact names, lead
     * to a retry dialog: type 0 for balance and lottery failures, type 2 for checkAuth. A
     * checkAuth failure with code 999 instead carries the balance in its message: above 0 it is
     * shown, otherwise the balance is fetched again.
     */
    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
    	Log.e("ccc", "methodName = " + methodName + " isGettingCoin = " + isGettingCoin +
    			"  error =" + status.getError() + " isWheelScrolling = " + isWheelScrolling);

        if(!isGettingCoin && isChecked){
        	   openBtns();
        }

    	if (isWheelScrolling) {
           stopScrollWhell();	
		}
        
       SlotMachineUtil.dismissNetAlert(this);
       
        if ((methodName.contains("Error") || methodName.contains("Exception"))) {
            if (methodName.contains("getUserCorns")) {
                showHttpLongAlert(getString(R.string.tg_dialog_noconn), 0);
            } else if (methodName.contains("getLotter")) {
                getLotterTimeOut = true;
                // Marking a response as received lets the reel-stop handler go to lotteryWin
                // instead of raising a second timeout dialog.
                hasLotterResponsed = true;

                showHttpLongAlert(getString(R.string.tg_dialog_noconn), 0);

            } else if (methodName.contains("checkAuth")) {
                if (isWinLottery)
                    isWinLottery = false;
                if (isChecked)
                    isChecked = false;
                if (status.getCode() == 999) {
                    String score = status.getMessage();
                    if (TextUtils.isEmpty(score) || Integer.parseInt(score) <= 0) {
                        toReGetUserCoin();
                    } else {
                        myScore = score;
                        setbalanceTextView(score);
                    }
                } else {
                    showHttpLongAlert(getString(R.string.tg_dialog_noconn), 2);
                }
            }
        } else {
            if ("getUserCorns".equals(methodName)) {
                showHttpLongAlert(getString(R.string.tg_dialog_noconn), 0);
            } else if ("getLotter".equals(methodName)) {
                if (!TextUtils.isEmpty(myScore) && !"0".equals(myScore)) {
                    setbalanceTextView(myScore);
                }
                getLotterTimeOut = true;
                showHttpLongAlert(getString(R.string.tg_dialog_noconn), 0);

            } else if ("checkAuth".equals(methodName)) {
                showHttpLongAlert(getString(R.string.tg_dialog_noconn), 2);
            }
        }
    }

    /**
     * Gives each reel a fixed target and extra run time of 30, 50 or 70, so a spin in progress
     * settles after a failure.
     */
    private void stopScrollWhell() {
        leftWheel.setDesiredItem((-TigerGameActivity.this.getDesiredOffset(0) - 2), false);
        leftWheel.extendDuration(30);
        middleWheel.setDesiredItem((-TigerGameActivity.this.getDesiredOffset(1) - 3), false);
        middleWheel.extendDuration(50);
        rightWheel.setDesiredItem((-TigerGameActivity.this.getDesiredOffset(2) - 4), false);
        rightWheel.extendDuration(70);
    }

    /**
     * Halts all three reels at once; used before a timed-out spin is restarted.
     */
    private void stopScrollWhellQuick() {
        leftWheel.stopScrolling();
        middleWheel.stopScrolling();
        rightWheel.stopScrolling();
    }

    /**
     * AMap location manager: created in enableLocation, its updates removed in onPause, and
     * destroyed in onDestroy.
     */
    private LocationManagerProxy mAMapLocManager = null;


    /**
     * These platform callbacks have empty bodies; only the AMapLocation overload below stores
     * coordinates.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Keeps the last fix as strings, which are sent with balance and lottery requests; until a fix
     * arrives they keep their earlier values.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {

        if (location != null) {
            lat = location.getLatitude() + "";
            lng = location.getLongitude() + "";
            Log.i("slot", "定位成功:(" + lng + "," + lat + ")");
        }
    }

    private void cancelLocation() {
        if (mAMapLocManager != null) {
            mAMapLocManager.removeUpdates(this);
        }
    }

    /**
     * A shake spins only when the screen is idle: no balance request, no spin, no pending win and
     * no game dialog open.
     */
    @Override
    public void onShake() {
        if (!isGettingCoin && !isWheelScrolling && !isWinLottery && SlotMachineUtil.dialogSize() <= 0) {
            startScrollBySensor();
        }
    }

}
