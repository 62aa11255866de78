/*
 * Collects a name, height and mobile for a new resume, checks them locally and posts them as a
 * JSON body. Only on a successful answer does it write the list's flags and close; a failed answer
 * keeps the form open with a message.
 */
package com.fentalio.bhsb.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Resume;
import com.google.gson.reflect.TypeToken;

import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.NetworkUtils;
import util.StringUtils;
import util.ToastUtils;

/**
 * 新建简历：姓名、身高、手机。保存后通知简历列表刷新（resume_beauty=1），并定位到新简历（resume_position）
 */
public class BeautyInsertActivity extends BaseActivity {
    EditText et_name;
    EditText et_tall;
    EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_beauty_insert);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_beauty_insert);
        et_name = (EditText) findViewById(R.id.et_name);
        et_tall = (EditText) findViewById(R.id.et_tall);
        et_phone = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.b_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    private void saveData() {
        // Checks run in this order and stop at the first failure, so only one message shows:
        // network, empty name, empty height, then mobile format.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.faild_network_connected);
            return;
        }
        // Trimming makes input of only spaces count as empty.
        String name = et_name.getText().toString().trim();
        String tall = et_tall.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            showMsg("请输入姓名");
            return;
        }
        if (StringUtils.isEmpty(tall)) {
            showMsg("请输入身高");
            return;
        }
        if (!StringUtils.isMobile(phone)) {
            showMsg("请输入正确的手机号码");
            return;
        }
        // The height is stored as an int parsed from the trimmed text.
        Resume resume = new Resume();
        resume.setName(name);
        resume.setHeight(Integer.parseInt(tall));
        resume.setMobile(phone);
        showProcessDialog(1);
        // The last three arguments are the Gson serialisation of the Resume, a null and the
        // application/json content type, so the fields travel as a JSON body rather than form
        // params.
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), "http://api.app.example/activity/resume/add",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // getResult reads the answer as ResultTO<Resume> and picks the success or
                        // failed branch.
                        getResult(response, new TypeToken<ResultTO<Resume>>() {
                        }.getType(), new ResultCallback<Resume>() {
                            @Override
                            public void success(Resume result) {
                                showMsg("简历保存成功");
                                // 列表按新建在前排列，新简历在第一个
                                EventTracker.put("resume_beauty", 1, BeautyInsertActivity.this);
                                EventTracker.put("resume_position", 0, BeautyInsertActivity.this);
                                finish();
                            }

                            @Override
                            public void failed() {
                                showMsg("保存失败");
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors go to the shared serverError handling instead of the
                        // failed branch.
                        serverError();
                    }
                }, JsonUtils.getInstance().getGson().toJson(resume), null, "application/json");
    }
}
