/*
 * Shows the user's reservations in a pull-to-refresh list, loaded one page at a time from a remote
 * service and filtered by an order status picked from a popup menu. The list, its adapter and the
 * page counter are shared state. Each refresh, filter change or scroll to the bottom sets page and
 * then calls loadData, which appends the returned rows to beanList. If a page after the first
 * fails or comes back empty, page is decremented so the next load asks for the same page again.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import callback.ResultCallback;
import util.HttpUtils;
import util.NetworkUtils;
import util.ToastUtils;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.MyReserveAdapter;
import com.fentalio.bhsb.bean.Reserve;
import com.fentalio.bhsb.bean.ResultTO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyReserveActivity extends BaseActivity {
    /**
     * Backing list given to the adapter in initView. Loads only append to it, so any caller that
     * restarts from page 1 must clear it first.
     */
    List<Reserve> beanList = new ArrayList<Reserve>();

    ListView listView;
    MyReserveAdapter mAdapter;

    PullToRefreshListView prlv_list;
    TextView tv_empty_content;

    private PopupWindow popupWindow;

    /**
     * 当前页
     */
    int page = 1;

    /**
     * Status filter that fills the first URL placeholder. It starts at -1, the same code the
     * ll_buxian popup entry selects.
     */
    private int orderStatus = -1;

    /**
     * 切换订单状态并重新加载
     */
    final void changeStatus(int status) {
        // Clearing and redrawing before the load keeps rows from the previous filter out of the
        // new results, since loadData only appends.
        beanList.clear();
        mAdapter.notifyDataSetChanged();
        page = 1;
        this.orderStatus = status;
        // loadData reads orderStatus and page, so both must be set before this call.
        loadData();
        dismissWindow();
        MainApp.getInstance().trackEvent(this, "2005");
    }

    /**
     * 关闭popupWindow
     */
    private void dismissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Dropping the reference makes a second call a no-op. It also leaves no stale window,
            // since showPop builds a new one each time.
            popupWindow = null;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        prlv_list = (PullToRefreshListView) findViewById(R.id.prlv_list);

        // The adapter and listeners attach to the inner ListView wrapped by the pull-to-refresh
        // widget.
        listView = this.prlv_list.getRefreshableView();
        mAdapter = new MyReserveAdapter(this, beanList);
        listView.setAdapter(mAdapter);

        //下拉刷新事件
        prlv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and discards the current rows.
                page = 1;
                beanList.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page. If that page fails or returns nothing,
                // loadData's handlers undo this increment.
                page += 1;
                loadData();
            }
        });


        //滑动到底部事件
        prlv_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Advances only when the network is up. Offline, loadData would just step page
                // back and show a toast on every scroll to the end.
                if (NetworkUtils.isNetworkAvailable(MyReserveActivity.this)) {
                    page += 1;
                    loadData();
                }
            }
        });

    }

    /**
     * 加载数据
     */
    final void loadData() {
        // Offline branch: shows a toast and the empty text, and undoes the caller's page increment
        // so the page can be retried. A page of 1 is left as is.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.faild_network_connected);
            tv_empty_content.setText(this.getText(R.string.empty_data));
            if (page > 1) {
                page--;
            }
        } else {
            showProcessDialog(0);
            // With no stored user the mobile argument is null, which String.format writes as the
            // text null.
            String moblie= (MainApp.user == null) ? null : MainApp.user.getMobile();
            String category= "volume";
            String reserveService = "http://api.reserve.example/reserve/user/get/s/%1$d?page=%2$d&mobile=%3$s&product=%4$s";
            // Example: orderStatus 2 and page 3 put 2 in the path segment and page=3 in the query,
            // followed by the mobile number and product=volume.
            String url = String.format(reserveService,orderStatus,page,moblie,category);
            HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
                @Override public void onResponse(String s) {
                    // The TypeToken gives getResult the expected shape, a ResultTO around an
                    // ArrayList of Reserve, which matches the callback's type.
                    MyReserveActivity.this.getResult(s, new TypeToken<ResultTO<ArrayList<Reserve>>>() {
                    }.getType(), new ResultCallback<ArrayList<Reserve>>() {
                        @Override public void success(ArrayList<Reserve> result) {
                            // A non-empty page is appended, so the list grows with each page.
                            if (result != null && result.size() > 0) {
                                beanList.addAll(result);
                                mAdapter.setData(beanList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the empty view. An empty later page
                                // steps page back, so the next pull-up asks for that page again.
                                if (page == 1) {
                                    tv_empty_content.setText(MyReserveActivity.this.getText(R.string.empty_data));
                                    listView.setEmptyView(tv_empty_content);
                                } else {
                                    page--;
                                }
                            }
                        }

                        @Override public void failed() {
                            if (page > 1) {
                                page--;
                            }
                        }
                    });
                    // Runs after the callback on every successful response. It then ends the
                    // refresh state so the list can be pulled again.
                    MyReserveActivity.this.serverComplete();
                    prlv_list.onRefreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError requestError) {
                    // A request error ends the refresh and applies the same page rollback as the
                    // offline branch.
                    MyReserveActivity.this.serverError();
                    prlv_list.onRefreshComplete();
                    if (page > 1) {
                        page--;
                    }
                }
            }, null, null);
        }
    }

    /**
     * Builds a new status popup on each call and shows it at the list's top-right corner, offset
     * 10 and 130 pixels. Each entry calls changeStatus with its code and sets the tapped menu
     * item's title.
     */
    private void showPop(final MenuItem item) {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_window_order_status, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popupwindow的动画效果
        popupWindow.setAnimationStyle(R.style.anim_in_and_out);
        LinearLayout llBuxian = (LinearLayout) view.findViewById(R.id.ll_buxian);
        LinearLayout llYijiedan = (LinearLayout) view.findViewById(R.id.ll_yijiedan);
        LinearLayout llWeijiedan = (LinearLayout) view.findViewById(R.id.ll_weijiedan);
        LinearLayout llYiquxiao = (LinearLayout) view.findViewById(R.id.ll_yiquxiao);
        LinearLayout llDaixiangying = (LinearLayout) view.findViewById(R.id.ll_daixiangying);
        LinearLayout llYiguoqi = (LinearLayout) view.findViewById(R.id.ll_yiguoqi);
        //显示popup window
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.showAtLocation(prlv_list, Gravity.RIGHT|Gravity.TOP, 10, 130);
        // The codes passed by these entries (-1, 0, 1, 2, 3, 4) go straight into the URL's status
        // segment. The title strings are fixed, one per entry.
        llBuxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(-1);
                item.setTitle("\u4e0d\u9650");
            }
        });
        llDaixiangying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(0);
                item.setTitle("\u5f85\u54cd\u5e94");
            }
        });
        llYijiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(1);
                item.setTitle("\u5df2\u63a5\u5355");
            }
        });
        llWeijiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(2);
                item.setTitle("\u672a\u63a5\u5355");
            }
        });
        llYiquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(3);
                item.setTitle("\u5df2\u53d6\u6d88");
            }
        });
        llYiguoqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(4);
                item.setTitle("\u5df2\u8fc7\u671f");
            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_common_listview);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_reserves);
        ButterKnife.inject(this);
        // initView must run before loadData, because loadData uses tv_empty_content, mAdapter and
        // prlv_list.
        initView();
        loadData();
        MainApp.getInstance().trackEvent(this, "2003");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_myreserve, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home goes back and the filter item opens the popup. Either way the call still
            // reaches the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_reserve:
                showPop(item);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
