package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A trade list's rows, one layout each, filled page by page: the lists clear it on a refresh and
 * add each next page at the end.
 */
public abstract class TradeRowsAdapter<T> extends BaseAdapter {

	private final Context context;
	private final int rowLayout;
	private final List<T> rows = new ArrayList<T>();

	protected TradeRowsAdapter(Context context, int rowLayout) {
		this.context = context;
		this.rowLayout = rowLayout;
	}

	public void clearData() {
		// Notifying here makes the list drop rows it still shows; otherwise getView could ask past
		// the end.
		rows.clear();
		notifyDataSetChanged();
	}

	/** Copies the rows: the caller reuses its list for the next page. */
	public void addToEnd(List<T> more) {
		rows.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public T getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when rows are cleared or shifted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the old views and tag, so bind must set every one of them again.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(rowLayout, parent, false);
		bind(row, rows.get(position));
		return row;
	}

	/** Shows item in row and sets the row's tag. */
	protected abstract void bind(View row, T item);
}
