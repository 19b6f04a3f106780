/*
 * Base for plaza list adapters: it holds the item list and sizes derived from screen density, and
 * it adds a footer row after the items while more can be loaded. The public getView sends the
 * footer position to getCurrentFooter and asks the listener for more data. Every other position
 * goes to the subclass's two-argument getView. The result is then styled if its tag is a
 * BaseViewHolder and its item is a PlazaBase: a read or unread title color, plus a top icon for
 * pinned items. The flags isLoading, hasMore and isNetError are public and shared with callers;
 * getView sets isLoading to true, and no code in this class sets it back.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.LoadingDataListener;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.PlazaBase;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.utils.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public abstract class PlazaBaseAdaper extends BaseAdapter {
	/**
	 * Untyped list; each subclass casts items to its own bean type in getItem callers.
	 */
	public List listData = new ArrayList();
	protected AQuery aq;
	protected Context context;
	
	protected float dencity;
	protected LayoutInflater inflater;
	/**
	 * width -1 equals LayoutParams.MATCH_PARENT; heightImg and height are 100dp and 85dp in
	 * pixels, e.g. density 2.0 gives 200 and 170.
	 */
	protected int width,height,heightImg;
	
	  public PlazaBaseAdaper(Context context) {
		aq = new AQuery(context);
		this.context = context;
		dencity = context.getResources().getDisplayMetrics().density;
		inflater = LayoutInflater.from(context);
		width = -1;
		heightImg = (int) (dencity * 100);
		height =  (int) (dencity * 85);
	}

	public boolean isLoading;   //是否正在加载数据
	public boolean hasMore  = false;  //是否有更多数据要加载
	public boolean isNetError;  //是否网络错误
	
	public class BaseViewHolder {
		public TextView title;
	}
	
	
	
	public int getCount() {
		int count = 0;
		if (listData != null) {
			count = listData.size();
			// The footer row is counted only when more than five items are loaded, e.g. 5 items
			// give 5 rows, while 6 items with hasMore give 7.
			if (hasMore && count > 5) {   // >5加载更多
				count++;
			}
		}
		return count;
	}

	public Object getItem(int position) {
		// The modulo maps the footer position (equal to the size) back to item 0, so subclasses
		// calling getItemViewType for it still get a real item.
		return listData != null ? listData.get(position % listData.size()) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public void addAll(List list, boolean clearAllData) {
		// A null list leaves the data unchanged and skips the change notification.
		if (list == null) {
			return;
		} else {
			if (clearAllData) {
				listData.clear();
			}
			listData.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	protected View getCurrentFooter(ViewGroup parent) {
		View view;
		//没网或者网络错误的时候显示点击加载更多
		if ( Http.isNetworkAvailable() && !isNetError) {
			// The waiting footer is inflated once and reused; its empty click listener makes taps
			// on it do nothing.
			if(waiting == null){
				waiting = inflater.inflate(R.layout.refresh_footer, null);
			}
			waiting.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			// Minimum height of 50dp converted to pixels.
			waiting.setMinimumHeight((int)(dencity * 50));

			waiting.setBackgroundResource(R.drawable.list_view_item_selector);
			view = waiting;
			
		} else {
			// The retry footer is also inflated once; tapping its text clears isNetError, requests
			// more data starting at the current item count, and redraws so the next pass can show
			// the waiting footer.
			if (getMore == null) {
				getMore = inflater.inflate(R.layout.get_more, null);
				getMore.setFocusableInTouchMode(false);
				TextView more = (TextView)getMore.findViewById(R.id.get_more);
				more.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (loadingDataListener != null){
							isNetError = false;
							loadingDataListener.loadDataMore(listData.size(), "");
						}
						notifyDataSetChanged();
					}
				});
			}
			view = getMore;
		}
		return view;
	}

	/**
	 * Cached footer views, compared against convertView so they are never handed to subclasses for
	 * reuse.
	 */
	private View getMore;
	private View waiting;
	private LoadingDataListener loadingDataListener;

	public View getView(int position, View convertView, ViewGroup parent) {
		
		//滚动到尾端的时候，显示加载更多
		if(position == listData.size() && hasMore){
			// A load is requested only with a listener, no network error and no load in progress;
			// setting isLoading first stops repeated requests each time the footer is redrawn.
			if (loadingDataListener != null && !isNetError && !isLoading) {
				isLoading = true;
				loadingDataListener.loadDataMore(listData.size(), "");
			}
			return getCurrentFooter(parent);
			
		}else{
			if(convertView == getMore || convertView == waiting){
				convertView = null;  // 底部视图不能作为普通条目复用
			}
			// The subclass builds or rebinds the item row; the styling below applies only if it
			// tagged the row with a BaseViewHolder.
			convertView = getView(position, convertView);
			Object tag = convertView.getTag();
			if(tag != null && tag instanceof BaseViewHolder){
				BaseViewHolder holder = ((BaseViewHolder)tag);
				Object object = getItem(position);
					if(object instanceof PlazaBase){
					PlazaBase base = (PlazaBase) object;
					if (base.hasRead) {
						holder.title.setTextColor(-7500403);
					} else {
						holder.title.setTextColor(createColorStateList(-14145496,
								-8487298, -14145496, -14145496));
					}
					if(!base.isTop){
						holder.title.setText(base.title);
					}else{
						// Two leading spaces are prepended and the first one is replaced by the
						// top icon span, leaving one space between icon and title.
						SpannableString ss = new SpannableString("  "+ base.title);
						Drawable d = context.getResources().getDrawable(R.drawable.plaza_top_icon);
						// The icon is sized to the title's line height, with its width a fixed
						// multiple of that height and a 2px left inset.
						d.setBounds(2, 0, (int)(1.9090909090909092 * holder.title.getLineHeight()), holder.title.getLineHeight());
						ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
						ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						holder.title.setLineSpacing(1.0f, 1.05f);
						holder.title.setText(ss);
					}
				}
			}
			return convertView;
		}

	}
	
	/**
	 * Builds or rebinds the row for an item position; the footer position never reaches it.
	 */
	public abstract View getView(int position,View v);

	/**
	 * ColorStateList picks the first state set that matches, so order matters: pressed and enabled
	 * gives pressed, enabled and focused gives focused, enabled alone gives normal, and the empty
	 * set at the end catches everything else with normal.
	 */
	protected ColorStateList createColorStateList(int normal, int pressed,
			int focused, int unable) {
		int[] colors = new int[] { pressed, focused, normal, focused, unable,
				normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		states[5] = new int[] {};
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}
	
	public void setLoadingDataListener(LoadingDataListener loadingDataListener) {
		this.loadingDataListener = loadingDataListener;
	}

	public boolean isLoadImg(){
		return SettingsManager.getInstance().isLoadImage();
	}
	
	/**
	 * Opens WebSrcViewActivity with the url in the "source_url" extra.
	 */
	protected void goWebSrc(String url) {
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		intent.putExtra("source_url", url);
		context.startActivity(intent);		
	}

}
