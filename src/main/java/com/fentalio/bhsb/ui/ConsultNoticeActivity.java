/*
 * Shows the user's comment notices in a paged list. The list comes either from JSON passed in the
 * starting intent or from the server, one page at a time. onCreate builds the list through
 * initView, then either fills the adapter or calls loadData. Pulling down reloads page 1, and
 * pulling up or scrolling past the last row asks for the next page. page and isLoadingMore are
 * shared by these triggers and by the reply handlers, which roll page back when a later page fails
 * or comes back empty; tapping a row opens that comment's consult detail.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import callback.ResultCallback;
import util.HttpUtils;
import util.JsonUtils;
import util.StringUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.BaseRecyclerAdapter;
import com.fentalio.bhsb.adaptor.ConsultNoticeAdapter;
import com.fentalio.bhsb.bean.Comment;
import com.fentalio.bhsb.bean.ResultTO;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class ConsultNoticeActivity extends BaseActivity {
	@InjectView(R.id.sr_refresh)
	SwipyRefreshLayout sr_refresh;
	@InjectView(R.id.rv_only)
	RecyclerView recyclerView;
	
	/**
	 * Created in initView around the initial beanList; every later list reaches it through
	 * setData.
	 */
	ConsultNoticeAdapter mAdapter;
	
	List<Comment> beanList=new ArrayList<>();
	/**
	 * When true the adapter has a header at position 0, so click positions are shifted down by
	 * one.
	 */
	boolean showHeader=false;

	/**
	 * The page to request next, starting at 1. It moves forward before a next-page request and
	 * moves back after a later page fails or comes back empty.
	 */
	int page=1;
	/**
	 * Set before a next-page request and cleared when any reply arrives, so the pull-up and scroll
	 * triggers don't request a page twice.
	 */
	boolean isLoadingMore=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhsb_recycler);
		actionBar.setDisplayHomeAsUpEnabled(true);
		ButterKnife.inject(this);
		
		titleSet(R.string.title_consult_notice);
		
		// Must come after ButterKnife.inject, because initView uses the injected views and creates
		// the mAdapter used below.
		initView();
		
		String strBean=getIntent().getStringExtra("strBean");
		if(StringUtils.isEmpty(strBean)){
			page=1;
			loadData();
		}else{
			// A list passed in replaces the first server request; an empty or unparsable list
			// closes the screen instead.
			beanList=JsonUtils.getInstance().fromJson(strBean, new TypeToken<List<Comment>>(){}.getType());
			if(beanList==null||beanList.size()==0){
				showMsg("没有未读消息");
				finish();
			}else{
				mAdapter.setData(beanList);
			}
		}
	}
	
	void initView(){
		mAdapter = new ConsultNoticeAdapter(ConsultNoticeActivity.this, beanList,showHeader);
		final LinearLayoutManager manager=new LinearLayoutManager(ConsultNoticeActivity.this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(manager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
			    // With a header, a tap at position 3 maps to beanList index 2.
			    int index = showHeader?position-1:position;
				Comment item = beanList.get(index);
				if(item!=null) {
					Bundle bundle = new Bundle();
					bundle.putString("consultId", item.getAdvisoryId());
					ToastUtils.startActivity(ConsultNoticeActivity.this, ConsultDetailActivity.class, bundle);
				}
			}

			@Override
			public void onItemLongClick(View v, int position) {
			}
		});
		
		sr_refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Pulling down restarts at page 1. Pulling up asks for the next page unless one
				// is still pending.
				if (direction == SwipyRefreshLayoutDirection.TOP) {// 下拉刷新
					page = 1;
					loadData();
				} else if (!isLoadingMore) {// 上滑加载
					isLoadingMore = true;
					page++;
					loadData();
				}
			}
		});

		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Example: with 20 rows, reaching row 19 while scrolling down (dy > 0) loads the
				// next page.
				if (manager.findLastVisibleItemPosition()>= manager.getItemCount()-1){
					if (dy > 0) {
						if(!isLoadingMore) {
							isLoadingMore = true;
							page++;
							loadData();
						}
					}
				}
			}
		});
	}
	
	final void loadData(){
		String url="http://api.hairsalon.example/advisory/list/comment?page="+page;
		// The reply is judged by the page it was asked for; a top pull may reset page meanwhile.
		final int curPage=page;
		HttpUtils.get(MainApp.getInstance().getRequestQueue(),
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					    isLoadingMore=false;
						getResult(response,
								new TypeToken<ResultTO<List<Comment>>>() {}.getType(),
								new ResultCallback<List<Comment>>() {
									@Override
									public void failed() {
										sr_refresh.setRefreshing(false);
										if(page>1){
											page--;
										}
									}

									@Override
									public void success(List<Comment> result) {
										sr_refresh.setRefreshing(false);
										if(result==null||result.size()==0){
											// Example: if page 3 comes back empty, page returns to
											// 2, so the next pull asks for page 3 again.
											mAdapter.setFooter(2, "没有更多评论");
											if(page>1){
			                                    page--;
											}
										}else{
											// Page 1 replaces the whole list; later pages are
											// appended to it.
											if(curPage==1){
											    beanList=result;
											}else{
											    beanList.addAll(result);
											}
											mAdapter.setLoadState(-1);
											mAdapter.setData(beanList);
										}
									}
								});
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						sr_refresh.setRefreshing(false);
						isLoadingMore=false;
						if(page>1){
							page--;
						}
						serverError();
					}
				}, null, null);
		
	}
}
