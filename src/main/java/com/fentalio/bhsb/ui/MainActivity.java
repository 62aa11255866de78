/*
 * Builds the home screen from two parts: a column of buttons that each open one screen, and a list
 * of designer posts for the city stored under EventTracker keys. onCreate must inject views before
 * addEntry runs, because addEntry adds its buttons to ll_entries. initBeauty then wires the city
 * button and the RecyclerView and makes the first load. loadBeauty fetches the list for the stored
 * city code through Volley, parses it with getResult and replaces beautyList, which the item click
 * handler reads by position. onResume reloads only when the refresh_beauty flag is 1.
 */
package com.fentalio.bhsb.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.BaseRecyclerAdapter;
import com.fentalio.bhsb.adaptor.BeautyAdapter;
import com.fentalio.bhsb.bean.DesignerModel;
import com.fentalio.bhsb.bean.ResultTO;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.ToastUtils;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    // 各功能入口
    @InjectView(R.id.ll_entries)
    LinearLayout ll_entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_main);
        titleSet(R.string.app_name);
        // Must run before the addEntry calls below, which add to ll_entries; before injection that
        // field is null.
        ButterKnife.inject(this);
        // Buttons are appended in call order, so this sequence is the order on screen.
        addEntry("关于我们", AboutActivity.class);
        addEntry(getString(R.string.str_main_tab_menu), MenuActivity.class);
        addEntry("找定制", CustomPickActivity.class);
        addEntry("明星发型师", DesignerStarActivity.class);
        addEntry("我的聊天", ConversationListActivity.class);
        addEntry("晒单", FashionActivity.class);
        addEntry("咨询", ConsultActivity.class);
        addEntry("个人中心", UserCenterActivity.class);
        // Runs after setContentView, since initBeauty looks up b_city and rv_beauty in this
        // layout.
        initBeauty();
    }

    // 所选城市的模特招募帖
    Button b_city;
    /**
     * Starts empty so the adapter can be built before the first response arrives; loadBeauty
     * replaces this reference rather than filling it and hands the new list to the adapter with
     * setData.
     */
    List<DesignerModel> beautyList = new ArrayList<DesignerModel>();
    BeautyAdapter beautyAdapter;

    private void initBeauty() {
        b_city = (Button) findViewById(R.id.b_city);
        b_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.startActivity(MainActivity.this, CityActivity.class);
            }
        });
        RecyclerView rv_beauty = (RecyclerView) findViewById(R.id.rv_beauty);
        rv_beauty.setLayoutManager(new LinearLayoutManager(this));
        beautyAdapter = new BeautyAdapter(this, beautyList);
        rv_beauty.setAdapter(beautyAdapter);
        beautyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Serializes the tapped item to JSON with the shared Gson, so the detail screen
                // receives it as the strBean string; position indexes beautyList, which stays the
                // same list the adapter holds.
                bundle.putString("strBean", JsonUtils.getInstance().getGson().toJson(beautyList.get(position)));
                ToastUtils.startActivity(MainActivity.this, BeautyDetailActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        loadBeauty();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 选了新城市后重新加载
        if (EventTracker.get("refresh_beauty", 0, this) == 1) {
            // Clears the flag before reloading, so later resumes do not reload again unless the
            // flag is set to 1 once more.
            EventTracker.put("refresh_beauty", 0, this);
            loadBeauty();
        }
    }

    private void loadBeauty() {
        // Shows the stored city name or 上海市 when none is saved; the request below reads city_code
        // separately with its own default, so label and query each fall back on their own.
        b_city.setText(EventTracker.get("city_name", "上海市", this));
        String url = "http://api.app.example/activity/designer/list?cityCode="
                + EventTracker.get("city_code", "310000", this);
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The anonymous TypeToken subclass keeps the full generic type
                // ResultTO<ArrayList<DesignerModel>> at runtime so the nested list can be parsed.
                getResult(response, new TypeToken<ResultTO<ArrayList<DesignerModel>>>() {
                }.getType(), new ResultCallback<ArrayList<DesignerModel>>() {
                    @Override
                    public void success(ArrayList<DesignerModel> list) {
                        // A null payload becomes an empty list, so neither the adapter nor the
                        // click handler ever sees null.
                        beautyList = list == null ? new ArrayList<DesignerModel>() : list;
                        beautyAdapter.setData(beautyList);
                    }

                    @Override
                    public void failed() {
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                serverError();
            }
        }, null, null);
    }

    /** 功能入口：一个按钮打开一个页面 */
    private void addEntry(String text, final Class<?> screen) {
        // Each call creates a new Button and appends it to ll_entries; screen is final so the
        // click listener can capture it and open that activity.
        Button entry = new Button(this);
        entry.setText(text);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.startActivity(MainActivity.this, screen);
            }
        });
        ll_entries.addView(entry);
    }
}
