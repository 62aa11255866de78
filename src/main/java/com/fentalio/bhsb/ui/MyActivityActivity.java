/*
 * Shows a paged pull-to-refresh list of TypeUser items fetched over HTTP. onCreate injects the
 * views, wires the refresh and last-item listeners in initView, and then loads page 1. Each load
 * builds its request URL from the shared page counter. A successful parse appends items to the
 * adapter. A missing network, a Volley error or the failed callback instead shows the empty view
 * and rolls page back. Each finishing path ends the refresh animation so the list accepts the next
 * pull.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import callback.ResultCallback;
import com.google.gson.reflect.TypeToken;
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
import com.fentalio.bhsb.adaptor.MyActivityAdapter;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.TypeUser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 
 * 我的活动列表
 */
public class MyActivityActivity extends BaseActivity {
	/**
	 * Filled by the generated injector during ButterKnife.inject in onCreate, so it is null before
	 * that call and after reset.
	 */
	@InjectView			(R.id.prlv_list                   ) PullToRefreshListView prlv_list;
	@InjectView(R.id.empty_layout          ) View        emptyView;
	MyActivityAdapter mAdapter;

    /**
     * The inner ListView of prlv_list; the adapter is attached to it rather than to the wrapper.
     */
    ListView listView;
    /**
     * Pages start at 1. Pull-down resets this to 1, and pull-up or reaching the list end
     * increments it; a failed load of a later page steps it back.
     */
    int page = 1;

    private void initView() {
        listView = prlv_list.getRefreshableView();
        // Starts empty; each loaded page is appended to this one list.
        mAdapter = new MyActivityAdapter(this, R.layout.adapter_activity_item, new ArrayList<TypeUser>());
        listView.setAdapter(mAdapter);
        prlv_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Clearing before the load makes page 1 replace the old rows instead of
                        // being appended after them.
                        page = 1;
                        mAdapter.clear();
                        loadData();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Incremented before loading so the request asks for the next page, e.g. 2
                        // after the first screen.
                        page++;
                        loadData();
                    }

                });
        prlv_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Checked here so that, when offline, reaching the end neither moves page nor
                // triggers the toast in loadData.
                if (NetworkUtils.isNetworkAvailable(MyActivityActivity.this)) {
                    page++;
                    loadData();
                }
            }
        });
    }

    final void loadData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.faild_network_connected);
            hideWaitDialog();
            setDefaultErrorMsg();
            prlv_list.setEmptyView(getEmptyView());
            prlv_list.onRefreshComplete();
            // Undoes the caller's increment, e.g. a pull-up from 2 to 3 drops back to 2, so the
            // next try asks for page 3 again; page never goes below 1.
            if (page > 1) {
                page--;
            }
            return;
        }
        showDefaultWaitProgress();
        // page 3 gives a query of page=3.
        String uri = String.format("http://api.app.example/activity/user/list?page=%1$d", Integer.valueOf(page));
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The anonymous subclass keeps the full generic type ResultTO<ArrayList<TypeUser>>
                // available at runtime for parsing.
                TypeToken<ResultTO<ArrayList<TypeUser>>> token = new TypeToken<ResultTO<ArrayList<TypeUser>>>() {};
                getResult(response, token.getType(), new ResultCallback<ArrayList<TypeUser>>() {

                    @Override
                    public void success(ArrayList<TypeUser> result) {
                        // An empty or null result on a later page leaves the list as it is.
                        if (result != null && result.size() > 0) {

                            for (TypeUser activity : result) {
                                mAdapter.add(activity);
                            }
                        } else if (page == 1) {

                            // Only an empty first page shows the empty-message view.
                            setEmptyMessageText("没有更多数据了!", "", null);
                            prlv_list.setEmptyView(getEmptyView());
                        }

                    }

                    @Override
                    public void failed() {
                        setDefaultErrorMsg();
                        prlv_list.setEmptyView(getEmptyView());
                        if (page > 1) {
                            page--;
                        }
                    }
                });

                // Runs after getResult returns on either outcome to drop the dialog, redraw the
                // rows and end the refresh.
                hideWaitDialog();
                mAdapter.notifyDataSetChanged();
                prlv_list.onRefreshComplete();
            }
        };

        Response.ErrorListener errListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Mirrors the offline branch, including stepping page back.
                serverError();
                hideWaitDialog();
                setDefaultErrorMsg();
                prlv_list.setEmptyView(getEmptyView());
                prlv_list.onRefreshComplete();
                if (page > 1) {
                    page--;
                }
            }
        };

        // The request goes onto the app-wide queue; one of the two listeners runs when it
        // completes.
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), uri, listener, errListener, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_common_listview);
        ButterKnife.inject(this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_activitys);

        initView();
        setEmptyView(emptyView);
        loadData();

        // Sends an empty id when no user is set.
        MainApp.getInstance().trackEvent(this, MainApp.user == null ? ""
                : MainApp.user.getId(), "3000", "");
    }
}
