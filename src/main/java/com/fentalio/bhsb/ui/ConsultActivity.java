/*
 * Shows a paged, city-filtered list of consultations, with a banner for new replies. onCreate
 * binds the views, builds the adapter in initView and loads page 1. A top swipe reloads page 1,
 * while a bottom swipe or scrolling past the last row loads the next page; isLoadingMore guards
 * those next-page loads. The shared page counter is raised before each next-page request and
 * lowered again when that page fails or comes back empty. onResume rechecks new replies and
 * applies flags left in EventTracker: either a full reload or a new reply count and comment list
 * for one consultation.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.StringUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.BaseRecyclerAdapter;
import com.fentalio.bhsb.adaptor.ConsultAdapter;
import com.fentalio.bhsb.bean.Comment;
import com.fentalio.bhsb.bean.ConsultTO;
import com.fentalio.bhsb.bean.ResultTO;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ConsultActivity extends BaseActivity {

	/**
	 * loadData may swap this for a new list, so every update passes it to mAdapter.setData again
	 * rather than relying on the reference given at construction.
	 */
	List<ConsultTO> beanList = new ArrayList<ConsultTO>();
	ConsultAdapter mAdapter;
	@InjectView(R.id.sr_refresh) SwipyRefreshLayout sr_refresh;
	@InjectView(R.id.rv_only) RecyclerView recyclerView;
	@InjectView(R.id.ll_new) LinearLayout ll_new;
	@InjectView(R.id.ll_gotop) LinearLayout ll_gotop;

	@InjectView(R.id.rl_new) RelativeLayout rl_new;
	@InjectView(R.id.tv_newmess) TextView tv_newmess;
	
	boolean showHeader = false;
	boolean isLoadingMore = false;
	/**
	 * One-based number of the last page requested.
	 */
	int page;
	/**
	 * Unread replies from the latest getLatestComments response; the banner click reads it to
	 * choose where to go.
	 */
	List<Comment> cmtlist;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhsb_consult);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Views must be bound before initView, which uses every injected field.
		ButterKnife.inject(this);

		titleSet(R.string.title_consult);
		initView();
		
		page = 1;
		loadData();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_pic, menu); 
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_pic:
			if (MainApp.user == null) {
				ToastUtils.startActivity(this, LoginActivity.class);
			}else{
				ToastUtils.startActivity(this, ConsultNoticeActivity.class);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume(){
		super.onResume();
		
		getLatestComments();

		//刷新页面
		if (EventTracker.get("refresh_consult", 0, this) == 1) {
			// The flag is cleared before reloading, so the reload runs on one resume only.
			EventTracker.put("refresh_consult", 0, this);
			page = 1;
			loadData();
		} else {
			//不刷新页面，更新该条回复数
			String consultId = EventTracker.get("consult_id", "", this);
			// Each key is cleared once read, so a patch applies on one resume; beanList changes
			// only when a positive count and non-empty comment JSON are both present.
			if (!StringUtils.isEmpty(consultId)) {
				EventTracker.put("consult_id", "", this);
				int commentCount = EventTracker.get("consult_count", 0, this);
				if (commentCount > 0) {
					EventTracker.put("consult_count", 0, this);

					String strComments = EventTracker.get("consult_commentlist", "", this);
					if (!StringUtils.isEmpty(strComments)) {
						EventTracker.put("consult_commentlist", "", this);

						Type type = new TypeToken<List<Comment>>(){}.getType();
						List<Comment> commentList = JsonUtils.getInstance().fromJson(strComments, type);
						
						// Only the first entry with the matching id is patched; if no loaded entry
						// matches, the adapter is refreshed unchanged.
						for(ConsultTO bean : beanList){
							if(consultId.equals(bean.getId())){
								bean.setCommentCount(commentCount);
								bean.setComments(commentList);
								break;
							}
						}
						mAdapter.setData(beanList);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	//获取新评论
	final void getLatestComments(){
		// The banner and stored unread count are cleared before the request, so they stay cleared
		// when it fails, since errors are ignored, or returns no replies.
		rl_new.setVisibility(View.GONE);
		EventTracker.put("consult_unread", 0, this);
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), "http://api.consult-app.example/advisory/latest/comment", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				
				if (isNull(response))
					return;

				Type type = new TypeToken<ResultTO<List<Comment>>>(){}.getType();
				ResultTO<List<Comment>> to = JsonUtils.getInstance().fromJson(response, type);

				// Only code 200 with a non-empty list stores the count and shows the banner: one
				// reply names its user, several show how many replied.
				if (200 == to.getCode()) {
					cmtlist = to.getResult();
					if (cmtlist != null && cmtlist.size() > 0) {
						EventTracker.put("consult_unread", cmtlist.size(), ConsultActivity.this);

						rl_new.setVisibility(View.VISIBLE);
						if (cmtlist.size() == 1) {
							tv_newmess.setText(cmtlist.get(0).getUser().getName() + " 回复了你的咨询");
						} else {
							tv_newmess.setText("有 " + cmtlist.size() + " 人回复了你的咨询");
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, null, null);
	}
	
	final void loadData(){
		final String cityCode = EventTracker.get("city_code", "310000", this);
		// The reply is judged by the page it was asked for; a top pull may reset page meanwhile.
		final int curPage = page;
		mAdapter.setLoadState(1);
		String url_bhsb = "http://api.consult-app.example/advisory/c/" + cityCode + "/list/get?page=" + page;
		HttpUtils.get(MainApp.getInstance().getRequestQueue(), url_bhsb, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getResult(response, new TypeToken<ResultTO<ArrayList<ConsultTO>>>(){}.getType(), new ResultCallback<ArrayList<ConsultTO>>() {
					@Override
					public void failed() {
						sr_refresh.setRefreshing(false);
						mAdapter.setLoadState(-1);
						isLoadingMore = false;
						// A failed later page lowers page, as the error listener also does, so the
						// next attempt asks for the same page again; page 1 is not lowered.
						if (page > 1) page --;
					}

					@Override
					public void success(ArrayList<ConsultTO> models) {
						sr_refresh.setRefreshing(false);
						if(models == null || models.size() == 0){
							mAdapter.setLoadState(2);
							// An empty first page clears the list; an empty later page lowers
							// page, e.g. an empty page 3 leaves page at 2 and the next bottom pull
							// asks for 3 again.
							if(curPage == 1){
								beanList = new ArrayList<ConsultTO>();
							}
							else{
								if (page > 1) page --;
							}
						}else{
							mAdapter.setLoadState(-1);
							// Page 1 replaces the list with the reply; later pages are appended.
							if(curPage == 1){
								beanList = models;
							}
							else if(curPage > 1 ){
								beanList.addAll(models);
							}
						}
						mAdapter.setData(beanList);
						mAdapter.notifyDataSetChanged();
						
						// Cleared only after the list is updated, so scrolling during the request
						// cannot start a second next-page load.
						isLoadingMore = false;
					}
				});
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				sr_refresh.setRefreshing(false);
				mAdapter.setLoadState(-1);
				isLoadingMore = false;
				if (page > 1) page --;
			}
		}, null, null);
	}
	
	void initView(){

		mAdapter = new ConsultAdapter(this, beanList, showHeader);
		final LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(manager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
			@Override
			public void onItemLongClick(View view, int position) {
			}

			@Override
			public void onItemClick(View view, int position) {
				int posi = position;
				if(showHeader)
					posi--;
				// When showHeader is true the position is lowered by one, e.g. clicked position 3
				// reads beanList index 2.
				ConsultTO bean = beanList.get(posi);
				if(bean != null){
					Bundle bundle = new Bundle();
					bundle.putString("consultId", bean.getId());
					ToastUtils.startActivity(ConsultActivity.this, ConsultDetailActivity.class, bundle);
				}
			}
		});
			
		ll_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ToastUtils.startActivity(ConsultActivity.this, ConsultNewActivity.class);
			}
		});

		ll_gotop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				recyclerView.scrollToPosition(0);
			}
		});

		rl_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// One unread reply opens its consultation directly; several are passed as JSON to
				// the notice screen.
				if (cmtlist == null || cmtlist.size() <= 0) {
					showMsg("没有未读咨询");
				} else if (cmtlist.size() == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("consultId", cmtlist.get(0).getAdvisoryId());
					ToastUtils.startActivity(ConsultActivity.this, ConsultDetailActivity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("strBean", JsonUtils.getInstance().getGson().toJson(cmtlist));
					ToastUtils.startActivity(ConsultActivity.this, ConsultNoticeActivity.class, bundle);
				}
			}
		});

		sr_refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// A top swipe reloads page 1 and rechecks new replies. Any other direction fetches
				// the next page unless one is still loading.
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					page = 1;
					loadData();
					getLatestComments();
				} else if (!isLoadingMore) {
					isLoadingMore = true;
					page ++;
					loadData();
				}
			}
		});
		
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Loads the next page when the last item is visible while scrolling down, e.g.
				// with 20 items, last visible position 19 and dy > 0; an upward scroll at the end
				// does not trigger a load.
				if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1 && dy > 0) {
					if(isLoadingMore){
						return;
					}
					isLoadingMore = true;
					page ++;
					loadData();
				}
			}
		});		
	}
	
}
