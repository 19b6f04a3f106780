/*
 * onCreate reads the item from the extra and shows its column name; a picked picture is copied
 * into app storage, its path added to the item's conpics and a small preview shown. send checks
 * the text, writes title and content into that same item, hands it to Http.uploadImages and closes
 * the screen without waiting. Subclasses change only the layout, through layout().
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a blog or forum post ("selfCreateItem" says for which keyword and column), with pictures
 * from the gallery, and hands it to the self-create upload, which sends it in the background.
 */
public class SendBlogActivity extends Activity {

	private SelfCreateItem sci;
	private EditText etTitle, etContent;

	/**
	 * Package-private hook; SendWeiboActivity returns a layout without a title field, which send
	 * detects by etTitle being null.
	 */
	int layout() {
		return R.layout.send_blog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		sci = (SelfCreateItem) getIntent().getSerializableExtra("selfCreateItem");
		((TextView) findViewById(R.id.tv_title)).setText(sci.column_name());
		// Null when the layout has no title field.
		etTitle = (EditText) findViewById(R.id.et_title);
		etContent = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		findViewById(R.id.tv_add_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
			}
		});
	}

	private static final int PICK_PICTURE = 1;

	/** The upload sends files: a picture picked is copied out of the gallery first. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null) {
			try {
				// Each picked picture gets its own new file under the app's files directory.
				File file = File.createTempFile("pic", ".jpg", getFilesDir());
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				// Copies in 8 KB blocks until read reports no more bytes.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
				// The local file path is added, not the gallery address, so the upload reads a
				// file.
				sci.conpics().add(file.getPath());
				ImageView picture = new ImageView(this);
				BitmapFactory.Options thumbnail = new BitmapFactory.Options();
				// Decodes at one eighth each way, e.g. a 4000x3000 picture becomes 500x375 for the
				// 160x160 preview.
				thumbnail.inSampleSize = 8;
				picture.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), thumbnail));
				((ViewGroup) findViewById(R.id.ll_pics)).addView(picture, 160, 160);
			} catch (IOException e) {
				// A failed copy is only logged; its path is not added to the item.
				e.printStackTrace();
			}
		}
	}

	private void send() {
		String content = etContent.getText().toString().trim();
		String title = etTitle != null ? etTitle.getText().toString().trim() : null;
		// Content is always required, a title only when the layout has one, so on the weibo form
		// no title is checked.
		if (TextUtils.isEmpty(content) || etTitle != null && TextUtils.isEmpty(title)) {
			SouYueToast.makeText(this, R.string.contentisnull, Toast.LENGTH_SHORT).show();
			return;
		}
		// The title stays null on the weibo form.
		sci.title_$eq(title);
		sci.content_$eq(content);
		new Http(this).uploadImages(this, SYUserManager.getInstance().getUserId(), sci);
		// Closes at once; finish does not wait for the upload's result.
		finish();
	}
}
