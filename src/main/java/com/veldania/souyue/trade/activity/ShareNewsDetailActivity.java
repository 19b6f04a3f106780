/*
 * Shows one shared news article chosen by the id extra, and lets the user up-vote, favorite,
 * comment on and share it. onCreate builds the detail, share and encoded share URLs from the id,
 * then asks Http for the counts and a short link and loads the article JSON through AQueryHelper.
 * The loaded News is filled into a local HTML template inside a WebView, and any link tapped there
 * opens in an external chooser. Each bottom-bar action uses the server news id from NewsCount when
 * it is positive, and otherwise sends the article's own fields. The flags hasFavorited and hasUp,
 * newsCount and shortUrl are shared state, set by the public success methods and by results
 * returned from other activities.
 */
package com.veldania.souyue.trade.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.platformtools.Log;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.CommentaryActivity;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.ShareByEmailOrOther;
import com.veldania.souyue.share.ShareByRenren;
import com.veldania.souyue.share.ShareByTencentWeiboSSO;
import com.veldania.souyue.share.ShareByWeibo;
import com.veldania.souyue.share.ShareByWeixin;
import com.veldania.souyue.share.ShareMenu;
import com.veldania.souyue.trade.model.News;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.IntentHelper;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.uikit.FavoriteAlert;
import com.veldania.souyue.uikit.LoginAlert;
import com.veldania.souyue.utils.FastDoubleCliceUtils;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.Utils;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 外部分享news详情页面
 */
public class ShareNewsDetailActivity extends AbstractBaseActivity implements
        ILoadData, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Intent extra key that carries the article id this screen needs.
	 */
	public static final String ID = "id"; // 分享新闻的
	public static final String EXP = "exp";

	private WebView info_webview_text;
	private News information;

	/**
	 * id is the article id string from the intent; url is the detail endpoint built from it.
	 */
	private String id, url;
	private AQuery aquery;
	private SsoHandler mSsoHandler;
	public LinearLayout bottom_bar;
	private TextView upCount;

	/**
	 * shareEncodeUrl is the UTF-8 encoded form of shareUrl and is the key for counts, favorite
	 * deletion and sharing to friends; shortUrl stays null until shortURLSuccess stores it, and it
	 * is the link given to share targets.
	 */
	private String shareUrl, shareEncodeUrl, shortUrl;

	private boolean hasFavorited, hasUp;

	private ImageButton ib_share, web_sre_up, comment_icon, ib_collect;
	private TextView tv_read_commentcount;
	private View view_translucent, upLayout, comment_layout;
	private Http http;

	private Bitmap imageBitmap;
	private ShareMenu shareMenu;

	private NewsCount newsCount;
	private long newsId = 0;
	private User user;

	/**
	 * Request code for CommentaryActivity; onActivityResult matches it to add newly posted
	 * comments to the shown count.
	 */
	public static final int START_FOR_RESULT = 1010;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		http = new Http(this);
		user = SYUserManager.getInstance().getUser();
		id = getIntent().getStringExtra(ID);
		// A missing or empty id finishes before setContentView, and the return keeps the rest of
		// onCreate from touching views that were never bound.
		if (TextUtils.isEmpty(id)) {
			finish();
			return;
		}
		setContentView(R.layout.trade_share_news_web);
		initViews();
		navi.setTitle(R.string.news_detail);
		navi.hideRightBtn();
		aquery = new AQuery(this);
		url = TradeUrlConfig.INFO_URL + id;
		shareUrl = TradeUrlConfig.SHARE_URL + id + "&show=1";
		// If encoding throws, shareEncodeUrl stays null and is passed on as null.
		try {
			shareEncodeUrl = URLEncoder.encode(shareUrl, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Counts are requested before the article load starts, and the short link after it; none
		// of these calls waits for another.
		http.newsCount(getToken(), shareEncodeUrl);
		loadOrHistoryData();
		http.shortURL(appShareParams(shareUrl));

	}

	/**
	 * Copies both flags into fields so the buttons can toggle without newsCount, then redraws
	 * icons and counters from nc.
	 */
	public void newsCountSuccess(NewsCount nc) {
		hasFavorited = nc.hasFavorited();
		hasUp = nc.hasUp();
		newsCount = nc;
		setButtonState();
		changeBottomBarValues();
	}

	/** 站外分享链接添加分配参数 */
	private String appShareParams(String url) {
		// Builds the redirect link: UrlConfig.urlContent with "client=souyue" removed, then
		// keyword, appname and srpId from string resources, then the encoded url, so the "&show=1"
		// inside shareUrl becomes "%26show=1" and stays inside the url parameter. Empty input
		// comes back unchanged, and after an exception the original url is returned, because url
		// is reassigned only once the whole expression has been built.
		try {
			if (!StringUtils.isEmpty(url)) {
				url = UrlConfig.urlContent.replace("client=souyue", "")
					  + "keyword=" + getString(R.string.SRP_KW) + "&appname="
					  + MainApplication.getInstance().getResources().getString(R.string.IGID)
					  + "&srpId=" + getString(R.string.SRP_ID)
					  + "&url=" + URLEncoder.encode(url, "utf-8");
			}
		} catch (Exception e) {
			Log.e("appShareParams", e.getMessage());
		}
		return url;
	}

	@Override
	public void loadOrHistoryData() {
		// The loading view stays up until the callback dismisses it or shows an error or tip.
		loadingHelp.onLoading();
		AQueryHelper.loadOrHistoryData(aquery, url, this, false);
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cache,
			AjaxStatus status) {
		// A non-200 HTTP code shows the error state; onLoadFromError then retries by calling
		// loadOrHistoryData again.
		if (status.getCode() != 200) {
			loadingHelp.onError();
		} else {
			try {
				String json = TradeFileUtils.readDataFromFile(cache);
				JSONObject jsonObject = new JSONObject(json);
				// The body's own status is a string; any value other than "200", a missing key or
				// bad JSON shows the news_delete tip instead of the article.
				String statusStr = jsonObject.getString("status");
				if ("200".equals(statusStr)) {
					loadingHelp.dismiss();
					information = News.newInstance(jsonObject);
					aquery.cache(information.iurl, false);
					refreshUI();
				} else {
					loadingHelp
							.showOtherTipNoProgress(R.string.news_delete);
				}
			} catch (Exception e) {
				LogDebugUtil.v("JSON", e.toString());
				loadingHelp.showOtherTipNoProgress(R.string.news_delete);
			}
		}
	}

	protected void refreshUI() {
		if (information != null) {
			// Rendering happens only once the article has parsed.
			info_webview_text.getSettings().setDefaultTextEncodingName("UTF-8");
			info_webview_text.getSettings().setDefaultFontSize(16);
			info_webview_text.loadDataWithBaseURL(null,
					rebuildHtml(information), "text/html", "UTF-8", null);
		}
	}

	private String getToken() {
		return SYUserManager.getInstance().getUser().token();
	}

	@Override
	public void onClick(View v) {
		// This local id shadows the article id field; it is the server news id, 0 until
		// newsCountSuccess has stored a NewsCount.
		long id = newsCount != null ? newsCount.newsId() : 0;
		switch (v.getId()) {
		case R.id.comment_layout:
			// The comment row forwards to the icon's branch, so both go through the same
			// double-click guard.
			onClick(findViewById(R.id.comment_icon));
			break;
		case R.id.comment_icon:
			// 快速双击
			if (!FastDoubleCliceUtils.isFastDoubleClick() && information != null) {

				Intent i = new Intent();
				Bundle bundle = new Bundle();

				SearchResultItem searchResultItem = new SearchResultItem();
				// The comment screen receives the plain shareUrl, whereas share2SYFriends sends
				// the encoded one.
				searchResultItem.url_$eq(shareUrl);
				searchResultItem.keyword_$eq(getString(R.string.SRP_KW));
				searchResultItem.title_$eq(information.tit);
				searchResultItem.srpId_$eq(getString(R.string.SRP_ID));

				bundle.putSerializable("searchResultItem", searchResultItem);

				i.setClass(ShareNewsDetailActivity.this,CommentaryActivity.class);
				i.putExtras(bundle);
				startActivityForResult(i,START_FOR_RESULT);
			}
			break;
		case R.id.web_sre_up:
			// Without a server id the article is sent by its details, which come with the article.
			if (id <= 0 && information == null) {
				break;
			}
			// The count is raised on screen before the request, for example "12" becomes "13", and
			// both controls are disabled so a second tap cannot count twice.
			upLayout.setEnabled(false);
			upCount.setText((Integer.parseInt(upCount.getText().toString()) + 1)
					+ "");
			if (id > 0) {
				http.up(getToken(), id);
			} else {
				http.up(getToken(), shareUrl, information.tit, "", "",
						pubDate(), getString(R.string.KW), getString(R.string.SRP_KW),getString(R.string.SRP_ID));
			}
			web_sre_up.setEnabled(false);
			break;
		case R.id.ib_read_collect:
			if (id <= 0 && information == null) {
				break;
			}
			// If the article is not yet favorited, a confirmation dialog runs the add; if it is,
			// the favorite is deleted at once by encoded URL. In both cases the button stays
			// disabled until changeCollectState enables it again.
			if (!hasFavorited) {
				// Final copy so the dialog listener can read the server id.
				final long tempId = id;
				FavoriteAlert dialog = new FavoriteAlert(
						ShareNewsDetailActivity.this,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (tempId > 0) {
									http.favoriteAdd(getToken(), tempId);
								} else {
									http.favoriteAdd(getToken(), shareEncodeUrl,
											information.tit, "", "",
											pubDate(), getString(R.string.KW), getString(R.string.SRP_KW),getString(R.string.SRP_ID));
								}
								ib_collect.setEnabled(false);
							}
						});
				dialog.show();
			} else {
				http.favoriteDelete(getToken(), shareEncodeUrl);
				ib_collect.setEnabled(false);
			}
			break;
		case R.id.ib_read_share:
			// If the short link has not arrived yet, it is requested again, but the menu still
			// opens, so a choice made before the reply shares a null url.
			if (shortUrl == null && !StringUtils.isEmpty(shareUrl)) {
				http.shortURL(appShareParams(shareUrl));
			}
			shareMenu = new ShareMenu(this, true, false,getString(R.string.SRP_KW));
			// 设置item的点击事件
			shareMenu.setOnItemClickListener(this);
			// 注册用于关闭父布局显示高亮/可以点透的监听器
			shareMenu.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// 隐藏高亮效果
					showTranslucentView(false, false);
				}
			});
			shareMenu.popupWindow.isPullUp = true;
			// 显示窗口，设置View背景为高亮效果
			showTranslucentView(true, false);
			// 显示弹出菜单
			shareMenu.showAsDropDown(bottom_bar, true);
			break;
		default:
			break;
		}
	}

	/**
	 * bringToFront lifts the dimming view above its siblings while the menu is open; hiding it
	 * uses GONE, so it takes no layout space.
	 */
	public void showTranslucentView(boolean show, boolean showTitle) {
		if (show) {
			view_translucent.bringToFront();
			view_translucent.setVisibility(View.VISIBLE);
		} else {
			view_translucent.setVisibility(View.GONE);
		}
	}

	/**
	 * ctime is parsed as a number, e.g. "1400" gives 1400; a non-numeric value such as "abc", or
	 * null, gives 0.
	 */
	private long pubDate() {
		long pubDate = 0;
		try {
			pubDate = Long.parseLong(information.ctime);
		} catch (Exception e) {
			// 非数字
		}
		return pubDate;
	}

	private void initViews() {
		bottom_bar = (LinearLayout) findViewById(R.id.ll_webview_bottom_bar);
		web_sre_up = (ImageButton) findViewById(R.id.web_sre_up);
		upCount = (TextView) findViewById(R.id.up_count);
		comment_icon = (ImageButton) findViewById(R.id.comment_icon);
		ib_share = (ImageButton) findViewById(R.id.ib_read_share);
		ib_collect = (ImageButton) findViewById(R.id.ib_read_collect);
		view_translucent = findViewById(R.id.view_translucent);
		// The overlay background uses alpha 100 out of 255, so it dims without hiding the page.
		view_translucent.getBackground().setAlpha(100);
		tv_read_commentcount = (TextView) findViewById(R.id.tv_read_commentcount);
		comment_layout = findViewById(R.id.comment_layout);
		comment_layout.setOnClickListener(this);
		upLayout = findViewById(R.id.up_layout);
		upLayout.setOnClickListener(this);
		comment_icon.setOnClickListener(this);
		ib_collect.setOnClickListener(this);
		web_sre_up.setOnClickListener(this);
		ib_share.setOnClickListener(this);
		info_webview_text = (WebView) findViewById(R.id.news_webview_text);
		setShowFactScale();
		info_webview_text.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link tapped in the page goes to a chooser, and returning true stops the
				// WebView from loading it itself.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				Intent mIntent = Intent.createChooser(i, "");
				IntentHelper.startActivityWithAnim(
						ShareNewsDetailActivity.this, mIntent);
				LogDebugUtil.v("FAN", url);
				return true;
			}
		});
	}

	/** WebView以概览模式适应屏幕宽度显示 */
	private void setShowFactScale() {
		// Initial scale 1 together with overview mode and a wide viewport zooms the page out to
		// fit the content width.
		info_webview_text.setInitialScale(1);
		info_webview_text.getSettings().setLoadWithOverviewMode(true);
		info_webview_text.getSettings().setUseWideViewPort(true);
		info_webview_text.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		info_webview_text.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	public String rebuildHtml(News information) {
		// 重写Html
		String res = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><meta name=\"viewport\" content=\"width=device-width,inital-scale=1.0,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no;\" /><style>body{background:#fff;width:100%;overflow-x:hidden;font-size:14px;margin: 0;padding: 0;} .layout{left:0;overflow:hidden;position:relative;top:0;width:100%;z-index:10;background:#E0DFD7;}.lay-main{margin:0 auto;padding:0;background:#e0dfd7;}section{display: block;margin: 0;padding: 0;}.pageNews{padding-top: 0px;}.lay-c{ background:#fff;}.Detail{padding:1em 20px;word-break: break-all;word-wrap: break-word;}.Detail p{padding: 0;margin:10px auto;line-height:1em;font-size:14px; line-height:1.5em;color:#636363;}.Detail h2{font-size:22px;text-align:left;margin: 0;padding: 0;}.Detail .time{color:#999;font-size:12px;}.Detailbox{overflow:hidden;zoom:1;}img{max-width: 100%; border: medium none;}</style></head><body><div id=\"warp\" class=\"layout\"><div class=\"lay-main pageNews\"><section><div class=\"lay-c\"><div class=\"Detail\"><h2>%title%</h2><div class=\"time\">%time%</div><div class=\"Detailbox\"><p>%text%</p></div></div></div></section></div></div></body></html>";
		// Placeholders are replaced verbatim, so title, time and body are placed into the markup
		// as they are.
		res = res.replace("%title%", information.tit);
		res = res.replace("%time%", information.ctime);
		res = res.replace("%text%", information.text);

		return res;
	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {
		loadOrHistoryData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 新浪微博SSO授权回调
		if (mSsoHandler != null) {
			mSsoHandler
					.authorizeCallBack(requestCode, resultCode, data);
		}

		if (data != null) {
			// A cancelled result that carries extras copies the returned flags into newsCount
			// only; these locals shadow the fields, so the button icons keep their state while the
			// counters are rewritten.
			if (resultCode == RESULT_CANCELED) {
				boolean hasFavorited = data
						.getBooleanExtra("hasFavorited", false);
				boolean hasUp = data.getBooleanExtra("hasUp", false);
				if (newsCount != null) {
					newsCount.hasFavorited_$eq(hasFavorited);
					newsCount.hasUp_$eq(hasUp);
				}
				changeBottomBarValues();
			}
			if (requestCode == START_FOR_RESULT) {
				// Adds the returned comment_count to the shown number, e.g. 3 shown plus 2
				// returned gives 5; a zero count leaves the text unchanged.
				int count = data.getExtras().getInt("comment_count")
						+ Integer.parseInt(tv_read_commentcount.getText().toString());
				// 只处理comment_count>0的情况
				if (data.getExtras().getInt("comment_count") > 0
						&& tv_read_commentcount != null)
					tv_read_commentcount.setText("" + count);
			}
		}
	}

	/**
	 * Without counts both labels show "0".
	 */
	public void changeBottomBarValues() {
		if (newsCount != null) {
			tv_read_commentcount.setText("" + newsCount.commentsCount());
			upCount.setText("" + newsCount.upCount());
		} else {
			tv_read_commentcount.setText("0");
			upCount.setText("0");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 用于分享生成图片用的参数
		if (!Utils.isSDCardExist()) {
			Toast.makeText(MainApplication.getInstance(),
					getString(R.string.sdcard_exist),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (information == null) {
			shareMenu.dismiss();
			return;
		}
		if (Http.isNetworkAvailable()) {
			if (!TextUtils.isEmpty(information.iurl)) {
				aquery = new AQuery(this);
				imageBitmap = aquery.getCachedImage(information.iurl);
			} else {
				imageBitmap = null;
			}
			// The adapter item is an Integer action id that the switch maps to a target; it is not
			// the list position.
			Integer selectionId = (Integer) shareMenu.getAdapter().getItem(
					position);
			// Title and text are both built by shareTitle from tit and desc; the image is whatever
			// bitmap aquery has cached for iurl, or null.
			final ShareContent content = new ShareContent(
					StringUtils.shareTitle(information.tit,
										   information.desc),
					shortUrl,
					imageBitmap, 
					StringUtils.shareTitle(information.tit,
							   information.desc),
					information.iurl);
			http = new Http(this);
			switch (selectionId) {
			case 0:
				// 推送到精华圈
				if (user.userType() != null && !user.userType().equals("1")) {
					LoginAlert dialog = new LoginAlert(ShareNewsDetailActivity.this,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									shareToDigest();
								}
							}, R.string.share_jhq_warning, 0);
					dialog.show();
					break;
				}
				shareToDigest();
				break;
			case 1:// 新浪微博
				mSsoHandler = ShareByWeibo.getInstance().share(ShareNewsDetailActivity.this, content);
				break;

			case 2:// 微信朋友
				ShareByWeixin.getInstance().share(content, false);
				break;

			case 3:// 微信朋友圈
				String temp = content.getUrl();
				// For Moments, keyword, srpId and appname are placed straight after
				// "urlContent.groovy?" so they lead the query; other URLs pass through unchanged.
				if (temp != null && temp.contains("urlContent.groovy?")) {
					temp = temp.replace("urlContent.groovy?", "urlContent.groovy?keyword="
						   + StringUtils.enCodeRUL(getString(R.string.SRP_KW))
					       + "&srpId=" + getString(R.string.SRP_ID)
					       + "&appname=" + getString(R.string.IGID) + "&");
				}
				content.setUrl(temp);
				ShareByWeixin.getInstance().share(content, true);
				break;

			case 4:// 邮件
				ShareByEmailOrOther.shareByEmail(ShareNewsDetailActivity.this,
						content);
				break;

			case 5:// 信息
				ShareByEmailOrOther.shareBySMS(ShareNewsDetailActivity.this, content);
				break;

			case 6:// 人人网
				ShareByRenren.getInstance().share(ShareNewsDetailActivity.this,
						content);
				break;

			case 7:// 腾讯微博
				ShareByTencentWeiboSSO.getInstance().share(ShareNewsDetailActivity.this,
						content);
				break;

			case 8:// 分享到搜悦好友
				// 未登录处理
				if (user.userType() != null && !user.userType().equals("1")) {
					LoginAlert dialog = new LoginAlert(ShareNewsDetailActivity.this,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									share2SYFriends(content);
								}
							}, R.string.share_jhq_warning, 1);
					dialog.show();
					break;
				}
				share2SYFriends(content);
				
				break;

			default:
				break;
			}
			// The menu closes after every handled choice, including ones that opened a login
			// prompt.
			shareMenu.dismiss();

		} else {
			SouYueToast.makeText(ShareNewsDetailActivity.this,
					getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
		}
	}

	private void share2SYFriends(ShareContent content) {
		Bundle b = new Bundle();
		Intent i = new Intent();
		SearchResultItem searchResultItem = new SearchResultItem();
		searchResultItem.url_$eq(shareEncodeUrl);
		searchResultItem.keyword_$eq(getString(R.string.SRP_KW));
		searchResultItem.title_$eq(information.tit);
		searchResultItem.srpId_$eq(getString(R.string.SRP_ID));
		b.putSerializable("searchResultItem", searchResultItem);

		i.setClass(ShareNewsDetailActivity.this,ShareToSouyueFriendsDialog.class);
		i.putExtras(b);
		i.putExtra("content", content.getContent());
		ShareNewsDetailActivity.this.startActivity(i);
	}

	public void shareToDigest() {
		// Uses the same fallback as up-votes: the server id when positive, otherwise the article
		// fields with pubDate passed as a string.
		long id = newsCount != null ? newsCount.newsId() : 0;
		if (id > 0) {
			http.share(getToken(), id);
		} else {
			http.share(getToken(), shareUrl,
					StringUtils.shareTitle(information.tit,
										   information.desc),
					information.iurl, information.desc, pubDate() + "",
					getString(R.string.KW), getString(R.string.SRP_KW),getString(R.string.SRP_ID));
		}
	}

	public void favoriteAddSuccess(Long id) {
		SouYueToast.makeText(this, R.string.favorite_add, Toast.LENGTH_SHORT).show();
		hasFavorited = true;
		// Stores the id reported for the favorite.
		newsId = id;
		changeCollectState();
	}

	public void favoriteDeleteSuccess(AjaxStatus as) {
		SouYueToast.makeText(this, R.string.favorite_del, Toast.LENGTH_SHORT).show();
		hasFavorited = false;
		changeCollectState();
	}

	public void upSuccess(Long id) {
		hasUp = true;
		newsId = id;
		changetUpState();
	}

	public void shareSuccess(Long id) {
		newsId = id;
		SouYueToast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
	}

	private void setButtonState() {
		changeCollectState();
		changetUpState();
	}

	/**
	 * Enables ib_collect in both branches, undoing the disable set when the favorite request was
	 * sent.
	 */
	private void changeCollectState() {
		if (hasFavorited) {
			ib_collect.setImageDrawable(getResources().getDrawable(
					R.drawable.ib_read_collect_selected_red));
		} else {
			ib_collect.setImageDrawable(getResources().getDrawable(
					R.drawable.ib_read_collect_normal));
		}
		ib_collect.setEnabled(true);
	}

	/**
	 * A true hasUp disables both controls; a false one enables only upLayout, so web_sre_up keeps
	 * whatever enabled state it had.
	 */
	private void changetUpState() {
		if (hasUp) {
			upLayout.setEnabled(false);
			web_sre_up.setEnabled(false);
			web_sre_up.setImageDrawable(getResources().getDrawable(
					R.drawable.webiew_up_selected));
		} else {
			upLayout.setEnabled(true);
			web_sre_up.setImageDrawable(getResources().getDrawable(
					R.drawable.webview_up));
		}
	}

	/**
	 * Saves the link that later share choices pass to ShareContent.
	 */
	public void shortURLSuccess(String url) {
		shortUrl = url;
	}

}
