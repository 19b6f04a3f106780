/*
 * Hosts two subscription lists in one frame, keyword subscriptions and RSS subscriptions, with two
 * title buttons that switch between them. The fragments are added once, or found again by tag
 * after a recreate, and switching only shows one and hides the other. The progress helper is
 * shared by both lists, and its refresh callback reloads whichever list is visible. A third title
 * button opens search. A successful result from a launched screen resets the keyword list and sets
 * an "update" flag.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.fragment.RssSubscribeListFragment;
import com.veldania.souyue.fragment.SubscribeListFragment;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.utils.IntentUtil;

/**
 * 已订阅搜索词一览画面
 */
public class SubscribeListActivity extends RightSwipeActivity implements View.OnClickListener{

	/**
	 * Returns the progress helper built in onCreate, whose refresh callback reloads whichever list
	 * is visible.
	 */
	public ProgressBarHelper getPbHelper(){
		return pbHelp;
	}

    public RssSubscribeListFragment rssSubscribeListFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Button leftButton, rightButton;
    private SubscribeListFragment subscribeListFragment;

    private ImageButton img_search;

    /**
     * pbHelp is created and given its listener before initView runs; the listener reads the
     * fragment fields only when clicked, by which time initView has set them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanRightSwipe(true);
        setContentView(R.layout.subscribe_base_view);
        pbHelp = new ProgressBarHelper(this, null);
        pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                // Visibility picks the target: whenever the keyword list is not visible, the
                // refresh goes to the RSS list.
                if (subscribeListFragment.isVisible()) {
                    subscribeListFragment.sendRequest();
                } else {
                    rssSubscribeListFragment.sendRequest();
                }
            }
        });
        initView();
    }

    private void initView() {
        leftButton = (Button) findView(R.id.btn_system);
        leftButton.setText(getResources().getString(R.string.keyword_subscribe));
        rightButton = (Button) findView(R.id.btn_user);
        rightButton.setText(getResources().getString(R.string.rss_subscribe));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        img_search = (ImageButton) findView(R.id.img_btn_title_activity_bar_search);
        img_search.setVisibility(View.VISIBLE);
        img_search.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        subscribeListFragment = (SubscribeListFragment) fragmentManager.findFragmentByTag("subscribeList");
        rssSubscribeListFragment = (RssSubscribeListFragment) fragmentManager.findFragmentByTag("rssSubscribeList");
        // Tagged fragments are reused only when both are found; otherwise new instances are built
        // and added under the same tags, so later lookups by "subscribeList" and
        // "rssSubscribeList" find them.
        if (subscribeListFragment != null && rssSubscribeListFragment != null) {
            // The support library brings restored fragments back shown: the keyword tab again.
            leftState();
            showFragment(subscribeListFragment, rssSubscribeListFragment);
            return;
        }
        subscribeListFragment = new SubscribeListFragment(this);
        rssSubscribeListFragment = new RssSubscribeListFragment();

        // Both fragments sit in the same container at once, and tab switches only toggle
        // visibility, so each keeps its loaded list and the hasDatas checks in onClick can skip a
        // reload.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.myframe, subscribeListFragment, "subscribeList");
        fragmentTransaction.add(R.id.myframe, rssSubscribeListFragment, "rssSubscribeList");
        fragmentTransaction.show(subscribeListFragment);
        fragmentTransaction.hide(rssSubscribeListFragment);
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // that the change may be missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * 返回 RESULT_OK 时恢复订阅列表状态，并标记需要更新。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts here; any other result code, cancel included, changes nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (subscribeListFragment.isVisible()) {
                    subscribeListFragment.revertState();
                }
                // The flag is set on every OK result whichever tab shows, while revertState runs
                // only when the keyword list is visible.
                sysp.putBoolean("update", true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_system:
                // Each tab button acts only when its fragment is hidden, so tapping the active tab
                // neither toggles nor re-requests. Example: keyword tab showing, tap btn_user:
                // colours swap, RSS is shown, and with no data the loading bar appears and a
                // request is sent; with data the bar is hidden.
                if (!subscribeListFragment.isVisible()) {
                    leftState();
                    showFragment(subscribeListFragment, rssSubscribeListFragment);
                    if (!subscribeListFragment.hasDatas()) {
                        pbHelp.showLoading();
                        subscribeListFragment.sendRequest();
                    } else {
                        pbHelp.goneLoading();
                    }
                }
                break;
            case R.id.btn_user:
                if (!rssSubscribeListFragment.isVisible()) {
                    rightState();
                    showFragment(rssSubscribeListFragment, subscribeListFragment);
                    if (!rssSubscribeListFragment.hasDatas()) {
                        pbHelp.showLoading();
                        rssSubscribeListFragment.sendRequest();
                    } else {
                        pbHelp.goneLoading();
                    }
                }
                break;
            case R.id.img_btn_title_activity_bar_search:
                IntentUtil.openSearchActivity( this);
                break;
        }
    }

    /**
     * Show and hide go into one transaction so both changes are applied in the same commit.
     */
    private void showFragment(Fragment show, Fragment hide) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(show);
        fragmentTransaction.hide(hide);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Gives the keyword button the on colour and pressed background and the RSS button its off
     * look; rightState is the mirror case.
     */
    private void leftState() {
        leftButton.setTextColor(getResColor(R.color.push_btn_on_color));
        leftButton.setBackgroundResource(R.drawable.push_left_click_bg);
        rightButton.setTextColor(getResColor(R.color.push_btn_off_color));
        rightButton.setBackgroundResource(R.drawable.push_right_bg);
    }

    private void rightState() {
        leftButton.setTextColor(getResColor(R.color.push_btn_off_color));
        leftButton.setBackgroundResource(R.drawable.push_left_bg);
        rightButton.setTextColor(getResColor(R.color.push_btn_on_color));
        rightButton.setBackgroundResource(R.drawable.push_right_click_bg);
    }

    /**
     * Resolves a colour resource id to its colour value through the activity's Resources.
     */
    public int getResColor(int id) {
        return getResources().getColor(id);
    }
}
