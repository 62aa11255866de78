/*
 * Posts a new consultation's text with a city code, and on a successful answer raises the
 * refresh_consult flag and closes; an empty text is stopped before any request.
 */
package com.fentalio.bhsb.ui;

import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.StringUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.ResultTO;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 我要咨询：提交问题到当前城市，成功后咨询列表整页刷新（refresh_consult）
 */
public class ConsultNewActivity extends BaseActivity {
    EditText et_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_consult_new);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_consult_new);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.b_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    void submit() {
        // Trimmed, so text of only spaces counts as empty.
        String content = et_content.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showMsg("请输入咨询内容");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        // The city code comes from the stored "city_code", falling back to the fixed code given
        // here when none was stored.
        params.put("cityCode", EventTracker.get("city_code", "310000", this));
        showProcessDialog(5);
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), "http://api.consult-app.example/advisory/new", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The answer is read as ResultTO<Object>; its payload is never used, only whether
                // getResult reports success.
                getResult(response, new TypeToken<ResultTO<Object>>() {}.getType(), new ResultCallback<Object>() {
                    @Override
                    public void success(Object object) {
                        showMsg("提交成功");
                        // Set to 1 just before finish() and only on success, so a failed post
                        // leaves the list untouched.
                        EventTracker.put("refresh_consult", 1, ConsultNewActivity.this);
                        finish();
                    }

                    @Override
                    public void failed() {
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors go to serverError and the screen stays open for another try.
                serverError();
            }
        }, params, null);
    }
}
