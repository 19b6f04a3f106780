package com.veldania.souyue.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veldania.souyue.activity.PickerMethod;

/**
 * The share targets (see ShareMenu) as a dialog; the one picked goes to the picker by its id.
 */
public class ShareMenuDialog extends Dialog {

	/**
	 * @param withRenren whether Renren is among the targets
	 * @param keyword    what is shared about, the dialog's title
	 */
	public ShareMenuDialog(Activity activity, final PickerMethod picker, boolean withRenren, String keyword) {
		super(activity);
		setTitle(keyword);
		GridView grid = new GridView(activity);
		grid.setNumColumns(4);
		grid.setAdapter(ShareMenu.targets(activity, withRenren));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed first, so the dialog is gone whatever loadData opens.
				dismiss();
				// Passes the target's id from the adapter, not the grid position, so the picker
				// sees the same ids whichever arrays were used.
				picker.loadData((Integer) parent.getItemAtPosition(position));
			}
		});
		setContentView(grid);
	}
}
