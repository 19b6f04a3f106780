/*
 * Shows the question from the launching intent's extras, then asks Http for its answers by the
 * question's md5 and id. Sending an answer disables the send button until wendaAnswerSuccess or a
 * wendaAnswer error enables it again. A success clears the box and loads the answers again, so the
 * list and its count come from the server after each answer.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.WendaDetail;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A question of a Q&A tab (its text, asker, date and counts, from the extras), its answers from
 * the server, and a box to answer it.
 */
public class QADetailsActivity extends Activity implements IHttpListener {

	/**
	 * Created with this activity as callback target; the wenda results come back to the methods
	 * below.
	 */
	private Http http = new Http(this);
	private EditText etAnswer;
	private TextView tvAnswerCount;
	/**
	 * Kept so the click handler and loadAnswers can read the md5, id and kid extras later.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qa_main);
		intent = getIntent();
		((TextView) findViewById(R.id.tv_qa_title)).setText(intent.getStringExtra("description"));
		((TextView) findViewById(R.id.tv_qa_author)).setText(intent.getStringExtra("name"));
		((TextView) findViewById(R.id.tv_qa_date)).setText(StringUtils.convertDate(intent.getStringExtra("date")));
		((TextView) findViewById(R.id.tv_qa_sameAsk_count)).setText(String.valueOf(intent.getIntExtra("sameaskcount", 0)));
		tvAnswerCount = (TextView) findViewById(R.id.tv_qa_answer_count);
		// Starts with the count from the extras, 0 if absent; wendaDetailSuccess replaces it with
		// the number of answers received.
		tvAnswerCount.setText(String.valueOf(intent.getIntExtra("answercount", 0)));
		etAnswer = (EditText) findViewById(R.id.et_myask);
		findViewById(R.id.btn_send_ask).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String answer = etAnswer.getText().toString().trim();
				// Whitespace-only input is empty after trim, so it only shows a toast and sends
				// nothing.
				if (TextUtils.isEmpty(answer)) {
					SouYueToast.makeText(QADetailsActivity.this, R.string.contentisnull, Toast.LENGTH_SHORT).show();
					return;
				}
				// Blocks a second send while this request is out.
				v.setClickable(false);
				// The current time in milliseconds goes as a string; the id falls back to 0 when
				// the extra is missing.
				http.wendaAnswer(SYUserManager.getInstance().getToken(), SYUserManager.getInstance().getName(),
						intent.getStringExtra("md5"), String.valueOf(System.currentTimeMillis()),
						String.valueOf(intent.getLongExtra("id", 0)), intent.getStringExtra("kid"), answer);
			}
		});
		loadAnswers();
	}

	private void loadAnswers() {
		http.wendaDetail(SYUserManager.getInstance().getToken(), intent.getStringExtra("md5"),
				String.valueOf(intent.getLongExtra("id", 0)), "0");
	}

	public void wendaDetailSuccess(WendaDetail detail, AjaxStatus as) {
		List<String> rows = new ArrayList<String>();
		// Each answer becomes one plain row: nickname and content joined by a full-width colon.
		for (WendaDetail.Answer answer : detail.answers())
			rows.add(answer.nickname() + "：" + answer.content());
		((ListView) findViewById(R.id.lv_answers)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		// The count follows the rows received, e.g. 3 answers back shows 3 whatever the extra
		// said.
		tvAnswerCount.setText(String.valueOf(rows.size()));
	}

	public void wendaAnswerSuccess(AjaxStatus as) {
		findViewById(R.id.btn_send_ask).setClickable(true);
		etAnswer.setText("");
		SouYueToast.makeText(this, R.string.answerSuccess, Toast.LENGTH_SHORT).show();
		// Reloads so the new answer appears in the list.
		loadAnswers();
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		// Only a failed answer is reported and the button freed; a failed answer load shows
		// nothing.
		if ("wendaAnswer".equals(methodName)) {
			findViewById(R.id.btn_send_ask).setClickable(true);
			SouYueToast.makeText(this, R.string.answerFail, Toast.LENGTH_SHORT).show();
		}
	}
}
