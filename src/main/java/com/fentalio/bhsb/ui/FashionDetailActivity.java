/*
 * Shows one shared post and keeps it in step with the server and with the list that opened it. The
 * post arrives as JSON in the intent and is drawn at once, then refreshData replaces it with the
 * server copy and draws again. Commenting, liking and deleting each post a request and, on
 * success, refetch or update the local bean and write the affected id and values through
 * EventTracker for the list to read. showBean is the one place that turns the bean into views.
 */
package com.fentalio.bhsb.ui;

import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.ImageLoader;
import util.JsonUtils;
import util.StringUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Comment;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.SharePhoto;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 晒单详情：图片、文字、计数和评论；评论、点赞，删除自己的晒单。
 * 结果经 EventTracker 交给晒单列表：zan_fashion/zanStatus/zanCount、comment_fashion/commentCount、delete_fashion
 */
public class FashionDetailActivity extends BaseActivity {
    /**
     * Base of every request here; the post id and an action suffix are appended to it.
     */
    static final String URL = "http://api.shareapp.example/activity/share/";

    TextView tv_name;
    ImageView iv_pic;
    TextView tv_content;
    TextView tv_visit;
    TextView tv_zan;
    TextView tv_comment;
    LinearLayout ll_images;
    LinearLayout ll_comments;
    EditText et_comment;

    /**
     * Current post state: replaced whole by refreshData and changed in place by zan, while spId
     * stays fixed for the screen.
     */
    SharePhoto bean;
    String spId;
    /** 评论提交中 */
    boolean commenting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_fashion_detail);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_fashion_detail);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_visit = (TextView) findViewById(R.id.tv_visit);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        ll_images = (LinearLayout) findViewById(R.id.ll_images);
        ll_comments = (LinearLayout) findViewById(R.id.ll_comments);
        et_comment = (EditText) findViewById(R.id.et_comment);

        // The intent must carry "strBean"; its id fixes spId for every request, and drawing it now
        // fills the screen before the network answers.
        bean = JsonUtils.getInstance().fromJson(getIntent().getStringExtra("strBean"), SharePhoto.class);
        spId = bean.getId();
        showBean();

        tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zan();
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput();
            }
        });
        findViewById(R.id.b_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment();
            }
        });
        // An "input" extra of 1 focuses the comment box and opens the keyboard on arrival.
        if (getIntent().getIntExtra("input", 0) == 1) {
            showInput();
        }
        refreshData();
    }

    void showInput() {
        // Focus comes first so showSoftInput has the focused field to attach to.
        et_comment.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_comment, 0);
    }

    void showBean() {
        StringUtils.setText(tv_name, bean.getUser() == null ? null : bean.getUser().getName(), "匿名");
        StringUtils.setText(tv_content, bean.getContent());
        tv_visit.setText("浏览 " + bean.getVisitCount());
        // Only liked == 1 shows the liked label; e.g. liked 1 and count 5 show "已赞 5".
        tv_zan.setText((bean.getLiked() == 1 ? "已赞 " : "赞 ") + bean.getLikeCount());
        tv_comment.setText("评论 " + bean.getCommentCount());
        // Cleared on every draw so repeated refreshes do not duplicate the extra images.
        ll_images.removeAllViews();
        // A null image list counts as none, and with none the main picture view is hidden.
        int count = bean.getImages() == null ? 0 : bean.getImages().size();
        iv_pic.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < count; i++) {
            // The first image reuses iv_pic; each further one gets a new center-cropped view 160
            // dp tall added to ll_images, e.g. 3 images give iv_pic plus 2 added views.
            ImageView iv = iv_pic;
            if (i > 0) {
                iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ll_images.addView(iv, LinearLayout.LayoutParams.MATCH_PARENT, StringUtils.dp2px(this, 160));
            }
            ImageLoader.display(bean.getImages().get(i).getUrl(), iv, 0, 0, R.drawable.icon_nopic, null);
        }
        // Comment rows are rebuilt from scratch; a null list leaves the section empty.
        ll_comments.removeAllViews();
        if (bean.getComments() != null) {
            for (Comment c : bean.getComments()) {
                View row = layoutInflater.inflate(R.layout.adapter_comment_item, ll_comments, false);
                StringUtils.setText((TextView) row.findViewById(R.id.tv_name), c.getUser() == null ? null : c.getUser().getName(), "匿名");
                StringUtils.setText((TextView) row.findViewById(R.id.tv_time), c.getCreateTime());
                StringUtils.setText((TextView) row.findViewById(R.id.tv_content), c.getContent());
                ll_comments.addView(row);
            }
        }
    }

    /**
     * 重新取晒单和评论；评论数交给列表（commentCount）
     */
    void refreshData() {
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), URL + spId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getResult(response, new TypeToken<ResultTO<SharePhoto>>() {}.getType(), new ResultCallback<SharePhoto>() {
                    @Override
                    public void failed() {
                    }

                    @Override
                    public void success(SharePhoto result) {
                        // The server copy replaces the local bean, so later like toggles start
                        // from the server's liked state.
                        bean = result;
                        // Written on each successful refresh, including the one that follows a new
                        // comment.
                        EventTracker.put("commentCount", bean.getCommentCount(), FashionDetailActivity.this);
                        showBean();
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

    void comment() {
        String content = et_comment.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showMsg("请输入评论内容");
            return;
        }
        // Taps are ignored while a comment is in flight; the flag is set only after the empty
        // check, so empty input never blocks later comments.
        if (commenting) {
            return;
        }
        commenting = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), URL + spId + "/comment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before judging the answer and again in the error listener, so either
                // outcome allows the next comment.
                commenting = false;
                getResult(response, new TypeToken<ResultTO<Object>>(){}.getType(), new ResultCallback<Object>() {

                    @Override
                    public void failed() {
                        showMsg("评论失败！");
                    }

                    /**
                     * Only a successful comment is tracked and calls refreshData; failure only shows a message.
                     */
                    @Override
                    public void success(Object obj) {
                        showMsg("评论成功！");
                        EventTracker.put("comment_fashion", spId, FashionDetailActivity.this);
                        refreshData();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                commenting = false;
                serverError();
            }
        }, params, null);
    }

    void zan() {
        // When already liked, the same endpoint is called with cancel=1 to remove the like.
        String url = URL + spId + "/like" + (bean.getLiked() == 1 ? "?cancel=1" : "");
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
                        // Flips liked between 0 and 1, then moves the count with it; e.g. liked 0
                        // and count 5 become liked 1 and 6, while liked 1 and count 0 become liked
                        // 0 and 0, since max clamps the -1.
                        bean.setLiked(1 - bean.getLiked());
                        bean.setLikeCount(Math.max(0, bean.getLikeCount() + (bean.getLiked() == 1 ? 1 : -1)));
                        showMsg(bean.getLiked() == 1 ? "赞成功" : "取消赞成功");
                        // Written after the local update, so the list gets the post id with the
                        // same state and count the screen now shows.
                        EventTracker.put("zan_fashion", spId, FashionDetailActivity.this);
                        EventTracker.put("zanStatus", bean.getLiked(), FashionDetailActivity.this);
                        EventTracker.put("zanCount", bean.getLikeCount(), FashionDetailActivity.this);
                        showBean();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Here a transport error shows a fixed message instead of calling serverError, and
                // the local like state is left unchanged.
                showMsg("网络异常");
            }
        }, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 只有自己的晒单可以删除
        if (MainApp.user != null && bean.getUser() != null && MainApp.user.getId().equals(bean.getUser().getId())) {
            getMenuInflater().inflate(R.menu.menu_one, menu);
            menu.getItem(0).setTitle("删除");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_one is the only item this screen adds, retitled 删除 when the menu is built.
        if (item.getItemId() == R.id.action_one) {
            HttpUtils.post(MainApp.getInstance().getRequestQueue(), URL + spId + "/delete", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    getResult(response, new TypeToken<ResultTO<Object>>() {}.getType(), new ResultCallback<Object>() {
                        @Override
                        public void failed() {
                        }

                        @Override
                        public void success(Object object) {
                            showMsg("删除成功");
                            // Tells the list which post went away; written before finish() and
                            // only on a successful answer.
                            EventTracker.put("delete_fashion", spId, FashionDetailActivity.this);
                            finish();
                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    serverError();
                }
            }, null, null);
            return true;
        }
        // Other items, such as the Up arrow enabled in onCreate, go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
