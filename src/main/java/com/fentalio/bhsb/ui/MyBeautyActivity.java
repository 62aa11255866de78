/*
 * Shows the user's activity entries in a vertical list filled page by page from the server, with a
 * horizontal strip of resumes below it. onCreate binds the views and wires both adapters, then
 * starts both requests. Response listeners replace or extend beanList and resumeList and hand them
 * back to the adapters. The page counter is moved by the refresh listener and rolled back by
 * loadData's callbacks when a later page is empty or fails. Row buttons go through clickListener
 * to dialing, liking (zan) or sharing, and onResume applies changes made on other screens by
 * reading and clearing EventTracker keys.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import callback.ResultCallback;
import listener.OnItemClickListener;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.StringUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.BaseRecyclerAdapter;
import com.fentalio.bhsb.adaptor.BeautyIntroRowAdapter;
import com.fentalio.bhsb.adaptor.MyBeautyAdapter;
import com.fentalio.bhsb.bean.ActivityUserTO;
import com.fentalio.bhsb.bean.DesignerModel;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Resume;
import com.fentalio.bhsb.bean.SharePhoto;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing the user's activity entries (paged, pull to refresh in both directions) above a
 * horizontal strip of resumes. The field `page` drives the paging of the entries.
 */
public class MyBeautyActivity extends BaseActivity {
    @InjectView(R.id.sr_refresh)
    SwipyRefreshLayout sr_refresh;
    @InjectView(R.id.rv_beauty)
    RecyclerView recyclerView;
    @InjectView(R.id.rv_model)
    RecyclerView rv_model;
    @InjectView(R.id.ib_add)
    ImageButton ib_add;
    @InjectView(R.id.tv_nomodel)
    TextView tv_nomodel;
    /**
     * Replaced by a new list when page 1 arrives and extended in place by later pages; both item
     * listeners index straight into it.
     */
    List<ActivityUserTO> beanList = new ArrayList<>();
    /**
     * Replaced whole by each successful resume load, never appended to.
     */
    List<Resume> resumeList = new ArrayList<>();
    MyBeautyAdapter mAdapter;
    BeautyIntroRowAdapter rAdapter;
    /**
     * Last page asked for, starting at 1; loadData writes it into the query string.
     */
    int page = 1;
    /**
     * Handed to MyBeautyAdapter once at construction; the item click listener subtracts one from
     * positions while it is true.
     */
    boolean showHeader = false;
    /**
     * Strip position to scroll to after the next resume load; -1 means none is pending.
     */
    int resume_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.inject, since the injector looks the views
        // up in that content; initView and initResume must come before the loads, because the
        // callbacks use mAdapter and rAdapter.
        setContentView(R.layout.bhsb_beauty_my);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_beauty);
        ButterKnife.inject(this);
        initView();
        initResume();

        page = 1;
        loadData();
        loadResume();
    }


    private void initResume() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes rv_model a side-scrolling strip rather than a second
        // vertical list.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_model.setHasFixedSize(true);
        rv_model.setLayoutManager(layoutManager);
        rAdapter = new BeautyIntroRowAdapter(this, resumeList, false);
        rv_model.setAdapter(rAdapter);

        rAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
            }

            @Override
            public void onItemLongClick(View v, int pos) {

            }
        });
        ib_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip is not reloaded here; onResume reloads it only when the resume_beauty
                // key holds 1.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isResume", true);
                ToastUtils.startActivity(MyBeautyActivity.this, BeautyInsertActivity.class, bundle);
            }
        });

    }

    private void initView() {
        // beanList is passed now, but loadData may later assign a new list, so every change is
        // pushed back through setData.
        mAdapter = new MyBeautyAdapter(this, beanList, showHeader, clickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // With a header row the adapter positions are one ahead, so position 1 maps to
                // beanList index 0; without one they match.
                pos = showHeader ? pos - 1 : pos;
                ActivityUserTO to = beanList.get(pos);
                if (to != null) {
                    Bundle bundle = new Bundle();
                    int status = to.getStatus();
                    // Every detail screen opened here gets the status, the entry id and the
                    // designer model as JSON.
                    bundle.putInt("status", to.getStatus());
                    bundle.putString("activityUserId", to.getId());
                    bundle.putString("strBean", JsonUtils
                            .getInstance().getGson().toJson(to.getDesignerModel()));
                    // Only a status 3 entry whose share photo has a non-empty id also passes the
                    // whole entry as JSON under activityUser; any other entry is opened without
                    // it.
                    if (status == 3) {
                        SharePhoto sharePhoto = to.getSharePhoto();
                        if (sharePhoto == null || StringUtils.isEmpty(sharePhoto.getId())) {

                        } else {
                            bundle.putString("activityUser",
                                    JsonUtils.getInstance().getGson().toJson(to));

                        }
                    }
                    ToastUtils.startActivity(MyBeautyActivity.this, BeautyDetailActivity.class,
                            bundle);
                }
            }

            @Override
            public void onItemLongClick(View v, int pos) {

            }
        });

        sr_refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // Pulling from the top restarts at page 1. Any other direction asks for the next
                // page, and loadData rolls page back if that page comes back empty.
                if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                    page = 1;
                    loadData();
                } else {
                    page++;
                    loadData();
                }
            }
        });
    }

    private void loadResume() {
        // Hides the empty-strip notice and clears the strip before the request, so old resumes are
        // not shown meanwhile; success shows the notice again when the list comes back empty.
        tv_nomodel.setVisibility(View.GONE);
        rAdapter.setData(null);
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), "http://api.app.example/activity/resume",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getResult(response, new TypeToken<ResultTO<ArrayList<Resume>>>() {
                        }.getType(), new ResultCallback<ArrayList<Resume>>() {
                            @Override
                            public void success(ArrayList<Resume> obj) {
                                // The strip is one list: each load replaces it.
                                if (obj == null || obj.size() == 0) {
                                    resumeList = new ArrayList<>();
                                    tv_nomodel.setVisibility(View.VISIBLE);
                                } else {
                                    resumeList = obj;
                                }
                                rAdapter.setData(resumeList);
                                // A position stored by onResume is applied once and then cleared,
                                // so later loads leave the strip where it is.
                                if (resume_position >= 0) {
                                    rv_model.scrollToPosition(resume_position);
                                    resume_position = -1;
                                }
                            }

                            @Override
                            public void failed() {

                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, null, null
        );
    }

    final void loadData() {
        // Load state 1 is set only for later pages; a top refresh back to page 1 leaves the
        // adapter's load state alone until the response.
        if (page > 1) {
            mAdapter.setLoadState(1);
        }
        // For example, page 3 gives a query ending in activityType=1&page=3.
        String url = "http://api.app.example/activity/user/list" + "?activityType=1&page=" + page;
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getResult(response, new TypeToken<ResultTO<ArrayList<ActivityUserTO>>>() {
                        }.getType(), new ResultCallback<ArrayList<ActivityUserTO>>() {
                            @Override
                            public void success(ArrayList<ActivityUserTO> obj) {
                                sr_refresh.setRefreshing(false);
                                // An empty page after the first is undone (page--), so the next
                                // pull asks for the same page again. An empty first page empties
                                // the list.
                                if (obj == null || obj.size() == 0) {
                                    // State 2 is set for any empty result, on page 1 or later.
                                    mAdapter.setLoadState(2);
                                    if (page == 1) {
                                        beanList = new ArrayList<>();
                                    } else {
                                        page--;
                                    }
                                } else {
                                    mAdapter.setLoadState(-1);
                                    // Example: page 1 brought 10 entries; pulling up sets page 2,
                                    // and 5 more entries are appended to the same list, giving 15.
                                    if (page == 1) {
                                        beanList = obj;
                                    } else if (page > 1) {
                                        beanList.addAll(obj);
                                    }
                                }
                                // Runs on every success, empty or not, so the adapter holds the
                                // current beanList object even after page 1 replaced it.
                                mAdapter.setData(beanList);
                            }

                            @Override
                            public void failed() {
                                // Both failure paths stop the spinner, reset the load state and
                                // step a later page back.
                                sr_refresh.setRefreshing(false);
                                mAdapter.setLoadState(-1);
                                if (page > 1) {
                                    page--;
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sr_refresh.setRefreshing(false);
                        mAdapter.setLoadState(-1);
                        if (page > 1) {
                            page--;
                        }
                    }
                }, null, null);
    }

    /**
     * Row button handler passed into MyBeautyAdapter: position indexes beanList with no header
     * shift, and action 3 dials, 1 likes, 2 shares; any other action does nothing.
     */
    OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onButtonClick(int position, int action, View v) {
            ActivityUserTO to = beanList.get(position);
            if (to != null) {
                switch (action) {
                    // dial the designer
                    case 3:
                        if (to.getDesignerModel() != null
                                && to.getDesignerModel().getDesigner() != null &&
                                !StringUtils.isEmpty(to.getDesignerModel().getDesigner().getMobile())) {
                            Uri uri = Uri.parse("tel:" + to.getDesignerModel().getDesigner().getMobile());
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            Intent it = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(it);
                        } else {
                            // Shown when the designer model, its designer or the mobile number is
                            // missing or empty.
                            showMsg("没有电话号码");
                        }
                        break;
                    // like
                    case 1:
                        // Entries without a designer model ignore the like button.
                        if (to.getDesignerModel() != null) {
                            zan(to.getDesignerModel());
                        }
                        break;
                    // share
                    case 2:
                        Bundle bundle = new Bundle();
                        // Only the entry id is passed to BeautyShareActivity.
                        bundle.putString("activityUserId", to.getId());
                        ToastUtils.startActivity(MyBeautyActivity.this, BeautyShareActivity.class,
                                bundle);
                        break;

                }
            }
        }
    };

    final void zan(final DesignerModel to) {
        final String id = to.getId();
        String url = "http://api.app.example/activity/designer" + "/" + id + "/like";

        // The liked value decides the request: 1 adds cancel=1 to undo the like, any other value
        // posts a new like.
        if (to.getLiked() == 1) {//取消
            url += "?cancel=1";
        }
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getResult(response, new TypeToken<ResultTO<Object>>() {
                        }.getType(), new ResultCallback<Object>() {
                            @Override
                            public void success(Object o) {
                                // Worked example: liked was 1, so the cancel message shows, liked
                                // becomes 0 and the count changes by -1; from 0, liked becomes 1
                                // and the count changes by +1.
                                int liked = 0;
                                if (to.getLiked() == 1) {//取消
                                    showMsg("已取消");
                                } else {
                                    showMsg("点赞成功");
                                    liked = 1;
                                }
                                // Only the first entry whose designer model has this id is
                                // updated; break ends the loop, so other entries for the same
                                // designer keep their old values.
                                for (ActivityUserTO at : beanList) {
                                    if (at.getDesignerModel() != null
                                            && id.equals(at.getDesignerModel().getId())) {
                                        at.getDesignerModel().setLiked(liked);
                                        int count = liked == 0 ? -1 : liked;
                                        at.getDesignerModel().setLikeCountAdd(count);
                                        break;
                                    }
                                }
                                mAdapter.setData(beanList);

                            }

                            @Override
                            public void failed() {
                                showMsg("操作失败，请稍后重试");
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMsg("网络异常");
                    }
                },
                null, null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each key is read with an empty default and, when set, overwritten with an empty string
        // at once, so its change is applied on a single resume only.
        String like = EventTracker.get("like_beauty_my", "", MyBeautyActivity.this);
        if (!StringUtils.isEmpty(like)) {
            EventTracker.put("like_beauty_my", "", MyBeautyActivity.this);
            // Marks the first entry whose designer model id matches as liked, without touching its
            // like count.
            for (ActivityUserTO at : beanList) {
                if (at.getDesignerModel() != null && like.equals(at.getDesignerModel().getId())) {
                    at.getDesignerModel().setLiked(1);
                    break;
                }
            }
            mAdapter.refresh();
        }
        String cancel = EventTracker.get("cancel_beauty_my", "", MyBeautyActivity.this);
        if (!StringUtils.isEmpty(cancel)) {
            EventTracker.put("cancel_beauty_my", "", MyBeautyActivity.this);
            for (ActivityUserTO at : beanList) {
                // Matched by entry id, not designer id; the entry gets status -3 and its designer
                // model id is stored under cancel_beauty_my1.
                if (cancel.equals(at.getId())) {
                    at.setStatus(-3);
                    EventTracker.put("cancel_beauty_my1", at.getDesignerModel().getId(), MyBeautyActivity.this);
                    break;
                }
            }
            mAdapter.refresh();
        }
        String delete = EventTracker.get("delete_beauty_my", "", MyBeautyActivity.this);
        if (!StringUtils.isEmpty(delete)) {
            EventTracker.put("delete_beauty_my", "", MyBeautyActivity.this);
            for (ActivityUserTO at : beanList) {
                // The matching entry loses its share photo, so a later tap on it no longer sends
                // the activityUser extra even at status 3.
                if (delete.equals(at.getId())) {
                    at.setSharePhoto(null);
                    break;
                }
            }
            mAdapter.refresh();
        }

        // A value of 1 means the strip must be reloaded: the stored position is copied to
        // resume_position and both keys are reset before loadResume, which scrolls there on
        // success.
        int resume = EventTracker.get("resume_beauty", 0, MyBeautyActivity.this);
        if (resume == 1) {
            resume_position = EventTracker.get("resume_position", -1, MyBeautyActivity.this);
            EventTracker.put("resume_beauty", 0, MyBeautyActivity.this);
            EventTracker.put("resume_position", -1, MyBeautyActivity.this);
            loadResume();
        }
    }
}
