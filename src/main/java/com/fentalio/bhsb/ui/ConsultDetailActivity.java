/*
 * Shows one consultation, fetched by the id passed in the intent, with its replies, and lets the
 * user post a reply. Each successful load redraws the screen and stores the id, reply count and
 * serialised replies for the list. A successful reply clears the input and loads again, so the
 * stored values follow the new reply.
 */
package com.fentalio.bhsb.ui;

import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.StringUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Comment;
import com.fentalio.bhsb.bean.ConsultTO;
import com.fentalio.bhsb.bean.ResultTO;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 咨询详情：问题和回复，可回复；回复数和回复经 consult_id/consult_count/consult_commentlist 交给咨询列表
 */
public class ConsultDetailActivity extends BaseActivity {
    String consultId;
    LinearLayout ll_comments;
    EditText et_comment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_consult_detail);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_consult_detail);
        // Used as is in both request URLs; the screen has no other source for it.
        consultId = getIntent().getStringExtra("consultId");
        ll_comments = (LinearLayout) findViewById(R.id.ll_comments);
        et_comment = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.b_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply();
            }
        });
        loadData();
    }

    /**
     * Draws the consultation and rebuilds the reply rows from scratch.
     */
    void show(ConsultTO bean) {
        // With no user the name passed is null, together with the "匿名" text.
        StringUtils.setText((TextView) findViewById(R.id.tv_name), bean.getUser() == null ? null : bean.getUser().getName(), "匿名");
        StringUtils.setText((TextView) findViewById(R.id.tv_time), bean.getCreateTime());
        StringUtils.setText((TextView) findViewById(R.id.tv_content), bean.getContent());
        // Clearing first keeps rows from piling up when loadData runs again after a reply.
        ll_comments.removeAllViews();
        for (Comment c : bean.getComments()) {
            // Inflated with ll_comments as parent only for layout params (false); the row is
            // attached by addView below.
            View row = layoutInflater.inflate(R.layout.adapter_comment_item, ll_comments, false);
            StringUtils.setText((TextView) row.findViewById(R.id.tv_name), c.getUser() == null ? null : c.getUser().getName(), "匿名");
            StringUtils.setText((TextView) row.findViewById(R.id.tv_time), c.getCreateTime());
            StringUtils.setText((TextView) row.findViewById(R.id.tv_content), c.getContent());
            ll_comments.addView(row);
        }
    }

    void loadData() {
        // The answer is read through getResult as ResultTO<ConsultTO>; only its success branch
        // touches the screen.
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), "http://api.consult-app.example/advisory/" + consultId + "/get", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getResult(response, new TypeToken<ResultTO<ConsultTO>>() {}.getType(), new ResultCallback<ConsultTO>() {
                    @Override
                    public void success(ConsultTO bean) {
                        show(bean);
                        // Written on each successful load, so the list receives the latest count
                        // and replies, including any reply just posted.
                        EventTracker.put("consult_id", consultId, ConsultDetailActivity.this);
                        EventTracker.put("consult_count", bean.getCommentCount(), ConsultDetailActivity.this);
                        EventTracker.put("consult_commentlist", JsonUtils.getInstance().getGson().toJson(bean.getComments()), ConsultDetailActivity.this);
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

    void reply() {
        // Trimmed, so text of only spaces is rejected with a message and nothing is sent.
        String content = et_comment.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showMsg("请输入回复内容");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        // The reply goes as a form param under "content"; the URL carries the consultation id.
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), "http://api.consult-app.example/advisory/" + consultId + "/comment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getResult(response, new TypeToken<ResultTO<Object>>() {}.getType(), new ResultCallback<Object>() {
                    @Override
                    public void success(Object object) {
                        showMsg("回复成功");
                        // The input is cleared only after the server accepts the reply, and
                        // loadData refetches instead of adding the row locally.
                        et_comment.setText("");
                        loadData();
                    }

                    @Override
                    public void failed() {
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors go to the shared serverError handling.
                serverError();
            }
        }, params, null);
    }
}
