/*
 * Settings screen whose rows open password change, feedback, or one of three web pages, plus a
 * logout button. onCreate sets the layout, binds the views through ButterKnife and makes the
 * activity the click listener of every row; onClick dispatches on the view ID. Logout disconnects
 * ImManager, calls the server, and on code 200 clears the stored session keys and MainApp.user
 * before opening LoginActivity.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import util.ToastUtils;
import util.ImManager;
import util.HttpUtils;
import util.JsonUtils;
import util.EventTracker;

import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.ResultTO;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{
	
	@InjectView(R.id.rl_changepwd) RelativeLayout rl_changepwd;
	@InjectView(R.id.rl_feedback) RelativeLayout rl_feedback;
	@InjectView(R.id.rl_policy) RelativeLayout rl_policy;
	@InjectView(R.id.rl_private_policy) RelativeLayout rl_private_policy;
	@InjectView(R.id.rl_howto) RelativeLayout rl_howto;
	@InjectView(R.id.b_logout) Button b_logout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhsb_settings);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Injection must follow setContentView, since the views are looked up in the content
		// layout; initView would otherwise meet null fields.
		ButterKnife.inject(this);
		titleSet(R.string.title_settings);
		
		initView();
	}
	
	private void initView() {
		rl_private_policy.setOnClickListener(this);
		rl_changepwd.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_policy.setOnClickListener(this);
		rl_howto.setOnClickListener(this);
		b_logout.setOnClickListener(this);
	}
	

	/**
	 * ImManager is disconnected before the request is sent, whatever the server later answers.
	 */
	private void logout() {
		ImManager.getInstance().disconnect();
		String url = "http://api.service.example/user/open/logout";
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url,new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						ResultTO<Object> result = JsonUtils.getInstance().fromJson(json,
								new TypeToken<ResultTO<Object>>() {
								}.getType());
						// Three outcomes: 200 clears the session and opens login, 403 shows a
						// fixed toast, and any other code shows the server's own message.
						if (result.getCode() == 200) {
							
							// Removes the personInfo, access_token, rongyun_token and
							// login_password keys, and also drops access_token from
							// HttpUtils.headers so later requests are sent without it.
							EventTracker.remove("personInfo", getApplicationContext());
							EventTracker.remove("access_token", getApplicationContext());
							EventTracker.remove("rongyun_token", getApplicationContext());
							MainApp.user=null;
							EventTracker.remove("login_password", getApplicationContext());
							HttpUtils.headers.remove("access_token");
							ToastUtils.startActivity(SettingsActivity.this, LoginActivity.class);
							// Finishing after starting LoginActivity keeps back navigation from
							// returning to this screen.
							finish();
						}else if(result.getCode()==403){
							ToastUtils.showToast(SettingsActivity.this, "授权获取失败");
						}else{
							ToastUtils.showToast(SettingsActivity.this, result.getMsg());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						serverError();
					}
				}, null, null);
	}

	@Override
	public void onClick(View v) {
		// Declared once and shared; each web-page case builds a fresh Bundle holding a title
		// string resource and a page url for H5Activity.
		Bundle bundle;
		switch (v.getId()) {
		case R.id.rl_changepwd:
			ToastUtils.startActivity(this, ChangePasswordActivity.class);
			break;
		case R.id.rl_feedback:
			ToastUtils.startActivity(this, FeedbackActivity.class);
			break;
		case R.id.rl_policy:
			bundle=new Bundle();
			bundle.putString("title",getString(R.string.title_policy));
			bundle.putString("url","http://static.service.example/volumepolicy.html");
			ToastUtils.startActivity(this, H5Activity.class,bundle);
			break;
		case R.id.rl_private_policy:
			bundle=new Bundle();
			bundle.putString("title",getString(R.string.title_private_policy));
			bundle.putString("url","http://static.service.example/volumeprivatepolicy.html");
			ToastUtils.startActivity(this, H5Activity.class,bundle);
			break;
		case R.id.rl_howto:
			bundle=new Bundle();
			bundle.putString("title",getString(R.string.title_howto));
			bundle.putString("url","http://static.service.example/volume_howToUse.html");
			ToastUtils.startActivity(this, H5Activity.class,bundle);
			// Only the how-to row and logout record an event, each with its own fixed code.
			MainApp.getInstance().trackEvent(this, "0103");
			break;
		case R.id.b_logout:
			MainApp.getInstance().trackEvent(this, "0005");
			logout();
			break;
		default:
			break;
		}

	}
}
