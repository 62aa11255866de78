/*
 * Lets the user pick a city and stores the choice for other screens, then closes. The city list is
 * read from the citys.json asset and parsed with Gson into beanList, which feeds a sectioned
 * ListView. The list has a header holding the current-location entry and a grid of popular cities.
 * Search and the letter side bar narrow or scroll that list, and any of the three pick paths ends
 * in setCity. onCreate must run findViews before initView, because the listeners use the views. It
 * also must read fromGirls before any pick, because setCity chooses its storage keys from it.
 */
package com.fentalio.bhsb.ui;

import com.google.gson.reflect.TypeToken;
import util.EventTracker;
import util.JsonUtils;
import util.StringUtils;
import util.ToastUtils;

import android.content.Intent;
import android.content.res.AssetManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.CityAdapter;
import com.fentalio.bhsb.bean.City;
import com.fentalio.bhsb.widget.ClearEditText;
import com.fentalio.bhsb.widget.SideBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class CityActivity extends BaseActivity implements
                        AMapLocationListener {
    ListView sortListView;
    /**
     * Holds the full parsed list. It is the source for filtering and for matching the located
     * city, and it stays null when the asset is empty or unreadable.
     */
    List<City> beanList;
    private GridView gridView1;
    private SideBar sideBar;
    ClearEditText mClearEditText;

    private LinearLayout ll_dingwei;
    TextView tv_dingwei;

    CityAdapter adapter;
    /**
     * A value of 1 makes setCity store the choice under the girls_ keys; any other value,
     * including the default 0 when no extras were passed, uses the plain keys.
     */
    int fromGirls;

    private LocationManagerProxy mLocationManagerProxy;

    /**
     * These are parallel arrays: the grid shows remen, and a tapped position i takes its code from
     * remenCode[i]. Both hold 12 entries, so adding, removing or reordering a name needs the same
     * change in both.
     */
    private String[] remen = { "上海市", "北京市", "杭州市", "广州市", "南京市", "苏州市",
                        "深圳市", "成都市", "重庆市", "天津市", "武汉市", "西安市" };
    String[] remenCode = { "310000", "110000", "330100", "440100", "320100",
                        "320500", "440300", "510100", "500000", "120000", "420100",
                        "610100" };

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    final void filterData(String filterStr) {
        // Runs only from the keyboard's search action. An empty string restores the full list.
        // Otherwise a city matches if its name contains the text, or if its pym or pyGroup
        // contains it ignoring case. For example, "sh" is upper-cased to "SH" and compared with
        // the upper-cased pinyin fields.
        List<City> filterDateList = new ArrayList<City>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = beanList;
        } else {
            filterDateList.clear();
            for (City sortModel : beanList) {
                String name = sortModel.getCity();
                String py1 = sortModel.getPym();
                String py2 = sortModel.getPyGroup();
                if (name.indexOf(filterStr.toString()) != -1
                                    || py1.toUpperCase(Locale.CHINA).indexOf(
                                                        filterStr.toUpperCase(Locale.CHINA)) != -1
                                    || py2.toUpperCase(Locale.CHINA).indexOf(
                                                        filterStr.toUpperCase(Locale.CHINA)) != -1) {
                    filterDateList.add(sortModel);
                }
            }
        }

        adapter.setData(filterDateList);
    }

    private void initLoc() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.setGpsEnable(true);
        // Location results are delivered to onLocationChanged(AMapLocation), and onDestroy removes
        // these updates.
        mLocationManagerProxy.requestLocationData("lbs", -1, 10, this);
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Any
     * exception is printed and leaves the result empty, which onCreate reports to the user with a
     * toast.
     */
    private String readFile() {
        AssetManager am = getResources().getAssets();
        String result = "";
        try {
            InputStream in = am.open("citys.json");

            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stores the name and code, sets refresh_beauty to 1 so other screens know the city changed,
     * and then leaves with a slide animation.
     */
    final void setCity(String cityName, String adcode) {
        if (fromGirls == 1) {
            EventTracker.put("girls_city_name", cityName,
                                this);
            EventTracker.put("girls_city_code", adcode, this);
        } else {
            EventTracker.put("city_name", cityName, this);
            EventTracker.put("city_code", adcode, this);
        }
        EventTracker.put("refresh_beauty", 1, this);

        onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    public void findViews() {

        // The header is inflated with no parent, and the side bar then shows the touched letter in
        // the dialog TextView.
        ViewGroup layout_head = (ViewGroup) this.getLayoutInflater()
                            .inflate(R.layout.city_head, null);
        gridView1 = (GridView) layout_head
                            .findViewById(R.id.gridView1);
        ll_dingwei = (LinearLayout) layout_head
                            .findViewById(R.id.ll_dingwei);
        tv_dingwei = (TextView) layout_head
                            .findViewById(R.id.tv_dingwei);

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        // The header is added here, before showData sets the adapter.
        sortListView.addHeaderView(layout_head);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        TextView dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
    }

    public void initView() {
        // Text that is empty or contains "定位" is ignored. Otherwise every city whose name ends the
        // located text is picked: for example, a located "上海市" matches the list entry "上海市".
        ll_dingwei.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    String cityName = tv_dingwei.getText().toString();
                    if (StringUtils.isEmpty(cityName)
                                        || cityName.contains("定位"))
                        return;
                    for (City city : beanList) {
                        if (cityName.endsWith(city.getCity())) {
                            setCity(cityName, city.getAdcode());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            this, R.layout.city_grid_item, R.id.text1,
                            remen);
        gridView1.setAdapter(adapter);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                // A row with id -1 is skipped; for the list, that covers the header row.
                // getItemAtPosition already accounts for the header offset.
                if (id == -1) {
                    return;
                }
                String val = (String) parent.getItemAtPosition(position);
                if (!StringUtils.isEmpty(val)) {
                    setCity(val, remenCode[position]);
                }
            }

        });

        // "热" first scrolls to the top, where the header is. Then the first letter, upper-cased,
        // is looked up in the adapter's sections, and -1 means no city starts with it.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    if (s.equals("热")) {
                        sortListView.setSelection(0);
                    }
                    int position = CityActivity.this.adapter.getPositionForSection(s
                                        .toUpperCase(Locale.CHINA).charAt(0));
                    if (position != -1) {
                        try {
                            // +1 跳过列表头
                            sortListView.setSelection(position + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                if (id == -1) {
                    return;
                }
                City val = (City) parent.getItemAtPosition(position);
                if (val != null && !StringUtils.isEmpty(val.getCity())) {
                    setCity(val.getCity(), val.getAdcode());
                }
            }
        });

        // 点击软键盘搜索键时根据输入框的值过滤

        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                KeyEvent event) {
                // Only the search key filters: the keyboard is hidden first, and true marks the
                // action as handled. Other actions return false so the default handling still
                // applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // search
                    InputMethodManager imm = (InputMethodManager) CityActivity.this
                                        .getSystemService(CityActivity.this.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(
                                            getCurrentFocus().getWindowToken(), 0);
                    }
                    filterData(mClearEditText.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.city);

        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_city);

        initLoc();
        findViews();
        initView();

        MainApp.getInstance().trackEvent(CityActivity.this,
                            "0000");
        // A missing extras bundle leaves fromGirls at 0.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            fromGirls = bundle.getInt("fromGirls", 0);
        }

        String data = readFile();
        if (StringUtils.isEmpty(data)) {
            ToastUtils.showToast(CityActivity.this, "获取城市数据失败，请稍后重试");
        } else {
            showData(data);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location requests started in initLoc, so no callback arrives after the
        // activity is gone.
        mLocationManagerProxy.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location arg0) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a result carrying an exception object with error code 0 is accepted. It is stored
        // in MainApp.location for other screens, and its city name replaces the header text used
        // by the location click.
        if (amapLocation != null && amapLocation.getAMapException() != null
                            && amapLocation.getAMapException().getErrorCode() == 0) {
            // 获取位置信息 获取城市
            MainApp.location = amapLocation;
            tv_dingwei.setText(amapLocation.getCity());
        }
    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    /**
     * The adapter is created and set only for a non-empty list. Otherwise adapter stays null and
     * the list shows just the header.
     */
    public void showData(String data) {
        beanList = JsonUtils.getInstance().getGson().fromJson(data,
                            new TypeToken<List<City>>() {
                        }.getType());

        if (beanList != null && beanList.size() > 0) {
            adapter = new CityAdapter(CityActivity.this, beanList);
            sortListView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

}
