/*
 * One page of the user's reservations, filtered by the status string in the type argument and
 * paged starting at 1. Pulling down clears the list and reloads page 1, while pulling up advances
 * page and appends the next results. loadData builds the URL from type, page and the logged-in
 * user's mobile, and each delivered response ends the refresh animation. An empty later page rolls
 * page back, so the next pull-up asks for the same page again.
 */
package com.fentalio.bhsb.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import callback.ResultCallback;
import util.HttpUtils;
import util.NetworkUtils;
import util.ToastUtils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.MyReserveAdapter;
import com.fentalio.bhsb.bean.Reserve;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.ui.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约的一页：参数 type 为这一页列出的预约状态（"-1" 为全部，多个状态以逗号隔开）
 */
public class ReserveFragment extends Fragment {
    /**
     * Shared by reference with MyReserveAdapter, so changes here must be followed by
     * notifyDataSetChanged.
     */
    List<Reserve> beanList = new ArrayList<Reserve>();

    ListView listView;
    MyReserveAdapter mAdapter;

    PullToRefreshListView prlv_list;
    TextView tv_empty_content;

    /**
     * 当前页
     */
    int page = 1;

    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bhsb_common_listview, container, false);
        tv_empty_content = (TextView) view.findViewById(R.id.tv_empty_content);
        prlv_list = (PullToRefreshListView) view.findViewById(R.id.prlv_list);
        // Inserted unchanged into the URL path by loadData, for example "-1" or "1,2".
        type = getArguments().getString("type");

        // The adapter goes on the inner ListView, not on the pull-to-refresh wrapper.
        listView = prlv_list.getRefreshableView();
        mAdapter = new MyReserveAdapter(getActivity(), beanList);
        listView.setAdapter(mAdapter);

        //下拉刷新，上拉加载下一页
        prlv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before loading, because the success path appends to beanList rather than
                // replacing it.
                page = 1;
                beanList.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances ahead of the request; the success callback steps back if that page
                // comes back empty.
                page += 1;
                loadData();
            }
        });
        // First load, for page 1, when the view is created.
        loadData();
        return view;
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // Without a network, shows a toast, sets the empty text and sends no request.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.faild_network_connected);
            tv_empty_content.setText(getText(R.string.empty_data));
            return;
        }
        // When no user is logged in, %3$s formats the null as the text "null".
        String mobile = (MainApp.user == null) ? null : MainApp.user.getMobile();
        // For example, type "-1", page 2 and mobile M give
        // .../s/-1?page=2&mobile=M&product=volume.
        String url = String.format("http://api.reserve.example/reserve/user/get/s/%1$s?page=%2$d&mobile=%3$s&product=%4$s",
                type, page, mobile, "volume");
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
            @Override public void onResponse(String s) {
                ((BaseActivity) getActivity()).getResult(s, new TypeToken<ResultTO<ArrayList<Reserve>>>() {
                }.getType(), new ResultCallback<ArrayList<Reserve>>() {
                    @Override public void success(ArrayList<Reserve> result) {
                        // A non-empty page is appended. An empty first page shows the empty text.
                        // An empty later page undoes the pull-up step; for example, an empty page
                        // 3 sets page back to 2.
                        if (result != null && result.size() > 0) {
                            beanList.addAll(result);
                            mAdapter.notifyDataSetChanged();
                        } else if (page == 1) {
                            tv_empty_content.setText(getText(R.string.empty_data));
                            listView.setEmptyView(tv_empty_content);
                        } else {
                            page--;
                        }
                    }

                    @Override public void failed() {
                    }
                });
                // Runs after the response is handed to getResult, whether or not the result
                // succeeded.
                prlv_list.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError requestError) {
                ((BaseActivity) getActivity()).serverError();
                // Ends the spinner on network errors too, so the list is not left in the
                // refreshing state.
                prlv_list.onRefreshComplete();
            }
        }, null, null);
    }
}
