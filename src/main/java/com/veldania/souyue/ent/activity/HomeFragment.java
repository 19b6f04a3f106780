/*
 * Shows an enterprise home page in a WebView with back, share and subscribe buttons, and lets the
 * page's JavaScript call into the app through an object registered as "ent". When the host
 * activity is ready, the fragment wires its views and loads the page. It subscribes at once if the
 * launching intent carries fromQr, and otherwise asks the server whether the current keyword and
 * mall id are already subscribed. That check runs again on every resume to decide whether the
 * subscribe button shows. A successful subscription by a logged-in user is followed by a
 * member-card request that may open a dialog.
 */
package com.veldania.souyue.ent.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.ent.http.AppRestClient;
import com.veldania.souyue.ent.http.HttpHelper;
import com.veldania.souyue.ent.http.async.ObjectHttpListener;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.Company;
import com.veldania.souyue.ent.model.Menu;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.enterprise.api.SharePopMenu;
import com.veldania.souyue.enterprise.api.SouyueAPIManager;
import com.veldania.souyue.net.DeviceInfo;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class HomeFragment extends BaseFragment {
	private WebView wvEntInfo;
	private Button btnShare;
	/**
	 * Static, so it is shared by every instance. It is set true when the server reports no
	 * subscription, and false once one is found or succeeds.
	 */
	public static boolean showSubBtn = false;
	private Button btnSubscribe;
	/**
	 * Taken from the host MainActivity and searched for the first entry whose action is
	 * "clubCard", whose name becomes the member-card title.
	 */
	private List<Menu> menus;
	private SharePopMenu sharePop;
	/**
	 * Saved by the page's coupon redirect so request code 4 in onActivityResult can reopen the
	 * coupon screen with the same values.
	 */
	private String ent_address;
	private String ent_logo;
	private ImageView logoImageView;
	/**
	 * Cached after the first successful download, so later share taps open the menu without
	 * fetching again.
	 */
	private Bitmap logoBitmap;
	private boolean fromPush = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without attaching; the container attaches the returned view.
		root = inflater.inflate(R.layout.ent_home_fragment, container, false);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		initView();
		// initView runs first because subscribe and checkNeedSubscribe both touch btnSubscribe.
		boolean fromQr = getActivity().getIntent().getBooleanExtra("fromQr", false);
		fromPush = getActivity().getIntent().getBooleanExtra("fromPush", false);
		if (fromQr) {
			subscribe();
		}
		checkNeedSubscribe();
		// Never added to a layout; it only serves as the AQuery target for the logo download.
		logoImageView = new ImageView(mContext);
		// The host activity must be a MainActivity, or this cast throws.
		menus = ((MainActivity)mContext).getMenus();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On first display this repeats the check made in onActivityCreated, so two requests go
		// out.
		checkNeedSubscribe();
	}
	
	@Override
	protected void progressCallBack() {
		// Reloads the same page URL when the base class invokes this callback.
		loadUrl();
	}

	/**
	 * 检查是否需要订阅
	 */
	public void checkNeedSubscribe() {
		SouyueAPIManager.getInstance().checkEntWordSubState(UIHelper.getKeyword(),String.valueOf(UIHelper.getMall_id()),
		new SouyueAPIManager.OnCheckSubState(){

			@Override
			public void onCheckSuccess(Long bid) {
				// Any bid above zero counts as subscribed. For example, bid 0 sets showSubBtn true
				// and shows the button.
				if(bid > 0){
					showSubBtn = false;
					btnSubscribe.setVisibility(View.GONE);
				} else {
					showSubBtn = true;
					btnSubscribe.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onCheckError(AjaxStatus as) {
				Log.i("checkEntWordSubState",as.requestUrl+"");
				// On error the button is shown, but showSubBtn keeps its previous value.
				btnSubscribe.setVisibility(View.VISIBLE);
			}
			
		});
	}

	private void initView(){
		btnShare = (Button) root.findViewById(R.id.btn_share);
		btnShare.setVisibility(View.VISIBLE);
		btnSubscribe = (Button) root.findViewById(R.id.btn_subscribe);
		
		wvEntInfo = (WebView) root.findViewById(R.id.wv_ent_info);
		initWebView();

		
		btnGoBack.setVisibility(View.VISIBLE);
		btnGoBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A push launch starts HomeActivity before this activity finishes; otherwise the
				// activity just finishes.
				if(fromPush) {
					Intent intent = new Intent(mContext, HomeActivity.class);
					mContext.startActivity(intent);
				}
				mContext.finish();
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Sharing needs the COMPANY_LOGO_URL argument. When it is empty, a toast appears
				// and no menu opens.
				if (StringUtils.isNotEmpty(getArguments().get("COMPANY_LOGO_URL"))) {
					if (logoBitmap != null) {
						showShareMenu(logoBitmap);
					}else {
						// The relative logo path is appended to a fixed image host and loaded with
						// memory and file caching. A target width of 0 asks for no downsampling.
						new AQuery(mContext)
						.id(logoImageView)
						.image("http://img.ent-portal.example"+ getArguments().get("COMPANY_LOGO_URL"),true, true, 0, 0, new BitmapAjaxCallback() {
							@Override
							protected void callback(
									String url, ImageView iv,
									Bitmap bm,
									AjaxStatus status) {
								// Only a non-null bitmap with HTTP 200 is cached and shared.
								// Otherwise the tap shows nothing.
								if (bm != null
										&& status.getCode() == 200) {
									logoBitmap = bm;
									showShareMenu(logoBitmap);
								}
							}
						});
					}
				}else {
					UIHelper.ToastMessage(getActivity(), "分享内容下载失败，请稍后重试");
				}
			}
		});
		btnSubscribe.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				subscribe();
			}
		});
	}

	private void showShareMenu(Bitmap bitmap) {
		ShareContent content = new ShareContent();
		content.setTitle(UIHelper.getKeyword());
		content.setContent(UIHelper.getShareCont());
		content.setKeyword(UIHelper.getKeyword());
		content.setImage(bitmap);
		content.setUrl(UIHelper.getHomePageShareUrl(getActivity()));
		// Kept in a field so onActivityResult can forward results to the popup.
		sharePop = SouyueAPIManager.getShareMenu(mContext, content);
		// The popup is anchored to the host's footer view, so the host layout must contain
		// main_linearlayout_footer.
		View parent = mContext.findViewById(R.id.main_linearlayout_footer);
		sharePop.showPullUp(parent);
	}

	private void closeStream(FileOutputStream out) {
		// A failed close is printed rather than thrown, so callers need no try block.
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}				
	}
	/**
	 * 订阅
	 * 先调用订阅接口,然后再调用获取会员卡接口
	 */
	private void subscribe(){
		// Hidden before the request starts so it cannot be tapped again while pending. Only
		// onSubscribeError shows it again.
		btnSubscribe.setVisibility(View.GONE);
		SouyueAPIManager.getInstance().subscribeAddEntWord(UIHelper.getKeyword(),
				String.valueOf(UIHelper.getMall_id()), new SouyueAPIManager.OnSubscribeResult(){

            @Override
            public void onSubscribeSuccess(List<String> id, HttpJsonResponse response) {
            	SYSharedPreferences.getInstance().putBoolean("update", true);
                btnSubscribe.setVisibility(View.GONE);
                showSubBtn = false;
                // A logged-in user also gets a card request. Otherwise a toast appears only when
                // the returned id list is non-empty.
                if(SouyueAPIManager.isLogin()){
                	//调侧会员卡
                	HttpHelper.getCard(SouyueAPIManager.getUserInfo().userId() , UIHelper.getMall_id(), new ObjectHttpListener<Card>() {
						
						@Override
						public void onSuccess(Card card) {
							// 判断 是否是新会员卡
				        	if (card.isIs_new() && Company.CARD_IS_SET == card.getCard_set()) {
				        		
				    			// The response can arrive after the fragment is detached, when
				    			// getActivity() returns null; in that case no dialog is shown.
				    			if (getActivity() != null) {
				    				AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
				    				dlg.setTitle("会员卡");
				    				dlg.setMessage("订阅成功，恭喜你获得一张" + UIHelper.getKeyword() + "会员卡");
				    				dlg.setCancelable(true);
				    				dlg.setButton(DialogInterface.BUTTON_POSITIVE, "查看", new DialogInterface.OnClickListener() {
				    					@Override
				    					public void onClick(DialogInterface dialogInterface, int i) {
				    						String title = "";
				    						// The first "clubCard" menu name wins; with no match
				    						// the title stays empty.
				    						if (menus != null && menus.size() > 0) {
				    							for (Menu m : menus) {
				    								if ("clubCard".equals(m.getAction())) {
				    									title = m.getName();
				    									break;
				    								}
				    							}
				    						}
				    						UIHelper.showCard(getActivity(), Card.CardColor.DEFAULT, title);
				    					}
				    				});
				    				dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",  new DialogInterface.OnClickListener() {
				    					public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
				    					}
				    				});
				    				dlg.show();
				    			}
							}else if (id.size() > 0) {
			                	UIHelper.ToastMessage(getActivity(), "订阅成功");
			                }
						}
						
						@Override
						public void onSuccess(List<Card> card) {
						}
						
						// A failed card request shows nothing, since the subscription has already
						// succeeded.
						@Override
						public void onFailure(Throwable error, String content) {
						}
					});
                }else if (id.size() > 0) {
                	UIHelper.ToastMessage(getActivity(), "订阅成功");
                }
            }

            @Override
            public void onSubscribeError(AjaxStatus as) {
            	btnSubscribe.setVisibility(View.VISIBLE);
                UIHelper.ToastMessage(mContext,"订阅失败，请重试");   
            }
        });
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Every result goes to the share popup first, whatever its code, so share callbacks arrive
	    // even when the switch below does nothing.
	    if(null != sharePop){
	    	sharePop.onActivityResult(requestCode,resultCode,data);
	    }
	    
		// -1 is Activity.RESULT_OK; other result codes stop after the popup.
		if(resultCode == -1){
			switch(requestCode){
			case 100:
				// Request code 100 runs the subscription again.
				subscribe();
				break;
			case 2:
				// 从礼品卡返回
				if(SouyueAPIManager.isLogin()){
					String name = "";
					if (menus != null && menus.size() > 0) {
						for (Menu m : menus) {
							if ("clubCard".equals(m.getAction())) {
								name = m.getName();
								break;
							}
						}
					}
					UIHelper.showCard(mContext, Card.CardColor.DEFAULT,name);
				}
				break;
			// Reuses the address and logo saved by redirectCoupon; both stay null if the page
			// never called it.
			case 4:
				if (SouyueAPIManager.isLogin()) {
					UIHelper.showCashCouponOrderActivity(mContext,
							ent_address, ent_logo);
				}
				break;
			}
			
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings settings = wvEntInfo.getSettings();
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDefaultTextEncodingName("UTF-8");
		// JavaScript must be on for the page to reach the "ent" interface.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setPluginsEnabled(true);
		settings.setSaveFormData(true);
		settings.setLoadsImagesAutomatically(true);
		
		wvEntInfo.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the loading view when the page finishes; the page can also do this itself
				// through loadingFinished.
				progress.goneLoading();
			}
		});
		// Called after the client is set, so the first load also reports onPageFinished.
		loadUrl();
		
	}

	private void loadUrl() {
		// The query carries the app version, mall id, keyword, screen width and an isWifi flag
		// taken from the load-image setting. With mall id 12 and image loading off, the URL ends
		// in "&mall_id=12…&isWifi=0".
		String url = "https://www.ent-portal.example/ent/homepage/index?v=2"
				+ "&version=" + DeviceInfo.getFloatVersion() 
				+ "&mall_id=" + UIHelper.getMall_id()
				+"&mall_name=" + UIHelper.getKeyword()
				+ "&width=" + UIHelper.getScreenWidth(getActivity())
				+ "&isWifi=" + (SettingsManager.getInstance().isLoadImage() ? "1" : "0");
		Log.i("entinfo",url+"");
		// Registered before loadUrl so the page can see the object named "ent"; it is registered
		// again on each reload.
		wvEntInfo.addJavascriptInterface(new JsInterface(), "ent");
		wvEntInfo.loadUrl(url);
	}
	
	/**
	 * Methods here run on a WebView background thread. Most hand mContext to a UIHelper screen;
	 * only loadingFinished moves to the UI thread.
	 */
	class JsInterface {
		
		@JavascriptInterface
		public void redirectNewsCate(long cate_id) { // 跳转新闻分类
			UIHelper.showEntNews(mContext, cate_id, "");
		}
		
		@JavascriptInterface
		public void redirectNewsCate(long cate_id, String cate_name) { // 跳转新闻分类
			UIHelper.showEntNews(mContext, cate_id, cate_name);
		}
		
		@JavascriptInterface
		public void redirectNews(long news_id) {  // 跳转新闻正文
			UIHelper.showNews(mContext, news_id);
		}
		
		@JavascriptInterface
		public void redirectGoodsCate(long cate_id, String cate_name) { // 跳转商品分类
			UIHelper.showProductListRedirect(mContext, cate_id, cate_name);
		}
		
		@JavascriptInterface
		public void redirectCommentList(int type) { // 跳转点评列表
			 ((MainActivity)mContext).setCommentType(type);
			 ((MainActivity)mContext).switchFragment(2);
		}

		@JavascriptInterface
		public void subscribe(){ // 会员卡
			// Opens the member-card screen with an empty title; it does not call the fragment's
			// subscribe method.
			UIHelper.showCard(mContext, Card.CardColor.DEFAULT,"");
		}

		@JavascriptInterface
		public void redirectProduct(long gd_id){ // 跳转商品详情
			UIHelper.showProductRedirect(mContext, gd_id,"");
		}

		@JavascriptInterface
		public void callTelephone(String tel_num){ // 拨打电话
			UIHelper.openTelephone(mContext, tel_num);
		}
		
		@JavascriptInterface
		public void mapLocation(String address, double longitude, double latitude){ // 地图
			// The two leading arguments are passed empty, and longitude goes before latitude.
			UIHelper.goToMapLocation(mContext, "", "",longitude, latitude, address);
		}
		
		@JavascriptInterface
		public void  loadingFinished(){ // 页面加载完成
			// The progress view is a UI widget, so hiding it is posted to the UI thread.
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					progress.goneLoading();
				}
			});
		}
		
		@JavascriptInterface
		public void redirectCoupon(String ent_address,String ent_logo) {
			// Without a network, a toast is shown and the address and logo are not saved.
			if (!AppRestClient.isNetworkAvailable(MainApplication.getInstance())) {
				Toast.makeText(MainApplication.getInstance(),
						MainApplication.getInstance().getString(R.string.nonetworkerror),
						Toast.LENGTH_SHORT).show();
				return;
			}
			HomeFragment.this.ent_address = ent_address;
			HomeFragment.this.ent_logo = ent_logo;
			// 调领优惠券列表页
			UIHelper.showCashCouponOrderActivity(mContext,
					ent_address, ent_logo);
		}
	}
}
