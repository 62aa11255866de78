/*
 * Opens a private chat with one designer, whose id and optional display name come as the targetId
 * and title query parameters of the intent's data URI. Without a targetId the screen shows a
 * message and closes. Otherwise it sets the title, starts loadUserinfo to fetch the designer,
 * wires the back and reserve buttons, and points the embedded chat fragment at the conversation
 * through enterFragment. The fetched designer fills in a missing title and decides whether the
 * reserve button is shown.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import util.HttpUtils;
import util.JsonUtils;
import util.ToastUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.User;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

public class ConversationActivity extends BaseActivity {
	@InjectView(R.id.ll_return)
	LinearLayout ll_return;
	@InjectView(R.id.tv_title)
	TextView tv_title;
	@InjectView(R.id.tv_yy)
	TextView tv_yy;
	
	/**
	 * Both are set from the data URI in onCreate. tname may later be replaced by the designer's
	 * name from loadUserinfo, and the reserve button passes it on.
	 */
	String mTargetId,tname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		// The layout draws its own title bar, in which ll_return closes the screen.
		actionBar.hide();
		ButterKnife.inject(this);
		
		Intent intent=getIntent();
		mTargetId=intent.getData().getQueryParameter("targetId");
		if(isNull(mTargetId)){
			showMsg("数据异常，请稍后重试");
			finish();
		}else{
			tname=intent.getData().getQueryParameter("title");
			if(isNull(tname)){
				tv_title.setText("聊天");
			}else{
				tv_title.setText(tname);
			}
			
			loadUserinfo(mTargetId);
			
			ll_return.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			tv_yy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle b=new Bundle();
					b.putString("designerId", mTargetId);
					b.putString("designerName", tname);
					ToastUtils.startActivity(ConversationActivity.this, ReserveDateActivity.class, b);
					MainApp.getInstance().trackEvent(ConversationActivity.this,"8008");
				}
			});
			
			enterFragment();
		}
	}
	
	private void enterFragment() {
    	ConversationFragment fragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.conversation);  
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
             .appendPath("conversation")
            // 设置私聊会话
            .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
            .appendQueryParameter("targetId", mTargetId).build();
         fragment.setUri(uri);
	}
	
	private void loadUserinfo(String userId){
    	String url="http://api.hairsalon.example/user/designer/get/"+userId;
    	HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, 
    		new Response.Listener<String>(){
    			@Override
    			public void onResponse(String response) {
    				ResultTO<User> bean=JsonUtils.getInstance().fromJson(response, new TypeToken<ResultTO<User>>(){}.getType());
					// Only code 200 is acted on; any other code leaves the title and the reserve
					// button as they were.
					switch (bean.getCode()) {
					case 200:
						User result=bean.getResult();
						if(isNull(tname)){
							tname=result.getName();
							tv_title.setText(tname);
						}
						if(result.getReserveInfo()!=null){
							// The reserve button is shown only when the designer has reservation
							// info with status 1.
							if(1==result.getReserveInfo().getStatus()){
								tv_yy.setVisibility(View.VISIBLE);							
							}else{
								tv_yy.setVisibility(View.GONE);
							}
						}else{
							tv_yy.setVisibility(View.GONE);
						}
						break;
					}
    			}
    		}, new Response.ErrorListener() {
    			@Override
    			public void onErrorResponse(VolleyError e) {
    			}
    		}, null, null);
	    }
}
