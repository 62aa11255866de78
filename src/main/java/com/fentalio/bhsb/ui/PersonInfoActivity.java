/*
 * Runs a registration form. The mobile number, verification code and password are checked locally,
 * posted with Volley, and on success saved so the welcome screen can log in with them. onCreate
 * injects the views before it attaches this activity as the click listener for the code button and
 * the submit button, and onClick routes each click by view id. submitUrl and submitted are
 * protected, so a subclass can change the endpoint and the success step while keeping the
 * validation and the posting.
 */
package com.fentalio.bhsb.ui;

import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.NetworkUtils;
import util.StringUtils;
import util.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.ResultTO;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.et_mobile) EditText et_mobile;
    @InjectView(R.id.et_code) EditText et_code;
    @InjectView(R.id.b_validcode) Button b_validcode;
    @InjectView(R.id.et_password) EditText et_password;
    @InjectView(R.id.ib_submit) Button ib_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_personinfo);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_register);
        // Must come before the two setOnClickListener calls, which read the injected fields.
        ButterKnife.inject(this);
        b_validcode.setOnClickListener(this);
        ib_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_validcode:
                sendValidCode(b_validcode, et_mobile.getText().toString().trim());
                break;
            case R.id.ib_submit:
                onSubmit();
                break;
            default:break;
        }
    }

    /**
     * 注册（重置密码页沿用，见 submitUrl、submitted）
     */
    private void onSubmit() {
        // Connectivity is checked first, so when offline no field is read and no dialog is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.faild_network_connected);
            return;
        }
        final String mobile = et_mobile.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // The password is trimmed too, so leading or trailing spaces are never sent or saved.
        final String password = et_password.getText().toString().trim();
        // Checks run in the order mobile, code, password; each failure shows one toast and
        // returns, so only the first problem is reported.
        if (!StringUtils.isMobile(mobile)) {
            ToastUtils.showToast(this, "请输入手机号码");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("product", "volume");
        showProcessDialog(1);
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), submitUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // success passes on the captured mobile and password, which is why both are final;
                // failed adds no handling of its own.
                getResult(result, new TypeToken<ResultTO<Object>>() {}.getType(), new ResultCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        submitted(mobile, password);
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
        }, params, null);
    }

    /**
     * Endpoint for the registration POST; onSubmit asks for it on every submit, so an override
     * takes effect at once.
     */
    protected String submitUrl() {
        return "https://api.service.example/user/open/register";
    }

    /**
     * Runs only after a successful response. It stores the credentials under login_username and
     * login_password, then starts WelcomeActivity with NEW_TASK and CLEAR_TASK, which clears the
     * existing task, and finishes this screen as well.
     */
    protected void submitted(String mobile, String password) {
        ToastUtils.showToast(this, "注册成功");
        // 由启动页用新账号登录
        EventTracker.put("login_username", mobile, this);
        EventTracker.put("login_password", password, this);
        // Starting from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK, which the flags below include.
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
