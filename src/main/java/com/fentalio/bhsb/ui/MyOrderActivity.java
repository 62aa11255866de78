/*
 * Lists the user's orders page by page from a server endpoint and can filter them by payment
 * status. loadData requests the current page with the current status filter, merges the result
 * into beanList, and the adapter shows that list. Pulling down restarts at page 1, while pulling
 * up or reaching the last row asks for the next page. If a request fails, the page counter steps
 * back so the same page is tried again. A popup opened from the menu resets the list and reloads
 * it under a new status code. A payment finished elsewhere updates one row when the screen
 * resumes.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import callback.ResultCallback;

import util.HttpUtils;
import util.NetworkUtils;
import util.StringUtils;
import util.ToastUtils;

import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.MyOrderAdapter;
import com.fentalio.bhsb.bean.OrderTO;
import com.fentalio.bhsb.bean.ResultTO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    @InjectView(R.id.prlv_list)
    PullToRefreshListView prlv_list;

    @InjectView(com.fentalio.bhsb.R.id.empty_layout)
    View emptyView;

    MyOrderAdapter mAdapter;

    ListView listView;

    /**
     * The adapter is handed this same list, so clearing or adding to it changes what the adapter
     * shows once it is notified.
     */
    List<OrderTO> beanList = new ArrayList<OrderTO>();

    /**
     * The 1-based page number sent in the next request; refresh resets it, paging adds one and
     * failures take one back.
     */
    int page = 1;
    private PopupWindow popupWindow;

    /**
     * The status code sent as payStatus; "-1" is the unfiltered default, and the "全部" option sets
     * it back to that value.
     */
    private String payStatus = "-1";

    /**
     * Order matters: the list and page are cleared before the request, so the new filter starts
     * from page 1 with nothing left from the old one. For example, status 3 becomes the string "3"
     * in the URL.
     */
    final void changeStatus(int status) {
        beanList.clear();
        page = 1;
        payStatus = status + "";
        loadData();
        dismissWindow();
        MainApp.getInstance().trackEvent(this, "3000");
    }

    /**
     * Drops the reference after dismissing, so the next showPop always builds a fresh window.
     */
    private void dismissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initView() {
        listView = prlv_list.getRefreshableView();
        // setDivider resets the divider height, so the height of 20 is set afterwards and leaves a
        // gap between rows with nothing drawn in it.
        listView.setDivider(null);
        listView.setDividerHeight(20);
        mAdapter = new MyOrderAdapter(this, beanList);
        listView.setAdapter(mAdapter);
        prlv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes a successful response clear beanList before adding,
                // so the list is replaced, not appended to.
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page++;
                loadData();
            }
        });
        prlv_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // The network check stops scroll-to-end paging when offline, so no toast or error
                // view is shown just for scrolling.
                if (NetworkUtils.isNetworkAvailable(MyOrderActivity.this)) {
                    page++;
                    loadData();
                }
            }
        });
    }

    /**
     * With no network it shows the error state and ends the refresh at once; otherwise it requests
     * the current page and handles the response asynchronously.
     */
    final void loadData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.faild_network_connected);
            setDefaultErrorMsg();
            hideWaitDialog();
            prlv_list.setEmptyView(getEmptyView());
            prlv_list.onRefreshComplete();
            // Takes back the increment made by paging, so the next pull-up asks for the same page
            // again; for example, page 3 that failed falls back to 2, and the next try asks for 3.
            // Page 1 is never lowered.
            if (page > 1) {
                page--;
            }
        } else {
            showDefaultWaitProgress();
            // Sends the page number and status filter, plus a fixed product value.
            String url = String.format("https://api.shop.example/order/my?page=%1$d&payStatus=%2$s&product=%3$s", page, payStatus, "volume");
            HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The response is parsed as a ResultTO wrapping a list of orders, and the
                    // outcome goes to one of the callbacks below.
                    getResult(response, new TypeToken<ResultTO<ArrayList<OrderTO>>>() {
                            }.getType(), new ResultCallback<ArrayList<OrderTO>>() {

                                        @Override
                                        public void failed() {
                                            setDefaultErrorMsg();
                                            prlv_list
                                                    .setEmptyView(getEmptyView());
                                            if (page > 1) {
                                                page--;
                                            }
                                        }

                                        @Override
                                        public void success(
                                                ArrayList<OrderTO> obj) {
                                            if (obj == null
                                                    || obj.size() == 0) {
                                                // An empty first page shows the empty message; an
                                                // empty later page leaves the list as it is.
                                                if (page == 1) {
                                                    setEmptyMessageText("没有更多数据了!", "",
                                                            null);
                                                    listView.setEmptyView(getEmptyView());
                                                }
                                                return;
                                            }
                                            // a first page replaces what a refresh left in the list
                                            if (page == 1) {
                                                beanList.clear();
                                            }
                                            beanList.addAll(obj);
                                            mAdapter.setData(beanList);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                    // Runs after getResult returns, so the wait dialog and pull-to-refresh
                    // indicator end whether parsing succeeded or not.
                    hideWaitDialog();
                    prlv_list.onRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    serverError();
                    hideWaitDialog();
                    setDefaultErrorMsg();
                    prlv_list.setEmptyView(getEmptyView());
                    prlv_list.onRefreshComplete();
                    if (page > 1) {
                        page--;
                    }
                }
            }, null, null);
        }
    }

    private void showPop(final MenuItem item) {

        // 一个自定义的布局，作为显示的内容
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.pop_myorder_status, null);
        // The popup holds six status options and sizes itself to its content.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.anim_in_and_out);
        LinearLayout allLayout = (LinearLayout) view.findViewById(R.id.ll_all);
        LinearLayout zeroLayout = (LinearLayout) view.findViewById(R.id.ll_0);
        LinearLayout oneLayout = (LinearLayout) view.findViewById(R.id.ll_1);
        LinearLayout twoLayout = (LinearLayout) view.findViewById(R.id.ll_2);
        LinearLayout threeLayout = (LinearLayout) view.findViewById(R.id.ll_3);
        LinearLayout fourLayout = (LinearLayout) view.findViewById(R.id.ll_4);

        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        // Anchored to the top-right corner, 10 px from the right edge and 70 dp down, scaled to
        // the screen's density by dp2px.
        popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 10, StringUtils.dp2px(this, 70));

        // Each option reloads the list with its status code, from -1 through 4, and renames the
        // menu item so the action bar shows the active filter.
        allLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(-1);
                item.setTitle("全部");
            }
        });
        zeroLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(0);
                item.setTitle("未支付");
            }
        });
        oneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(1);
                item.setTitle("已支付");
            }
        });
        twoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(2);
                item.setTitle("已取消");
            }
        });
        threeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(3);
                item.setTitle("退款中");
            }
        });
        fourLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(4);
                item.setTitle("已退款");
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_common_listview);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_orders);
        // Binding must happen before setEmptyView and initView, which both use the bound views.
        ButterKnife.inject(this);
        setEmptyView(emptyView);
        initView();
        // Loads the first page with the default "-1" filter.
        loadData();
        MainApp.getInstance().trackEvent(this, MainApp.user == null ? "" : MainApp.user.getId(), "3000", "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_one, menu);
        // The menu's first item opens the status filter; showPop renames it later.
        MenuItem item = menu.getItem(0);
        item.setTitle("筛选");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_one:
                showPop(item);
                break;
            default:
                break;
        }
        // Every item, even one handled above, is still passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first makes the update run only once per completed payment. The row at
        // paidOrderPosition is then marked with status 1, the same code that the "已支付" filter
        // sends.
        if (MainApp.payFinished) {
            MainApp.payFinished = false;
            beanList.get(MainApp.paidOrderPosition).setPayStatus(1);
            mAdapter.notifyDataSetChanged();
        }
    }

}
