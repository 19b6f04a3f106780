/*
 * Shows self-created posts in a single layout with user nick, date, title, optional first image,
 * up count and comment count. getView inflates a row only when none is recycled, and it reuses the
 * holder stored in the tag. setData sets the image visibility on every branch, so a recycled row
 * never keeps a previous item's image state. A tap builds a SelfCreateItem from the title, content
 * and images, and a Contact carrying only the nick. Both are passed as extras to
 * SelfCreateDetailActivity.
 */
package com.veldania.souyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.SelfCreateDetailActivity;
import com.veldania.souyue.module.PlazaSelfCreate;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.utils.StringUtils;

public class PlazaSelfCreateAdaper extends PlazaBaseAdaper {
	
	  public PlazaSelfCreateAdaper(Context context) {
		super(context);
	}

	@Override  
	public View getView( int position, View convertView) {
			ViewHolder holder;
			if (convertView == null) {
					convertView = inflater.inflate(R.layout.plaza_selfcreate_item, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);			
			} else {
					holder = (ViewHolder)convertView.getTag();
			}
			PlazaSelfCreate item = (PlazaSelfCreate) getItem(position);
			setData(item,holder);
			return convertView;
	}

	private void setData(PlazaSelfCreate item, ViewHolder holder) {
		// Each branch sets visibility explicitly because rows are recycled between items with and
		// without images.
		if(!isLoadImg()){
			holder.image.setVisibility(View.GONE);
		}else{
			if(item.image !=null && item.image.size()>0){
				holder.image.setVisibility(View.VISIBLE);
				aq.id(holder.image).image(item.image.get(0), true, true, 0, 0, null, -1);
			}else{
				holder.image.setVisibility(View.GONE);
			}
		}
		holder.userNick.setText(item.userNick);
		holder.date.setText(StringUtils.convertDate(item.date));
		holder.title.setText(item.title);
		holder.upCount.setText(item.upCount);
		holder.commentCount.setText(item.commentCount);
		
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelfCreateItem post = new SelfCreateItem();
				post.title_$eq(item.title);
				post.content_$eq(item.content);
				// Images are copied into the post's picture list only when the item has a list.
				if (item.image != null) {
					post.conpics().addAll(item.image);
				}
				// The author contact carries only the nick name.
				Contact author = new Contact();
				author.setNick_name(item.userNick);
				context.startActivity(new Intent(context, SelfCreateDetailActivity.class)
						.putExtra("selfCreateItem", post).putExtra("contact", author));
			}
		});
	}
/* 
 *  date  userNick  title  image  upCount  commentCount
 */

	private class ViewHolder extends BaseViewHolder{
		public TextView date;
		public TextView userNick;
		public ImageView image;
		public TextView upCount;
		public TextView commentCount;
		/**
		 * Row root that receives the click handler.
		 */
		private View view;

		public ViewHolder(View view) {
			date = (TextView) view.findViewById(R.id.plaza_selfcreate_item_count);
			userNick= (TextView) view.findViewById(R.id.plaza_selfcreate_item_title);
			image = (ImageView) view.findViewById(R.id.plaza_selfcreate_item_img);
			upCount = (TextView) view.findViewById(R.id.plaza_selfcreate_item_ding);
			commentCount = (TextView) view.findViewById(R.id.plaza_selfcreate_item_ping);
			title = (TextView) view.findViewById(R.id.plaza_selfcreate_item_descripe);
			this.view = view;
		}
	}

}
