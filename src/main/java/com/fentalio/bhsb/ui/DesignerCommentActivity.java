/*
 * Shows a designer's comments in a paged list: pulling from the top reloads page one, and pulling
 * from the bottom fetches the next page. onCreate reads the user id and comment count from the
 * intent. initView then builds the adapter and the refresh listener before loadComments sends the
 * first request. pageIndex and beanList are shared by the refresh listener and the response
 * callbacks. The listener moves pageIndex before each request, and a failure or an empty later
 * page moves it back, so the next pull asks for the same page again.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import callback.ResultCallback;
import com.google.gson.reflect.TypeToken;
import util.HttpUtils;
import util.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.DesignerCommentAdapter;
import com.fentalio.bhsb.bean.Comment;
import com.fentalio.bhsb.bean.ResultTO;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示发型师评论，使用SwipyRefreshLayout上下拉分页加载
 */
public class DesignerCommentActivity extends BaseActivity {

    @InjectView(R.id.rv_only)
    RecyclerView recyclerView;

    /**
     * Created in initView; loadComments uses it on its first line, so it must exist before any
     * request.
     */
    DesignerCommentAdapter mAdapter;

    @InjectView(R.id.sr_refresh)
    SwipyRefreshLayout sr_refresh;

    @InjectView(R.id.tv_count_comment)
    protected TextView tv_count_comment;

    private String userId;
    /**
     * 1-based page number, sent as the page query parameter.
     */
    int pageIndex = 1;
    /**
     * Handed to the adapter in initView; a page-1 response replaces this reference with the
     * response list, and later pages append to it.
     */
    List<Comment> beanList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.designer_comment);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ButterKnife.inject(this);
        titleSet("作品评论");
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        // Without a user id the request URL cannot be built. The screen closes before initView, so
        // mAdapter stays null on this path and loadComments must not run.
        if (isNull(userId)) {
            showMsg("作品编码获取失败，请返回重试");
            finish();
        } else {
            String commentCount = intent.getStringExtra("commentCount");
            StringUtils.setText(tv_count_comment, commentCount, "0条)");
            initView();
            pageIndex = 1;
            loadComments();
            MainApp.getInstance().trackEvent(this, "8002");
        }
    }

    /**
     * 加载当前页的评论
     */
    final void loadComments() {
        // Load state 1 is set before the request goes out; the callbacks later set -1 on failure
        // or 2 for an empty list.
        mAdapter.setLoadState(1);
        // userId and pageIndex are read here, so callers must set pageIndex before calling.
        String requestUrl = "http://api.salon.example/reserve/comment/designer/" + userId + "?page=" + pageIndex;
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getResult(response, new TypeToken<ResultTO<List<Comment>>>() {
                }.getType(), new ResultCallback<List<Comment>>() {
                    @Override
                    public void failed() {
                        sr_refresh.setRefreshing(false);
                        mAdapter.setLoadState(-1);
                        // Undoes the increment made by a bottom pull, so the next pull requests
                        // that page again; page 1 is never decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void success(List<Comment> objs) {
                        sr_refresh.setRefreshing(false);
                        if (objs != null) {
                            if (pageIndex == 1) {
                                // Page 1 replaces the list outright, so a top pull drops all
                                // earlier pages.
                                beanList = objs;
                            } else {
                                if (pageIndex > 1) {
                                    if (objs.size() == 0) {
                                        // An empty later page means there is nothing more; for
                                        // example, a pull that asked for page 3 and got nothing
                                        // leaves pageIndex at 2, and the next bottom pull asks for
                                        // 3 again.
                                        pageIndex--;
                                    } else {
                                        beanList.addAll(objs);
                                    }
                                }
                            }
                            if (beanList == null || beanList.size() == 0) {
                                // An empty list still goes to the adapter, then load state 2 is
                                // set in place of notifyDataSetChanged.
                                mAdapter.setData(beanList);
                                mAdapter.setLoadState(2);
                            } else {
                                mAdapter.setData(beanList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error recovers the same way as a failed parse, plus serverError(): the
                // spinner stops, state -1 is set, and pageIndex is restored.
                serverError();
                sr_refresh.setRefreshing(false);
                mAdapter.setLoadState(-1);
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        }, null, null);
    }

    /**
     * 初始化列表和刷新监听
     */
    public void initView() {
        // The adapter starts with the same list object as beanList; later responses pass the
        // current list in through setData.
        mAdapter = new DesignerCommentAdapter(this, beanList, false);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Tells RecyclerView that content changes do not change its own size, so it can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        sr_refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // TOP restarts from page 1 and any other direction advances one page; for example,
                // with pageIndex at 2, a bottom pull requests page 3.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pageIndex = 1;
                    loadComments();
                } else {
                    pageIndex++;
                    loadComments();
                }
            }
        });
    }
}
