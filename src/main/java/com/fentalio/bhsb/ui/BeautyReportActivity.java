/*
 * Lets the user report a designer, in one of two modes that onCreate picks from the launching
 * intent. With a "report" extra, it parses that JSON into a Report and shows the stored reason,
 * note and time in the result panel. Otherwise it needs a "dmid" extra and lets the user choose a
 * reason and add a note. Submitting checks the form, fills the result views, posts the data as
 * JSON to the designer's report URL, and on success swaps the form for the result panel.
 */
package com.fentalio.bhsb.ui;

import util.DateUtils;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.StringUtils;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import callback.ResultCallback;

import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Report;
import com.fentalio.bhsb.bean.ResultTO;

import java.util.HashMap;
import java.util.Map;

/**
 * 设计师 - 举报
 */
public class BeautyReportActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.ll_report)
    LinearLayout ll_report;//举报
    @InjectView(R.id.ll_result)
    LinearLayout ll_result;//举报查看
    /**
     * These are the five reason choices. The checked button's label text is the exact value sent
     * as the reason.
     */
    @InjectView(R.id.rb_1)
    RadioButton rb_1;
    @InjectView(R.id.rb_2)
    RadioButton rb_2;
    @InjectView(R.id.rb_3)
    RadioButton rb_3;
    @InjectView(R.id.rb_4)
    RadioButton rb_4;
    @InjectView(R.id.rb_5)
    RadioButton rb_5;
    @InjectView(R.id.et_signature)
    EditText et_signature;
    @InjectView(R.id.b_submit)
    Button b_submit;//提交

    @InjectView(R.id.tv_reason)
    TextView tv_reason;
    @InjectView(R.id.tv_detail)
    TextView tv_detail;//备注
    @InjectView(R.id.tv_rtime)
    TextView tv_rtime;

    /**
     * Set only in new-report mode, where it must be non-empty. It becomes the last path segment of
     * the report URL.
     */
    String dmid;//设计师id
    Report bean;

    /**
     * 举报数据
     */
    private void report(){
        // Each checked button overwrites the reason, so if several were checked the last one wins.
        // With none checked the reason stays "" and goes through the StringUtils.isEmpty check below.
        String reason="";
        if (rb_1.isChecked()){
            reason=rb_1.getText().toString();
        }
        if (rb_2.isChecked()){
            reason=rb_2.getText().toString();
        }
        if (rb_3.isChecked()){
            reason=rb_3.getText().toString();
        }
        if (rb_4.isChecked()){
            reason=rb_4.getText().toString();
        }
        if (rb_5.isChecked()){
            reason=rb_5.getText().toString();
        }
        if(StringUtils.isEmpty(reason)){
            showMsg("请选择原因");
            return;
        }
        String detail=et_signature.getText().toString();//备注信息
        if(!StringUtils.isEmpty(detail)){
            // Only the note's length is limited. An empty note passes, but a note of 201
            // characters shows a message and returns before any request is made.
            if(detail.length()>200){
                showMsg("举报内容字数太多，请删减");
                return;
            }
        }

        //上传的数据
        Map<String,Object> map=new HashMap<>();
        map.put("reason",reason);
        map.put("detailReason",detail);

        //显示的数据
        tv_reason.setText(reason);
        StringUtils.setText(tv_detail,et_signature.getText().toString(),"无");
        tv_rtime.setText(DateUtils.format("yyyy-MM-dd HH:mm:ss"));

        // dmid is non-empty here, because onCreate finishes the activity when it is missing.
        String url="http://api.shop.example/activity/designer/report/"+dmid;
        String json=JsonUtils.getInstance().getGson().toJson(map);//请求体内容
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // getResult decodes the body as ResultTO<Object> and calls failed or success. The
                // returned data is ignored; only the outcome matters.
                getResult(response, new TypeToken<ResultTO<Object>>() {
                }.getType(), new ResultCallback<Object>() {
                    @Override
                    public void failed() {
                        showMsg("举报失败");
                    }

                    @Override
                    public void success(Object data) {
                        showMsg("举报成功！我们会尽快处理您的投诉，谢谢您的支持！");
                        EventTracker.put("report_beauty", 1, BeautyReportActivity.this);
                        // Hiding the form after a success stops the same report from being
                        // submitted again from this screen.
                        ll_report.setVisibility(View.GONE);
                        ll_result.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors leave the form visible, so the user can submit again.
                showMsg("网络异常");
            }
        },json,null,"application/json");
    }

    /**
     * 显示举报后的数据
     */
    private void showData(){
        // If no bean was parsed, nothing is filled in and both panels keep their layout
        // visibility.
        if(bean!=null){
            tv_reason.setText(bean.getReason());
            StringUtils.setText(tv_detail,bean.getDetailReason(),"无");
            tv_rtime.setText(DateUtils.format(bean.getCreateDate(),"yyyy-MM-dd HH:mm:ss"));

            ll_report.setVisibility(View.GONE);
            ll_result.setVisibility(View.VISIBLE);
        }
    }

    public void initView() {
        b_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_submit :
                report();//举报
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_beauty_report);
        // Views are bound right after setContentView and before initView, which needs b_submit to
        // be non-null.
        ButterKnife.inject(this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_beauty_report);
        initView();

        Intent intent=getIntent();
        String reportJson=intent.getStringExtra("report");
        // A non-empty "report" extra selects view-only mode, and dmid is never read.
        if(!StringUtils.isEmpty(reportJson)){
            bean=JsonUtils.getInstance().fromJson(reportJson,Report.class);
            showData();
        }else{
            dmid=intent.getStringExtra("dmid");//设计师id
            if(StringUtils.isEmpty(dmid)){
                showMsg("参数异常");
                finish();
            }
        }
    }
}
