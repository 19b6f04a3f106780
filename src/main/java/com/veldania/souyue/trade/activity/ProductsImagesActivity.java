/*
 * Shows a product's images in a swipeable pager, starting at a given page, and saves the image on
 * screen to the public Pictures folder. onCreate rebuilds a Product from the JSON string in the
 * IMG_URLS extra; any failure there finishes the activity. The right button shows a progress
 * dialog and starts saveFileRunnable on a new thread. The runnable writes a JPEG, registers it
 * with MediaStore through notifyGallery, then posts a string-resource id to messageHandler. On the
 * main thread the handler closes the dialog and shows that string as a toast.
 */
package com.veldania.souyue.trade.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.adapter.ImagesPagerAdapter;
import com.veldania.souyue.trade.model.Pair;
import com.veldania.souyue.trade.model.Product;
import com.veldania.souyue.trade.ui.helper.ToastHelper;
import com.veldania.souyue.trade.ui.touchview.GalleryViewPager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class ProductsImagesActivity extends AbstractBaseActivity {

	public static final String CURRENT_POSITION = "position";
	public static final String IMG_URLS = "img_url";

	private int initPosition;

	private GalleryViewPager pager_imgs;

	private ProgressDialog myDialog = null;

	/**
	 * Created during field setup with the no-argument constructor, so it is bound to the main
	 * thread's looper and can touch the dialog safely from the worker's messages.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			myDialog.dismiss();
			// msg.what carries a string resource id chosen by saveFileRunnable, not a message
			// code.
			ToastHelper.getInstance().show(msg.what);
		}

	};

	private Runnable saveFileRunnable = new Runnable() {

		@Override
		public void run() {
			int msgId;
			// Without mounted external storage nothing is written and the no_sdcard text is
			// reported.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File myDir = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				if (!myDir.exists()) {
					myDir.mkdirs();
				}
				// The file name is the current time in milliseconds, for example
				// 1700000000000.jpg, so repeated saves get separate files.
				File saveFile = new File(myDir, System.currentTimeMillis() + ".jpg");
				// Saves whatever image the pager currently shows, read from its current view's
				// drawable.
				BitmapDrawable drawable = (BitmapDrawable) pager_imgs.mCurrentView
						.getDrawable();
				try {
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
							saveFile));
					drawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
					// The gallery entry is added only after the stream is flushed and closed, so
					// it points to a complete file.
					notifyGallery(saveFile);
					msgId = R.string.image_save_succ;
				} catch (Exception e) {
					e.printStackTrace();
					msgId = R.string.image_save_fail;
				}

			} else {
				msgId = R.string.no_sdcard;
			}
			Message msg = messageHandler.obtainMessage(msgId);
			messageHandler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra holds a whole product JSON string, not a list of URLs.
		String prodStr = getIntent().getStringExtra(IMG_URLS);
		initPosition = getIntent().getIntExtra(CURRENT_POSITION, 0);
		// A null or malformed extra makes JSONObject throw, and the catch finishes the activity
		// before any layout is set.
		try {
			JSONObject jsonObject = new JSONObject(prodStr);
			Product product = Product.newInstanceWithStr(jsonObject);
			List<Pair> data = product.getInfoImgs();

			setContentView(R.layout.trade_products_imgs);

			loadingHelp.onLoading();
			navi.setTitle(R.string.image_detail);
			navi.hideRightBtn();
			pager_imgs = (GalleryViewPager) findViewById(R.id.pager_imgs);
			ImagesPagerAdapter pagerAdapter = new ImagesPagerAdapter(this, data);
			pager_imgs.setAdapter(pagerAdapter);
			// A missing position extra defaults to 0, the first image.
			pager_imgs.setCurrentItem(initPosition);

			loadingHelp.dismiss();

		} catch (Exception e) {
			finish();
			return;
		}

	}

	@Override
	public void onRightClick(View v) {
		// The dialog is created once and reused; a new save starts only when it is not showing, so
		// this button runs one save at a time.
		if (myDialog == null) {
			myDialog = ProgressDialog.show(this, getString(R.string.save_img),
					getString(R.string.saving_img), true);
			new Thread(saveFileRunnable).start();
		} else {
			if (!myDialog.isShowing()) {
				myDialog.show();
				new Thread(saveFileRunnable).start();
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void notifyGallery(File imgFile) {
		try {
			if (imgFile.exists()) {
				ContentResolver cr = getContentResolver();
				// This pattern gives 14 digits for year through second, stored as the date-taken
				// value.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
				String sDate = formatter.format(curDate);
				long size = imgFile.length();
				Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				String IMAGE_MIME_TYPE = "image/png";
				ContentValues values = new ContentValues(7);
				values.put("title", "船票");
				values.put(MediaStore.Images.Media.DISPLAY_NAME, imgFile.getName());
				values.put(MediaStore.Images.Media.DATE_TAKEN, sDate);
				values.put(MediaStore.Images.Media.MIME_TYPE, IMAGE_MIME_TYPE);
				values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
				values.put("_data", imgFile.getAbsolutePath());
				values.put(MediaStore.Images.ImageColumns.SIZE, size);
				// Inserting the row with the file path under "_data" lists the saved file in the
				// device's image collection; failures are printed and ignored.
				cr.insert(STORAGE_URI, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
