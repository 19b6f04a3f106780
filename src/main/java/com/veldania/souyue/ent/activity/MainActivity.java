package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.ent.http.HttpHelper;
import com.veldania.souyue.ent.http.async.ObjectHttpListener;
import com.veldania.souyue.ent.model.Menu;
import com.veldania.souyue.ent.ui.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop's screen (UIHelper's shop): its home page (HomeFragment) over a footer with the shop's
 * menu entries. The first entry is the home page; another opens the shop's page for it.
 */
public class MainActivity extends BaseFragmentActivity implements ObjectHttpListener<Menu> {

	private final List<Menu> menus = new ArrayList<Menu>();
	/** Which comments the comment entry shows, as the home page asked. */
	private int commentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_main);
		// Only on a fresh start. After recreation the fragment manager restores HomeFragment, and
		// adding it again would stack a second one.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString(BaseFragment.KEY_HEAD_TITLE_TEXT, UIHelper.getKeyword());
			args.putBoolean(BaseFragment.KEY_SHOW_BACK_BTN, true);
			// The shop's logo on the image host, named by the shop's id.
			args.putString(BaseFragment.KEY_COMPANY_LOGO_URL, "/image?name=shop" + UIHelper.getMall_id());
			HomeFragment home = new HomeFragment();
			home.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, home).commit();
		}
		// Asked on every create, including recreations, since menus is not saved.
		HttpHelper.getMenus(UIHelper.getMall_id(), this);
	}

	public List<Menu> getMenus() {
		return menus;
	}

	public void setCommentType(int type) {
		commentType = type;
	}

	/** Shows the menu entry at index: the home page stays, another entry opens its page. */
	public void switchFragment(int index) {
		// Index 0 is the home page already shown. Indexes out of range do nothing.
		if (index > 0 && index < menus.size()) {
			UIHelper.showMenuPage(this, menus.get(index).getAction(), commentType);
		}
	}

	@Override
	public void onSuccess(List<Menu> list) {
		// Appended to whatever menus holds. The footer then gets one entry per item.
		menus.addAll(list);
		LinearLayout footer = (LinearLayout) findViewById(R.id.main_linearlayout_footer);
		// Only the first entry starts selected. Clicks do not change the selection here.
		for (int i = 0; i < menus.size(); i++) {
			// Copied to a final so the click listener can capture it.
			final int index = i;
			TextView entry = (TextView) getLayoutInflater().inflate(R.layout.ent_main_footer, footer, false);
			entry.setText(menus.get(i).getName());
			entry.setSelected(i == 0);
			entry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchFragment(index);
				}
			});
			footer.addView(entry);
		}
	}

	/**
	 * Menus arrive as a list. A single object or a failure leaves the footer empty.
	 */
	@Override
	public void onSuccess(Menu menu) {
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}
}
