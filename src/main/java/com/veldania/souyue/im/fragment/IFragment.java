package com.veldania.souyue.im.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.MyCommentsActivity;
import com.veldania.souyue.activity.MyFavoriteActivity;
import com.veldania.souyue.activity.MyInfoActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.ent.activity.MyCouponActivity;
import com.veldania.souyue.ent.http.HttpHelper;
import com.veldania.souyue.ent.http.async.AsyncHttpResponseHandler;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.ent.util.AmountUtils;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.module.AccountInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.DeviceInfo;
import com.veldania.souyue.share.ShareByRenren;
import com.veldania.souyue.share.ShareByTencentWeiboSSO;
import com.veldania.souyue.share.ShareByWeibo;
import com.veldania.souyue.trade.activity.InquiryActivity;
import com.veldania.souyue.trade.activity.IntegralWallActivity;
import com.veldania.souyue.trade.common.HomeFragmentFactory;
import com.veldania.souyue.trade.model.JiFenJson;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.CheckIsOpen;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.trade.util.TradeLeftMenuUtil;
import com.veldania.souyue.trade.util.TradeSharedPreferences;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ThreadPoolUtil;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class IFragment extends ImBaseFragment implements View.OnClickListener {

	private AQuery aq;
	private ImageView head_photo;
	private TextView nickname;
	private TextView username;
	private TextView balance;
	private User u;
	private View[] vids = new View[12];
	protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();
	LocalBroadcastManager broadcastManager;
	private BroadcastReceiver mItemViewListClickReceiver;
	private TextView trade_inquiryCount;
	private int type;
	private String cma1_url;
	private String cma2_url;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root;
		if (!HomeFragmentFactory.isJadeHome() && TradeLeftMenuUtil.SHOW_DISCOUNT) {
			root = inflater.inflate(R.layout.im_i, container, false);
		} else {
			root = inflater.inflate(R.layout.trade_im_i, container, false);
		}
		initView(root);
		return root;
	}

	private void initView(View root) {
		((TextView) root.findViewById(R.id.activity_bar_title))
				.setText(getRes4String(R.string.user_account));
		head_photo = (ImageView) findView(root, R.id.im_user_info_head);
		nickname = (TextView) findView(root, R.id.im_user_info_name);
		username = (TextView) findView(root, R.id.im_user_name);
		balance = (TextView) findView(root, R.id.tv_balance);
		trade_inquiryCount = (TextView) findView(root, R.id.trade_inquiryCount);
		aq = new AQuery(mContext);
		vids[0] = findView(root, R.id.im_user_info);
		vids[1] = findView(root, R.id.im_user_info_favorite);
		vids[2] = findView(root, R.id.im_user_info_selfcreate);
		vids[3] = findView(root, R.id.im_user_info_comment);
		vids[4] = findView(root, R.id.im_user_info_selfcard);
		vids[5] = findView(root, R.id.im_user_info_selfentcomment);
		vids[6] = findView(root, R.id.im_user_info_zsbmall);
		vids[7] = findView(root, R.id.im_btn_logout);
		vids[8] = findView(root, R.id.im_user_info_selfcoupon);
		vids[9] = findView(root, R.id.ent_user_self_consume);
		vids[10] = findView(root, R.id.im_user_info_settingsecurity);
		vids[11] = findView(root, R.id.im_user_info_xjq);
		setOnclick();
		findView(root, R.id.im_user_info_inquiry).setOnClickListener(this);
        
		isOpenJifen(root);
	}

	private void isOpenJifen(View root) {
		JiFenJson isOpen = CheckIsOpen.getJiFenJsonObj(getActivity());
		RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.im_user_info_zsbearn);
		if (isOpen != null) {
			List<JiFenJson.Lefttree> lefttree = isOpen.lefttree;
			for (JiFenJson.Lefttree lefttree2 : lefttree) {
			   if(lefttree2.category.equals("ad_jfq_a")){    
					if(lefttree2.state.equals("1")){
						rl.setVisibility(View.VISIBLE);
						rl.setOnClickListener(this);
						TextView tv = (TextView)root.findViewById(R.id.im_user_info_zsbearn_tv);
						tv.setText(lefttree2.title);
					}
				}
			   if(lefttree2.category.equals("ad_cma_a1")){
				   if(lefttree2.state.equals("1") && !TextUtils.isEmpty(lefttree2.url)){
					   RelativeLayout rl_cma1 = (RelativeLayout)root.findViewById(R.id.im_user_info_zsbearn_cma1);
					   rl_cma1.setVisibility(View.VISIBLE);
					   this.cma1_url = lefttree2.url;
					   rl_cma1.setOnClickListener(this);
					   TextView tv = (TextView) root.findViewById(R.id.im_user_info_zsbearn_cma1_tv);
					   tv.setText(lefttree2.title);
				   }
			   }
			   if(lefttree2.category.equals("ad_cma_a2")){
				   if(lefttree2.state.equals("1") && !TextUtils.isEmpty(lefttree2.url)){
					   RelativeLayout rl_cma2 = (RelativeLayout)root.findViewById(R.id.im_user_info_zsbearn_cma2);
					   this.cma2_url = lefttree2.url;
					   rl_cma2.setVisibility(View.VISIBLE);
					   rl_cma2.setOnClickListener(this);
					   TextView tv = (TextView) root.findViewById(R.id.im_user_info_zsbearn_cma2_tv);
					   tv.setText(lefttree2.title);
				   }
			   }
			}
		}
	}

	@Override
	public void onResume() {
		setName();
		setUserBalance();
		if (u != null) {
			loadUnreadCount(u.userId());
		}
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("getIgid");
		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				loadUnreadCount(u.userId());
			}

		};
		broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
		super.onResume();
	}

	private void setOnclick() {
		for (View v : vids)
			v.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mItemViewListClickReceiver != null) {
			broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.im_user_info:
			i.setClass(mContext, MyInfoActivity.class);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_favorite:
			i.setClass(mContext, MyFavoriteActivity.class);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_selfcreate:
			i.setClass(mContext, SelfCreateActivity.class);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_comment:
			i.setClass(mContext, MyCommentsActivity.class);
			i.putExtra("type", 1);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_selfcard:
			UIHelper.showCardList(mContext);
			mContext.overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
			break;
		case R.id.im_user_info_selfcoupon:
			i.setClass(mContext, MyCouponActivity.class);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_settingsecurity:
			UIHelper.gotoSettingSecurity(getActivity());
			break;
		case R.id.ent_user_self_consume:
			UIHelper.gotoMyConsumeRecord(getActivity());
			break;
		case R.id.im_user_info_selfentcomment:
			UIHelper.showUserCommentList(mContext);
			mContext.overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
			break;
		case R.id.im_user_info_zsbmall:
			i.setClass(mContext, WebSrcViewActivity.class);
			i.putExtra("source_url",
					"https://mall.example/d3wap/gift/store.aspx?token="
							+ u.token() + "&version="
							+ DeviceInfo.getFloatVersion());
			startAcByAnim(i);
			break;
		case R.id.im_btn_logout:
			new AlertDialog.Builder(mContext)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.systemwarning)
					.setMessage(R.string.userAccountActivity_islogout)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									SYUserManager.getInstance().delUser(u);
									String type = AccountInfo.removeLoginToken();
									if (!TextUtils.isEmpty(type)) {
										switch (AccountInfo.THIRDTYPE.valueOf(type)) {
										case SINA_WEIBO:
											ShareByWeibo.getInstance().unAuth2(
													mContext);
											break;
										case TECENT_WEIBO:
											ShareByTencentWeiboSSO.getInstance()
													.clearOAuth2(mContext);
											break;
										case RENREN:
											ShareByRenren.getRenren(mContext)
													.logout();
											break;
										default:
											break;
										}
									}
									sysp.putBoolean("update", true);
									ThreadPoolUtil.getInstance().execute(new Runnable() {

										@Override
										public void run() {
											ImserviceHelp.getInstance().im_logout();
										}
									});
									mContext.finish();
									mContext.overridePendingTransition(
											R.anim.right_in, R.anim.right_out);
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;

		case R.id.im_user_info_zsbearn:
			i.setClass(mContext, IntegralWallActivity.class);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_inquiry:
			i.setClass(mContext, InquiryActivity.class);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_zsbearn_cma1:
			i.setClass(mContext, WebSrcViewActivity.class);
			i.putExtra("source_url", this.cma1_url);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_zsbearn_cma2:
			i.setClass(mContext, WebSrcViewActivity.class);
			i.putExtra("source_url", this.cma2_url);
			startAcByAnim(i);
			break;
		case R.id.im_user_info_xjq:
			UIHelper.showCashCouponList(mContext);
			break;

		default:
			break;
		}
	}


	/**
	 * 显示统一使用用户名 QQ,微博，人人，行业信息
	 */
	private String getDisplayUserName(String userName, int type) {
		String name = "";
		if (StringUtils.isEmpty(userName)) {
			name = "";
		} else {
			Log.i("xx", "username:" + userName);
			Pattern pattern = Pattern.compile("<<uid:[0-9_a-zA-Z]+@(\\d)>>");
			Matcher matcher = pattern.matcher(userName);
			if (matcher.matches()) {
				try {
					int thirdUserType = Integer.parseInt(matcher.group(1));
					Log.i("xx", "type:" + thirdUserType);
					switch (thirdUserType) {
					case 1: // 1=qq
						name = getRes4String(R.string.login_from_qq);
						break;
					case 2: // 2=weibo
						name = getRes4String(R.string.login_from_weibo);
						break;
					case 3: // 3=renren
						name = getRes4String(R.string.login_from_renren);
						break;
					case 4: // 4=hangye
						name = getRes4String(R.string.login_from_hangye);
						break;
					default:
						name = String.format(
								getRes4String(R.string.username_is), userName);
						break;
					}
				} catch (NumberFormatException e) {
					name = String.format(getRes4String(R.string.username_is),
							userName);
				}
			} else {
				switch (type) {
				case 1: // 1=qq
					name = getRes4String(R.string.login_from_qq);
					break;
				case 2: // 2=weibo
					name = getRes4String(R.string.login_from_weibo);
					break;
				case 3: // 3=renren
					name = getRes4String(R.string.login_from_renren);
					break;
				case 4: // 4=hangye
					name = getRes4String(R.string.login_from_hangye);
					break;
				default:
					name = String.format(getRes4String(R.string.username_is),
							userName);
					break;
				}
			}

		}
		return name;
	}

	private void setName() {

		u = SYUserManager.getInstance().getUser();
		String imageUrl = "";
		
		type = Integer.parseInt(sysp.getString("type", "0"));
		if (u != null) {
			Log.i("xx", u.name() + "/" + u.userName());
		}
		if (u != null
				&& ("1".equals(u.userType()))) {
			nickname.setText(u.name());
			username.setText(getDisplayUserName(u.userName(), type));
			imageUrl = u.image();
			
		} else {
			SouYueToast.makeText(mContext,
					this.getRes4String(R.string.token_error),
					0).show();
			getActivity().finish();
		}
		aq.id(head_photo).image(imageUrl, true, true);
	}

	private void startAcByAnim(Intent intent) {
		startActivity(intent);
		mContext.overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}
	
	private void setUserBalance() {
		HttpHelper.getUserBalance(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					double balanceD = Double.parseDouble(JSON.parseObject(JSON.parseObject(content).getString("body"))
							.getString("balance"));
					balance.setVisibility(View.VISIBLE);
					balance.setText("余额：" + AmountUtils.convert2Yuan(balanceD) + "元");
				} catch (Exception e) {
				}
			}
		});
	}

	public void loadUnreadCount(long uid) {
		trade_inquiryCount.setVisibility(View.INVISIBLE);
		if(TradeSharedPreferences.getInstance().getVsuid(String.valueOf(uid))!=null){
			String url = TradeUrlConfig.INQUIRY_UNREAD_COUNT+TradeSharedPreferences.getInstance().getVsuid(String.valueOf(uid));
			AQueryHelper.loadOrHistoryData(aq, url, this, "loadUnreadCountCallback", true);
		}
	}

	public void loadUnreadCountCallback(String url, File cache, AjaxStatus status) {
		if (status.getCode() == 200) {
			try {
				String json = TradeFileUtils.readDataFromFile(cache);
				JSONObject jsonObject = new JSONObject(json);
				int code = jsonObject.getInt("code");
				if (code == 200) {
					int count = jsonObject.getInt("count");
					if (count > 0) {
						trade_inquiryCount.setVisibility(View.VISIBLE);
						trade_inquiryCount.setText("" + count);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
