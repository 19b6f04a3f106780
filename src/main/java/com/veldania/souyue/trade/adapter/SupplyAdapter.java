package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.ProductCenter;
import com.veldania.souyue.trade.ui.helper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the supply list: picture, title, price and company of each product; each row's tag is a
 * ViewHolder with the product's id.
 */
public class SupplyAdapter extends BaseAdapter {

	private final Context context;
	private final AQuery aquery;
	private final List<ProductCenter> products = new ArrayList<ProductCenter>();

	public SupplyAdapter(Context context) {
		this.context = context;
		this.aquery = new AQuery(context);
	}

	public void clearData() {
		products.clear();
		notifyDataSetChanged();
	}

	public void addToEnd(List<ProductCenter> more) {
		products.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public ProductCenter getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.trade_supply_list_item, parent, false);
		ProductCenter product = products.get(position);
		ViewHolder holder = new ViewHolder();
		holder.id = product.id;
		row.setTag(holder);
		((TextView) row.findViewById(R.id.tv_supply_title)).setText(product.title);
		((TextView) row.findViewById(R.id.tv_product_value)).setText(product.price);
		((TextView) row.findViewById(R.id.tv_company_name)).setText(product.company);
		aquery.id((ImageView) row.findViewById(R.id.iv_pic)).image(product.image, true, true);
		return row;
	}
}
