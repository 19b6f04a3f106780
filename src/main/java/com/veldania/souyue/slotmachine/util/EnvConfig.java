/*
 * Scales layout sizes designed for a fixed base canvas to the real screen; the base is 640 by 964
 * unless onCurrentConfiguration is given other values. onCurrentConfiguration reads the display
 * size and stores static width and height factors. Every converter and getResizedBitmap then
 * multiplies by those factors. Until it runs, the factors are zero and every converted size is
 * zero. Rectangles come back as TigerGameRectF with a text size attached.
 */
package com.veldania.souyue.slotmachine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.veldania.souyue.slotmachine.dao.TigerGameRectF;

/**
 * 
 *Desc： 对屏幕进行适配
 */
public class EnvConfig {

	/**
	 * Created lazily by getInstace and reused afterwards.
	 */
	private static EnvConfig mEnvConfig;
	public static int mScreenWidth;
	public static int mScreenHeight;

	/**
	 * Screen size divided by base size; for example, a 1080-pixel-wide screen over base 640 gives
	 * 1.6875.
	 */
	public static float widthScale;
	public static float heightScale;
	public static final int RESULT_LOGIN_SUCCESS=1999;
	public static final int RESULT_DUIHUAN_BACK_SUCCESS=1998;//兑换界面返回
	public static final int RESULT_CHONGZHI_BACK_SUCCESS=1997;//充值界面返回
	
	private float baseWidth;
	private float baseHeight;
	
	private int titleTextBaseX=98;
	private int titleTextBaseY=104;
	private int titleTextBaseW=320;
	private int titleTextBaseH=50;

	
	Rect exitRect=new Rect(73,485,100,50);
	public EnvConfig(){
		baseWidth=640;
		baseHeight=964;
	}
	public static EnvConfig getInstace(){
		if(mEnvConfig==null){
			mEnvConfig = new EnvConfig();
		}
		return mEnvConfig;
	}
	/**
	 * Sets the base size first so the scales computed next use it.
	 */
	public void onCurrentConfiguration(Context context,float baseWidth,float baseHeight){
		this.baseWidth=baseWidth;
		this.baseHeight=baseHeight;
		onCurrentConfiguration(context);
	}
	public void onCurrentConfiguration(Context context) {
		// 获得屏幕分辨率
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		mScreenWidth = d.getWidth();
		mScreenHeight = d.getHeight();
		Log.i("slot1", "mScreenWidth = " + mScreenWidth + " ; mScreenHeight = "
				+ mScreenHeight);
		// baseWidth is a float, so this is float division and keeps the fraction.
		widthScale = (float) (mScreenWidth / baseWidth);
		heightScale = (float) (mScreenHeight / baseHeight);
		Log.i("slot1","widthScale = "+widthScale+" ; heightScale = "+heightScale);
	}
	
	/**
	 * 转换新的边界矩形
	 * 
	 * @param ori
	 * @return
	 */
	public TigerGameRectF convertNewRect4Res(Rect ori) {
		// ori.right and ori.bottom are read as a width and height: they are scaled and then added
		// to the scaled left and top. With widthScale 1.5, left 10 and right 20, newLeft is 15 and
		// newRight is 30 + 15 = 45.
		int newLeft = (int) (widthScale * ori.left);
		int newTop = (int) (heightScale * ori.top);

		int newRight = (int) (widthScale * ori.right);
		int newBottom = (int) (heightScale * ori.bottom);

		newRight += newLeft;
		newBottom += newTop;
		// Text size is a fixed 13 here and is not scaled.
		float textSize=13;
		TigerGameRectF f = new TigerGameRectF(newLeft, newTop, newRight, newBottom);
		f.setTextSize(textSize);
		return f;
	}
	/**
	 * 转换新的边界矩形
	 * 
	 * @param left
	 * @param top
	 * @param w
	 * @param h
	 * @return
	 */
	public TigerGameRectF convertNewRect4Btn(int left,int top,int w,int h) {
		float textSize=10;
		boolean isComperess=false;
		// A square button keeps its square shape: both sides use one factor instead of separate
		// width and height factors.
		if(w==h){
			isComperess=true;
		}
		Log.i("ttt", "w == h "+(w==h)+"  ;isComperess = "+isComperess);
		
		int titleTextX=0;int  titleTextY=0; int titleTextW=0; int titleTextH =0;
		titleTextX = (int) (widthScale * left);
		titleTextY = (int) (heightScale * top);
		if(!isComperess) {
			titleTextW = (int) (widthScale * w);
			titleTextH = (int) (heightScale * h);
		}else{
			Log.i("ttt", "isCompressByWidth() "+isCompressByWidth());
			// On a portrait screen the width factor is used, otherwise the height factor. With
			// widthScale 1.5 and a 40 by 40 button, a portrait screen gives 60 by 60.
			if(isCompressByWidth()){
				titleTextW = (int) (widthScale * w);
				titleTextH = (int) (widthScale * h);
			}else{
				titleTextW = (int) (heightScale * w);
				titleTextH = (int) (heightScale * h);
			}
		}	
		
		// Text only shrinks: heightScale 0.8 gives size 8, while any scale of 1 or more leaves it
		// at 10.
		if(heightScale<1){
			textSize=textSize*heightScale;
		}
		TigerGameRectF f = new TigerGameRectF(titleTextX, titleTextY, titleTextX+titleTextW, titleTextY+titleTextH);
		f.setTextSize(textSize);
		return f;
	}
	public static boolean isCompressByWidth(){
		// Casting before the division avoids integer division, which would give 0 for every
		// portrait screen.
		float scale=(float)mScreenWidth/mScreenHeight;
		Log.i("ttt", "isCompressByWidth scale = "+scale);
		// True when the screen is narrower than it is tall.
		return scale<1;
	}
	/**
	 * 
	 * @return int [width,height]
	 */
	public static int[] getWH(){
		return new int[]{mScreenWidth,mScreenHeight};
	}
	public static int convertAdaptWidthInt(int willConvertWidth){
		return (int) (widthScale*willConvertWidth);
	}
	public static float convertAdaptWidthFloat(int willConvertWidth){
		return  (widthScale*willConvertWidth);
	}
	public static float convertAdaptHeightFloat(int willConvertHeight){
		return  (heightScale*willConvertHeight);
	}
	public static int convertAdaptHeightInt(int willConvertHeight){
		return (int) (heightScale*willConvertHeight);
	}
	/*
	 * 根据预设的缩放大小转换图片大小
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap) {
		Bitmap resizedBitmap=null;
		// A null input returns null.
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.setScale(widthScale, heightScale);

			// RECREATE THE NEW BITMAP
			resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
					height, matrix, true);
		}
		return resizedBitmap;
	}
}
