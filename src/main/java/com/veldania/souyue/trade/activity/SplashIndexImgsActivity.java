/*
 * Shows a swipeable set of guide pictures at start-up, then opens the home screen or the video
 * splash depending on the "type" extra. onCreate builds the list of pictures. It uses bundled
 * drawables from defImgs when there is no saved index_imgs JSON or the guide-image setting is off.
 * Otherwise it checks each position's cache file against its saved version and falls back to a
 * backup directory and then to the default drawable. The resulting IndicatorPair list feeds both
 * SplashPagerAdapter and the row of dot views, and onPageSelected keeps the dots in step through
 * lastPoint. The skip view, a leftward fling on the last page, or an empty list each lead to
 * onClick.
 */
package com.veldania.souyue.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.trade.model.IndexData_Img;
import com.veldania.souyue.trade.model.IndicatorPair;
import com.veldania.souyue.trade.service.IndexImgsService;
import com.veldania.souyue.trade.util.CheckIsOpen;
import com.veldania.souyue.trade.util.ImageUtil;
import com.veldania.souyue.trade.util.TradeLeftMenuUtil;
import com.veldania.souyue.utils.LogDebugUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashIndexImgsActivity extends Activity
		implements
			View.OnClickListener {

	/**
	 * Minimum horizontal fling distance in pixels, set to a third of the screen width by getDM;
	 * for example, a 1080 px wide screen gives 360.
	 */
	private int flaggingWidth;

	private ViewPager splash_pager;

	private LinearLayout splash_point_linear;

	/**
	 * Index of the dot currently drawn as selected; onPageSelected switches it back to the normal
	 * drawable before highlighting the new one.
	 */
	private int lastPoint;

	/**
	 * Fed every touch in dispatchTouchEvent, so a fling is seen even though the ViewPager also
	 * receives the events.
	 */
	private GestureDetector detector;

	private LayoutInflater mInflate;

	public static final String IMG_SUF = ".jpg";

	/**
	 * Read from the "type" extra, default 0; 0 leads to HomeActivity and any other value to
	 * SplashVideoActivity.
	 */
	private int type;

	/**
	 * 默认引导图资源，按位置排列，-1表示无
	 */
	public static List<Integer> defImgs = new ArrayList<Integer>();

	/**
	 * 二次退出变量
	 */
	private long exitTime = 0;
	/**
	 * Together with exitTime, this handles press-back-twice: while true, the next back press only
	 * shows the toast.
	 */
	private boolean firstBack = true;

	/**
	 * Screen width times height, passed to ImageUtil.getSmallBitmap as the pixel budget for
	 * decoding; for example, 720x1280 gives 921600.
	 */
	private int maxNumOfPixels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must run before the picture list is built, since both branches below read defImgs.
		initDefImgs();
		int scaledWidth = getWindowManager().getDefaultDisplay().getWidth();
		int scaledHeight = getWindowManager().getDefaultDisplay().getHeight();
		maxNumOfPixels = scaledHeight * scaledWidth;

		super.onCreate(savedInstanceState);

		setContentView(R.layout.trade_splash_index_imgs);


		type = getIntent().getIntExtra("type", 0);

		// Asks the back end which menu entries and guide pictures to show; IndexImgsService keeps
		// the answer for the home menu and fetches the pictures for the next start.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = CheckIsOpen.isOpenJifen(SplashIndexImgsActivity.this);
				// Only a non-empty answer starts the service.
				if (!TextUtils.isEmpty(json)) {
					startService(new Intent(SplashIndexImgsActivity.this, IndexImgsService.class)
							.putExtra("index_imgs", json));
				}
			}
		}).start();

		// Holds the current pictures, named by zero-based position plus IMG_SUF, for example
		// 0.jpg.
		imgsCache = new File(getFilesDir(), "index_imgs_cache");
		// Backup directory that outdated but readable pictures are moved into, so they can still
		// be shown.
		imgsRecCache = new File(getFilesDir(), "index_imgs_recdir");
		mInflate = LayoutInflater.from(this);

		flaggingWidth = getDM();
		detector = new GestureDetector(new GuideViewTouch());
		View iv_skip = findViewById(R.id.iv_skip);
		iv_skip.setOnClickListener(this);
		splash_point_linear = (LinearLayout) findViewById(R.id.splash_point_linear);
		SplashPagerAdapter adapter = new SplashPagerAdapter();
		splash_pager = (ViewPager) findViewById(R.id.splash_pager);
		splash_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 当滑动状态改变时调用
			@Override
			public void onPageScrollStateChanged(int position) {

			}

			// 当前页面被滑动时调用
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// 当新的页面被选中时调用
			@Override
			public void onPageSelected(int position) {
				// Skips redrawing when the same page is selected again; getChildAt relies on there
				// being one dot per page, which holds because both come from the same indicators
				// list.
				if (lastPoint != position) {
					splash_point_linear.getChildAt(lastPoint)
							.setBackgroundResource(R.drawable.trade_feature_point);
					splash_point_linear.getChildAt(position)
							.setBackgroundResource(
									R.drawable.trade_feature_point_cur);
				}
				lastPoint = position;
			}
		});
		splash_pager.setAdapter(adapter);
		List<IndicatorPair> indicators = new ArrayList<IndicatorPair>(6);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		// With no saved answer, or the guide setting off, only the bundled default pictures are
		// used.
		String oldJson = prefs.getString("index_imgs", null);
		if (TextUtils.isEmpty(oldJson)
				|| !TradeLeftMenuUtil.showGuideImage(this)) {
			for (int i = 0; i < defImgs.size(); i++) {
				// Entries of -1 are skipped, and the list index becomes the pair's position.
				if (defImgs.get(i) > 0) {
					indicators.add(new IndicatorPair(defImgs.get(i), i, null));
				}
			}
		} else {
			try {
				JSONObject jsonObj = new JSONObject(oldJson);
				if (jsonObj.getJSONObject("pics") != null) {
					JSONArray oldImgs = (JSONArray) jsonObj.getJSONObject(
							"pics").getJSONArray("img");
					for (int i = 0; i < oldImgs.length(); i++) {
						try {
							IndexData_Img oldImg = IndexData_Img
									.newInstance(oldImgs.getJSONObject(i));
							// The JSON pos is one-based, so "1" maps to index 0 and file 0.jpg; a
							// non-numeric pos throws, and the inner catch skips only this entry.
							int pos = Integer.parseInt(oldImg.pos) - 1;
							String img_cache = pos + IMG_SUF;
							File cache;
							// An entry without a url produces no page, even when a default
							// drawable exists for that position.
							if (!TextUtils.isEmpty(oldImg.url)) {
								cache = new File(imgsCache, img_cache);
								if (cache.exists()) {
									String oldVer = prefs.getString(
											"index_imgs_" + pos, "");
									String ver = oldImg.ver;
									Bitmap origPhoto = BitmapFactory
											.decodeFile(cache.getAbsolutePath());
									// The saved version under index_imgs_<pos> matches the JSON.
									// The file is kept if it decodes; otherwise both the file and
									// the version key are dropped.
									if (!TextUtils.isEmpty(ver)
											&& ver.equals(oldVer)) {
										if (origPhoto == null) {
											editor.remove("index_imgs_" + pos);
											editor.commit();
											cache.delete();
										} else {
											LogDebugUtil.v("RECT", "下载成功"
													+ pos);
											origPhoto.recycle();
										}
									} else {
										// The version differs or is missing. An unreadable file is
										// deleted, and a readable one is moved to the backup
										// directory, replacing any older backup; either way the
										// version key is removed.
										if (origPhoto == null) {
											editor.remove("index_imgs_" + pos);
											editor.commit();
											cache.delete();
										} else {
											origPhoto.recycle();
											editor.remove("index_imgs_" + pos);
											editor.commit();
											File oldRecFile = new File(
													imgsRecCache, img_cache);
											if (oldRecFile.exists()) {
												oldRecFile.delete();
											}
											if (cache.renameTo(oldRecFile)) {
												LogDebugUtil.v("RECT", pos
														+ "引导图文件备份成功="
														+ oldRecFile
																.getAbsolutePath());
											}
											// Leaves the current slot empty after the move,
											// including when renameTo returned false.
											cache.delete();
										}
									}
								}

								// With no current file, the backup copy is used instead, and it is
								// deleted if it no longer decodes.
								if (!cache.exists()) {
									cache = new File(imgsRecCache, img_cache);
									Bitmap origPhoto = BitmapFactory
											.decodeFile(cache.getAbsolutePath());
									if (origPhoto == null) {
										cache.delete();
									} else {
										origPhoto.recycle();
									}
								}

								// pos can exceed the size of defImgs, for example pos 7 with five
								// defaults, so this check keeps get from throwing.
								boolean hasDef = false;
								if (pos < defImgs.size()) {
									hasDef = defImgs.get(pos) > 0;
								}
								boolean hasCache = cache.exists();
								// A position gets a page when it has a readable file or a default
								// drawable; instantiateItem tries the file first and the drawable
								// second.
								if (hasCache || hasDef) {
									int defRes = hasDef ? defImgs.get(pos) : -1;
									cache = hasCache ? cache : null;
									IndicatorPair pair = new IndicatorPair(
											defRes, pos, cache);
									indicators.add(pair);
								}
							}
						} catch (Exception e) {
							LogDebugUtil.e("JSON", "引导图更换异常--" + i);
						}
					}
				}

			} catch (JSONException e) {
				LogDebugUtil.v("JSON", "引导图解析异常");
			}
		}
		// One dot per page, with the first drawn as current to match setCurrentItem(0).
		if (indicators.size() > 0) {
			for (int i = 0; i < indicators.size(); i++) {
				ImageView pointView = new ImageView(this);
				if (i == 0) {
					pointView
							.setBackgroundResource(R.drawable.trade_feature_point_cur);
				} else {
					pointView
							.setBackgroundResource(R.drawable.trade_feature_point);
				}
				splash_point_linear.addView(pointView);
			}
			adapter.setData(indicators);
			splash_pager.setCurrentItem(0);
			lastPoint = 0;
		} else {
			// With nothing to show, the activity goes straight to the next screen.
			onClick(null);
		}
	}

	/**
	 * Clears defImgs, then refills it only while the index_imgs_first flag is still true, and sets
	 * the flag to false afterwards. A missing trade_index_N field adds no entry, so list positions
	 * follow only the fields that were found.
	 */
	private void initDefImgs() {
		defImgs.clear();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		boolean isFirst = prefs.getBoolean("index_imgs_first", true);
		if (isFirst) {
			// 通过反射查找 trade_index_0 .. trade_index_4 资源
			Class<?> drawableClass = R.drawable.class;
			for (int i = 0; i < 5; i++) {
				String fieldName = "trade_index_" + i;
				try {
					Integer resId = drawableClass
							.getDeclaredField(fieldName).getInt(null);
					defImgs.add(resId > 0 ? resId : -1);
				} catch (NoSuchFieldException e) {
				} catch (Exception e) {
					Log.e("emotion", e.getMessage(), e);
				}
			}
			editor.putBoolean("index_imgs_first", false);
			editor.commit();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports a handled fling, the event is turned into a cancel before the
		// normal dispatch.
		if (detector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if(type == 0){
			intent.setClass(this, HomeActivity.class);
		}else{
			intent.setClass(this, SplashVideoActivity.class);
		}
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * 获取屏幕宽度的1/3
	 */
	private int getDM() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels / 3;
	}

	public class SplashPagerAdapter extends PagerAdapter {

		private List<IndicatorPair> indicators = new ArrayList<IndicatorPair>();

		/**
		 * Takes the list by reference; onCreate passes the same list it used to build the dots.
		 */
		public void setData(List<IndicatorPair> data) {
			indicators = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return indicators.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			// Inflated without attaching and added by hand, so the returned root is the object
			// isViewFromObject compares.
			View root = mInflate.inflate(R.layout.trade_image_splash,
					collection, false);
			IndicatorPair indicatorPair = indicators.get(position);
			ImageView iv = (ImageView) root.findViewById(R.id.splash_img);
			if (indicatorPair.imgCache != null) {
				LogDebugUtil.v("RECT", indicatorPair.pos + "文件加载===="
						+ indicatorPair.imgCache);
				iv.setImageBitmap(ImageUtil.getSmallBitmap(
						indicatorPair.imgCache.getAbsolutePath(),
						maxNumOfPixels));
			}
			// The default drawable is used when no file image was set, provided a resource id
			// other than -1 is present.
			if (iv.getDrawable() == null && indicatorPair.bg != -1) {
				iv.setImageBitmap(ImageUtil.getSmallBitmap(getResources(),
						indicatorPair.bg, maxNumOfPixels));
			}
			collection.addView(root);
			return root;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position,
				Object viewObj) {
			View root = (View) viewObj;
			ImageView iv = (ImageView) root.findViewById(R.id.splash_img);
			// Drops the bitmap reference before the page view is removed.
			iv.setImageBitmap(null);
			collection.removeView(root);
			System.gc();
		}
	}

	private File imgsCache;

	private File imgsRecCache;

	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Only a fling on the last page is examined; on earlier pages the method returns
			// false.
			if (splash_pager.getCurrentItem() == splash_pager.getAdapter()
					.getCount() - 1) {
				float absx = Math.abs(e1.getX() - e2.getX());
				float absy = Math.abs(e1.getY() - e2.getY());
				// The fling must be mostly horizontal and longer than flaggingWidth, and only a
				// right-to-left swipe leaves. For example, going from x 900 to x 400 on a 1080 px
				// screen gives 500 >= 360.
				if (absx > absy
						&& (e1.getX() - e2.getX() <= -flaggingWidth || e1.getX()
								- e2.getX() >= flaggingWidth)) {
					if (e1.getX() - e2.getX() >= flaggingWidth) {
						onClick(null);
						return true;
					}
				}
			}
			return false;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (firstBack) {
				Toast.makeText(getApplicationContext(), R.string.exit_app,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				firstBack = false;
			} else {

				// A second press within 2000 ms ends the process; a later press only resets
				// firstBack, so the press after that shows the toast again.
				if (System.currentTimeMillis() - exitTime < 2000) {
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					firstBack = true;
				}

			}

		} else {
			// Other keys return false so the default handling runs.
			return false;
		}
		return true;
	}

}
