/*
 * Pages through a list of pictures in a ViewPager, one ImageView per page, opening at the index
 * carried in the intent's TouchGallerySerializable. The inline PagerAdapter builds each page on
 * demand in instantiateItem and removes it again in destroyItem. Items beginning with "http" load
 * through AQuery, and other items load as local URIs.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.TouchGallerySerializable;

import java.util.List;

/**
 * Shows the pictures of "touchGalleryItems" one page each, starting at the tapped one. Items are
 * web addresses or local file paths.
 */
public class TouchGalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touchgallery);
		TouchGallerySerializable tg = (TouchGallerySerializable) getIntent().getSerializableExtra("touchGalleryItems");
		final List<String> items = tg.getItems();
		final AQuery aq = new AQuery(this);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(TouchGalleryActivity.this);
				String item = items.get(position);
				// Any item beginning with "http", "https" ones included, is fetched by AQuery with
				// its memory and file cache flags on. Anything else, such as "/sdcard/a.jpg", is
				// parsed as a URI and set directly.
				if (item.startsWith("http"))
					aq.id(iv).image(item, true, true, 0, 0, null, -1);
				else
					iv.setImageURI(Uri.parse(item));
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This must follow setAdapter, because ViewPager ignores setCurrentItem while it has no
		// adapter.
		pager.setCurrentItem(tg.getClickIndex());
	}
}
