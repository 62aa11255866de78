/*
 * Shows one hair designer's profile, found by designerId, empId or both. The profile request fills
 * the header views and stores the result in bean. A paged grid of the designer's works loads
 * through loadWorks, and pulling from the end fetches the next page. Buttons let the user collect
 * or uncollect the designer, share a link, or open booking, and each of these actions waits until
 * bean is loaded. designerId, workPage and workList are shared between the profile callback,
 * loadWorks and the refresh listener.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.ImageLoader;
import util.JsonUtils;
import util.ShareHelper;
import util.StringUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.DesignerWorkGridAdapter;
import com.fentalio.bhsb.bean.Designer;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Shop;
import com.fentalio.bhsb.bean.Work;
import com.fentalio.bhsb.widget.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DesignerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are set by ButterKnife.inject in onCreate and are null before that call, so
     * initView and every request callback depend on inject having already run.
     */
    @InjectView(R.id.mPullRefreshScrollView)
    PullToRefreshScrollView mPullRefreshScrollView;
    @InjectView(R.id.gv_work)
    MyGridView gv_work;

    @InjectView(R.id.tv_collect)
    TextView tv_collect;
    @InjectView(R.id.tv_share)
    TextView tv_share;
    @InjectView(R.id.tv_reserve)
    TextView tv_reserve;

    @InjectView(R.id.iv_head)
    ImageView iv_head;
    @InjectView(R.id.tv_realname)
    TextView tv_realname;

    @InjectView(R.id.tv_salonName)
    TextView tv_salonName;
    @InjectView(R.id.tv_joblevel)
    TextView tv_joblevel;

    @InjectView(R.id.tv_workyears)
    TextView tv_workyears;
    @InjectView(R.id.tv_signature)
    TextView tv_signature;
    @InjectView(R.id.rb_xingji)
    RatingBar rb_xingji;

    /**
     * Profile from the first successful load, and null until then; doCollect, goReserve and
     * shareDesigner each refuse to act while it is null.
     */
    Designer bean;
    /**
     * Taken from the intent. When only empId is given it stays empty until the profile response
     * supplies bean.getId(), and the works, collect, booking and share steps all build on it.
     */
    private String designerId;
    private String empId;

    /**
     * 改变收藏
     */
    final void changeCollected(int collected) {
        // A value of 1 means collected and shows the full heart; any other value, 0 included,
        // shows the empty one.
        Drawable heart;
        if (collected == 1) {
            heart = getResources().getDrawable(R.drawable.icon_heart_full);
        } else {
            heart = getResources().getDrawable(R.drawable.icon_heart_empty);
        }
        // setCompoundDrawables draws each drawable with its own bounds, so the bounds must be set
        // here or the icon would have no size.
        heart.setBounds(0, 0, heart.getMinimumWidth(), heart.getMinimumHeight());

        tv_collect.setCompoundDrawables(null, heart, null, null);
    }

    /**
     * 执行收藏动作
     */
    private void doCollect() {
        if (bean == null) {
            showMsg("发型师信息获取失败，请稍后重试");
            return;
        }
        String uri;
        // The current flag picks the request: 0 posts a collect, and any other value posts a
        // cancel.
        if (bean.getCollected() == 0) {
            //改为已收藏
            uri = String.format("http://api.salon.example/user/designer/collect/%1$s", designerId);
        } else {
            //改为取消收藏
            uri = String.format("http://api.salon.example/user/designer/collect/cancel/%1$s", designerId);
        }

        HttpUtils.post(MainApp.getInstance().getRequestQueue(), uri, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Type t = new TypeToken<ResultTO<Object>>() {
                }.getType();
                getResult(response, t, new ResultCallback<Object>() {
                    @Override
                    public void failed() {
                        ToastUtils.showToast(DesignerActivity.this, "收藏失败");
                    }

                    @Override
                    public void success(Object res) {
                        //标记发型师列表需要刷新
                        EventTracker.put("needRefreshDesigner", 1, DesignerActivity.this);
                        // The local flag is flipped to match the request that succeeded, for
                        // example 0 becomes 1 after a collect, and changeCollected then redraws
                        // the heart from it.
                        if (bean.getCollected() == 0) {
                            bean.setCollected(1);
                            ToastUtils.showToast(DesignerActivity.this, "收藏成功");
                        } else {
                            bean.setCollected(0);
                            ToastUtils.showToast(DesignerActivity.this, "已取消");
                        }
                        changeCollected(bean.getCollected());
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

    private void goReserve() {
        if (bean == null) {
            showMsg("发型师信息获取失败，请稍后重试");
            return;
        }
        try {
            // Only status 1 allows booking. If reading the status throws, for instance when there
            // is no reserve info, the exception is ignored and booking goes ahead.
            int reserve = bean.getReserveInfo().getStatus();
            if (1 != reserve) {
                showMsg("该发型师暂时不可预约");
                return;
            }
        } catch (Exception e) {
        }
        Bundle bundle = new Bundle();
        // Joining with an empty string turns a null id into the text "null" instead of leaving the
        // extra absent.
        bundle.putString("designerId", "" + designerId);
        bundle.putString("empId", "" + empId);
        bundle.putString("designerName", bean.getName());
        // An empty workId tells the booking screen that no particular work is chosen.
        bundle.putString("workId", "");
        ToastUtils.startActivity(this, ReserveDateActivity.class, bundle);
    }

    /**
     * Holds every loaded page in grid order, and item clicks index into it, so it must stay the
     * same list the adapter shows.
     */
    List<Work> workList = new ArrayList<Work>();
    /**
     * Last page requested. It stays 0 until onCreate sets it to 1; the refresh listener raises it
     * and loadWorks lowers it again when a page fails or comes back empty.
     */
    int workPage = 0;
    DesignerWorkGridAdapter workAdapter;

    final void loadWorks() {
        //发型师作品接口 /designer/{id}/work?page
        String uri = "http://api.salon.example/designer/" + designerId + "/work?page=" + workPage;
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), uri, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Type t = new TypeToken<ResultTO<List<Work>>>() {
                }.getType();
                getResult(response, t, new ResultCallback<List<Work>>() {
                    @Override
                    public void failed() {
                        // A page above 1 is rolled back so the next pull asks for it again; page 1
                        // is not rolled back to 0.
                        if (workPage > 1) {
                            workPage--;
                        }
                    }

                    @Override
                    public void success(List<Work> res) {
                        // A null result leaves both the list and the adapter unchanged.
                        if (res != null) {
                            // Page 1 replaces the list and later pages append to it. An empty
                            // later page means there are no more works, so the page steps back: if
                            // page 3 comes back empty, workPage becomes 2 and the next pull asks
                            // for 3 again.
                            if (workPage == 1) {
                                workList = res;
                            } else if (workPage > 1) {
                                if (res.size() == 0) {
                                    workPage--;
                                } else {
                                    workList.addAll(res);
                                }
                            }
                            // The adapter is handed workList again because page 1 swaps in a new
                            // list object, and item clicks read workList by position.
                            workAdapter.setData(workList);
                            workAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // onRefreshComplete() is called after every response, whether the result succeeded
                // or failed, and again on a network error.
                mPullRefreshScrollView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Does the same rollback as failed(), and also closes the refresh indicator,
                // because no result callback runs on this path.
                serverError();
                mPullRefreshScrollView.onRefreshComplete();
                if (workPage > 1) {
                    workPage--;
                }
            }
        }, null, null);
    }

    /**
     * 用于发型师分享
     */
    private void shareDesigner() {
        // The share link template comes from stored values, with an empty default. Its {id}
        // placeholder is later replaced with designerId.
        final String url = EventTracker.get("urlDesigner", "", this);
        if (bean == null || StringUtils.isEmpty(designerId)) {
            ToastUtils.showToast(DesignerActivity.this, "发型师信息获取失败，请稍后重试");
            return;
        }
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showToast(DesignerActivity.this, "分享链接异常，请稍后重试");
        } else {
            Shop shop = bean.getShop();

            // With name "A" and shop "B", the title built below reads "A (B)靓丽名片". Without a shop
            // name it reads "A 靓丽名片".
            String shopTitle = "";
            if (shop != null && !StringUtils.isEmpty(shop.getName())) {
                shopTitle = "(" + shop.getName() + ")靓丽名片";
            } else {
                shopTitle = "靓丽名片";
            }
            String shareUrl = url.replace("{id}", designerId);
            // init is called before every share.
            ShareHelper.init();
            ShareHelper.share(
                    this,
                    null,
                    2,
                    designerId,
                    StringUtils.defaultIfEmpty(bean.getName(), "") + " " + shopTitle,
                    shareUrl,
                    designerId,
                    iv_head);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        // Home, the up arrow enabled in onCreate, acts as back and reports the item as handled;
        // any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Must run after inject, because it attaches listeners to the bound views.
     */
    public void initView() {
        tv_reserve.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_collect.setOnClickListener(this);

        // adapter listener
        gv_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes workList, which lines up with the grid because loadWorks gives
                // the adapter this same list.
                Work w = workList.get(position);
                if (w == null) {
                    showMsg("作品信息不完整");
                } else {
                    Bundle bundle = new Bundle();
                    // The work is passed as a JSON string. A String is Serializable, so
                    // putSerializable accepts it.
                    bundle.putSerializable("work", JsonUtils.getInstance().getGson().toJson(w));
                    ToastUtils.startActivity(DesignerActivity.this, ViewPicActivity.class, bundle);
                }
            }
        });

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only a pull from the end loads more works. workPage is raised before loadWorks
                // so that the request asks for the new page.
                if (PullToRefreshBase.Mode.PULL_FROM_END == mPullRefreshScrollView
                        .getCurrentMode()) {
                    workPage++;
                    loadWorks();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.tv_reserve:
                goReserve();
                break;
            case R.id.tv_share:
                shareDesigner();
                break;
            case R.id.tv_collect:
                doCollect();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout is set first so the views exist, then inject binds them,
        // then initView uses them.
        setContentView(R.layout.bhsb_designer);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ButterKnife.inject(this);
        titleSet(R.string.title_designer);

        initView();

        Intent i = getIntent();
        designerId = i.getStringExtra("designerId");
        empId = i.getStringExtra("empId");

        // At least one of the two ids is needed; with neither, the screen closes at once.
        if (StringUtils.isEmpty(designerId) && StringUtils.isEmpty(empId)) {
            ToastUtils.showToast(this, "此人很懒，信息不完整");
            finish();
            return;
        }

        // A missing id is sent as -1, so both the path and the query keep their shape.
        String uri = String.format("http://api.salon.example/user/designer/get/%1$s?empId=%2$s",
                StringUtils.isEmpty(designerId) ? "-1" : designerId,
                StringUtils.isEmpty(empId) ? "-1" : empId);
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), uri, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Type t = new TypeToken<ResultTO<Designer>>() {
                }.getType();
                getResult(response, t, new ResultCallback<Designer>() {
                    @Override
                    public void failed() {

                    }

                    @Override
                    public void success(Designer res) {
                        if (res == null) {
                            showMsg("此人很懒，信息不完整");
                            finish();
                        } else {
                            bean = res;
                            // Opened with only empId, the id the works, collect and booking use
                            // comes from the profile, and the works load once it is known.
                            if (StringUtils.isEmpty(designerId)) {
                                designerId = bean.getId();
                                loadWorks();
                            }

                            StringUtils.setText(tv_realname, bean.getName(), "匿名");
                            StringUtils.setText(tv_joblevel, bean.getJobLevel(), "");
                            StringUtils.setText(tv_workyears, (bean.getWorkYears()) + "年", "");
                            // A null level shows zero stars.
                            rb_xingji.setRating(bean.getLevel() == null ? 0 : bean.getLevel());
                            changeCollected(bean.getCollected());
                            if (StringUtils.isEmpty(bean.getSignature())) {
                                tv_signature.setVisibility(View.GONE);
                            } else {
                                StringUtils.setText(tv_signature, bean.getSignature(), "");
                            }
                            Shop shop = bean.getShop();
                            // Without a shop, the salon name keeps its layout text; with a shop
                            // but no name, the fallback text is shown.
                            if (shop != null) {
                                StringUtils.setText(tv_salonName, shop.getName(), "未收录门店");
                            }

                            // Without an avatar URL nothing is loaded, and iv_head keeps its
                            // layout image.
                            if (!StringUtils.isEmpty(bean.getAvatar())) {
                                ImageLoader.display(bean.getAvatar(),
                                        iv_head, 200, 230,
                                        R.drawable.icon_nopic, null);
                            }
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only reports the failure. bean stays null, so collect, booking
                // and share keep refusing.
                serverError();
            }
        }, null, null);

        //gridview
        workAdapter = new DesignerWorkGridAdapter(this, workList);
        // Volley delivers responses on the main thread after onCreate returns, so by the time the
        // profile callback calls loadWorks, workAdapter is set and workPage is 1.
        gv_work.setAdapter(workAdapter);
        // With designerId the profile and works requests run side by side; with only empId the
        // works wait for the profile. Page 1 is set before loadWorks so the first result replaces
        // the list rather than appending to it.
        workPage = 1;
        if (!StringUtils.isEmpty(designerId)) {
            loadWorks();
        }
    }
}
