/*
 * Shows the user's message list, loading it from a paged HTTP endpoint into a pull-to-refresh
 * ListView. onCreate binds the views, registers the empty view with the base class, then calls
 * initView, which attaches the adapter and the refresh listeners and starts the first load. Each
 * load reads the shared page counter. On success the result is merged into beanList and the
 * adapter is refreshed. On an empty result, a failed parse, a network error or no connection, the
 * empty view is shown and the counter steps back, so the next pull-up asks for the same page
 * again.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import callback.ResultCallback;

import util.HttpUtils;
import util.NetworkUtils;
import util.ToastUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.MessAdapter;
import com.fentalio.bhsb.bean.Mess;
import com.fentalio.bhsb.bean.ResultTO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the message list one page at a time in a pull-to-refresh list. The adapter is built on
 * beanList, and each successful load adds its page to it.
 */
public class MessActivity extends BaseActivity {


    @InjectView(R.id.empty_layout)
    View emptyView;

    @InjectView(R.id.fl_detail_content)
    PullToRefreshListView prlv_list;

    /**
     * Created once in initView over beanList, so it must exist before any response arrives.
     */
    MessAdapter mAdapter;

    List<Mess> beanList = new ArrayList<Mess>();

    /**
     * One-based page number sent with the next request. Pull-down resets it to 1; pull-up and
     * reaching the last item increase it by one.
     */
    int page = 1;

    private ListView listView;


    /**
     * Must run after ButterKnife.inject, because it reads prlv_list.
     */
    private void initView() {
        listView = prlv_list.getRefreshableView();
        mAdapter = new MessAdapter(this, beanList);
        listView.setAdapter(mAdapter);
        prlv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadMessData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before loading. If the load fails or returns nothing,
                // loadMessData lowers it again: for example, page 3 fails, page goes back to 2,
                // and the next pull-up requests 3 again.
                page++;
                loadMessData();
            }
        });

        prlv_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only advances when online, so scrolling to the end while offline neither
                // triggers the offline toast nor changes the page.
                if (NetworkUtils.isNetworkAvailable(MessActivity.this)) {
                    page++;
                    loadMessData();
                }
            }
        });
        // Initial load of page 1.
        loadMessData();
    }

    /**
     * Sends one request for the current page. Results arrive through getResult's success or failed
     * callback; transport errors arrive through the error listener.
     */
    final void loadMessData() {
        // Detaches the empty view before loading so it does not cover the list while a request is
        // pending.
        prlv_list.removeView(getEmptyView());
        prlv_list.setEmptyView(null);
        // When offline, no request is sent: the code shows a toast and the default error message,
        // then finishes the refresh so the pull indicator stops, and a pull-up's page steps back.
        if (!NetworkUtils.isNetworkAvailable(MessActivity.this)) {
            ToastUtils.showToast(MessActivity.this, R.string.faild_network_connected);
            hideWaitDialog();
            setDefaultErrorMsg();
            prlv_list.setEmptyView(getEmptyView());
            prlv_list.onRefreshComplete();
            if (page > 1) {
                page--;
            }
        } else {
            showDefaultWaitProgress();
            // The page number is the only parameter that varies between requests.
            String url = "http://api.salon.example/message/notice/list/p/volume/get?page=" + page;
            HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The TypeToken gives getResult the generic type ResultTO<ArrayList<Mess>>, so
                    // it can parse the response string into a typed list.
                    getResult(response, new TypeToken<ResultTO<ArrayList<Mess>>>() {
                    }.getType(),
                            new ResultCallback<List<Mess>>() {
                                @Override
                                public void failed() {
                                    // Parse or result failure: shows the default error text in the
                                    // empty view and undoes a pull-up's page increase.
                                    setDefaultErrorMsg();
                                    prlv_list.setEmptyView(getEmptyView());
                                    if (page > 1) {
                                        page--;
                                    }
                                }

                                @Override
                                public void success(List<Mess> t) {
                                    // A null or empty page is treated as "no more data" rather
                                    // than as an error.
                                    if (t != null && t.size() > 0) {
                                        hideErrorMsg();
                                        prlv_list.removeView(getEmptyView());
                                        prlv_list.setEmptyView(null);
                                        // Page 1 starts the list again; later pages are appended.
                                        if (page == 1) {
                                            beanList.clear();
                                        }
                                        beanList.addAll(t);
                                        mAdapter.updateData(beanList);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // Shown as the empty text; the list keeps any pages
                                        // already loaded, and the page counter steps back.
                                        setEmptyMessageText("没有更多数据了!", "", null);
                                        prlv_list.setEmptyView(getEmptyView());
                                        if (page > 1) {
                                            page--;
                                        }
                                    }
                                }
                            });

                    // Runs after getResult returns, whichever callback it invoked, so the wait
                    // dialog and the pull indicator are always cleared on a response.
                    hideWaitDialog();
                    mAdapter.notifyDataSetChanged();
                    prlv_list.onRefreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or server error: the page is lowered first, then the empty view and
                    // refresh state are reset.
                    serverError();
                    if (page > 1) {
                        page--;
                    }
                    // The field may be null if the binding has been reset by the time the error
                    // arrives.
                    if (prlv_list != null) {
                        hideWaitDialog();
                        setDefaultErrorMsg();
                        prlv_list.setEmptyView(getEmptyView());
                        prlv_list.onRefreshComplete();
                    }
                }
            }, null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_mess);
        ButterKnife.inject(this);
        titleSet(R.string.title_messages);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Hands the bound empty view to the base class, which getEmptyView, setDefaultErrorMsg and
        // setEmptyMessageText use later.
        setEmptyView(emptyView);
        // Starts the first page load.
        initView();
        MainApp.getInstance().trackEvent(this, "6003");
    }
}
