package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.ProductCenter;
import com.veldania.souyue.trade.ui.helper.ViewHolder;

/**
 * Rows of the supply list: picture, title, price and company of each product; each row's tag is a
 * ViewHolder with the product's id.
 */
public class SupplyAdapter extends TradeRowsAdapter<ProductCenter> {

	/**
	 * One AQuery serves every row and is tied to the adapter's context.
	 */
	private final AQuery aquery;

	public SupplyAdapter(Context context) {
		super(context, R.layout.trade_supply_list_item);
		this.aquery = new AQuery(context);
	}

	@Override
	protected void bind(View row, ProductCenter product) {
		// Each bind makes a new holder, since a recycled row must carry the id of the product it
		// shows now. Click handlers read that id from the tag.
		ViewHolder holder = new ViewHolder();
		holder.id = product.id;
		row.setTag(holder);
		((TextView) row.findViewById(R.id.tv_supply_title)).setText(product.title);
		((TextView) row.findViewById(R.id.tv_product_value)).setText(product.price);
		((TextView) row.findViewById(R.id.tv_company_name)).setText(product.company);
		// AQuery's image(url, memCache, fileCache): both true keep the picture in memory and on
		// file for recycled rows.
		aquery.id((ImageView) row.findViewById(R.id.iv_pic)).image(product.image, true, true);
	}
}
