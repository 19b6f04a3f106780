/*
 * Binds a list of chat message entities to rows of a chat list, picking one of three row layouts
 * (incoming, outgoing, or a not-a-friend system prompt) and then filling only the section that
 * matches the message kind: text, image, voice, contact card, coin request or slot-game share.
 * getView inflates or reuses a row and caches its subviews in a ViewHolder, and setData hides
 * every section before showing one, because recycled rows still hold the previous message's state.
 * User actions such as resending, adding a friend or paying coins go to the shared
 * IMChatActivity.MessageManager. Voice playback goes through AudioLoader and drives a frame
 * animation kept in the holder.
 */
package com.veldania.souyue.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.speex.encode.AudioLoader;
import com.speex.encode.AudioPlayListener;
import com.tuita.sdk.im.db.module.Contact;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.im.ac.IMChatActivity;
import com.veldania.souyue.im.ac.ImFriendInfoActivity;
import com.veldania.souyue.im.dialog.ImDialog;
import com.veldania.souyue.im.view.RoundCornerImage;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.slotmachine.activity.TigerGameActivity;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IMChatMsgViewAdapter extends BaseAdapter {

	private Context context;

	public static interface IMsgViewType {
		// 接收消息
		int IMVT_COM_MSG = 0;
		// 发送消息
		int IMVT_TO_MSG = 1;

		// 系统消息
		int IMVT_SYS_MSG = 2;
	}

	/**
	 * Backing list, owned by the caller. The add methods change it in place, so callers must still
	 * call notifyDataSetChanged for the list to redraw.
	 */
	private List<ChatMsgEntity> coll;
	private LayoutInflater mInflater;
	private Context ctx;

	private AudioLoader audioLoader;
	private ImageLoader imageLoader;

	/**
	 * Options for image messages: a placeholder while loading, an exact stretched scale and 10 px
	 * rounded corners. Avatars and card heads use optHeadImg instead, with the default head
	 * placeholder.
	 */
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private DisplayImageOptions optHeadImg; // DisplayImageOptions是用于设置图片显示的类

	private IMChatActivity.MessageManager msgManager;

	public IMChatMsgViewAdapter() {

	}

	public IMChatMsgViewAdapter(Context context, List<ChatMsgEntity> coll,
			IMChatActivity.MessageManager msgManager) {

		ctx = context;
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		audioLoader = new AudioLoader();
		audioLoader = AudioLoader.getInstance();

		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.default_image_bg)
				// resource or drawable
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(10)).build();

		optHeadImg = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10))
				.showImageOnLoading(R.drawable.default_head).build();

		this.context = context;

		this.msgManager = msgManager;
	}

	/**
	 * Appends one message at the end. The call does nothing when the list is null.
	 */
	public void add(ChatMsgEntity cme) {
		if (coll != null)
			coll.add(cme);
	}

	/**
	 * Inserts the batch at index 0 and keeps its internal order. For example, existing [C, D] plus
	 * [A, B] gives [A, B, C, D]. The call does nothing when the list is null.
	 */
	public void adds(List<ChatMsgEntity> cmes) {
		if (coll != null)
			coll.addAll(0, cmes);
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps each entry to a layout type so ListView only recycles rows of the same layout. Incoming
	 * plus not-a-friend gives 2, other incoming gives 0, and outgoing gives 1, whatever the friend
	 * flag.
	 */
	public int getItemViewType(int position) {
		ChatMsgEntity entity = coll.get(position);

		return entity.isComMsg() ? (entity.isNotYourFriend() ? IMsgViewType.IMVT_SYS_MSG
				: IMsgViewType.IMVT_COM_MSG)
				: IMsgViewType.IMVT_TO_MSG;
	}

	/**
	 * Must cover every value getItemViewType returns (0, 1 and 2). ListView requires types to be
	 * in the range [0, count).
	 */
	public int getViewTypeCount() {
		return 3;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ChatMsgEntity entity = coll.get(position);
		boolean isComMsg = entity.isComMsg();

		// A new row is inflated only when there is nothing to recycle. The layout choice mirrors
		// getItemViewType, so a reused convertView already has the right layout for this position.
		if (convertView == null) {
			if (isComMsg) {
				if (entity.isNotYourFriend()) // 如果不是好友，显示的时候加入好友按钮
					convertView = mInflater.inflate(R.layout.im_item_msg_sys,
							null);
				else
					convertView = mInflater.inflate(R.layout.im_item_msg_left,
							null);
			} else
				convertView = mInflater.inflate(R.layout.im_item_msg_right,
						null);

			ViewHolder vh = new ViewHolder(convertView);
			// isComMsg is fixed when the holder is created and is not updated on reuse. It is safe
			// because a recycled view always has the same view type, and therefore the same
			// direction.
			vh.isComMsg = isComMsg;

			convertView.setTag(vh);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		setData(holder, entity);
		return convertView;
	}

	private void setData(ViewHolder h, ChatMsgEntity e) {

		// Every optional section is hidden first, so a reused row shows only the part the current
		// message turns back on.
		h.clear();

		// The friend check runs before any type dispatch. Not-a-friend entries show only the
		// system prompt, with no avatar, time or body.
		if (e.isNotYourFriend()) {
			// 如果不是好友，需要加好友请求
			setSysTypeData(h, e);
		} else {
			imageLoader.displayImage(e.getIconUrl(), h.headImg, optHeadImg);
			if (e.isShowTime()) {
				h.tvSendTime.setVisibility(View.VISIBLE);
				h.tvSendTime.setText(StringUtils.toYMHS(e.getDate()));
			}
			setHeadImgClick(h, e);
			Log.d("COOL", "type=" + e.getType());
			// Only the first matching type is rendered. An entry matching none of these shows just
			// the avatar and optional time.
			if (e.isTextType()) {
				setTextTypeData(h, e);
			} else if (e.isImageType()) {
				setImgTypeData(h, e);
			} else if (e.isVoice()) {
				setVoiceTypeData(h, e);
			} else if (e.isCard()) {
				setCardTypeData(h, e);
			} else if (e.isCion()) {
				setCoinTypeData(h, e);
			} else if (e.isShareTiger()) {
				setShareTigerTypeDate(h, e);
			}
		}
	}

	private void setSysTypeData(final ViewHolder h, final ChatMsgEntity e) // 生成系统消息类型的消息
	{
		String s = String.format(
				context.getString(R.string.im_sysnofriend),
				msgManager.getFriendName());
		SpannableString ss = new SpannableString(s);
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.im_validator));
		// Colors only the last six characters of the formatted prompt, so the string resource must
		// end with the clickable phrase.
		ss.setSpan(span, s.length() - 6, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		h.sysMsg.setText(ss);
		h.sysMsg.setVisibility(View.VISIBLE);
		h.sysMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImDialog.Builder builder = new ImDialog.Builder(v.getContext());
				builder.setTitle(R.string.im_dialog_title);
				builder.setEditMsg(context
						.getString(R.string.im_dialog_txt_num));
				builder.setPositiveButton("发送",
						new ImDialog.Builder.ImDialogInterface() {
							@Override
							public void onClick(DialogInterface dialog,
									View view) {
								// Passes the string form of the dialog button's tag to the manager
								// as the friend request content.
								msgManager.sendAddFriend(view.getTag().toString());
							}
						});
				builder.create().show();
			}
		});
	}
	private void setShareTigerTypeDate(final ViewHolder h, final ChatMsgEntity e)
	{
		h.shareLayout.setVisibility(View.VISIBLE);
		String s = String.format(
				context.getResources().getString(R.string.share_win_coin), e.getCoinString() + "");
		SpannableString ss = new SpannableString(s);
		h.share_text.setLineSpacing(1.0f, 1.05f);
		h.share_text.setText(ss);
		h.share_go_slot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// When the message is marked as coming from the slot game, the hosting activity is
				// finished instead of opening a new game screen. Both branches cast context to
				// Activity, so the adapter needs an Activity context.
				if (e.isFromTiger())
				{
					((Activity) context).finish();
				}else
				{
					Intent intent = new Intent(context,TigerGameActivity.class);
			        // SINGLE_TOP avoids creating a second game instance when one is already at the
			        // top of the task.
			        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			        context.startActivity(intent);
			        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
		});
	}

	private void setCoinTypeData(final ViewHolder h, final ChatMsgEntity e) {
		h.cionLayout.setVisibility(View.VISIBLE);
		String s = String.format(
				context.getResources().getString(R.string.ask_for_coin),
				e.getCoinString());
		// Two leading spaces are added so the first one can be replaced by the face image and the
		// second stays as a gap. For example, "x" becomes "  x", and index 0 becomes the image.
		SpannableString ss = new SpannableString("  " + s);
		Drawable d = context.getResources().getDrawable(
				R.drawable.im_tears_face);
		// The left bound of 2 shifts the drawn face two pixels inward from the span's start.
		d.setBounds(2, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		h.coinText.setLineSpacing(1.0f, 1.05f);
		h.coinText.setText(ss);

		// Accept and decline buttons appear only on incoming requests, because only the receiver
		// can answer one.
		if (e.isComMsg()) {
			h.cionBtnLayout.setVisibility(View.VISIBLE);
			h.coinOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					msgManager.sendCoin();
				}
			});

			h.coinCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					msgManager.rejestSendCoin();
				}
			});
		}
		h.goSlot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (e.isFromTiger())
				{
					((Activity) context).finish();
				}else
				{
					Intent intent = new Intent(context,TigerGameActivity.class);
			        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			        context.startActivity(intent);
			        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
		});

		// 发送中或者发送失败
		if (e.isSending())
			h.sending.setVisibility(View.VISIBLE);
		else if (e.isSendFailed()) {
			// Tapping the failed marker re-sends the same coin request entity through the manager.
			h.sendFailed.setVisibility(View.VISIBLE);
			h.sendFailed.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					msgManager.sendAskForCoin(e);
				}
			});
		}
	}

	private void setCardTypeData(final ViewHolder h, final ChatMsgEntity e) // 生成名片类型的消息
	{
		h.card.setVisibility(View.VISIBLE);
		h.cardName.setText(e.getCardNickName());
		imageLoader.displayImage(e.getCardUrl(), h.cardHead, optHeadImg);
		h.card.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ImFriendInfoActivity.class);
				i.putExtra("contact", e.getCard());
				context.startActivity(i);
			}
		});

		// Sending and failed states exclude each other here. Only the failed state gets a retry
		// listener, which re-sends the card.
		if (e.isSending())
			h.sending.setVisibility(View.VISIBLE);
		else if (e.isSendFailed()) {
			h.sendFailed.setVisibility(View.VISIBLE);
			h.sendFailed.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					msgManager.sendCard(e);
				}
			});
		}

	}

	private void setImgTypeData(final ViewHolder h, final ChatMsgEntity e) {
		h.imContentLayout.setVisibility(View.VISIBLE);

		// 先去Memory中取
		Bitmap bmp = imageLoader.getMemoryCache().get(e.getUrl());

		if (bmp != null) {
			// Cancels any load still bound to this reused row's tempImage, so an older request
			// cannot finish later and overwrite the cached bitmap.
			imageLoader.cancelDisplayTask(h.tempImage);
			h.imContent.setImageBitmap(bmp);
		} else {
			h.imContent.setImageResource(R.drawable.default_image_bg);
			// Loads through tempImage as the loader's target and copies the result into imContent
			// on completion. Failures leave the placeholder in place.
			imageLoader.displayImage(e.getUrl(), h.tempImage, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							h.imContent.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		}

		h.imContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, TouchGalleryActivity.class);
				TouchGallerySerializable s = new TouchGallerySerializable();
				List<String> la = new ArrayList<String>();
				la.add(e.getUrl().replace("file://", ""));
				s.setItems(la);
				i.putExtra("touchGalleryItems", s);
				context.startActivity(i);
			}
		});
	}

	private void setVoiceTypeData(final ViewHolder h, final ChatMsgEntity e) {
		h.voiceLayout.setVisibility(View.VISIBLE);

		// Starts loading the audio when the row is bound, before any tap, so playback can start
		// from a loaded file.
		audioLoader.loadAudio(e.getVoiceUrl());
		// Shows the length followed by a double-quote mark. For example, a length of 5 displays as
		// 5 ".
		h.voiceLengthText.setText(e.getVoiceLength() + " \"");

		h.voiceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("COOL", "onclick");
				// Playback callbacks drive the holder's animation. Start and preparing begin the
				// loop, while pause and end stop it and restore the idle icon.
				audioLoader.display(e.getVoiceUrl(), h.voiceView, new AudioPlayListener() {

					@Override
					public void onDisplayingStart(long curTime, long totalTime, View voiceView) {
						h.startRefreshVoice();
					}

					@Override
					public void onDisplayingPause(long curTime, long totalTime, View voiceView) {
						h.stopRefreshVoice();
					}

					@Override
					public void onDisplayingEnd(long curTime, long totalTime, View voiceView) {
						h.stopRefreshVoice();
					}

					@Override
					public void onDisplayPreparing(View voiceView) {
						h.startRefreshVoice();
					}

				});
			}
		});
	}

	/**
	 * Shows the text body. A failed text gets a retry listener that passes the same entity back to
	 * sendText.
	 */
	private void setTextTypeData(ViewHolder viewHolder, final ChatMsgEntity entity)
	{
		viewHolder.tvContent.setVisibility(View.VISIBLE);
		viewHolder.tvContent.setText(entity.getText());

		if (entity.isSending()) {
			viewHolder.sending.setVisibility(View.VISIBLE);
		} else if (entity.isSendFailed()) {
			viewHolder.sendFailed.setVisibility(View.VISIBLE);

			viewHolder.sendFailed.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					msgManager.sendText(entity);
				}
			});
		}
	}

	private void setHeadImgClick(ViewHolder h, final ChatMsgEntity e) // 设置头像点击事件
	{
		h.headImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only incoming messages open a profile. It builds a minimal Contact from the
				// message avatar and the chat partner's id. Taps on your own avatar do nothing.
				if (e.isComMsg()) {
					Contact f = new Contact();
					f.setAvatar(e.getIconUrl());
					f.setChat_id(msgManager.getFriendId());
					Intent finfo = new Intent(ctx, ImFriendInfoActivity.class);
					finfo.putExtra("contact", f);
					finfo.putExtra("is_from_chat", true);
					ctx.startActivity(finfo);
				}
			}
		});
	}

	/**
	 * Looks up every subview once per inflated row. Each layout contains only some of these ids,
	 * so any field may be null, which is why clear() checks each one before hiding it.
	 */
	class ViewHolder {
		public TextView voiceContent;
		public TextView tvSendTime;
		public TextView tvContent;
		public RoundCornerImage imContent;
		public View card;
		public RoundCornerImage cardHead;
		public ImageView headImg;
		public TextView cardName;
		public ImageView tempImage;
		public View imContentLayout;
		public boolean isComMsg = true;
		private View cionLayout;
		private View voiceLayout;
		private TextView voiceLengthText;

		private ImageView voiceImg;
		private TextView voiceView;

		// ==============coin==============
		public View sendFailed;
		public View sending;
		public View cionBtnLayout;
		public View coinOk;
		public View coinCancel;
		public TextView coinText;
		public View goSlot;

		// =================================

		// ============notFriendMsg=========
		public TextView sysMsg;

		// =================================

		// ===============ShareTigerMsg=====
		private View shareLayout;
		public TextView share_text;
		public View share_go_slot;
		// =================================

		public ViewHolder(View view) {
			tvSendTime = (TextView) view.findViewById(R.id.tv_sendtime);
			tvContent = (TextView) view.findViewById(R.id.tv_chatcontent);
			imContent = (RoundCornerImage) view
					.findViewById(R.id.iv_chatcontent);
			card = view.findViewById(R.id.im_chat_card);
			cardHead = (RoundCornerImage) view.findViewById(R.id.im_card_head);
			headImg = (ImageView) view.findViewById(R.id.iv_userhead);
			cardName = (TextView) view.findViewById(R.id.im_card_name);
			tempImage = (ImageView) view.findViewById(R.id.img_temp);
			imContentLayout = view.findViewById(R.id.iv_chatcontent_layout);
			cionLayout = view.findViewById(R.id.im_chat_coin);
			voiceLayout = view.findViewById(R.id.chat_voice_layout);
			voiceImg = (ImageView) view.findViewById(R.id.im_chat_voice_img);
			voiceLengthText = (TextView) view
					.findViewById(R.id.im_chat_voice_length);

			voiceView = (TextView) view.findViewById(R.id.tv_voice);

			// ==============coin==============
			sendFailed = view.findViewById(R.id.tv_send_faild);
			sending = view.findViewById(R.id.tv_sending);

			cionBtnLayout = view.findViewById(R.id.im_ask_coin_btnlayout);
			coinOk = view.findViewById(R.id.im_ask_iocn_ok);
			coinCancel = view.findViewById(R.id.im_ask_iocn_cancel);
			coinText = (TextView) view.findViewById(R.id.im_ask_for_cion_text);
			goSlot = view.findViewById(R.id.im_ask_icon_go_slot);
			// =================================

			// ============notFriendMsg=========
			sysMsg = (TextView) view.findViewById(R.id.tv_sysmsg);
			// ==============================

			// ===============ShareTigerMsg====
			shareLayout = view.findViewById(R.id.im_chat_share);
			share_go_slot = view.findViewById(R.id.im_ask_share_go_slot);
			share_text = (TextView) view
					.findViewById(R.id.im_ask_for_share_text);
			// ==============================
		}

		/**
		 * Created with the no-argument constructor, so it binds to the looper of the thread that
		 * builds the holder. getView runs on the UI thread, so posts reach the UI thread.
		 */
		private Handler handler = new Handler();

		private Runnable refresh = new Runnable() {
			@Override
			public void run() {
				// Four ticks cover three frames, and frame 1 holds for two ticks. At 200 ms per
				// tick, one cycle is frame 1 for 400 ms, frame 2 for 200 ms and frame 3 for 200
				// ms. isComMsg picks the left-facing or right-facing set.
				switch (count % 4) {
				case 0:
				case 1:
					if (isComMsg)
						voiceImg
								.setImageResource(R.drawable.voice_left_1);
					else
						voiceImg
								.setImageResource(R.drawable.voice_right_1);
					break;
				case 2:
					if (isComMsg)
						voiceImg
								.setImageResource(R.drawable.voice_left_2);
					else
						voiceImg
								.setImageResource(R.drawable.voice_right_2);
					break;
				case 3:
					if (isComMsg)
						voiceImg
								.setImageResource(R.drawable.voice_left_3);
					else
						voiceImg
								.setImageResource(R.drawable.voice_right_3);
					break;
				}
				++count;
				// Re-posts itself, so the loop runs until stopRefreshVoice removes the callback.
				handler.postDelayed(this, 200L);
			}
		};
		/**
		 * Not reset on stop, so a restarted animation continues from the next frame in the cycle.
		 */
		private int count;

		public void stopRefreshVoice() {
			// Removing pending callbacks ends the loop. The icon is then reset to frame 3, which
			// serves as the idle image.
			handler.removeCallbacks(refresh);
			if (isComMsg)
				voiceImg
						.setImageResource(R.drawable.voice_left_3);
			else
				voiceImg
						.setImageResource(R.drawable.voice_right_3);
		}

		public void startRefreshVoice() {
			// Stopping first clears any pending loop, so repeated start calls never run two loops
			// at once. The first frame change comes after 500 ms.
			stopRefreshVoice();
			handler.postDelayed(refresh, 500L);
		}

		/**
		 * Hides all optional sections but does not remove click listeners. Each set method
		 * replaces the listeners of the section it shows.
		 */
		public void clear() {
			if (sysMsg != null)
				sysMsg.setVisibility(View.GONE);
			if (tvContent != null)
				tvContent.setVisibility(View.GONE);
			if (imContentLayout != null)
				imContentLayout.setVisibility(View.GONE);
			if (card != null)
				card.setVisibility(View.GONE);
			if (cionLayout != null)
				cionLayout.setVisibility(View.GONE);
			if (voiceLayout != null)
				voiceLayout.setVisibility(View.GONE);
			if (sendFailed != null)
				sendFailed.setVisibility(View.GONE);
			if (sending != null)
				sending.setVisibility(View.GONE);
			if (cionBtnLayout != null)
				cionBtnLayout.setVisibility(View.GONE);
			if (tvSendTime != null)
				tvSendTime.setVisibility(View.GONE);
			if (shareLayout != null)
				shareLayout.setVisibility(View.GONE);
		}
	}
}
