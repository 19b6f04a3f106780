/*
 * Renders SearchResultItem rows with an optional image, comment count, title and a date label. Two
 * view types exist: 0 when image loading is on and the item has images, 1 otherwise. getView
 * inflates a row only when none is recycled, and it sets the image visibility just then. That
 * works because the list reuses rows only within the same view type. setData binds text and
 * read-state colors, and installs a click handler that marks the item read, attaches the keyword
 * and opens ReadabilityActivity.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.StringUtils;

public class PlazaHotEventAdaper extends PlazaBaseAdaper {

	/**
	 * These match the 0 and 1 returned by getItemViewType.
	 */
	private static final int IMG_VISIBLE = 0;
	private static final int IMG_GONE = 1;
	/**
	 * Copied onto the item when it is clicked, before it is passed to the detail screen.
	 */
	public String keyword;

	  public PlazaHotEventAdaper(Context context) {
		super(context);
	}

	   @Override  
	public View getView(int position, View convertView) {
		ViewHolder holder;
		final View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.plaza_hot_event_item, null);
			holder = new ViewHolder(view);
			// Visibility is set once at inflation; recycled rows keep it since they come from the
			// same view type.
			if(getItemViewType(position) == IMG_VISIBLE){
				holder.image.setVisibility(View.VISIBLE);
			}else{ 
				holder.image.setVisibility(View.GONE);
			}
			view.setTag(holder);			
		} else {
			holder = (ViewHolder)convertView.getTag();
			view = convertView;
		}
		final SearchResultItem item = (SearchResultItem) getItem(position);
		setData(item,holder,position);
		return view;
	}

	private void setData(final SearchResultItem item, final ViewHolder holder, int position) {
		if(getItemViewType(position) == IMG_VISIBLE){
			aq.id(holder.image).image(item.image().get(0), true, true, 0, 0, null, -1);
		}	
		holder.count.setText(""+item.commentCount());
		holder.title.setText(item.title());
		if (item.hasRead()) {
			holder.title.setTextColor(-7500403);
		} else {
			holder.title.setTextColor(createColorStateList(-14145496,
					-8487298, -14145496, -14145496));
		}
		// Today's items show the label text and a blue line; others show the formatted date and a
		// gray line.
		if(isToday(item.date())){
			holder.lable.setVisibility(View.VISIBLE);
			holder.lableDate.setVisibility(View.GONE);
			holder.line.setBackgroundResource(R.drawable.blue_line);
		}else{
			holder.lable.setVisibility(View.GONE);
			holder.lableDate.setVisibility(View.VISIBLE);
			holder.line.setBackgroundResource(R.drawable.gray_line);
		}
		holder.lableDate.setText(StringUtils.convertDate(item.date()));

		// The listener is set again on every bind so it captures the item currently shown in this
		// recycled row.
		holder.view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	// The title is recolored at once, and hasRead is set on the item so later binds
		    	// keep the read color.
		    	holder.title.setTextColor(-7500403);
				Intent intent = new Intent(context,ReadabilityActivity.class);		
				item.keyword_$eq(keyword);
				intent.putExtra("searchResultItem",item);
				item.hasRead_$eq(true);
				context.startActivity(intent);
			}
		});
	
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private boolean isToday(String date) {
		return false;
	}
	@Override
	public int getItemViewType(int position) {
		final SearchResultItem item = (SearchResultItem) getItem(position);
		// A null or empty image list, or image loading off, gives type 1.
		boolean showImg = (item.image() != null && item.image().size() > 0);
		if (!isLoadImg() || !showImg) {
			return 1;
		} else {
			return 0;
		}
	} 
	
	/**
	 * Caches the row's child views; view is the row root that receives the click handler.
	 */
	private class ViewHolder {
		public ViewHolder(View view) {
			line = view.findViewById(R.id.plaza_hot_event_item_top_line);
			lable = (TextView) view.findViewById(R.id.plaza_event_label_text);
			lableDate = (TextView) view.findViewById(R.id.plaza_event_label_text_nomarl);
			image = (ImageView) view.findViewById(R.id.plaza_hot_event_item_img);
			title = (TextView) view.findViewById(R.id.plaza_hot_event_item_descripe);
			count = (TextView) view.findViewById(R.id.plaza_hot_event_item_ping);
			this.view = view;
		}

		public View line;  
		public TextView lable;
		public TextView count;
		public TextView title;
		public ImageView image;
		public TextView lableDate;
		private View view;
	}
}
