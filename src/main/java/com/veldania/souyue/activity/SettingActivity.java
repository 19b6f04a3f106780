/*
 * Settings screen that binds each row of its layout to one shared click handler and saves user
 * choices through SettingsManager. onCreate looks up the views and registers this activity as the
 * listener for all of them. It also restores the image-loading switch and the font-size highlight
 * from stored values. onResume refreshes the user name and the cache size label. onClick sends
 * each view id to another screen, a stored setting, the clear-cache dialog flow, or the Umeng
 * feedback and update agents. Screens opened through startActivityTo report back through
 * onActivityResult, which can set a stored flag or close this screen.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.DeviceInfo;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.CacheUtils;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is the click listener for every row, so each view id registered in onCreate needs a
 * matching case in the switch in onClick.
 */
public class SettingActivity extends RightSwipeActivity implements View.OnClickListener {
    private RelativeLayout usinghelp; // 使用帮助
    private RelativeLayout grade; // 给我们评分
    private RelativeLayout recommend_friend; // 推荐好友
    private RelativeLayout checkversion; // 检查更新
    private RelativeLayout feedback; // 意见反馈
    private RelativeLayout about; // 关于搜悦
    private ToggleButton loadImageSwitch; // 加载图片设置按钮

    private RelativeLayout msgPushList; // 消息推送列表
    private RelativeLayout msgPushSetting; // 消息推送设置
    private RelativeLayout subList; // 太极列表
    private RelativeLayout cleanCache; // 清除缓存

    private TextView userName;
    private RelativeLayout loginuser;
    /**
     * Set by updataUserName. onClick reads it to choose between the profile screen and the login
     * screen, so it is only as fresh as the last onCreate or onResume.
     */
    private User user;

    private ImageView fontBig;
    private ImageView fontMiddle;
    private ImageView fontSmall;
    /**
     * Holds 1 for small, 2 for middle or 3 for big, matching the values the three state methods
     * return.
     */
    private int fontSize;
    private SYUserManager sym = SYUserManager.getInstance();
    /**
     * Ids for the managed dialogs built in onCreateDialog. showDialog builds each one on first use
     * and shows the same instance again later.
     */
    private static final int CLEAR_CACHE_DIALOG = 0;
    private static final int PROGRESS_DIALOG = 1;
    /**
     * The image-loading setting as read when the screen was created. It is the baseline for the
     * result code set when the switch is tapped.
     */
    private boolean old_imgAble;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        userName = (TextView) findView(R.id.tv_setting_user_name);
        loginuser = (RelativeLayout) findView(R.id.rv_setting_user_login);
        msgPushList = (RelativeLayout) findView(R.id.rv_setting_msgpush_list);
        msgPushSetting = (RelativeLayout) findView(R.id.rv_setting_msgpush_setting);
        subList = (RelativeLayout) findView(R.id.rv_setting_sub_list);
        cleanCache = (RelativeLayout) findView(R.id.rv_setting_clean_cache);
        loadImageSwitch = (ToggleButton) findView(R.id.im_setting_loadImageSwitch);

        fontBig = (ImageView) findView(R.id.tv_setting_font_big);
        fontMiddle = (ImageView) findView(R.id.tv_setting_font_middle);
        fontSmall = (ImageView) findView(R.id.tv_setting_font_small);

        usinghelp = (RelativeLayout) findView(R.id.rv_setting_usinghelp);
        grade = (RelativeLayout) findView(R.id.rv_setting_grade);
        recommend_friend = (RelativeLayout) findView(R.id.rv_setting_recommend_friend);
        feedback = (RelativeLayout) findView(R.id.rv_setting_feedback);
        checkversion = (RelativeLayout) findView(R.id.rv_setting_checkversion);
        about = (RelativeLayout) findView(R.id.rv_setting_about);

        findView(R.id.rv_setting_user_bound).setOnClickListener(this);
        loginuser.setOnClickListener(this);
        msgPushList.setOnClickListener(this);
        msgPushSetting.setOnClickListener(this);
        subList.setOnClickListener(this);
        cleanCache.setOnClickListener(this);
        loadImageSwitch.setOnClickListener(this);
        fontBig.setOnClickListener(this);
        fontMiddle.setOnClickListener(this);
        fontSmall.setOnClickListener(this);
        usinghelp.setOnClickListener(this);
        grade.setOnClickListener(this);
        recommend_friend.setOnClickListener(this);
        feedback.setOnClickListener(this);
        checkversion.setOnClickListener(this);
        about.setOnClickListener(this);
        old_imgAble = SettingsManager.getInstance().getLoadImgAble();
        loadImageSwitch.setChecked(old_imgAble);
        fontSize = SettingsManager.getInstance().getFontSize();
        // Any stored value other than 3 or 2, such as 0 or 1, falls back to the small-font
        // highlight.
        if (fontSize == 3) {
            bigFontState();
        } else if (fontSize == 2) {
            middleFontState();
        } else {
            smallFontState();
        }

        // Sets the name label at once. onResume sets it again after the user returns from the
        // login or profile screens.
        updataUserName();
        ((TextView) findViewById(R.id.activity_bar_title)).setText(getString(R.string.setting));
        setCanRightSwipe(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume because a login, logout or cache change may have happened
        // while another screen was in front.
        updataUserName();
        updateCacheFileSize();
    }

    /**
     * 更新已登录用户的用户名
     */
    public void updataUserName() {
        // A user counts as logged in only when userType is "1". For any other type, or a null
        // user, the label shows the login prompt.
        user = SYUserManager.getInstance().getUser();
        String name = null;
        if (user != null && "1".equals(user.userType())) {
            name = user.name();
        }

        // A logged-in user with an empty or null name also gets the login prompt, so the label is
        // never left blank.
        if (!TextUtils.isEmpty(name)) {
            userName.setText(user.name());
        } else {
            userName.setText(getResources().getString(R.string.settingActivity_user_login));
        }

    }

    /**
     * 更新缓存文件大小
     */
    private void updateCacheFileSize() {
        // Even with a delay of zero, the work is queued on this thread's message loop. The size is
        // therefore read after onResume has returned, not inside it.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
	            TextView cache = (TextView) findViewById(R.id.tv_setting_cache_size);
	            cache.setText(CacheUtils.getSize());
			}
		}, 0);
    }

    /**
     * 当字体改变时，更新图片显示
     */
    private int smallFontState() {
        fontBig.setBackgroundResource(R.drawable.font_big_off);
        fontMiddle.setBackgroundResource(R.drawable.font_middle_off);
        // Each state method turns exactly one icon on and the other two off. It returns the size
        // code to store, which is 1 here.
        fontSmall.setBackgroundResource(R.drawable.font_small_on);
        return 1;
    }

    private int middleFontState() {
        fontBig.setBackgroundResource(R.drawable.font_big_off);
        fontMiddle.setBackgroundResource(R.drawable.font_middle_on);
        fontSmall.setBackgroundResource(R.drawable.font_small_off);
        return 2;
    }

    private int bigFontState() {
        fontBig.setBackgroundResource(R.drawable.font_big_on);
        fontMiddle.setBackgroundResource(R.drawable.font_middle_off);
        fontSmall.setBackgroundResource(R.drawable.font_small_off);
        return 3;
    }

    /**
     * Uses startActivityForResult with request code 0, so results from these screens reach
     * onActivityResult.
     */
    private <T> void startActivityTo(Intent intent, Class<T> activity) {
        intent.setClass(this, activity);
        startActivityForResult(intent, 0);

        // The slide animation is set right after the start call so that it applies to this
        // transition.
        this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Opens MultipleActivity with the fragmentType extra. It uses plain startActivity, so no
     * result comes back from this screen.
     */
    private void startChatActivityWithAnim(String type) {
        Intent intent = new Intent();
        intent.setClass(this, MultipleActivity.class);
        intent.putExtra("fragmentType", type);
        startActivity(intent);
        this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onClick(View v) {
        // One empty intent is shared by all branches. Only the usage-help branch adds an extra
        // before using it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rv_setting_user_login:
                // Checks the cached user field with the same rule as updataUserName, so the choice
                // matches what the name label shows.
                if (user != null && "1".equals(user.userType())) {
                    // 跳转至我的设置界面
                    startChatActivityWithAnim("iFragment");
                } else {
                    startActivityTo(intent, LoginActivity.class);
                }

                break;
            case R.id.rv_setting_user_bound:
                // 跳转至第三方绑定页面
                startActivityTo(intent, AccountBoundActivity.class);
                break;
            case R.id.rv_setting_msgpush_list:
                // 点击消息推送列表
                startActivityTo(intent, FragmentMsgPushHistoryActivity.class);
                break;
            case R.id.rv_setting_msgpush_setting:
                // 点击消息推送设置
                startActivityTo(intent, MsgPushActivity.class);
                break;
            case R.id.rv_setting_sub_list:
                // 点击太极列表
                startActivityTo(intent, SettingSubListActivity.class);
                break;
            case R.id.rv_setting_clean_cache:
                // 点击清除缓存
                showDialog(CLEAR_CACHE_DIALOG);
                break;
            case R.id.im_setting_loadImageSwitch:
                // 点击加载图片开关
                if (old_imgAble ^ loadImageSwitch.isChecked()) {
                    setResult(1);
                } else {
                    setResult(0);
                }
                SettingsManager.getInstance().setLoadImgAble(loadImageSwitch.isChecked());

                break;
            case R.id.tv_setting_font_big:
                // The state method updates the icons and also returns the code that is saved, so
                // the highlight and the stored size stay in step.
                fontSize = bigFontState();
                SettingsManager.getInstance().setFontSize(fontSize);
                break;
            case R.id.tv_setting_font_middle:
                fontSize = middleFontState();
                SettingsManager.getInstance().setFontSize(fontSize);
                break;
            case R.id.tv_setting_font_small:
                fontSize = smallFontState();
                SettingsManager.getInstance().setFontSize(fontSize);
                break;
            case R.id.rv_setting_usinghelp: // 使用帮助
                intent.putExtra("from_setting", "from_setting");
                startActivityTo(intent, RecSubActivity.class);
                break;
            case R.id.rv_setting_grade: // 给我们评分

                Intent markIntent = new Intent(Intent.ACTION_VIEW);
                markIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                // Checks that an activity can handle the market link before starting it, because
                // startActivity with no handler throws ActivityNotFoundException. If none is
                // found, a toast is shown instead.
                List<ResolveInfo> infos = getPackageManager().queryIntentActivities(markIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (infos.size() > 0) {
                    startActivity(markIntent);
                } else {
                    showToast(R.string.no_market);
                }

                break;
            case R.id.rv_setting_recommend_friend: // 推荐好友
                startActivityTo(intent, RecommendFriendActivity.class);
                break;
            case R.id.rv_setting_feedback:
                FeedbackAgent agent = new FeedbackAgent(this);
                UserInfo info = new UserInfo();
                Map<String, String> contact = info.getContact();
                // The null check covers a UserInfo that has no contact map yet, so the entries
                // below always have a map to go into.
                if (contact == null) {
                    contact = new HashMap<String, String>();
                }
                contact.put("用户ID", "" + sym.getUserId());
                // An empty name is sent as the guest label, so the feedback always carries a user
                // name entry.
                contact.put("用户名", StringUtils.isEmpty(sym.getName()) ? "游客" : sym.getName());
                contact.put("版本号", "" + DeviceInfo.getAppVersion());
                info.setContact(contact);
                agent.setUserInfo(info);

                agent.startFeedbackActivity();
                break;
            case R.id.rv_setting_checkversion: // 检查更新
                UmengUpdateAgent.update(this);
                // Auto popup is turned off, so the listener below decides what to show for each
                // returned status.
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        // Status codes outside 0 to 3 match no case and show nothing.
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
                                break;
                            case 1: // has no update
                                showToast(R.string.registerActivity_has_no_update);
                                break;
                            case 2: // none wifi
                                showToast(R.string.registerActivity_none_wifi);
                                break;
                            case 3: // time out
                                showToast(R.string.registerActivity_time_out);
                                break;
                        }
                    }
                });
                UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
                    @Override
                    public void OnDownloadStart() {
                    }

                    @Override
                    public void OnDownloadUpdate(int schedule) {
                    }

                    @Override
                    public void OnDownloadEnd(int result, String file) {
                        // Only a result of 0 shows the error toast. It uses the application
                        // context rather than this activity.
                        if (result == 0) {
                            SouYueToast.makeText(MainApplication.getInstance(), getString(R.string.registerActivity_update_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;
            case R.id.rv_setting_about: // 关于搜悦
                startActivityTo(intent, AboutActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the click handlers and the update listener. It shows a short toast for a string
     * resource id.
     */
    public void showToast(int id) {
        SouYueToast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // The positive button shows the progress dialog first and then clears the caches 500
            // ms later on the same thread, which gives the dialog time to appear before the clear
            // runs.
            case CLEAR_CACHE_DIALOG:
                dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.clear_cache_prompt).setMessage(R.string.clear_cache_warning)
                        .setPositiveButton(R.string.clear_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showDialog(PROGRESS_DIALOG);
                                Handler handler = new Handler();

                                handler.postDelayed(new Runnable() {
                                    public void run() {

                                        TextView cache = (TextView) findViewById(R.id.tv_setting_cache_size);

                                        CacheUtils.clear();
                                        CacheUtils.clearWebViewCache();
                                        // After clearing, the label is set to a fixed string
                                        // rather than recomputed with CacheUtils.getSize.
                                        cache.setText(getString(R.string.pref_clear_show));

                                        showToast(R.string.pref_clear_succ);

                                        // dismissDialog hides the managed dialog but keeps it, so
                                        // the next clear reuses the same instance.
                                        dismissDialog(PROGRESS_DIALOG);
                                    }
                                }, 500);

                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            // Cancel needs no action of its own, because the dialog closes itself
                            // when a button is pressed.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                break;
            case PROGRESS_DIALOG:
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getString(R.string.clearing));
                ((ProgressDialog) dialog).setIndeterminate(true);
                ((ProgressDialog) dialog).setCancelable(true);
                break;
            default:
                // Ids this screen does not define are passed to the base class.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked and the request code is ignored. RESULT_OK stores true
        // under "update", and result code 10 closes this screen as well.
        switch (resultCode) {
            case Activity.RESULT_OK:
                sysp.putBoolean("update", true);
                break;
            case 10:
                finish();
                break;
        }
    }

}
