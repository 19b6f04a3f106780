/*
 * Feeds the slot machine's symbols to a wheel as fitted images, so an item index is simply a
 * position in SYMBOLS. A view passed back by the wheel is reused as an ImageView.
 */
package com.veldania.souyue.slotmachine.widget.wheel.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldania.liuchenghua02.R;

/**
 * The slot machine's symbols. A draw's numbers are indexes into this list: 1 and 2 are the lucky
 * symbols.
 */
public class TigerGameWheelAdapter implements WheelViewAdapter {

    /**
     * Order matters: reordering changes which symbol every item index shows.
     */
    private static final int[] SYMBOLS = { R.drawable.tg_item_mouse, R.drawable.tg_item_souyue,
            R.drawable.tg_item_veldania, R.drawable.tg_item_cow, R.drawable.tg_item_tiger,
            R.drawable.tg_item_robbit, R.drawable.tg_item_dargon, R.drawable.tg_item_snake,
            R.drawable.tg_item_horse, R.drawable.tg_item_sheep, R.drawable.tg_item_monkey,
            R.drawable.tg_item_chicken, R.drawable.tg_item_dog, R.drawable.tg_item_pig };

    private final Context context;

    public TigerGameWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemsCount() {
        // Fourteen symbols, so item indexes run from 0 to 13.
        return SYMBOLS.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
        // FIT_CENTER scales the picture into the square item and keeps its proportions.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(SYMBOLS[index]);
        return image;
    }
}
