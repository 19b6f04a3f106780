/*
 * Renders ranked PlazaShareBean rows in two layouts. The image layout is used when image loading
 * is on and the item has images, and the text-only layout otherwise. The layout is picked only
 * when a row is first inflated, with view-type reuse keeping rows matched. For text rows, setData
 * computes a height from the title and source line heights. It shows a rank number for the first
 * 99 positions, and it opens the item's url through goWebSrc when the row is clicked.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.PlazaShareBean;
import com.veldania.souyue.utils.StringUtils;

public class PlazaHotShareAdaper extends PlazaBaseAdaper  {

	 private final int TEXT_lAYOUT = 0;  //无图片
	 private final int IMAGE_LAYOUT =1;  //有图片
	 private float scale;
		/* 
		 *  rank
		 *  title
		 *  sharecount 
		 *  source
		 */
	
	 
	public PlazaHotShareAdaper(Context context) {
		super(context);
	    scale = context.getResources().getDisplayMetrics().scaledDensity; 
	}

	@Override  
	public View getView( int position, View convertView) {
			ViewHolder holder;
			if (convertView == null) {
				// The layout is chosen only on first inflation; recycled rows already match
				// because reuse is per view type.
				if(getItemViewType(position) == IMAGE_LAYOUT){
					convertView = inflater.inflate(R.layout.plaza_share_item, null);
				}else{
					convertView = inflater.inflate(R.layout.plaza_share_item_text, null);
				}
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);			
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			PlazaShareBean item = (PlazaShareBean) getItem(position);
			setData(item,holder,position);
			return convertView;
	}

	private void setData(PlazaShareBean item, ViewHolder holder,int position) {
		if(getItemViewType(position) == IMAGE_LAYOUT){
			aq.id(holder.image).image(item.image.get(0), true, true, 0, 0, null, -1);
		}else{
			// Text rows are sized to two title lines plus 25dp, plus one source line when the
			// title is non-empty, e.g. line heights 40px and 30px at density 2 give 80 + 50 + 30 =
			// 160px.
			float dencity_two = holder.title.getLineHeight()*2 + dencity *25;  
			if(!TextUtils.isEmpty(item.title)){
				dencity_two = dencity_two + holder.source.getLineHeight();
			}
			// This writes the shared height field and applies it with width -1, so the row fills
			// its parent's width.
			height = (int)(dencity_two);
			holder.parentLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		}	
		// Positions 0 to 98 show ranks 1 to 99; from position 99 on the rank area is hidden.
		if(position>=99){
			holder.rankLayout.setVisibility(View.GONE);
		}else{
			holder.rankLayout.setVisibility(View.VISIBLE);
			holder.rank.setText(""+(position+1));
		}
		holder.shareCount.setText(StringUtils.formatNum(item.shareCount));	
		holder.source.setText(item.source);
		holder.parentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goWebSrc(item.url);
			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		PlazaShareBean item = (PlazaShareBean) getItem(position);
		// Image loading being off makes every row text-only even when the item has images.
		boolean showImg = (isLoadImg() && item.image != null && item.image.size() > 0);
		if (!showImg) {
			return TEXT_lAYOUT;
		} else {
			return IMAGE_LAYOUT;
		}
	} 

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Extending BaseViewHolder puts title where the base getView looks for it when styling rows.
	 */
	private class ViewHolder extends BaseViewHolder{
		public View parentLayout;
		public TextView rank;
		public View rankLayout;
		public ImageView image;
		public TextView shareCount;
		public TextView source;
	
		public ViewHolder(View view) {
        	parentLayout = view.findViewById(R.id.plaza_share_item_base_layout);
			rank = (TextView) view.findViewById(R.id.plaza_share_item_count);
			image = (ImageView) view.findViewById(R.id.plaza_share_item_img);
			title = (TextView) view.findViewById(R.id.plaza_share_item_descripe);
			source = (TextView) view.findViewById(R.id.plaza_share_item_source_text);
			shareCount = (TextView) view.findViewById(R.id.plaza_share_item_sharecount);
			rankLayout = view.findViewById(R.id.plaza_share_item_rank_layout);
		}
	}
}
