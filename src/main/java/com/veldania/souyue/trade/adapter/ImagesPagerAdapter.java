/*
 * Builds one ImageView per page on demand, loading its URL through AQuery with memory and file
 * caching, and removes it when the pager destroys the page. Each page's view is its own key
 * object. setPrimaryItem stores the page in view in the container's mCurrentView, so the container
 * must be a GalleryViewPager or the cast fails.
 */
package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.veldania.souyue.trade.model.Pair;
import com.veldania.souyue.trade.ui.touchview.GalleryViewPager;

import java.util.List;

/**
 * One full-size picture per page; the page in view is the GalleryViewPager's mCurrentView.
 */
public class ImagesPagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<Pair> images;

	public ImagesPagerAdapter(Context context, List<Pair> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		// The pair's name becomes the image's content description for accessibility services.
		image.setContentDescription(images.get(position).name);
		new AQuery(context).id(image).image(images.get(position).url, true, true);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The base call runs first, then the shown page is recorded on the pager.
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = (ImageView) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Page and key are the same object, so identity is enough.
		return view == object;
	}
}
