/*
 * Caches the child views of one subscription list row by looking them up by id in the row View
 * given to the constructor. That constructor also sets from to 1 and gives the delete button its
 * text image. The no-argument constructor leaves every field null and from at 0, and neither
 * constructor sets imageButton or item.
 */
package com.veldania.souyue.module;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.view.DeleteButtonView;

public class SubscribeViewHolder {
    public ImageView iv_setting;
    public CheckBox sublist_delete;
    public ImageButton dragView;
    public ImageButton imageButton;
    public TextView text;
    public SubscribeGroup item;
    public int from;
    public DeleteButtonView delBtn;

    public SubscribeViewHolder() {}

    public SubscribeViewHolder(View convertView) {
    	iv_setting = (ImageView) convertView.findViewById(R.id.iv_setting_arrow);
	    sublist_delete = (CheckBox) convertView.findViewById(R.id.iv_sublist_delete);
	    dragView = (ImageButton) convertView.findViewById(R.id.iv_sublist_drag);
	    text = (TextView) convertView.findViewById(android.R.id.text1);
      // from is set to 1 only by this constructor.
      from=1;
	    // The row layout must contain this id, or delBtn is null and the next line throws.
	    delBtn = (DeleteButtonView) convertView.findViewById(R.id.setting_sub_item_del);
	    delBtn.setImageResource(R.drawable.button_delete_text);
    }
}
