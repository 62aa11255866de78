/*
 * Shows a paged list of designers fetched from a remote endpoint. onCreate binds the views and
 * initView wires the adapter and listeners, then page 1 is loaded. A top pull, a bottom pull or a
 * scroll to the end adjusts the shared page counter and calls loadData. Its callbacks replace or
 * extend beanList, and they step page back when a request fails or a later page comes back empty.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import callback.ResultCallback;
import util.HttpUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.DesignerStarAdapter;
import com.fentalio.bhsb.bean.Designer;
import com.fentalio.bhsb.bean.ResultTO;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DesignerStarActivity extends BaseActivity {
    @InjectView(R.id.sr_refresh)
    SwipyRefreshLayout sr_refresh;
    @InjectView(R.id.rv_only)
    RecyclerView recyclerView;
    DesignerStarAdapter mAdapter;
    /**
     * Holds the designers shown so far; a page 1 reply replaces it and later pages are appended
     * before it goes to the adapter.
     */
    List<Designer> beanList = new ArrayList<Designer>();
    /**
     * Page number for the next request; the listeners change it before each load and the callbacks
     * roll it back on failure.
     */
    int page;
    /**
     * Set only by the scroll listener and cleared by every reply or error, so scrolling cannot
     * stack next-page requests.
     */
    boolean isLoadingMore = false;


    private void initView() {
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        mAdapter = new DesignerStarAdapter(DesignerStarActivity.this, beanList);
        recyclerView.setAdapter(mAdapter);
        sr_refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts at page 1; a bottom pull asks for the next page without
                // checking isLoadingMore.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 1;
                    loadData();
                } else {
                    page++;
                    loadData();
                }
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //向下滑动到列表末尾时加载下一页
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1 && dy > 0) {
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        page++;
                        loadData();
                    }
                }
            }
        });
    }

    final void loadData() {
        // With no known location these stay empty and the request still goes out with blank city,
        // lat and lng.
        String lat = "";
        String lng = "";
        String city = "";
        if (MainApp.location != null) {
            lat = MainApp.location.getLatitude() + "";
            lng = MainApp.location.getLongitude() + "";
            city = MainApp.location.getAdCode();
        }
        mAdapter.setLoadState(1);
        String url = "http://api.service.example/user/designer/interview/get?page=" + page + "&city=" + city + "&lat=" + lat + "&lng=" + lng;
        // The reply is judged by the page it was asked for; a top pull may reset page meanwhile.
        final int curPage = page;
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isLoadingMore = false;
                Type type = new TypeToken<ResultTO<ArrayList<Designer>>>() {
                }.getType();
                getResult(response, type, new ResultCallback<ArrayList<Designer>>() {
                    @Override
                    public void failed() {
                        sr_refresh.setRefreshing(false);
                        isLoadingMore = false;
                        mAdapter.setLoadState(-1);
                        // Steps page back so the next attempt asks for the same page; it never
                        // goes below 1.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void success(ArrayList<Designer> bs) {
                        sr_refresh.setRefreshing(false);

                        if (bs == null || bs.size() == 0) {
                            mAdapter.setLoadState(2);
                            // An empty first page clears the list. An empty later page, such as
                            // asking for page 4 of 3, sets page back to 3 so the next pull retries
                            // 4.
                            if (curPage == 1) {
                                beanList = new ArrayList<Designer>();
                            } else if (page > 1) {
                                page--;
                            }
                        } else {
                            mAdapter.setLoadState(-1);
                            if (curPage == 1) {
                                // Page 1 swaps in the reply list itself, and later pages append to
                                // it in arrival order.
                                beanList = bs;
                            } else if (curPage > 1) {
                                beanList.addAll(bs);
                            }
                        }

                        // setData is needed because beanList may now be a different list object
                        // from the one the adapter was built with.
                        mAdapter.setData(beanList);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sr_refresh.setRefreshing(false);
                isLoadingMore = false;
                mAdapter.setLoadState(-1);
                // Same rollback as a parse failure: a failed request for page 3 leaves page at 2.
                if (page > 1) {
                    page--;
                }
            }
        }, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_recycler);
        // Must come after setContentView and before initView, which uses the bound recyclerView
        // and sr_refresh.
        ButterKnife.inject(this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_designerstar);
        initView();
        page = 1;
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_designer_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Opens DesignerSearchActivity, then falls through to default, which only breaks.
            case R.id.action_search:
                ToastUtils.startActivity(this, DesignerSearchActivity.class);
            default:
                break;

        }
        // Every selection, handled or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
