/*
 * Shows each item as a people row with a title, a description cut to two lines, and an optional
 * image. getCurrentView inflates list_item_people on every call and stores the holder as the
 * view's tag. setViewData then fills the title, the description truncated to 60 characters, and
 * the image, which is shown only when loading is on and the item has at least one image.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;

public class PeopleAdapter extends SouyueAdapter {

	public PeopleAdapter(Context context) {
		super(context);
		setMaxCount(1);
	}

	@Override
	View getCurrentView(int position, View convertView, ViewHolder holder) {
		View v = inflateView(R.layout.list_item_people);
		holder.title = (TextView) v.findViewById(R.id.tv_item_title);
		holder.desc = (TextView) v.findViewById(R.id.tv_item_description);
		holder.desc.setMaxLines(2);
		holder.iv_item = (ImageView) v.findViewById(R.id.iv_item_img);
		v.setTag(holder);
		return v;
	}

	@Override
	void setViewData(int position, ViewHolder holder) {
		holder.searchResultItem = datas.get(position);
		holder.title.setText(datas.get(position).title());
		holder.desc.setText(StringUtils.truncate(replaceAllNR(datas
				.get(position).description()), 60));	
			// The image view is shown only when image loading is on and the item
			// has an image; otherwise it is hidden.
			if(SettingsManager.getInstance().isLoadImage()){
				// The image view is hidden first and made visible only after a first image is
				// requested, so an item with an empty image list ends hidden.
				holder.iv_item.setVisibility(View.GONE);
				if (datas.get(position).image().size() > 0) { 
					aq.id(holder.iv_item).image(datas
							.get(position).image().get(0), true, true, 0, 0,
							null, -1);
					holder.iv_item.setVisibility(View.VISIBLE);
				}				
			}else{
				holder.iv_item.setVisibility(View.GONE);
			}
	}
}
