/*
 * Shows a feedback chat. On creation it binds the views, wires the send button and fetches earlier
 * feedback over Volley, listing a fixed greeting followed by the server's replies. Sending checks
 * the typed text and posts it as JSON; on success the user's message and an automatic
 * acknowledgement are appended to the same list. chatList is the shared state: both callbacks
 * rebuild or extend it, push it into chatAdapter and scroll the list to its last row.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import callback.ResultCallback;
import util.HttpUtils;
import util.JsonUtils;
import util.StringUtils;
import util.ToastUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.ChatAdapter;
import com.fentalio.bhsb.bean.FeedBack;
import com.fentalio.bhsb.bean.Reply;
import com.fentalio.bhsb.bean.ResultTO;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.list_feedback)
	ListView listView;
	// 输入框
	@InjectView(R.id.et_content)
	EditText commentDetail;
	// 发表
	@InjectView(R.id.btn_send)
	Button btn_send;

	ChatAdapter chatAdapter;

	List<Reply> chatList;

	FeedBack bean;

	/**
	 * Fetches the stored feedback thread. The success path replaces chatList with a new list whose
	 * first entry is always the local greeting, so an empty or null reply list still shows one
	 * row.
	 */
	private void loadFeedback() {
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), "http://api.app-server.example/message/feedback/get?product=volume", new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				getResult(s, new TypeToken<ResultTO<FeedBack>>() {
				}.getType(), new ResultCallback<FeedBack>() {

					@Override
					public void failed() {

					}

					@Override
					public void success(FeedBack f) {
						bean = f;

						// The greeting is built locally, marked as an incoming message and given
						// creation time 0, then placed ahead of any server replies.
						Reply r = new Reply();
						r.setComeMsg(true);

						r.setContent("您好，我是产品经理，欢迎您给我们的产品提出使用的感受和建议！");
						r.setCreateDate(0L);

						chatList = new ArrayList<>();
						chatList.add(r);

						if (bean != null) {
							List<Reply> replys = bean.getReplys();
							if (replys != null && replys.size() > 0) {
								chatList.addAll(replys);
							}
						}

						// setData hands over the new list object, because chatList was just
						// reassigned while the adapter still holds the list given to it in
						// onCreate.
						chatAdapter.setData(chatList);
						chatAdapter.notifyDataSetChanged();
						// Scrolls to the newest entry: the greeting plus three replies gives 4
						// rows, so selection goes to index 3.
						if (chatList != null && chatList.size() > 0) {
							listView.setSelection(chatList.size() - 1);
						}
					}
				});
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError requestError) {
				// Volley errors, where no usable response arrived, are reported through
				// serverError.
				serverError();
			}
		}, null, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhsb_feedback);
		actionBar.setDisplayHomeAsUpEnabled(true);
		((TextView) actionBar.getCustomView().findViewById(R.id.tv_action_title)).setText(R.string.title_feedback);

		// Injection must come before initView and setAdapter, because both use the injected
		// btn_send and listView fields.
		ButterKnife.inject(this);
		initView();

		// Starts with an empty list so the adapter has data before loadFeedback's asynchronous
		// response arrives.
		chatList = new ArrayList<>();

		chatAdapter = new ChatAdapter(FeedbackActivity.this, chatList);
		listView.setAdapter(chatAdapter);

		loadFeedback();

		MainApp.getInstance().trackEvent(this, "0101");
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Dismisses the soft keyboard using the clicked view's window token; a view not attached to a
	 * window has no token and is skipped.
	 */
	public void hideIM(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder binder = v.getWindowToken();
			if (binder != null) {
				imm.hideSoftInputFromWindow(binder, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initView() {
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed before both checks, so whitespace-only text counts as empty and
				// the limit applies to the trimmed length: 120 characters pass, 121 are rejected
				// with a toast.
				String str = commentDetail.getText().toString().trim();
				if (StringUtils.isEmpty(str)) {
					ToastUtils.showToast(FeedbackActivity.this, "请填写内容！");
					return;
				}
				if (str.length() > 120) {
					ToastUtils.showToast(FeedbackActivity.this, "内容过长！");
					return;
				}

				// The keyboard is hidden and a tracking event is recorded only after both checks
				// pass.
				hideIM(v);
				send(str);
				MainApp.getInstance().trackEvent(FeedbackActivity.this, "0102");
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean b;
		switch (item.getItemId()) {
			// The action bar's up button behaves like the back key.
			case android.R.id.home:
				onBackPressed();
				b = true;
				break;
			default:
				b = super.onOptionsItemSelected(item);
				break;
		}
		return b;
	}

	/**
	 * Posts one reply as JSON with only its content set; fb is kept so the success callback can
	 * show the same object in the chat.
	 */
	public void send(final String content) {
		showProcessDialog(5);
		final Reply fb = new Reply();
		fb.setContent(content);
		String jsonStr = JsonUtils.getInstance().getGson().toJson(fb);
		HttpUtils.post(MainApp.getInstance().getRequestQueue(), "http://api.app-server.example/message/feedback/reply", new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				getResult(s, new TypeToken<ResultTO<Object>>() {
				}.getType(), new ResultCallback<Object>() {

					@Override
					public void failed() {
						ToastUtils.showToast(FeedbackActivity.this, "提交失败");
					}

					@Override
					public void success(Object o) {
						// The input is cleared only on success, so the text stays available for
						// another try after a failure.
						commentDetail.setText("");

						// The sent reply is attributed to the current MainApp.user and appended
						// after the existing rows, followed by a local acknowledgement, so each
						// successful send adds two rows.
						fb.setFromUser(MainApp.user);
						chatList.add(fb);

						Reply r = new Reply();
						r.setComeMsg(true);
						r.setContent("您好，您的反馈已经提交，请稍后。");
						r.setCreateDate(0L);
						chatList.add(r);

						chatAdapter.setData(chatList);
						chatAdapter.notifyDataSetChanged();
						listView.setSelection(chatList.size() - 1);

					}
				});
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError requestError) {
				serverError();
			}
		}, jsonStr, null, "application/json");
	}
}
