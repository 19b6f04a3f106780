/*
 * Draws a narrow vertical indicator that shows one of three icons chosen by showType, with an
 * optional text label to its right and a vertical line through the icon's center. The constructors
 * load the three drawables, read the style attributes and then measure the label. After that,
 * setText and setShowStyle change the state and trigger a redraw. onMeasure sizes the view from
 * the icon width plus the measured label, and onDraw paints the line, then the label, then the
 * icon on top.
 */
package com.veldania.liuchenghua02.ent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.veldania.liuchenghua02.R;

/**
 * 
 * 水平滑动收缩展开条
 */
public class EntSideIndicator extends View {
	/**
	 * Used when the view is built without attributes; with attributes it is replaced by attribute
	 * 4 or, when that is absent, the ent_goodsdetail_line color.
	 */
	private int lineColor = 0xff666666;
	private Drawable expandDrawable;// 展开图标
	private Drawable shrinkDrawable;// 收缩图标
	private int baseWidth;// 图标宽度
	private int baseHeight;
	private int lineWidth = 4;
	private Drawable indicatorDrawable;
	private int indicatorWidth;
	private int indicatorHeight;

	/**
	 * Chooses both the drawn icon and the height rule in onMeasure; values other than 0, 1 or 2
	 * draw no icon but still get the center line.
	 */
	private int showType = 0;// 0:shrink，1:expand 2: indicator

	private Paint mPaint;
	private Paint textPaint;
	private int textHeight;
	private int textWidth;
	private String mText;
	private int textColor;
	private float textPadding;
	private float textSize;

	public EntSideIndicator(Context context) {
		// Without attributes the defaults stay in place: style 0, no text, and zero text size and
		// padding.
		super(context, null);
		initDrawable(null);
	}

	public EntSideIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawable(attrs);
	}

	public EntSideIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawable(attrs);
	}

	private void initDrawable(AttributeSet attrs) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(Typeface.DEFAULT);
		mPaint.setAntiAlias(true);

		expandDrawable = getContext().getResources().getDrawable(
				R.drawable.ent_consume_record_shrink);
		shrinkDrawable = getContext().getResources().getDrawable(
				R.drawable.ent_consume_record_expand);
		indicatorDrawable = getContext().getResources().getDrawable(
				R.drawable.ent_consume_record_indicator);
		// The style 0 and style 1 icons are both drawn into bounds taken from this drawable's
		// intrinsic size.
		baseWidth = expandDrawable.getIntrinsicWidth();
		baseHeight = expandDrawable.getIntrinsicHeight();

		indicatorWidth = indicatorDrawable.getIntrinsicWidth();
		indicatorHeight = indicatorDrawable.getIntrinsicHeight();
		
		// Text color is fixed here; no attribute overrides it.
		textColor = 0xff666666;
		if (attrs != null) {
			TypedArray arr = getContext().getTheme()
					.obtainStyledAttributes(attrs,
							R.styleable.ent_slid_indicator, 0, 0);
			try {

				// indices: 0 style, 1 text, 2 text size, 3 text padding, 4 line color
				showType = arr.getInteger(0, 0);
				
				lineColor = arr.getColor(4, getContext().getResources()
						.getColor(R.color.ent_goodsdetail_line));
				
				// The fallbacks 10 and 13 are pixel values, used only when the attribute is absent
				// from the layout.
				textPadding = arr.getDimension(3, 10);
				textSize = arr.getDimension(2, 13);
				mText = arr.getString(1);

				Log.i("1132", "text = " + mText + " lineColor = " + lineColor
						+ " textColor = " + textColor + " textPadding = "
						+ textPadding);

			} finally {
				// Recycled in finally so the TypedArray is released even if reading an attribute
				// throws.
				arr.recycle();
			}
		}
		// The text is measured here and again on each setText.
		initTextPaint();
	}

	private void initTextPaint() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		// For null or empty text the previous textWidth and textHeight are kept; onMeasure and
		// onDraw skip the label in that case, so those values are not used.
		if (!TextUtils.isEmpty(mText)) {
			Rect rect = new Rect();
			textPaint.getTextBounds(mText, 0, mText.length(), rect);
			textHeight = rect.height();
			textWidth = rect.width();
		}

		Log.i("1132", "textHeight = " + textHeight + " textWidth = "
				+ textWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int preferedWidth = baseWidth;
		// The default height is twice the icon width; for example a 40 px icon gives 80, which an
		// AT_MOST limit of 50 reduces to 50.
		int preferedHeight = baseWidth * 2;

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			preferedHeight = Math.min(preferedHeight, heightSize);
			break;
		case MeasureSpec.EXACTLY:
			preferedHeight = heightSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		}
		if (TextUtils.isEmpty(mText)) {
			preferedWidth = baseWidth;
		} else {
			// The width adds the label, its gap and 1; for example baseWidth 40, textWidth 60 and
			// padding 10.5 give 111.5, truncated to 111.
			preferedWidth = (int) (baseWidth + textWidth + textPadding + 1);
		}

		// Styles 0 and 1 take baseWidth as the height regardless of the spec; other styles take
		// the height worked out from the spec above.
		setMeasuredDimension(preferedWidth, showType==0||showType==1? baseWidth:
			preferedHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The center line is drawn before the label and icon, so the icon paints over it; style 0
		// shows no line.
		if (showType != 0) {
			mPaint.setColor(lineColor);
			mPaint.setStrokeWidth(lineWidth);

			int height = getHeight();
			int middleX = baseWidth / 2;
			canvas.drawLine(middleX, 0, middleX, height, mPaint);
		}

		if (!TextUtils.isEmpty(mText)) {
			drawText(canvas);
		}
		drawIndicator(canvas);
	}

	private void drawText(Canvas canvas) {

		float startX = baseWidth + textPadding;
		// startY is the text baseline: with baseHeight 40 and textHeight 20 it is 40 - 10 = 30; if
		// the text is at least as tall as the icon, the baseline drops to 0.
		float startY = baseHeight - textHeight > 0 ? baseHeight -textHeight/2 : 0;
		canvas.drawText(mText, startX, startY, textPaint);
	}

	/**
	 * 0:shrink，1:expand 2: indicator
	 * 
	 * @param style
	 */
	public void setShowStyle(int style) {
		showType = style;
		// This only redraws and does not request layout, so the measured height stays as it was
		// until another layout pass runs.
		invalidate();
	}

	private void drawIndicator(Canvas canvas) {
		switch (showType) {
		case 0:// shrink
			expandDrawable.setBounds(0, 0, baseWidth, baseHeight);
			expandDrawable.draw(canvas);
			break;
		case 1:// expand
			shrinkDrawable.setBounds(0, 0, baseWidth, baseHeight);
			shrinkDrawable.draw(canvas);
			break;
		case 2:
			// Centers the indicator on the icon column: with baseWidth 40 and indicatorWidth 10,
			// left is 15 and right is 25; vertically it centers on baseHeight, shifted down by the
			// top padding.
			int left = (baseWidth - indicatorWidth) / 2;
			int right = baseWidth / 2 + indicatorWidth / 2;
			int top = baseHeight / 2 - indicatorHeight / 2 + getPaddingTop();
			int bottom = baseHeight / 2 + indicatorHeight / 2 + getPaddingTop();
			indicatorDrawable.setBounds(left, top, right, bottom);
			indicatorDrawable.draw(canvas);
			break;

		}
	}

	public void setText(String text) {
		mText = text;
		initTextPaint();
		// Layout is requested because the measured width depends on textWidth.
		requestLayout();
		invalidate();
	}

}
