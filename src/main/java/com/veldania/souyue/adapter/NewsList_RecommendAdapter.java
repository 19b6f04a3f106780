/*
 * Builds news list rows, choosing a layout for each position from the item's own layout type, the
 * image-loading setting, and whether the item has a user nick, comments or favorites.
 * getItemViewType makes that choice. getCurrentView inflates the matching layout and looks up only
 * the holder fields that layout has. setViewData then binds item data to whichever holder fields
 * are non-null. For the position one past the data, when more items can be loaded, the type is 5
 * or 6 depending on whether the network is available.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;

public class NewsList_RecommendAdapter extends SouyueAdapter{
	
private static final int TYPE_ITEM_PIC_NO = 0;
private static final int TYPE_ITEM_PIC = 1;
private static final int TYPE_JINGHUA_ITEM_PIC = 2;
private static final int TYPE_JINGHUA_ITEM_PIC_NO = 3 ;
private static final int TYPE_ITEM_FOCUS = -1 ;
	
	/**
	 * When false, an item typed TYPE_ITEM_FOCUS is rewritten in the data to layout type 1 the
	 * first time its view is built.
	 */
	public boolean showFocus = true;
	private static final int TYPE_ITEM_COUNT = 6;
	private AQuery aquery;
	public NewsList_RecommendAdapter(Context context) {
		super(context);
		setMaxCount(TYPE_ITEM_COUNT);
		aquery = new AQuery(context);
	}
	@Override
	public int getItemViewType(int position) {
		int count = datas.size();
		if (position < count) {
			// With image loading off, every data row gets the normal news type, so the nick and
			// count checks below are skipped.
			if(!SettingsManager.getInstance().isLoadImage())
				return SearchResult.NEWS_TYPE_NORMAL;
				
			SearchResultItem resultItem = datas.get(position);
			// An item with an empty nick and no positive comment or favorite count keeps its own
			// layout type; otherwise layout type 1 maps to TYPE_JINGHUA_ITEM_PIC (2) and any other
			// value to TYPE_JINGHUA_ITEM_PIC_NO (3), e.g. no nick, commentCount 3, layout type 0
			// gives 3.
			return	(!StringUtils.isNotEmpty(resultItem.userNick()) &&resultItem.commentCount()<=0 && resultItem.favoriteCount()<=0)? datas.get(position).newsLayoutType():(datas.get(position).newsLayoutType()==1?TYPE_JINGHUA_ITEM_PIC:TYPE_JINGHUA_ITEM_PIC_NO);
		} else if (position == count + 1) {
			if (getHasMoreItems()) {
				if (!Http.isNetworkAvailable()) { // 网络不可用
					return 5;
				} else {
					return 6;
				}
			}
		}
		return super.getItemViewType(position);
	}
	
	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
			Log.i("","ListView time getCurrentView");
			// Each known type inflates a fresh view, so convertView comes back only for the
			// default case.
			View v = convertView;
			int id = getItemViewType(position);
			// The item's stored layout type is changed rather than just this local id, so the
			// later getItemViewType call in setViewData sees the same type as the layout built
			// here.
			if(!showFocus && id == TYPE_ITEM_FOCUS){
				datas.get(position).newsLayoutType_$eq(1);/*注意该判断*/
				id = getItemViewType(position);
			}
		
			switch(id){
			case TYPE_ITEM_PIC:
				v = inflateView(R.layout.fragment_rss_pic_item);
				holder.iv_pic = (ImageView)v.findViewById(R.id.iv_pic);
				break ;
			case TYPE_ITEM_FOCUS:
				v = inflateView(R.layout.fragment_rss_marked_item);
				holder.marked = (TextView)v.findViewById(R.id.item_text_marked);
				holder.iv_marked = (ImageView)v.findViewById(R.id.iamge_marked);
				break ;
			case TYPE_ITEM_PIC_NO:
				v = inflateView(R.layout.fragment_rss_list_item);
				break ;
			case TYPE_JINGHUA_ITEM_PIC:
				v = inflateView(R.layout.list_item_recommend_pic);
				holder.iv_pic = (ImageView)v.findViewById(R.id.iv_pic);
				holder.answercount = (TextView)v.findViewById(R.id.tv_fav_count);
				holder.sameaskcount = (TextView)v.findViewById(R.id.tv_comment_count);
				holder.tv_name = (TextView)v.findViewById(R.id.tv_name);
				break ;
			case TYPE_JINGHUA_ITEM_PIC_NO:
				v = inflateView(R.layout.list_item_recommend_nopic);
				holder.answercount = (TextView)v.findViewById(R.id.tv_fav_count);
				holder.sameaskcount = (TextView)v.findViewById(R.id.tv_comment_count);
				holder.tv_name = (TextView)v.findViewById(R.id.tv_name);
				break;
			default: 
				break ;
			}
			// The four article layouts share title, description, date and source views; focus rows
			// skip these lookups.
			if(TYPE_ITEM_PIC == id || id == TYPE_ITEM_PIC_NO 
					|| TYPE_JINGHUA_ITEM_PIC == id || TYPE_JINGHUA_ITEM_PIC_NO == id){
				holder.title = (TextView)v.findViewById(R.id.tv_item_title);
				holder.desc = (TextView)v.findViewById(R.id.tv_item_description);
				holder.title.setMaxLines(1);
				holder.desc.setMaxLines(2);
				holder.date = (TextView)v.findViewById(R.id.item_date);
				holder.source = (TextView)v.findViewById(R.id.item_source);
			}
			return v;
	}
	@Override
	void setViewData(int position, ViewHolder holder) {
		int id = getItemViewType(position);
			if(id == TYPE_ITEM_FOCUS){
				// The focus row shows the first entry of the item's image list.
				aquery.id(holder.iv_marked).image(datas.get(position).image().get(0), true, true,0,0,null,-1);
				holder.marked.setText(datas.get(position).title());
			}
			if (id == TYPE_ITEM_PIC && (holder.iv_pic != null)) {
				aquery.id(holder.iv_pic).image(datas.get(position).image().get(0), true, true,0,0,null,-1);
			}
			if(id == TYPE_JINGHUA_ITEM_PIC && (holder.iv_pic != null)){
				aquery.id(holder.iv_pic).image(datas.get(position).image().get(0), true, true,0,0,null,-1);
			}
			// Rows without a picture get the cleaned description truncated to 46, the others to
			// 60.
			if(id == TYPE_ITEM_PIC_NO || id ==TYPE_JINGHUA_ITEM_PIC_NO ){
				holder.descTxt = StringUtils.truncate(replaceAllNR(datas.get(position).description()), 46);
			}else{
				holder.descTxt = StringUtils.truncate(replaceAllNR(datas.get(position).description()), 60);
			}
			// Each layout fills only some holder fields, so every binding below is guarded by a
			// null check.
			if(holder.desc != null)
				holder.desc.setText(holder.descTxt);
			if(holder.date != null)
				holder.date.setText(StringUtils.convertDate(datas.get(position).date()));
			if(holder.source != null)
				holder.source.setText(datas.get(position).source());
			if(holder.title != null)
				holder.title.setText(datas.get(position).title());
			if(holder.answercount != null)
				holder.answercount.setText(""+datas.get(position).favoriteCount());
			if(holder.sameaskcount != null)
				holder.sameaskcount.setText(""+datas.get(position).commentCount());
			if(holder.tv_name != null)
				holder.tv_name.setText(""+datas.get(position).userNick());
		// The bound item is kept on the holder before updateItemColor runs.
		holder.searchResultItem = datas.get(position);
		updateItemColor(holder);
	}
}
