package com.veldania.souyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The delete button of a subscription row.
 */
public class DeleteButtonView extends ImageButton {

    /**
     * This is the layout inflater's constructor: create the view from XML.
     */
    public DeleteButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
