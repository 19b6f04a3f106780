/*
 * Plays the bundled splash video, then opens HomeActivity or the guide pictures depending on the
 * "type" extra (default 1, which leads home). Playback starts after preparation: onPrepared posts
 * MSG_FP, and the handler hides the cover view and starts the video. A playback error posts
 * MSG_ERROR, which shows error_parent; while it is visible, the skip button and back key do
 * nothing, and only the OK button leaves. The playback position and playing state are carried
 * across pause and recreation through mPositionWhenPaused and isLastPlaying.
 */
package com.veldania.souyue.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.utils.LogDebugUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplashVideoActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * 视频文件的名字
	 */
	private static final String VIDEO_FILE = "splash";

	/**
	 * 记录视频播放的最后位置
	 */
	private static final String POSITION = "lastPosition";
	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate.
	 */
	private static final String ISPLAYING = "last_isPlaying";

	/**
	 * 记录保存到存储卡的视频文件
	 */
	public static final String OUTSTORE_VIDEO_FILE = "OUTSTORE_VIDEO_FILE";
	/**
	 * Key for the copied file's lastModified time, written together with OUTSTORE_VIDEO_FILE.
	 */
	public static final String OUTSTORE_VIDEO_FILE_LAST = "OUTSTORE_VIDEO_FILE_LAST";

	private View error_parent;

	private VideoView splash_video;
	private View fp_view;

	private MediaController mMediaController;
	private boolean isShow;

	private String videoPath;

	private boolean isLastPlaying;

	/**
	 * The handler acts on MSG_FP, posted after preparation, and MSG_ERROR, posted after a playback
	 * error.
	 */
	private final int MSG_SHOW_TIMEOUT = 1, MSG_SHOW_READY = 0, MSG_FP = 2,
			MSG_ERROR = 3;

	/**
	 * -1 means no saved position; onResume only seeks when the value is above zero.
	 */
	private int mPositionWhenPaused = -1;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_splash_video);
		// Default 1 leads to HomeActivity in startMain, and any other value to
		// SplashIndexImgsActivity.
		type = getIntent().getIntExtra("type", 1);
		/**
		 * 返回键
		 */
		View navi_back = findViewById(R.id.navi_complete);
		navi_back.setOnClickListener(this);

		fp_view = findViewById(R.id.fp_view);

		error_parent = findViewById(R.id.error_parent);
		error_parent.setVisibility(View.GONE);
		View button_ok = findViewById(R.id.bt_ok);
		button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startMain();
			}
		});
		/**
		 * 视频播放
		 */
		splash_video = (VideoView) findViewById(R.id.splash_video);
		splash_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				handler.sendEmptyMessage(MSG_FP);
			}
		});
		splash_video.setOnCompletionListener(this);// 视频播放完成后的监听事件
		mMediaController = new MediaController(this);// 设置视频控制条
		splash_video.setMediaController(mMediaController);
		splash_video.setKeepScreenOn(true);
		splash_video.setOnErrorListener(this);
		// A fresh start counts as playing; a restore takes the saved position and state.
		if (savedInstanceState == null) {
			isLastPlaying = true;
		} else {
			mPositionWhenPaused = savedInstanceState.getInt(POSITION);
			isLastPlaying = savedInstanceState.getBoolean(ISPLAYING);
		}
		videoPath = "android.resource://" + getPackageName() + File.separator
				+ R.raw.splash;
		splash_video.setVideoPath(videoPath);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position must be read before stopPlayback releases the player.
		mPositionWhenPaused = splash_video.getCurrentPosition();
		splash_video.stopPlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resumes only when there was progress and the video was playing; on the first resume the
		// position is -1, so start waits for onPrepared.
		if (mPositionWhenPaused > 0 && isLastPlaying) {
			if (!splash_video.isPlaying()) {
				splash_video.start();
				error_parent.setVisibility(View.GONE);
			}
			splash_video.seekTo(mPositionWhenPaused);
		}
	}

	/**
	 * 处理主线程传过来的msg
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
				// The video is prepared, so the cover comes down and playback starts.
				case MSG_FP :
					fp_view.setVisibility(View.GONE);
					splash_video.start();
					error_parent.setVisibility(View.GONE);
					break;
				case MSG_ERROR :
					error_parent.setVisibility(View.VISIBLE);
					break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		LogDebugUtil.v("TYPE", "onClick");
		int id = v.getId();
		switch (id) {
			case R.id.navi_complete :
				// Skip works only while no error is shown.
				if(error_parent.getVisibility() == View.GONE){
					startMain();
				}
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the current position and playing state so onCreate can restore them after
		// recreation.
		mPositionWhenPaused = splash_video.getCurrentPosition();
		isLastPlaying = splash_video.isPlaying();
		outState.putInt(POSITION, mPositionWhenPaused);
		outState.putBoolean(ISPLAYING, isLastPlaying);
		super.onSaveInstanceState(outState);
	}

	private void startMain() {
		Intent intent = new Intent();
		if(type == 1){
			intent.setClass(this, HomeActivity.class);
		}else{
			intent.setClass(this, SplashIndexImgsActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
		// Finishing after starting the next screen means back from there does not return here.
		finish();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		startMain();
	}

	/**
	 * 将assets中的视频复制到存储卡（不可用时复制到缓存目录），失败时返回null
	 */
	public File saveVideoToSDcard() {
		File path;
		File myFile;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory();
		} else {
			path = getCacheDir();
		}
		// The copy goes under a folder named after the package, as <millis>splash, so each call
		// writes a new file.
		path = new File(path, getPackageName());
		if (!path.exists()) {
			path.mkdirs();
		}
		myFile = new File(path, System.currentTimeMillis() + VIDEO_FILE);
		InputStream in = null;
		BufferedInputStream bufin = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			in = getAssets().open(VIDEO_FILE);
			bufin = new BufferedInputStream(in, 2048);
			fos = new FileOutputStream(myFile);
			bos = new BufferedOutputStream(fos, 2048);
			byte[] tmp = new byte[2048];
			int len = 0;
			while ((len = bufin.read(tmp)) != -1) {
				bos.write(tmp, 0, len);
			}
		} catch (IOException e) {
			// A failed copy returns null and writes no preference.
			myFile = null;
			e.printStackTrace();
		} finally {
			try {
				if (bufin != null) {
					bufin.close();
				}
				if (in != null) {
					in.close();
				}
				if (bos != null) {
					bos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Records the path and modification time only for a completed copy.
		if (myFile != null) {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(this).edit();
			editor.putString(OUTSTORE_VIDEO_FILE, myFile.getAbsolutePath());
			editor.putLong(OUTSTORE_VIDEO_FILE_LAST, myFile.lastModified());
			editor.commit();
		}
		return myFile;
	}

	private long exitTime = 0;
	private boolean firstBack = true;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is ignored while the error view is showing.
			if (error_parent.getVisibility() != View.VISIBLE) {
				if (firstBack) {
					Toast.makeText(getApplicationContext(), R.string.exit_app,
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
					firstBack = false;
				} else {

					// A second press within 2000 ms ends the process; otherwise the cycle starts
					// again.
					if (System.currentTimeMillis() - exitTime < 2000) {
						finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					} else {
						firstBack = true;
					}

				}
			}

		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogDebugUtil.v("ERROR", what + "=" + extra);
		handler.sendEmptyMessage(MSG_ERROR);
		// Returning true marks the error as handled, so the completion listener is not called and
		// the screen stays on the error view.
		return true;
	}

}
