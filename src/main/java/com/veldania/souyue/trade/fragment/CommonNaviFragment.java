/*
 * Shows a tab bar above a ViewPager, and the pages it holds depend on a type read from the
 * fragment arguments. onCreateView builds the views and starts a load through AQueryHelper. The
 * result comes back in onloadOrHistoryDataCallback, which picks a branch by URL and parses the
 * cached file into LeftMenuCate entries. Each branch then creates one child fragment per entry,
 * gives the entries to the tab adapter and gives the fragments to a new CommonNaviFragmentAdapter.
 * LoadingHelp shows progress, is dismissed on HTTP 200 and shows an error on any other code; its
 * retry click loads again.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.InnerTabPageIndicator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.trade.adapter.CommonNaviFragmentAdapter;
import com.veldania.souyue.trade.adapter.SlideMenuBarAdapter;
import com.veldania.souyue.trade.common.HomeFragmentFactory;
import com.veldania.souyue.trade.model.LeftMenuCate;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.ui.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonNaviFragment extends Fragment implements ILoadData, LoadingHelp.LoadingClickListener {

	/**
	 * page选项参加页面
	 */
	protected InnerTabPageIndicator mPagerIndicator;

	/**
	 * 切换fragment的 viewpager
	 */
	protected CustomViewPager mViewPager;

	/**
	 * 分类 menu bar
	 */
	protected SlideMenuBarAdapter menuAdapter;

	/**
	 * 每一页的集合
	 */
	protected ArrayList<Fragment> fragmentList;

	private AQuery aquery;

	private LoadingHelp loadingHelp;

	public static final String FLAG = "BrandNaviFragment";// 用来当成FLAG，在创建fragment时，放到setArgements中
	
	public static final String SRC = "src";

	/**
	 * Any value other than 1, 2 or 4 loads the recommended members list, and that includes 3 and
	 * the -1 used when there are no arguments.
	 */
	private int type = -1;// 当前是咨询还是供应商 1 为询价，2为供应商，3为会员

	private String template = "";

	private String src = "";

	/**
	 * The category and members branches clear and refill this list, while the supply branch builds
	 * its own local list.
	 */
	private List<LeftMenuCate> cates = new ArrayList<LeftMenuCate>();

	public static final int TYPE_INQUERY = 1;
	public static final int TYPE_SUPPLY = 2;
	public static final int TYPE_CONTACT = 3;
	public static final int TYPE_SUPPLY_BUY = 4;

	/**
	 * Only the type goes into the arguments; the callback also reads "cate_position_cy" from them,
	 * and it falls back to 0 when the key is absent.
	 */
	public static CommonNaviFragment newInstance(int type) {
		CommonNaviFragment f = new CommonNaviFragment();
		Bundle args = new Bundle();
		args.putInt(FLAG, type);
		f.setArguments(args);
		return f;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootlayout = inflater.inflate(R.layout.trade_slide_menu_bar, container, false);
		aquery = new AQuery(getActivity());
		View lhroot = rootlayout.findViewById(R.id.load_root);
		loadingHelp = new LoadingHelp(lhroot, this);
		// The type has to be set before loadOrHistoryData runs at the end of this method, because
		// it chooses the URL.
		type = getArguments() == null ? -1 : getArguments().getInt(FLAG);
		mViewPager = (CustomViewPager) rootlayout.findViewById(R.id.trade_viewpager);
		mPagerIndicator = (InnerTabPageIndicator) rootlayout.findViewById(R.id.trade_pagerIndicator);
		// The indicator stays hidden until a successful response fills the adapters.
		mPagerIndicator.setVisibility(View.GONE);
		menuAdapter = new SlideMenuBarAdapter(getActivity(), 1);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				PagerAdapter adapter = mViewPager.getAdapter();
				if (adapter != null) {
					// With the fragment adapter in place, the selection is applied again and the
					// tab adapter is refreshed, so the tabs follow a swiped page.
					if (adapter instanceof CommonNaviFragmentAdapter) {
						mViewPager.setCurrentItem(position);
						menuAdapter.notifyDataSetChanged();
					}
					changeActivityMode(position);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		loadOrHistoryData();
		return rootlayout;
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
		aquery = null;
		mViewPager = null;
		mPagerIndicator = null;
		menuAdapter = null;
	}

	/**
	 * 不在第一个item时，侧滑菜单不响应滑动
	 * 
	 * @param position
	 */
	private void changeActivityMode(int position) {
		Context ctx = getActivity();
		// Only a HomeActivity host is affected; with any other host the change is skipped.
		if (ctx instanceof HomeActivity) {
			if (position > 0) {
				((HomeActivity) ctx).getSlidingMenu().setTouchModeAbove(2);
			} else {
				((HomeActivity) ctx).getSlidingMenu().setTouchModeAbove(1);
			}

		}
	}

	/**
	 * TYPE_INQUERY and TYPE_SUPPLY_BUY both request CATEGORY_URL and differ only in how the
	 * callback filters the result. The false flag is passed through to AQueryHelper unchanged.
	 */
	@Override
	public void loadOrHistoryData() {
		loadingHelp.onLoading();
		if (type == TYPE_INQUERY) {
			AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.CATEGORY_URL, this, false);
		} else if (type == TYPE_SUPPLY) {
			AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.CATEGORY_PROD_URL, this, false);
		} else if (type == TYPE_SUPPLY_BUY) {
			AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.CATEGORY_URL, this, false);
		} else {
			AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.RECOMMENDATION_MEMBERS, this, false);
		}
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		Log.v("tag", "" + type);
		// onDestroyView sets mViewPager to null, so a response that arrives after the view is gone
		// is dropped here.
		if (mViewPager == null) {
			return;
		}
		// The three URL checks are separate ifs, and url must be non-null. A URL that matches none
		// of them leaves the loading state on screen.
		if (url.equals(TradeUrlConfig.CATEGORY_URL)) {
			if (status.getCode() != 200) {
				loadingHelp.onError();
			} else {
				loadingHelp.dismiss();
				try {
					fragmentList = new ArrayList<Fragment>();
					String cate = TradeFileUtils.readDataFromFile(cacheFile);
					JSONArray jsonArray = new JSONArray(cate);
					cates.clear();
					int positionCy = getArguments().getInt("cate_position_cy", 0);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject cateObj = jsonArray.getJSONObject(i);
						// For supply-buy, only the top-level entry named "产品求购" is used, and its
						// children are added only on the tea home; on any other home this type
						// yields no tabs.
						if (type == TYPE_SUPPLY_BUY) {
							if (cateObj.getString("name").equals("产品求购")) {
								LeftMenuCate category = LeftMenuCate.newInstanceWithStr(cateObj);
								if (category.getChild() != null) {
									if (HomeFragmentFactory.isTeaHome()) {
										cates.addAll(category.getChild());
									}
								}
							}
						} else {
							LeftMenuCate category = LeftMenuCate.newInstanceWithStr(cateObj);
							if (category.getChild() != null) {
								if (HomeFragmentFactory.isTeaHome()) {

									// On the tea home with positionCy 0, the children of entries
									// whose type is not 2 and whose name is not "产品求购" are added.
									// With any other positionCy, only entries of type 2
									// contribute. For example, with positionCy 0 an entry of type
									// 2 is skipped. Other homes add the children of every entry.
									if ((positionCy == 0) && (category.type != 2 && !category.name.equals("产品求购"))) {
										cates.addAll(category.getChild());
									} else if ((positionCy != 0) && category.type == 2) {
										cates.addAll(category.getChild());
									}
								} else {
									cates.addAll(category.getChild());
								}
							}
						}
					}
					Bundle bundleIndex = new Bundle();
					if (HomeFragmentFactory.isTeaHome()) {
						// On the tea home the leading page receives the src values of all tabs
						// joined by getNewsCateIdStr; on other homes it receives an empty string.
						bundleIndex.putString("FLAG", getNewsCateIdStr(cates));
					} else {
						bundleIndex.putString("FLAG", "");
					}
					// The leading page is added first, so page i+1 belongs to entry i of cates.
					fragmentList.add(com.veldania.souyue.trade.fragment.TradeNewsFragment.newInstance(bundleIndex));
					for (LeftMenuCate leftMenuCate : cates) {
						Bundle bundle = new Bundle();
						bundle.putString("FLAG", leftMenuCate.src);
						fragmentList.add(com.veldania.souyue.trade.fragment.TradeNewsFragment.newInstance(bundle));
					}
					mPagerIndicator.setVisibility(View.VISIBLE);
					menuAdapter.setData(cates, null);
					// The tab selection listener is attached only for template 1 or template 2.
					if (TradeUrlConfig.isTmp1() || TradeUrlConfig.isTmp2())
						mPagerIndicator.setOnTabSelectedItemListener(menuAdapter);
					mPagerIndicator.setViewAdapter(menuAdapter);
					CommonNaviFragmentAdapter adapter = new CommonNaviFragmentAdapter(getChildFragmentManager(),
							fragmentList);
					mViewPager.setAdapter(adapter);
					menuAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// If the JSON is malformed, the tab adapter falls back to setAll and the pager
					// adapter is not replaced.
					menuAdapter.setAll();
					menuAdapter.notifyDataSetChanged();
					e.printStackTrace();
				}
			}
		}
		if (TradeUrlConfig.CATEGORY_PROD_URL.equals(url)) {
			if (status.getCode() != 200) {
				loadingHelp.onError();
			} else {
				loadingHelp.dismiss();
				try {
					fragmentList = new ArrayList<Fragment>();
					String prod = TradeFileUtils.readDataFromFile(cacheFile);
					JSONObject jsonObject = new JSONObject(prod);
					// The supply response is an object whose "cates" array holds the categories.
					// After a leading page with an empty CID, each category becomes a tab and a
					// supply page keyed by its id, and template 3 selects TradeSupplyFragment1 for
					// those pages.
					JSONArray jsonArray = jsonObject.getJSONArray("cates");
					List<LeftMenuCate> prodCate = new ArrayList<LeftMenuCate>();
					prodCate.clear();
					Bundle bundleIndex = new Bundle();
					bundleIndex.putString("CID", "");
					if (TradeUrlConfig.isTmp3()) {
						fragmentList.add(TradeSupplyFragment1.newInstance(bundleIndex));
					} else {
						fragmentList.add(TradeSupplyFragment.newInstance(bundleIndex));
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject cateObj = jsonArray.getJSONObject(i);
						LeftMenuCate category = LeftMenuCate.newInstanceWithStr(cateObj);
						prodCate.add(category);
						Bundle bundle = new Bundle();
						bundle.putString("CID", category.id);
						if (TradeUrlConfig.isTmp3()) {
							fragmentList.add(TradeSupplyFragment1.newInstance(bundle));
						} else {
							fragmentList.add(TradeSupplyFragment.newInstance(bundle));
						}
					}
					mPagerIndicator.setVisibility(View.VISIBLE);
					menuAdapter.setData(prodCate, null);
					if (TradeUrlConfig.isTmp1() || TradeUrlConfig.isTmp2())
						mPagerIndicator.setOnTabSelectedItemListener(menuAdapter);
					mPagerIndicator.setViewAdapter(menuAdapter);
					CommonNaviFragmentAdapter adapter = new CommonNaviFragmentAdapter(getChildFragmentManager(),
							fragmentList);
					mViewPager.setAdapter(adapter);
					menuAdapter.notifyDataSetChanged();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

		if (url.equals(TradeUrlConfig.RECOMMENDATION_MEMBERS)) {
			if (status.getCode() != 200) {
				loadingHelp.onError();
			} else {
				loadingHelp.dismiss();
				try {
					cates.clear();
					fragmentList = new ArrayList<Fragment>();
					String cate = TradeFileUtils.readDataFromFile(cacheFile);
					JSONObject root = new JSONObject(cate);
					// The members response keeps its entries under "body". Each entry gives one
					// tab and one contact page keyed by ClassID, and there is no leading page, so
					// tab i and page i match.
					JSONArray data = root.getJSONArray("body");
					for (int i = 0; i < data.length(); i++) {
						JSONObject cateObj = data.getJSONObject(i);
						LeftMenuCate category = LeftMenuCate.newInstanceWithContactStr(cateObj);
						cates.add(category);
						Bundle bundleIndex = new Bundle();
						bundleIndex.putString("CLASSID", category.ClassID);
						fragmentList.add(TradeContactFragment.newInstance(bundleIndex));
					}
					mPagerIndicator.setVisibility(View.VISIBLE);
					// Unlike the other two branches, this one passes a name string instead of null
					// and attaches no tab selection listener.
					menuAdapter.setData(cates, "TradeContactFragment");
					mPagerIndicator.setViewAdapter(menuAdapter);
					CommonNaviFragmentAdapter adapter = new CommonNaviFragmentAdapter(getChildFragmentManager(),
							fragmentList);
					mViewPager.setAdapter(adapter);
					menuAdapter.notifyDataSetChanged();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	/**
	 * Joins the src of each non-null category with commas and returns "" for a null or empty list,
	 * or as soon as any src is "all". For example, the srcs "12" and "15" give "12,15", while "12"
	 * followed by "all" gives "".
	 */
	public static String getNewsCateIdStr(List<LeftMenuCate> cates) {
		StringBuilder cateStr = new StringBuilder();
		try {
			if (cates != null && cates.size() > 0) {
				for (LeftMenuCate cate : cates) {
					if (cate != null) {
						if ("all".equals(cate.src)) {
							return "";
						}
						cateStr.append(cate.src).append(",");
					}
				}
			}
		} catch (Exception e) {
			Log.e("CommonNaviFragment", e.getMessage());
			Log.e("CommonNaviFragment", cateStr.toString());
		}
		// This step removes the trailing comma that the loop leaves after the last src.
		if (cateStr.length() > 1) {
			cateStr.deleteCharAt(cateStr.length() - 1);
		}
		return cateStr.toString();
	}

	/**
	 * A retry reloads with the same type, so it requests the same URL as before.
	 */
	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {
		loadOrHistoryData();
	}

	public interface OnNaviLoadedListener {
		void loadNavi();
	}
}
