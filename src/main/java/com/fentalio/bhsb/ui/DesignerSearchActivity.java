/*
 * Lets the user look up a designer by phone number or designer number and opens that designer's
 * detail screen on a match. onCreate binds the views, and initView wires both the search button
 * and the keyboard's search action to searching, then raises the keyboard. searching checks
 * connectivity and input, then requests the designer by the URL-encoded key. On a response it
 * either opens DesignerDetailActivity with the designer id or switches the result image and text
 * to an error state.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import callback.ResultCallback;
import com.google.gson.reflect.TypeToken;
import util.ToastUtils;
import util.StringUtils;
import util.NetworkUtils;
import util.HttpUtils;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Designer;
import com.fentalio.bhsb.bean.ResultTO;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设计师搜索
 */
public class DesignerSearchActivity extends BaseActivity {

    @InjectView(R.id.et_phone)
    EditText et_phone;//手机号或发型师号

    @InjectView(R.id.tv_search)
    TextView tv_search;//搜索

    @InjectView(R.id.iv_show)
    ImageView iv_show;//搜索结果图

    @InjectView(R.id.tv_show)
    TextView tv_show;//搜索结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_designer_search);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet("寻找发型师");
        // Views must be injected before initView attaches listeners to them.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searching();
            }
        });
        //增加软键盘右下角的搜索图标的监听
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves other
                // actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searching();
                    return true;
                }
                return false;
            }
        });
        // Focus goes to the field first, so the keyboard raised later types into it.
        et_phone.requestFocus();
        // The keyboard is toggled 500 ms after setup. The TimerTask runs on the Timer's own
        // thread, not the UI thread, and cancels the timer once it has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state, showing it when it is
                // hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 500);
    }

    final void searching() {
        // Checked first, so no dialog or request is started while offline.
        if (!NetworkUtils.isNetworkAvailable(DesignerSearchActivity.this)) {
            ToastUtils.showToast(DesignerSearchActivity.this, R.string.faild_network_connected);
        } else {
            // Trimmed so that input made only of spaces counts as empty.
            String key = et_phone.getText().toString().trim();//搜索关键词
            if (StringUtils.isEmpty(key)) {
                showMsg("请输入手机号或发型师号");
            } else {
                showProcessDialog(0);
                // Uri.encode keeps the key a single path segment; for example, "a b" becomes
                // "a%20b" and a slash becomes "%2F".
                String requestUrl = String.format("http://api.salon.example/user/designer/mobile/%1$s/get/", Uri.encode(key));
                HttpUtils.get(MainApp.getInstance().getRequestQueue(), requestUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getResult(response, new TypeToken<ResultTO<Designer>>() {
                        }.getType(), new ResultCallback<Designer>() {
                            @Override
                            public void failed() {
                                // A response that fails to parse shows the error image and makes
                                // the result text visible.
                                iv_show.setImageResource(R.drawable.load_error);
                                tv_show.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void success(Designer obj) {
                                // A successful response first resets the result area to the search
                                // image, even when no designer is found.
                                iv_show.setImageResource(R.drawable.img_search);
                                tv_show.setVisibility(View.GONE);
                                // A designer without an id counts as not found, since the detail
                                // screen is opened with that id.
                                if (obj == null || StringUtils.isEmpty(obj.getId())) {
                                    showMsg("没有发型师信息");
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("designerId", obj.getId());
                                ToastUtils.startActivity(DesignerSearchActivity.this, DesignerDetailActivity.class, bundle);
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error gives the same error display as a failed parse, after
                        // serverError().
                        serverError();
                        iv_show.setImageResource(R.drawable.load_error);
                        tv_show.setVisibility(View.VISIBLE);
                    }
                }, null, null);
            }
        }
    }
}
