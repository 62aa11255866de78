/*
 * Login screen that validates the typed mobile number and password, optionally remembers them
 * through EventTracker, and posts them to the login endpoint. A result code of 200 starts
 * WelcomeActivity with the credentials and finishes this screen; any other code shows the server's
 * message. Every clickable view set up in initView is routed through the single onClick switch.
 * onCreate also blanks two stored values and prefills the mobile field from the remembered
 * username.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.NetworkUtils;
import util.StringUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.et_mobile) EditText et_mobile;
    @InjectView(R.id.et_password) EditText et_password;
    @InjectView(R.id.cb_username) CheckBox cb_username;
    @InjectView(R.id.cb_password) CheckBox cb_password;
    @InjectView(R.id.ib_submit) Button ib_submit;
    @InjectView(R.id.ib_cancel) Button ib_cancel;
    @InjectView(R.id.b_register) Button b_register;
    @InjectView(R.id.b_forgetpassword)  Button b_forgetpassword;
    @InjectView(R.id.tv_myreserve)  TextView tv_myreserve;
    @InjectView(R.id.ll_declare) LinearLayout ll_declare;

    /**
     * Must run after ButterKnife.inject, because it uses the injected views; all eight send clicks
     * to onClick.
     */
    private void initView() {
        ib_submit.setOnClickListener(this);
        ib_cancel.setOnClickListener(this);
        cb_username.setOnClickListener(this);
        cb_password.setOnClickListener(this);
        b_register.setOnClickListener(this);
        b_forgetpassword.setOnClickListener(this);
        tv_myreserve.setOnClickListener(this);
        ll_declare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_submit:
                onLogin();
                break;
            case R.id.ib_cancel:
                finish();
                break;
            case R.id.b_register:
                ToastUtils.startActivity(this, PersonInfoActivity.class);
                break;
            case R.id.b_forgetpassword:
                ToastUtils.startActivity(this, ChangePasswordActivity.class);
                break;
            // Unchecking forgets the stored username at once. Checking only swaps the drawable;
            // the value is saved on the next login attempt.
            case R.id.cb_username:
                if(cb_username.isChecked()){
                    cb_username.setButtonDrawable(R.drawable.cb_checked);
                }else{
                    EventTracker.remove("login_username", this);
                    cb_username.setButtonDrawable(R.drawable.cb_uncheck);
                }
                break;
            case R.id.cb_password:
                if(cb_password.isChecked()){
                    cb_password.setButtonDrawable(R.drawable.cb_checked);
                }else{
                    EventTracker.remove("login_password", this);
                    cb_password.setButtonDrawable(R.drawable.cb_uncheck);
                }
                break;
            //服务条款
            case R.id.ll_declare:
                // Passes a title and a url to H5Activity in a bundle.
                Bundle bundle=new Bundle();
                bundle.putString("title", getString(R.string.title_policy));
                bundle.putString("url","http://static.service.example/volumepolicy.html");
                ToastUtils.startActivity(this, H5Activity.class, bundle);
                break;
            case R.id.tv_myreserve:
                ToastUtils.startActivity(this, MyReserveActivity.class);
                break;
            default:break;
        }
    }
    /**
     * 登录
     */
    private void onLogin() {
        //检查网络连接
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // No request is sent without a network connection.
            ToastUtils.showToast(this, R.string.faild_network_connected);
        } else {
            //检查输入用户名
            String username = et_mobile.getText().toString().trim();
            //检查输入密码
            String password = et_password.getText().toString().trim();
            // Both values are trimmed first, so input made only of whitespace counts as empty.
            if (username.equals("")) {
                ToastUtils.showToast(this, "请输入手机号码");
                return;
            }
            //检查密码
            if (password.equals("")) {
                ToastUtils.showToast(this, "请输入密码");
                return;
            }
            // Credentials are saved before the request is sent, so they stay saved even if login
            // fails.
            if (cb_username.isChecked()) {
                EventTracker.put("login_username", username, this);
            }
            if (cb_password.isChecked()) {
                EventTracker.put("login_password", password, this);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", username);
            params.put("password", password);
            params.put("product", "volume");
            showProcessDialog(2);
            HttpUtils.post(MainApp.getInstance().getRequestQueue(), "https://api.service.example/user/open/login", new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    // The dialog is hidden before the body is parsed, whatever the result code.
                    hideProcessDialog();
                    // Parses the body into ResultTO<User>; only code 200 counts as success.
                    ResultTO<User> resultTO = JsonUtils.getInstance().fromJson(result, new TypeToken<ResultTO<User>>() {}.getType());
                    if (resultTO.getCode() == 200) {
                        MainApp.sessionInvalid = false;
                        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
                        // NEW_TASK allows starting from the application context, and CLEAR_TOP
                        // closes any activities above an existing WelcomeActivity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("mobile", username);
                        intent.putExtra("password", password);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(LoginActivity.this, resultTO.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                   serverError();
                }
            }, params, null);
            // Event 93 is tracked as soon as the request is queued, before any response arrives.
            MainApp.getInstance().trackEvent(this, "", "93", username);
        }
    }

    /**
     * 上传当前登录设备的token
     */
    private void uploadPushToken() {
        String pushRegistrationID = JPushInterface.getRegistrationID(this);
        // Nothing is sent when the registration id is empty.
        if (!StringUtils.isEmpty(pushRegistrationID)) {
            // The product name fills %1$s and the registration id fills %2$s in the GET path; both
            // callbacks ignore the outcome.
            String url = String.format("http://api.service.example/message/push/%1$s/app/android/token/%2$s", "volume", pushRegistrationID);
            HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    getResult(result, new TypeToken<ResultTO<Object>>() {}.getType(), new ResultCallback() {
                        @Override
                        public void failed() {

                        }

                        @Override
                        public void success(Object content) {

                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, null, null);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_login);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_login);
        ButterKnife.inject(this);
        // Blanks these two stored values every time the screen is created.
        EventTracker.put("rongyun_token", "", this);
        EventTracker.put("cmtList", "", this);
        initView();
        // Restores only the remembered mobile; a stored password is not put back here.
        String name= EventTracker.get("login_username", "", this);
        if (!StringUtils.isEmpty(name)) {
            et_mobile.setText(name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // Event 94 is tracked after leaving through the home button.
                MainApp.getInstance().trackEvent(this, "94");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
