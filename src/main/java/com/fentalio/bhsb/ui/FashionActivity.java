/*
 * Shows a paged list of shared photos in a pull-to-refresh RecyclerView, fetched as JSON over
 * Volley and handed to FashionAdapter. onCreate binds the views, clears the cross-screen keys and
 * loads page 1. A top pull reloads page 1, while a bottom pull or scrolling to the last row
 * appends the next page. The page counter and isLoadingMore are shared by the scroll listener, the
 * refresh listener and the load callbacks, which roll the counter back when a page fails or comes
 * back empty. Like taps toggle a like on the server and patch the matching item, and onResume
 * applies deletes, likes and comment counts stored through EventTracker.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import callback.ResultCallback;
import listener.OnItemClickListener;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.StringUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.BaseRecyclerAdapter;
import com.fentalio.bhsb.adaptor.FashionAdapter;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.SharePhoto;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class FashionActivity extends BaseActivity{
    @InjectView(R.id.sr_refresh)
    SwipyRefreshLayout sr_refresh;
    @InjectView(R.id.rv_only)
    RecyclerView recyclerView;

    /**
     * Backs the adapter. A page-1 result replaces this reference with the returned list, and
     * loadData then hands the new list to the adapter through setData.
     */
    List<SharePhoto>    beanList = new ArrayList(); //当前所有晒单
    FashionAdapter          mAdapter;
    LinearLayoutManager     layoutManager;

    /**
     * 1 means the first page. It is raised before a load-more request and lowered again when that
     * page comes back empty or its request fails.
     */
    int     page;   //当前晒单页数
    /**
     * -1 means no scroll. After a successful load, loadData scrolls once to a value of 0 or more
     * and puts it back to -1.
     */
    int     resume_position = -1;   //加载完成后滚动到的位置
    /**
     * Stops the scroll listener and a bottom pull from starting a second load-more while one is in
     * flight. All three load outcomes clear it.
     */
    boolean isLoadingMore = false;

    /**
     * Like state of the item last tapped (1 liked, 0 not) and its count. zan() reads them to
     * choose between like and cancel, then rewrites both from its own snapshot when the server
     * succeeds.
     */
    int     zanStatus = 0;
    int     zanCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_fashion);
        ButterKnife.inject(this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_fashion);

        initView();

        // onResume runs right after onCreate, so stale keys must be cleared first; a leftover
        // refresh_fashion of 1 would otherwise start a second page-1 load.
        resetStatus();

        // page must be set before loadData, which builds the URL from it and clears the adapter
        // only when it is 1.
        page = 1;
        loadData();
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with beanList; later loads push their replacement lists through
        // setData instead of building a new adapter.
        mAdapter                = new FashionAdapter(this,beanList,false);
        mAdapter.setClickListener(clickListener);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) { //点击查看详情
                SharePhoto bean = beanList.get(position);
                if (bean != null) {
                    // The visit count is raised locally so the row updates at once. The bean goes
                    // to the detail screen as a Gson JSON string under strBean.
                    bean.setVisitCount(bean.getVisitCount()+1);
                    mAdapter.notifyDataSetChanged();
                    Bundle bundle = new Bundle();
                    bundle.putString("strBean", JsonUtils.getInstance().getGson().toJson(bean));
                    ToastUtils.startActivity(FashionActivity.this,FashionDetailActivity.class,bundle);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        sr_refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads from page 1. Any other direction asks for the next page unless
                // a load-more is still pending.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 1;
                    loadData();
                } else if (!isLoadingMore) {
                    isLoadingMore = true;
                    page++;
                    loadData();
                }
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 10 rows, a last visible position of 9 meets 9 >= 10 - 1. dy > 0 limits this
                // to downward scrolls, so scrolling back up at the end does not trigger a load.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                        && dy > 0 && !isLoadingMore) {
                    // The flag is set before page++ so scroll events that arrive during the
                    // request do not advance page a second time.
                    isLoadingMore = true;
                    page++;
                    loadData();
                }
            }
        });
    }

    /**
     * Handles buttons inside a row: tag 1 toggles the like and records a visit, and tag 2 opens
     * the detail screen with input set to 1. Any other tag does nothing.
     */
    OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onButtonClick(int position, int tag, View v) {
            SharePhoto bean = beanList.get(position);
            if (bean != null) {
                switch (tag){
                    case 1://赞
                        // zan() keeps its own copy of this snapshot for the reply, so a second tap
                        // before the reply does not change what the first reply writes.
                        zanStatus = bean.getLiked();
                        zanCount = bean.getLikeCount();
                        zan(bean.getId());
                        addVisit(bean.getId());
                        break;
                    case 2:
                        Bundle bundle = new Bundle();
                        bundle.putString("strBean", JsonUtils.getInstance().getGson().toJson(bean));
                        bundle.putInt("input",1);
                        ToastUtils.startActivity(FashionActivity.this,FashionDetailActivity.class,bundle);
                        break;
                }
            }
        }
    };

    /**
     * Sends a visit request for the item and ignores both the parsed result and any network error;
     * the local list and counts are not changed.
     */
    final void addVisit(final String id) {
        String url = "http://api.shareapp.example/activity/share/" + id + "/visit";
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getResult(response,new TypeToken<ResultTO<Object>>(){}.getType(),
                            new ResultCallback<Object>() {
                                @Override
                                public void failed() {
                                }

                                @Override
                                public void success(Object data) {
                                }
                            });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, null, null);
    }

    final void zan(final String id) {
        String url = "http://api.shareapp.example/activity/share/" + id + "/like";
        // A current state of 1 adds cancel=1 to the URL so the request removes the like instead of
        // adding one.
        if (zanStatus == 1) {
            url += "?cancel=1";
        }
        final int status = zanStatus;
        final int count = zanCount;
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getResult(response, new TypeToken<ResultTO<Object>>() {}.getType(), new ResultCallback<Object>() {
                    @Override
                    public void failed() {
                        showMsg("操作失败");
                    }

                    @Override
                    public void success(Object object) {
                        // The snapshot becomes the new state. Liked 0 with count 5 turns into 1
                        // and 6; liked 1 with count 0 turns into 0 and stays 0, because the count
                        // is never lowered below zero.
                        zanStatus = status;
                        zanCount = count;
                        if (zanStatus == 0) {
                            showMsg("赞成功");
                            zanStatus = 1;
                            zanCount ++;
                        } else {
                            showMsg("取消赞成功");
                            zanStatus = 0;
                            if (zanCount > 0) {
                                zanCount--;
                            }
                        }

                        // Only the first item with the matching id is patched. If a reload has
                        // dropped that item, no item changes, but the adapter is still refreshed.
                        for (SharePhoto p : beanList) {
                            if (id.equals(p.getId())) {
                                p.setLiked(zanStatus);
                                p.setLikeCount(zanCount);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows a message and leaves both the list and zanStatus as they
                // were.
                showMsg("网络异常");
            }
        }, null, null);
    }

    final void loadData() {
        if (page == 1) {
            // Clearing the adapter on page 1 empties the list on screen while the reload is in
            // flight.
            mAdapter.setData(null);
        }

        String url      = "http://api.shareapp.example/activity/share?page=" + page;
        // The reply is judged by the page it was asked for; a top pull may reset page meanwhile.
        final int curPage = page;
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getResult(response, new TypeToken<ResultTO<ArrayList<SharePhoto>>>() {}.getType(),
                        new ResultCallback<ArrayList<SharePhoto>>() {
                            @Override
                            public void failed() {
                                // Failure clears both loading indicators, resets the footer to
                                // state -1 and steps page back, so the next load-more asks for the
                                // same page again. page is never lowered below 1.
                                isLoadingMore = false;
                                sr_refresh.setRefreshing(false);
                                mAdapter.setLoadState(-1);
                                if (page > 1) {
                                    page--;
                                }
                            }

                            @Override
                            public void success(ArrayList<SharePhoto> list) {
                                isLoadingMore = false;
                                sr_refresh.setRefreshing(false);
                                // An empty page 3 sets the footer to state 2 and moves page from 3
                                // back to 2, so the next pull asks for page 3 again. An empty page
                                // 1 leaves an empty list.
                                if (list == null || list.size() == 0) {
                                    mAdapter.setLoadState(2);
                                    if (curPage == 1) {
                                        beanList    = new ArrayList<>();
                                    } else if (page > 1) {
                                        page--;
                                    }
                                } else {
                                    mAdapter.setLoadState(-1);
                                    // A page-1 result replaces the list and later pages are
                                    // appended to it, so rows keep their order across pages.
                                    if (curPage == 1) {
                                        beanList    = list;
                                    } else if (curPage > 1) {
                                        beanList.addAll(list);
                                    }
                                }
                                // Runs for every success, whether empty or not, so the adapter
                                // always shows the list that beanList now refers to.
                                mAdapter.setData(beanList);
                                if (resume_position >= 0) {
                                    recyclerView.scrollToPosition(resume_position);
                                    resume_position = -1;
                                }
                            }
                        });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This is the same rollback as failed(), here for a request that got no usable
                // reply.
                isLoadingMore = false;
                sr_refresh.setRefreshing(false);
                mAdapter.setLoadState(-1);
                if (page > 1) {
                    page--;
                }
            }
        }, null, null);
    }

    /**
     * Writes the defaults for every key onResume checks: 0 for the counts and the refresh flag,
     * and an empty string for the id keys, which onResume reads as nothing to apply.
     */
    private void resetStatus() {
        EventTracker.put("zanStatus", 0, this);
        EventTracker.put("zanCount", 0, this);
        EventTracker.put("zan_fashion",   "",this); //点赞ID更新
        EventTracker.put("delete_fashion",   "",this); //删除ID更新
        EventTracker.put("report_fashion",   "",this); //举报ID更新
        EventTracker.put("comment_fashion","",this);    //评论ID更新
        EventTracker.put("commentCount",   0,this);    //评论数更新
        EventTracker.put("refresh_fashion",0,this);    //整个页面更新
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_one,menu);
        // Retitles the first item of menu_one; onOptionsItemSelected handles that item as
        // action_one.
        menu.getItem(0).setTitle("发布");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_one:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isResume",true);
                ToastUtils.startActivity(this,FashionInsertActivity.class,bundle);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Both handled cases still go on to the superclass call, whose return value is passed
        // through.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A refresh_fashion of 1 takes priority. It resets every key and reloads page 1, and the
        // return skips the per-item updates, since the reload brings fresh data.
        int isRefresh   = EventTracker.get("refresh_fashion",0,this);
        if (isRefresh == 1) {
            resetStatus();
            page = 1;
            loadData();
            return;
        }

        // 删除
        String deleteId = EventTracker.get("delete_fashion", "", this);
        if (!StringUtils.isEmpty(deleteId)) {
            // Each key is cleared as soon as it is read, so an update is applied once even when
            // onResume runs again.
            EventTracker.put("delete_fashion", "", this);
            for (SharePhoto p : beanList) {
                if (deleteId.equals(p.getId())) {
                    // The break right after remove stops the for-each before its iterator moves on
                    // past the changed list.
                    beanList.remove(p);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        //赞
        String goodId = EventTracker.get("zan_fashion", "", this);
        if (!StringUtils.isEmpty(goodId)) {
            // The stored status and count overwrite the item's like state, and all three like keys
            // go back to their defaults before the list is searched.
            int status = EventTracker.get("zanStatus", 0, this);
            int count  = EventTracker.get("zanCount", 0, this);
            EventTracker.put("zan_fashion", "", this);
            EventTracker.put("zanStatus", 0, this);
            EventTracker.put("zanCount", 0, this);
            for (SharePhoto p : beanList) {
                if (goodId.equals(p.getId())) {
                    p.setLiked(status);
                    p.setLikeCount(count);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        //评论
        String commentId = EventTracker.get("comment_fashion", "", this);
        if (!StringUtils.isEmpty(commentId)) {
            // The stored comment count replaces the item's count outright rather than being added
            // to it.
            int count = EventTracker.get("commentCount", 0, this);
            EventTracker.put("comment_fashion", "", this);
            EventTracker.put("commentCount", 0, this);
            for (SharePhoto p : beanList) {
                if (commentId.equals(p.getId())) {
                    p.setCommentCount(count);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
