/*
 * Plain holder of three parallel slots, A, B and C, each with a container layout, an image, the
 * image's parent view and two text views, plus an id string.
 */
package com.veldania.souyue.trade.ui.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CircleViewHolder {

	public RelativeLayout Atv, Btv, Ctv;
	public ImageView iv_picA, iv_picB, iv_picC;
	public View iv_pic_parentA, iv_pic_parentB, iv_pic_parentC;
	public TextView textViewA1, textViewA2, textViewB1, textViewB2, textViewC1,
			textViewC2;
	public String id;
}
