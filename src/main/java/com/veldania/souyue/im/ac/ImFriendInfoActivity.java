/*
 * Shows one contact's profile and the actions open to them. onCreate first resolves the contact
 * from the intent, since a NewFriend is copied into a Contact. It then derives a status from the
 * local contact database and the stored status, and builds the views for that status. Last, it
 * requests the contact's latest self-created post, whose result is handed to
 * friendCreateListSuccess. The main button carries the status as its tag, so clicks go through
 * setBtn. The "更多" text button opens an ImAlertMenu that passes this activity as its listener.
 */
package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.NewFriend;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.SelfCreateDetailActivity;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.dialog.ImAlertMenu;
import com.veldania.souyue.im.dialog.ImDialog;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.module.SelfCreate;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ThreadPoolUtil;

import java.io.Serializable;

public class ImFriendInfoActivity extends RightSwipeActivity implements
		View.OnClickListener, ImAlertMenu.OnAlertClick {

	private static final String ST_CHAT = "CHAT"; // 是好友
	/**
	 * Friend request pending; chosen when the stored status is 2, and pressing the button then
	 * moves the screen to chat mode.
	 */
	private static final String ST_PASS = "PASS";
	private static final String ST_ADD = "ADD"; // 可以加为好友
	private static final int CODE_ADD_VCARD = 0;
	private static final int CODE_ALTER_COMMENT_NAME = 1;
	private static final int TOP_THREE = 3;
	public static final String KEY_CONTACT = "contact";
	public static final String KEY_FROM_CHAT = "is_from_chat";

	private TextView name;
	private View valueNull;
	private ImageView head;
	private Button btn;
	private TextView nickname;
	private boolean notfriend;
	private Contact contactItem;
	private NewFriend friendItem;
	/**
	 * One of ST_CHAT, ST_ADD or ST_PASS; getStatus never returns null, so the equals calls on it
	 * are safe from null.
	 */
	private String status;
	/**
	 * When true, the chat button just finishes this screen rather than opening a new chat.
	 */
	private boolean is_from_chat = false;
	/**
	 * Stored status that getStatus maps to ST_ADD, and that delFriend writes back after deleting.
	 */
	public static final int STATUE = 1;
	private TextView title;
	private TextView tvbtn;
	private View progress;
	private View item;
	private TextView t;
	private TextView content;
	private ImageView image;
	private View yuan;
	private Http http;
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_friend_info);
		Intent i = getIntent();
		if (i != null) {
			is_from_chat = getIntent()
					.getBooleanExtra(ImFriendInfoActivity.KEY_FROM_CHAT, false);
		}
		http = new Http(this);
		aq = new AQuery(this);
		// The order matters: getStatus reads contactItem, and initView reads both contactItem and
		// status.
		initContact();// 生成对象
		status = getStatus();// 判断是否为联系人
		initView();// 生成视图
		loadData();
	}

	/**
	 * Asks for the contact's created posts by chat id; the outcome is shown through
	 * friendCreateListSuccess.
	 */
	private void loadData() {
		http.friendCreateList(SYUserManager.getInstance().getToken(),
				String.valueOf(0), "", contactItem.getChat_id(), 3, 1);
	}

	/**
	 * Shows only the first returned item; a null or empty result reveals the empty-state view
	 * instead.
	 */
	public void friendCreateListSuccess(SelfCreate sc) {
		if (sc != null && sc.items().size() > 0) {
			progress.setVisibility(View.GONE);
			setViewData(sc.items().get(0));
		} else {
			valueNull.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With a title, the type prefix goes before the title and the content stays plain. Without
	 * one, the prefix goes before the content and the title view is made INVISIBLE, which keeps
	 * its space.
	 */
	private void setViewData(final SelfCreateItem sci) {
		if (StringUtils.isNotEmpty(sci.title())) {
			t.setVisibility(View.VISIBLE);
			t.setText(String.format(getString(R.string.im_friend_yuan_contents),
					getCreateItemType(sci.column_type()))
					+ sci.title());
			content.setText(sci.content());
		} else {
			content.setText(String.format(getString(R.string.im_friend_yuan_contents),
					getCreateItemType(sci.column_type())) + sci.content());
			t.setVisibility(View.INVISIBLE);
		}
		if (StringUtils.isNotEmpty(sci.conpic())
				&& sci.conpic().startsWith("http://")) {
			image.setVisibility(View.VISIBLE);
			String url = sci.conpic().split("!andr")[0];
			aq.id(image).image(url, true, true);
		} else {
			image.setVisibility(View.INVISIBLE);
		}
		setClick(sci);
	}

	/**
	 * Type 4 maps to the blog label and 12 to the forum label; any other value, unknown ones
	 * included, falls back to the weibo label.
	 */
	private String getCreateItemType(long column_type) {
		String typeString;
		if (column_type == 4L) {
			typeString = getString(R.string.create_org_blog);
		} else if (column_type == 12L) {
			typeString = getString(R.string.create_org_forun);
		} else {
			typeString = getString(R.string.create_org_weibo);
		}
		return typeString;
	}

	/**
	 * Opens the detail screen with both the item and the contact, so the detail view can show who
	 * wrote it.
	 */
	private void setClick(final SelfCreateItem sci) {
		if (item != null) {
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putSerializable("selfCreateItem", sci);
					b.putSerializable("contact", contactItem);
					intent.setClass(ImFriendInfoActivity.this, SelfCreateDetailActivity.class);
					intent.putExtras(b);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * A Contact extra is used as is. A NewFriend is copied field by field into a new Contact with
	 * empty local order and phone, so the rest of the activity only deals with contactItem. Any
	 * other extra leaves contactItem null.
	 */
	private void initContact() {
		Intent intent = getIntent();
		if (intent != null) {
			Serializable obj = intent.getSerializableExtra(KEY_CONTACT);
			if (obj instanceof Contact) {
				contactItem = (Contact) obj;
			} else if (obj instanceof NewFriend) {
				friendItem = (NewFriend) obj;
			}
			if (friendItem != null && contactItem == null) {
				contactItem = new Contact();
				contactItem.setAvatar(friendItem.getAvatar());
				contactItem.setChat_id(friendItem.getChat_id());
				contactItem.setMyid(friendItem.getMyid());
				contactItem.setChat_type(friendItem.getChat_type());
				contactItem.setComment_name(friendItem.getComment_name());
				contactItem.setNick_name(friendItem.getNick_name());
				contactItem.setLocal_order("");
				contactItem.setPhone("");
				contactItem.setStatus(friendItem.getStatus());
			}
		}
	}

	private void initView() {
		progress =  findViewById(R.id.im_friend_progress);
		valueNull = findViewById(R.id.im_friend_null);
		item = findViewById(R.id.im_friend_yuan_item);
		t =  (TextView) findViewById(R.id.im_friend_item_title);
		content = (TextView) findViewById(R.id.im_friend_item_content);
		image = (ImageView) findViewById(R.id.im_friend_item_image);
		title = (TextView) findView(R.id.activity_bar_title);
		title.setText(getString(R.string.im_friend_info_title));
		name = (TextView) findViewById(R.id.im_friend_item_name);
		nickname = (TextView) findViewById(R.id.im_friend_item_nickname);
		head = (ImageView) findViewById(R.id.im_friend_item_head);
		// Passes the avatar URL under HeadImgActivity.TAG, the key that activity reads.
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(ImFriendInfoActivity.this, HeadImgActivity.class);
				i.putExtra(HeadImgActivity.TAG, contactItem.getAvatar());
				startActivity(i);
			}
		});
		aq.id(head).image(contactItem.getAvatar(), true, true);
		yuan = findViewById(R.id.layout_self_create);
		// The self-created section is clickable only for existing contacts; otherwise its arrow
		// image is hidden.
		if (status.equals(ST_CHAT)) {
			yuan.setOnClickListener(this);
		} else  {
			findViewById(R.id.im_friend_yuan_img).setVisibility(View.GONE);
		}
		btn = (Button) findViewById(R.id.im_friend_item_btn);
		tvbtn = (TextView) findView(R.id.text_btn);
		btn.setOnClickListener(this);
		reset();// 重设视图状态
	}

	/**
	 * A non-empty note name becomes the main name and the nickname moves to the secondary line
	 * with a "昵称：" prefix; otherwise the nickname is the main name.
	 */
	private void updateName() {
		if (getNoteName() != null) {
			name.setText(getNoteName());
			nickname.setText("昵称：" + getNickName());
		} else {
			name.setText(getNickName());
		}
	}

	/**
	 * The tag written here is what setBtn later branches on, so the button and its label always
	 * change together.
	 */
	private void reset() {
		updateName();
		if (ST_CHAT.equals(status)) {
			tvbtn.setVisibility(View.VISIBLE);
			tvbtn.setText("更多");
			tvbtn.setOnClickListener(this);
			btn.setTag(ST_CHAT);
			btn.setText(getString(R.string.im_friend_info_lt));
		} else if (ST_ADD.equals(status)) {
			btn.setText(getString(R.string.im_friend_info_add));
			tvbtn.setVisibility(View.GONE);
			btn.setTag(ST_ADD);
		} else if (ST_PASS.equals(status)) {
			btn.setText(getString(R.string.im_friend_info_pass));
			tvbtn.setVisibility(View.GONE);
			btn.setTag(ST_PASS);
		}
	}

	/**
	 * A hit in the local contact database means an existing friend, and its note and nickname
	 * replace the passed-in ones. Otherwise stored status 0 or 1 gives ADD and 2 gives PASS. Any
	 * other value, or no contact, also gives ADD.
	 */
	private String getStatus() {
		if (contactItem != null) {
			Contact c = ImserviceHelp.getInstance().db_getContactById(
					contactItem.getChat_id());
			if (c != null) {
				contactItem.setComment_name(c.getComment_name());
				contactItem.setNick_name(c.getNick_name());
				return ST_CHAT;
			} else {
				if (contactItem.getStatus() == STATUE
						|| contactItem.getStatus() == 0) {
					return ST_ADD;
				} else if (contactItem.getStatus() == 2) {
					return ST_PASS;
				}
			}
		}
		return ST_ADD;
	}

	/**
	 * Handles both this layout's views and the alert menu's item ids. Only the note-edit case
	 * expects a result back, under CODE_ALTER_COMMENT_NAME.
	 */
	@Override
	public void onClick(View v) {
		Intent inetnt = new Intent();
		switch (v.getId()) {
		case R.id.im_friend_item_btn:
			setBtn((String) v.getTag());
			break;

		case R.id.im_alert_ids_send:// 发消息
			Intent intent = new Intent(this, ContactsListActivity.class);
			Bundle bundle = new Bundle();
			// false is put under "start_type" together with the contact, in the manner of a group
			// send or forward.
			bundle.putBoolean("start_type", false);// 作为群发或者转发
			bundle.putSerializable("contact", contactItem);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.im_alert_ids_del:// 删除
			delFriend();
			break;

		case R.id.im_alert_ids_bz:// 修改备注
			inetnt.setClass(this, ImModifyNoteName.class);
			inetnt.putExtra("ImModifyNoteName", getName());
			inetnt.putExtra("user_id",
					contactItem.getChat_id());
			startActivityForResult(inetnt, CODE_ALTER_COMMENT_NAME);
			break;
		case R.id.layout_self_create:
			inetnt.setClass(this, SelfCreateActivity.class);
			inetnt.putExtra("contact", contactItem);
			startActivity(inetnt);
			break;
		case R.id.text_btn:
			ImAlertMenu.showAlert(this, this, null);
			break;
		}
	}

	/**
	 * ADD opens the request dialog. CHAT opens a chat, or just returns to it when launched from
	 * one, and closes this screen either way. PASS switches the button to chat mode at once and
	 * sends user operation 2 for the contact.
	 */
	private void setBtn(String tag) {
		if (tag != null) {
			Intent intent = new Intent();
			if (ST_ADD.equals(tag)) {
				addFriend();
			} else if (ST_CHAT.equals(tag)) {
				if (!is_from_chat) {
					intent.setClass(this, IMChatActivity.class);
					intent.putExtra("KEY_CONTACT", contactItem);
					startActivity(intent);
				}
				finish();
			} else if (ST_PASS.equals(tag)) {
				tvbtn.setVisibility(View.VISIBLE);
				tvbtn.setText("更多");
				tvbtn.setOnClickListener(this);
				btn.setTag(ST_CHAT);
				btn.setText(getString(R.string.im_friend_info_lt));
				ImserviceHelp.getInstance().im_userOp(
						2,
						contactItem.getChat_id(), contactItem.getNick_name(),
						contactItem.getAvatar(), "");
			}
		}
	}

	/**
	 * The dialog names the contact by note name when set, else by nickname. On OK, operation 4
	 * runs on the thread pool, away from the UI thread, while the local copy is marked STATUE with
	 * its note cleared before the screen closes.
	 */
	private void delFriend() {
		ImDialog.Builder build = new ImDialog.Builder(this);
		build.setMessage("确认与 "
				+ (StringUtils.isNotEmpty(contactItem.getComment_name()) ? contactItem
						.getComment_name() : contactItem.getNick_name())
				+ " 一刀两断吗？");
		build.setPositiveButton(R.string.im_dialog_ok,
				new ImDialog.Builder.ImDialogInterface() {
					@Override
					public void onClick(DialogInterface dialog, View v) {
						ThreadPoolUtil.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								ImserviceHelp.getInstance().im_userOp(
										4,
										contactItem.getChat_id(),
										contactItem.getNick_name(),
										contactItem.getAvatar(), "");
							}
						});
						contactItem.setStatus(STATUE);
						contactItem.setComment_name(null);
						finish();
					}
				}).create().show();
	}

	/**
	 * The clicked view's tag is sent as the last argument of operation 1, so it must be set by the
	 * dialog before this runs.
	 */
	private void addFriend() {
		ImDialog.Builder build = new ImDialog.Builder(this);
		build.setEditMsg(R.string.im_dialog_txt_num);
		build.setTitle(R.string.im_dialog_title);
		build.setPositiveButton(R.string.im_dialog_send,
				new ImDialog.Builder.ImDialogInterface() {

					@Override
					public void onClick(DialogInterface dialog, View v) {
						ImserviceHelp.getInstance().im_userOp(
								1,
								contactItem.getChat_id(),
								contactItem.getNick_name(),
								contactItem.getAvatar(), v.getTag().toString());
					}
				}).create().show();

	}

	/**
	 * Falls back to the nickname when the note name is null or empty; this is the value prefilled
	 * in the note editor.
	 */
	private String getName() {
		String cn = contactItem.getComment_name();
		if (cn == null || cn.length() <= 0) {
			cn = contactItem.getNick_name();
		}
		return cn;
	}

	/**
	 * Returns null, not an empty string, for a missing note, which updateName relies on to choose
	 * its layout.
	 */
	private String getNoteName() {
		String cn = contactItem.getComment_name();
		if (cn == null || cn.length() <= 0) {
			cn = null;
		}
		return cn;
	}

	private String getNickName() {
		return contactItem.getNick_name();
	}

	/**
	 * Only a successful note edit is handled; the new name comes back under the same
	 * "ImModifyNoteName" key used to send the old one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case CODE_ALTER_COMMENT_NAME:
				if (data != null) {
					String comment_name = data.getStringExtra("ImModifyNoteName");
					contactItem.setComment_name(comment_name);
					updateName();
				}
				break;
			}
		}
	}
	
	/**
	 * obj should be a Contact or NewFriend for initContact to use it. The slide animation is
	 * applied only when the context is an Activity, since overridePendingTransition belongs to
	 * Activity.
	 */
	public static void startImFriendInfo(Context activity, Serializable obj) {
		Intent finfo = new Intent(activity, ImFriendInfoActivity.class);
		Bundle b = new Bundle();
		b.putSerializable(ImFriendInfoActivity.KEY_CONTACT, obj);
		finfo.putExtras(b);
		activity.startActivity(finfo);
		
		if (activity instanceof Activity) {
			((Activity) activity).overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}
}
