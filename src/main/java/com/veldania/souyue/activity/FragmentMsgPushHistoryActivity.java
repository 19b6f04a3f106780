/*
 * Shows one of three push-history lists (system, user, ent) in a single container, switched by
 * three tab buttons; it hides and shows fragments rather than replacing them, so each list keeps
 * its state. onCreate reuses fragments found by tag after recreation and, on a fresh start, adds
 * only the system fragment. The user and ent fragments are created on the first click of either of
 * their buttons. Each click that changes the tab restyles all three buttons through one of the
 * state helpers, then commits one show/hide transaction.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.ent.activity.EntPushHistoryFragment;
import com.veldania.souyue.fragment.SysPushHistoryFragment;
import com.veldania.souyue.fragment.UserPushHistoryFragment;

public class FragmentMsgPushHistoryActivity extends RightSwipeActivity implements View.OnClickListener {
	private Button system_recommend;
	private Button user_recommend;
	private Button ent_recommend;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private SysPushHistoryFragment sysFragment;
	private UserPushHistoryFragment userFragment;
	private EntPushHistoryFragment entFragment;
	/**
	 * These tags must match those passed to add, because findFragmentByTag in onCreate relies on
	 * them to recover fragments the manager kept across recreation.
	 */
	private static final String TAG_SYS = "push_history_sys";
	private static final String TAG_USER = "push_history_user";
	private static final String TAG_ENT = "push_history_ent";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_msgpush_history_new);
		
		system_recommend = (Button)findView(R.id.btn_system);
		system_recommend.setText(getResources().getString(R.string.push_system_recommend));
		user_recommend = (Button)findView(R.id.btn_user);
		user_recommend.setText(getResources().getString(R.string.push_user_recommend));
		ent_recommend = (Button)findView(R.id.btn_ent);
		ent_recommend.setText(getResources().getString(R.string.push_ent_recommend));

		system_recommend.setOnClickListener(this);
		user_recommend.setOnClickListener(this);
		ent_recommend.setOnClickListener(this);
		
		fragmentManager = getSupportFragmentManager();
		// After recreation the manager still holds the earlier fragments, so looking them up
		// avoids adding duplicates that would stack in myframe. Any fragment never created before
		// stays null here.
		sysFragment = (SysPushHistoryFragment) fragmentManager.findFragmentByTag(TAG_SYS);
		userFragment = (UserPushHistoryFragment) fragmentManager.findFragmentByTag(TAG_USER);
		entFragment = (EntPushHistoryFragment) fragmentManager.findFragmentByTag(TAG_ENT);
		// On a fresh start, the system fragment is the only child of myframe, so it appears
		// without an explicit show.
		if (sysFragment == null) {
			sysFragment = new SysPushHistoryFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.myframe, sysFragment, TAG_SYS);
			// commitAllowingStateLoss does not throw if the activity state has already been saved,
			// but the transaction may then be lost on restore.
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			// The support library brings restored fragments back shown: the system tab again.
			onClick(system_recommend);
		}
	}
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
		case R.id.btn_system:
			// A click on an already visible system tab changes neither the styling nor the
			// fragments.
			if(!sysFragment.isVisible()){
				systemRecState();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.show(sysFragment);
				// The user and ent fragments stay null until one of their tabs is first clicked,
				// so they are hidden only if they exist.
				if(userFragment !=null)
					fragmentTransaction.hide(userFragment);
				if(entFragment!=null)
					fragmentTransaction.hide(entFragment);
				fragmentTransaction.commitAllowingStateLoss();
			}
			break;
		case R.id.btn_user:
			// A null userFragment means it was never created, so the branch continues and creates
			// it below.
			if(userFragment!=null&&userFragment.isVisible())
				return;
			userRecState();
			fragmentTransaction = fragmentManager.beginTransaction();
			// The ent fragment is created here as well, so the unconditional hide(entFragment)
			// below always gets an instance. After either the user or the ent branch runs, both
			// fragments exist.
			if(entFragment==null){
				entFragment = new EntPushHistoryFragment();
				fragmentTransaction.add(R.id.myframe, entFragment, TAG_ENT);
			}
			if(userFragment==null){
				userFragment = new UserPushHistoryFragment();
				fragmentTransaction.add(R.id.myframe, userFragment, TAG_USER);
			}
			fragmentTransaction.show(userFragment);
			fragmentTransaction.hide(sysFragment);
			fragmentTransaction.hide(entFragment);
			fragmentTransaction.commitAllowingStateLoss();
			break;
		case R.id.btn_ent:
			if(entFragment!=null&&entFragment.isVisible())
				return;
			entRecState();
			fragmentTransaction = fragmentManager.beginTransaction();
			// This mirrors the user branch: both lazy fragments are added in the same transaction,
			// so hide(userFragment) never receives null.
			if(userFragment==null){
				userFragment = new UserPushHistoryFragment();
				fragmentTransaction.add(R.id.myframe, userFragment, TAG_USER);
			}
			if(entFragment==null){
				entFragment = new EntPushHistoryFragment();
				fragmentTransaction.add(R.id.myframe, entFragment, TAG_ENT);
			}
			fragmentTransaction.show(entFragment);
			fragmentTransaction.hide(sysFragment);
			fragmentTransaction.hide(userFragment);
			fragmentTransaction.commitAllowingStateLoss();
			break;
		}
	}
	
	/**
	 * Each state helper gives exactly one button the on colour and its click background, and
	 * resets the other two to the off colour and their plain backgrounds.
	 */
	private void userRecState(){
		system_recommend.setTextColor(getResColor(R.color.push_btn_off_color));
		system_recommend.setBackgroundResource(R.drawable.push_left_bg);
		user_recommend.setTextColor(getResColor(R.color.push_btn_on_color));
		user_recommend.setBackgroundResource(R.drawable.push_right_click_bg);
		ent_recommend.setTextColor(getResColor(R.color.push_btn_off_color));
		ent_recommend.setBackgroundResource(R.drawable.push_center_bg);
	}
	
	private void entRecState(){
		system_recommend.setTextColor(getResColor(R.color.push_btn_off_color));
		system_recommend.setBackgroundResource(R.drawable.push_left_bg);
		user_recommend.setTextColor(getResColor(R.color.push_btn_off_color));
		user_recommend.setBackgroundResource(R.drawable.push_right_bg);
		ent_recommend.setTextColor(getResColor(R.color.push_btn_on_color));
		ent_recommend.setBackgroundResource(R.drawable.push_center_click_bg);
	}
	
	private void systemRecState(){
		system_recommend.setTextColor(getResColor(R.color.push_btn_on_color));
		system_recommend.setBackgroundResource(R.drawable.push_left_click_bg);
		user_recommend.setTextColor(getResColor(R.color.push_btn_off_color));
		user_recommend.setBackgroundResource(R.drawable.push_right_bg);
		ent_recommend.setTextColor(getResColor(R.color.push_btn_off_color));
		ent_recommend.setBackgroundResource(R.drawable.push_center_bg);
	}

	/**
	 * Turns a colour resource id into the colour int that setTextColor expects.
	 */
	public int getResColor(int id){
		return getResources().getColor(id);
	}
}
