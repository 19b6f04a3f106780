package com.veldania.souyue.enterprise.api;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.share.ShareByEmailOrOther;
import com.veldania.souyue.share.ShareByTencentWeiboSSO;
import com.veldania.souyue.share.ShareByWeibo;
import com.veldania.souyue.share.ShareByWeixin;

/**
 * A pop-up of the places a page's content can be shared to (weibo, WeChat friend or moments,
 * e-mail, SMS, Tencent weibo); a choice shares it and closes the pop-up.
 */
public class SharePopMenu extends PopupWindow implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private final ShareContent content;

	public SharePopMenu(Activity activity, ShareContent content) {
		super(new GridView(activity), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.content = content;
		GridView grid = (GridView) getContentView();
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<String>(activity, R.layout.sharemenu_item,
				activity.getResources().getStringArray(R.array.trade_share_names)));
		grid.setOnItemClickListener(this);
		setBackgroundDrawable(new ColorDrawable(0xffeeeeee));
		setOutsideTouchable(true);
	}

	/** animate: kept as callers pass it. */
	public void showAsDropDown(View anchor, int xoff, int yoff, boolean animate) {
		showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// in the order of trade_share_names
		switch (position) {
		case 0:
			ShareByWeibo.getInstance().share(activity, content);
			break;
		case 1:
			ShareByWeixin.getInstance().share(content, false);
			break;
		case 2:
			ShareByWeixin.getInstance().share(content, true);
			break;
		case 3:
			ShareByEmailOrOther.shareByEmail(activity, content);
			break;
		case 4:
			ShareByEmailOrOther.shareBySMS(activity, content);
			break;
		default:
			ShareByTencentWeiboSSO.getInstance().share(activity, content);
			break;
		}
		dismiss();
	}
}
