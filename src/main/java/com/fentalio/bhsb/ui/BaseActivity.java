/*
 * Shared base for the app's activities. onCreate builds a wait dialog and a centered custom
 * action-bar title, which subclasses fill through titleSet. Server replies pass through getResult,
 * which parses a ResultTO envelope, dispatches on its code to a ResultCallback or a toast, and
 * then dismisses both dialogs. An empty/error view can be attached to a pull-to-refresh list
 * registered with setPullView. sendValidCode posts an SMS code request and locks the given button
 * behind a 60-second TimeCount; the pause and resume hooks forward to the push and analytics SDKs.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import callback.ResultCallback;

import com.google.gson.reflect.TypeToken;

import util.DateUtils;
import util.HttpUtils;
import util.JsonUtils;
import util.LogUtils;
import util.NetworkUtils;
import util.SignUtils;
import util.StringUtils;
import util.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.AnalyticsUtils;

import cn.jpush.android.api.JPushInterface;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.RequestSms;
import com.fentalio.bhsb.bean.ResultTO;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.lang.reflect.Type;

public abstract class BaseActivity extends ActionBarActivity {
    /**
     * Assigned in onCreate, so subclasses may use it only after calling super.onCreate.
     */
    public ActionBar actionBar;
    public LayoutInflater layoutInflater;
    public Dialog progressDialog;
    /**
     * Created in onCreate and recreated by showDefaultWaitProgress if null, so the show and hide
     * calls can always find a dialog.
     */
    private volatile  Dialog waitDialog;
    /**
     * Single placeholder shared by the error and no-data states. It is inflated from net_error on
     * the first setEmptyMessageText call, or supplied through setEmptyView or setErrorView.
     */
    private volatile View emptyView;
    protected PullToRefreshAdapterViewBase pullToRefreshView;
    TextView tv_action_title;
    /**
     * Holds only the countdown from the most recent sendValidCode call; onDestroy cancels that
     * one.
     */
    private TimeCount mCount;

    private View createNetErrorView(int resId){
        return layoutInflater.inflate(resId, null);
    }

    /**
     * The dialog ignores touches outside it but can still be cancelled with the back key. It uses
     * layoutInflater, so it works only after onCreate has set that field.
     */
    public final Dialog createDialog(int style,int resid) {
        View view = layoutInflater.inflate(resid,null);
        Dialog dg = new Dialog(this,style);
        dg.setCanceledOnTouchOutside(false);
        dg.setCancelable(true);
        dg.setContentView(view);
        return dg;
    }

    public View getEmptyView(){
        return emptyView;
    }

    /**
     * resultType must describe ResultTO<T>, for example a TypeToken as in sendValidCode. Code 200
     * passes the payload to success. 400 calls failed and toasts the server message. 403 toasts,
     * clears the user, flags the session invalid and opens LoginActivity without calling the
     * callback. 202 only toasts. 500 calls failed and shows a generic toast, and any other code
     * only shows that toast.
     */
    public <T> void getResult(String result,Type resultType,ResultCallback<T> callback) {
        ResultTO<T> resultTO = JsonUtils.getInstance().fromJson(result, resultType);
        int ret = resultTO.getCode();
        switch (ret){
            case 200:
                callback.success(resultTO.getResult());
                break;
            case 400:
                callback.failed();
                ToastUtils.showToast(this,resultTO.getMsg());
                break;
            case 403:
                ToastUtils.showToast(this, resultTO.getMsg());
                MainApp.user = null;
                MainApp.sessionInvalid = true;
                ToastUtils.startActivity(this,LoginActivity.class);
                break;
            case 202:
                ToastUtils.showToast(this,resultTO.getMsg());
                break;
            case 500:
                callback.failed();
                ToastUtils.showToast(this,"服务器抽风,请稍候再试");
                break;
            default:
                ToastUtils.showToast(this,"服务器抽风,请稍候再试");
        }

        // Runs after every branch, so callers do not dismiss the dialogs themselves after a normal
        // reply.
        serverComplete();
    }


    /**
     * Undoes showDefaultNetErrorView and showNoneDataView by hiding the placeholder and detaching
     * it from the pull view.
     */
    public void hideEmptyView() {
        hideErrorMsg();
        if (null != pullToRefreshView) {
            pullToRefreshView.removeView(getEmptyView());
            pullToRefreshView.setEmptyView(null);
        }
    }

    public void hideErrorMsg() {
        if(emptyView!=null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void hideProcessDialog(){
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    public void hideWaitDialog() {
        if (waitDialog!=null) {
            waitDialog.dismiss();
        }
    }

    public boolean isNull(String s) {
        return StringUtils.isEmpty(s);
    }

    /**
     * The order matters. layoutInflater must be set before createDialog, and the custom view must
     * be installed before tv_action_title is looked up in it.
     * setDisplayOptions(DISPLAY_SHOW_CUSTOM) replaces all display flags, so the title and home
     * display options are off unless a subclass turns them back on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutInflater = LayoutInflater.from(this);
        waitDialog = createDialog(R.style.dialog1, R.layout.wait_dialog);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View actionBarLayout = getLayoutInflater().inflate(R.layout.bhsb_actionbar_title, null);
        actionBar.setCustomView(actionBarLayout, new
                ActionBar.LayoutParams(
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));

        tv_action_title = (TextView)actionBar.getCustomView().findViewById(R.id.tv_action_title);

    }

    /**
     * Dismisses both dialogs so that none stays shown for a destroyed activity, and stops the
     * countdown from changing its button afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        serverComplete();
        hideWaitDialog();
        if (mCount != null) {
            mCount.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean is = false;
        switch (item.getItemId()) {

            case android.R.id.home:
                BaseActivity.this.onBackPressed();
                is = true;
                break;
            default:
                is = super.onOptionsItemSelected(item);
                break;
        }
        return is;
    }

    /**
     * The SDK pause calls here pair with the resume calls in onResume and must stay symmetric.
     */
    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        AnalyticsUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        AnalyticsUtils.onResume(this);

    }

    /**
     * Does nothing but toast when the network is down. Otherwise a valid number starts the
     * 60-second countdown, ticking each second, before the request is even sent, so the button
     * stays locked even if the request fails. An invalid or empty number only shows a prompt.
     */
    public void sendValidCode(Button b,String mobile) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this,R.string.faild_network_connected);
            return;
        }

        if(!StringUtils.isEmpty(mobile) && StringUtils.isMobile(mobile)){
            mCount = new TimeCount(b, 60000, 1000);
            mCount.start();
            //发送验证码
            RequestSms requestSms = new RequestSms();
            // The key is signed over the number, the current time formatted to the hour as
            // yyyyMMddHH, and the product name, so the value changes every hour.
            requestSms.sms_key = SignUtils.sign(mobile + DateUtils.format("yyyyMMddHH") + "volume");
            requestSms.phone = mobile;
            requestSms.device_id = NetworkUtils.getDeviceId(this);
            requestSms.app_name="volume";
            requestSms.app_version= NetworkUtils.getVersionName(this);
            requestSms.product="volume";
            requestSms.type=1;
            String content = JsonUtils.getInstance().getGson().toJson(requestSms);
            LogUtils.log(content);

            // HTTP-level failures go to serverError. Replies go through getResult, whose success
            // toast shows the server's result string. The empty failed handler relies on
            // getResult's own toasts.
            HttpUtils.post(MainApp.getInstance().getRequestQueue(), "http://api.service.example/message/sendSms?product=volume", new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    getResult(result,new TypeToken<ResultTO<String>>() {
                    }.getType(),new ResultCallback<String>() {
                        @Override
                        public void success(String result) {
                            ToastUtils.showToast(BaseActivity.this, result);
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
            }, content, null, "application/json");

        } else {
           ToastUtils.showToast(this, "请输入手机号码");
        }
    }

    /**
     * Called after every reply and on destroy. It is harmless when either dialog is null or
     * already dismissed.
     */
    public void serverComplete() {
        hideProcessDialog();
        hideWaitDialog();
    }

    public void serverError() {
        hideProcessDialog();
        hideWaitDialog();
        ToastUtils.showToast(this, "服务器抽风，请稍候再试");
    }


    /**
     * Replaces the custom view with a full-width layout and turns off the home display.
     * tv_action_title still refers to the view created in onCreate, not this one.
     */
    public void setActionBarLayout(int layoutId) {
        ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflator.inflate(layoutId, null);

            actionBar.setCustomView(v, new
                    ActionBar.LayoutParams(
                            ActionBar.LayoutParams.MATCH_PARENT,
                            ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Fills the shared placeholder with the standard load-failure text and a retry hint, with no
     * click listener attached.
     */
    public void setDefaultErrorMsg(){
        String errorMsg = getString(R.string.faild_load_data);
        String hint = getString(R.string.load_again);
        setEmptyMessageText(errorMsg, hint, null);
    }

    /**
     * An empty message or hint hides its TextView instead of showing blank space. For example,
     * showNoneDataView passes "" as the hint, so only the message line is visible. The click
     * listener is replaced on every call, including with null.
     */
    public void setEmptyMessageText(String errorMsg, String hint,
                                    View.OnClickListener clickListener) {
        if (emptyView== null) {
            emptyView = createNetErrorView(R.layout.net_error);
        }
        emptyView.setVisibility(View.VISIBLE);
        TextView tvMsg = (TextView) emptyView.findViewById(R.id.error_msg);
        TextView tvHint = (TextView) emptyView.findViewById(R.id.sub_hint_msg);
        if (StringUtils.isEmpty(errorMsg)) {
            tvMsg.setText("");
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(errorMsg);
            tvMsg.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(hint)) {
            tvHint.setText("");
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setText(hint);
            tvHint.setVisibility(View.VISIBLE);
        }
        emptyView.setOnClickListener(clickListener);

    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Adds errorView to viewGroup and makes it the shared placeholder. The view must not already
     * have a parent.
     */
    public void setErrorView(ViewGroup viewGroup, View errorView) {
        this.emptyView = errorView;
        viewGroup.addView(errorView);
    }

    public void setPullView(PullToRefreshAdapterViewBase pullToRefreshView) {
        this.pullToRefreshView = pullToRefreshView;
    }

    /**
     * Attaches the default error placeholder to the registered list and ends its refresh
     * animation. Without a pull view, it only fills and shows the placeholder.
     */
    public void showDefaultNetErrorView(){
        hideWaitDialog();
        setDefaultErrorMsg();
        if (null != pullToRefreshView) {
            pullToRefreshView.setEmptyView(getEmptyView());
            pullToRefreshView.onRefreshComplete();
        }
    }

    /**
     * Reuses one dialog, so repeated calls show the same window rather than stacking new ones.
     */
    public void showDefaultWaitProgress() {
        if (waitDialog == null) {
            waitDialog = createDialog(R.style.dialog1,R.layout.wait_dialog);
        }
        waitDialog.show();
    }

    /**
     * Dismissing first and then showing restarts the wait dialog whether or not it was already
     * visible.
     */
    public void showInitWaitDialog() {
        hideWaitDialog();
        showDefaultWaitProgress();
    }

    public void showMsg(String msg) {
        ToastUtils.showToast(this,msg);
    }

    public void showNoneDataView() {
        hideWaitDialog();
        setEmptyMessageText("没有更多数据了!", "", null);
        if (null != pullToRefreshView) {
            pullToRefreshView.setEmptyView(getEmptyView());
            pullToRefreshView.onRefreshComplete();
        }
    }

    /**
     * Replaces any earlier process dialog. Type 0 to 5 chooses the message, for example 3 gives
     * reserveing_data; any other value keeps the loading_data text.
     */
    public void showProcessDialog(int type) {
        hideProcessDialog();
        progressDialog = new Dialog(this,R.style.dialog);
        View layout = layoutInflater.inflate(R.layout.dialog_progress, null);
        progressDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView txt = (TextView)layout.findViewById(R.id.message);
        String value = getText(R.string.loading_data).toString();
        switch(type){
            case 0:
                value = getText(R.string.loading_data).toString();
                break;
            case 1:
                value = getText(R.string.saveing_data).toString();
                break;
            case 2:
                value = getText(R.string.checking_data).toString();
                break;
            case 3:
                value = getText(R.string.reserveing_data).toString();
                break;
            case 4:
                value = getText(R.string.ordering_data).toString();
                break;
            case 5:
                value = getText(R.string.sending_data).toString();
                break;
            default:
                break;
        }
        txt.setText(value);
        if (progressDialog!=null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Expects wait_dialog to contain a hint_msg view; the text stays set on the reused dialog
     * until it is changed again.
     */
    public void showWaitProgressWithHint(String msg) {
        showDefaultWaitProgress();
        TextView tv = (TextView)waitDialog.getWindow().getDecorView().findViewById(R.id.hint_msg);
        tv.setText(msg);
    }

    /**
     * Writes to the title view captured in onCreate.
     */
    public void titleSet(int resId){
        tv_action_title.setText(resId);
    }

    public void titleSet(String value) {
        tv_action_title.setText(value);
    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        /**
         * The button is locked while counting and restored in onFinish.
         */
        Button b_validcode;
        /**
         * For example, with 60000 and 1000 the button shows roughly 59, 58 and so on. onTick
         * divides the remaining milliseconds by 1000 using integer division, so 59,999 ms displays
         * as 59.
         */
        public TimeCount(Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            b_validcode = button;
        }
        @Override
        public void onFinish() {//计时完毕时触发
            b_validcode.setText("重新获取");
            b_validcode.setTextSize(14);
            b_validcode.setClickable(true);
            b_validcode.setBackgroundResource(R.drawable.bg_corners_darkred);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            b_validcode.setClickable(false);
            b_validcode.setText(millisUntilFinished / 1000 + "秒后\n重新获取");
            b_validcode.setTextSize(10.4f);
            b_validcode.setBackgroundResource(R.drawable.btn_bg_yellow);
        }
    }
}
