/*
 * Reuses the inherited mobile, code and password form with reset-password texts, prefilled with
 * the remembered login mobile, and supplies its own submit URL and success step.
 */
package com.fentalio.bhsb.ui;

import util.EventTracker;
import util.StringUtils;
import util.ToastUtils;

import android.os.Bundle;

import com.fentalio.bhsb.R;

/**
 * 重置密码：与注册同一表单（手机号、验证码、新密码），提交到修改密码接口
 */
public class ChangePasswordActivity extends PersonInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleSet(R.string.title_changepwd);
        et_password.setHint(R.string.str_account_changepwd_hint_password);
        ib_submit.setText(R.string.str_account_changepwd_submit);
        // Empty when no login was remembered.
        et_mobile.setText(EventTracker.get("login_username", "", this));
    }

    @Override
    protected String submitUrl() {
        return "https://api.service.example/user/open/password";
    }

    @Override
    protected void submitted(String mobile, String password) {
        ToastUtils.showToast(this, "密码修改成功");
        // 记住的密码随之更新，启动页才能继续自动登录
        if (mobile.equals(EventTracker.get("login_username", "", this))
                && !StringUtils.isEmpty(EventTracker.get("login_password", "", this))) {
            EventTracker.put("login_password", password, this);
        }
        finish();
    }
}
