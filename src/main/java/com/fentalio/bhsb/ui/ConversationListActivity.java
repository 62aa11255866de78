/*
 * Lists private chat conversations and opens a chat when one is tapped. onCreate binds the views
 * and builds the adapter. It then reads private conversations from the RongIM client and posts all
 * their target ids in one JSON request. The reply maps ids to User objects. These are paired with
 * the conversations into RongChat rows that replace the adapter's data. The click handler indexes
 * the beanList field, so rows and positions stay in step only while that field is the list last
 * given to the adapter.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.ImManager;
import util.JsonUtils;
import util.LogUtils;
import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.BaseRecyclerAdapter;
import com.fentalio.bhsb.adaptor.RongChatAdapter;
import com.fentalio.bhsb.bean.RongChat;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.User;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表
 */

public class ConversationListActivity extends BaseActivity {

	@InjectView(R.id.rv_only)
	RecyclerView recyclerView;
	RongChatAdapter mAdapter;
	
	List<Conversation> currentList=new ArrayList<Conversation>();
	List<RongChat> beanList=new ArrayList<RongChat>();
	private List<String> userList=new ArrayList<String>();//用户列表

	/**
	 * The request body has the form {"ids":[...]}. Only a non-empty user map rebuilds the rows. An
	 * empty map or a failed result just shows a message and leaves the list unchanged.
	 */
	private void loadUser(List<String> lst){
		Map<String,List<String>> map=new HashMap<String,List<String>>();
		map.put("ids", lst);
		String json=JsonUtils.getInstance().getGson().toJson(map);
		   
		    HttpUtils.post(MainApp.getInstance().getRequestQueue(), "http://api.salon.example/user/designer/chat/multi/get", new Response.Listener<String>() {
				@Override
				public void onResponse(String content) {
					LogUtils.log(content);
					// The anonymous TypeToken keeps the nested generic type
					// ResultTO<Map<String,User>>, so Gson can parse into it at run time.
					getResult(content, new TypeToken<ResultTO<Map<String,User>>>(){}.getType(), new ResultCallback<Map<String,User>>() {

						@Override
						public void failed() {
							showMsg("获取用户信息失败");
						}

						@Override
						public void success(Map<String, User> users) {
							if(users!=null&&users.size()>0){
								// A new list is assigned to the field, so the click handler reads
								// the same list that setData receives below.
								beanList=new ArrayList<RongChat>();
								for(Conversation conv:currentList){
									RongChat c=new RongChat();
									// The user is null when the map lacks this target id; the row
									// is still added, and a click then falls back to the
									// conversation's title.
									User user=users.get(conv.getTargetId());
									c.setUser(user);
									c.setConv(conv);
									beanList.add(c);
								}
								mAdapter.setData(beanList);
							}else{
								showMsg("获取用户信息失败");
							}
						}
					});

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network or HTTP failures end here, and the rows stay as they were.
					serverError();
				}
			}, json, null, "application/json");
	}

	void initView(){
		
		// The adapter starts with the still-empty beanList, so the list is blank until the user
		// request succeeds.
		mAdapter=new RongChatAdapter(this, beanList, false);

		LinearLayoutManager mLayoutManger = new LinearLayoutManager(this);
		
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(mLayoutManger);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The position maps into beanList, which matches the adapter's rows because both
				// hold the same list.
				RongChat chat=beanList.get(position);
				if(chat!=null){
					 Conversation conv=chat.getConv();	 
					if(conv!=null){
						 String title=conv.getConversationTitle();
						    User user=chat.getUser();
						    if(user!=null){
						    	// The user's name wins over the conversation's own title. A
						    	// missing user keeps that title.
						    	title=user.getName();
						    }
						 ImManager.getInstance().startPrivateChat(ConversationListActivity.this, conv.getTargetId(), title);
					}
				}
			
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.bhsb_recycler_only);


		ButterKnife.inject(this);

		actionBar.setDisplayHomeAsUpEnabled(true);

		EventTracker.put("from_conversation", -1, this);
		// This must run before loadUser, because its success callback calls mAdapter.setData.
		initView();
		
		currentList = RongIM
				.getInstance().getRongIMClient().getConversationList(Conversation.ConversationType.PRIVATE); 
		// A null or empty list means no conversations, so no request is sent.
		if(currentList ==null || currentList.isEmpty() || currentList.size()<=0){
			showMsg("没有聊天记录");
		}else{
			for(Conversation conv:currentList){
				// The ids follow the order of currentList, the same order the success callback
				// walks again.
				userList.add(conv.getTargetId());
			}
			loadUser(userList);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean b = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Back closes the screen with no exit animation, and the method returns true to mark
			// the key as handled.
			finish();

			overridePendingTransition(0, 0);
			break;
		default:
			// Other keys keep the default handling and its result.
			b = super.onKeyDown(keyCode, event);
			break;
		}

		return b;
	}
}
