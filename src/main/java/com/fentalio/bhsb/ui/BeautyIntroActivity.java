/*
 * Lists the user's resumes in a paged list with swipe refresh, lets the user check one, and
 * applies it to the item whose id arrives as the "beautyId" intent extra. onCreate binds the views
 * and wires the listeners in initView, then loads page 1. loadData fills beanList and hands it to
 * the adapter. joinBeauty posts the checked resume, and on success one of two dialogs follows;
 * every button in either one finishes the activity. beanList, choose_position and page are shared
 * between the listeners and the network callbacks. onResume reloads from page 1 when a flag stored
 * through EventTracker asks for it.
 */
package com.fentalio.bhsb.ui;

import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.StringUtils;
import util.ToastUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.BaseRecyclerAdapter;
import com.fentalio.bhsb.adaptor.BeautyIntroAdapter;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Resume;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class BeautyIntroActivity extends BaseActivity {
    @InjectView(R.id.sr_refresh)
    SwipyRefreshLayout sr_refresh;
    @InjectView(R.id.rv_only)
    RecyclerView recyclerView;
    @InjectView(R.id.b_submit)
    Button b_submit;
    /**
     * Created in initView over beanList. loadData passes it the current list through setData after
     * each successful response, because beanList may have been replaced by a new reference.
     */
    BeautyIntroAdapter mAdapter;

    /**
     * Page 1 replaces this list and later pages append to it. The click listener and joinBeauty
     * read it through the field, so they always see the current reference.
     */
    List<Resume> beanList = new ArrayList<>();
    String beautyId;
    /**
     * Index into beanList of the checked resume. It starts at 0, is set back to 0 whenever page 1
     * returns data, and joinBeauty range-checks it before use.
     */
    int choose_position;
    /**
     * Confirmation dialog from showPop, kept so onDestroy can dismiss it if it is still showing.
     */
    Dialog dag;
    /**
     * The page number starts at 1. A bottom pull increments it before loading, and an empty or failed
     * result steps it back so the next pull asks for the same page.
     */
    int page;
    /**
     * List position to scroll to after the next successful load; -1 means none. onResume sets it
     * from the stored value, and it is cleared once used.
     */
    int resume_position = -1;

    /**
     * Runs when page 1 comes back empty. The action_new menu item builds the same bundle.
     */
    final void goCreate(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isResume", true);
        ToastUtils.startActivity(this, BeautyInsertActivity.class,bundle);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new BeautyIntroAdapter(this, beanList,false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every check flag is cleared before the tapped one is set. The
                // whole list is then redrawn because any row may have changed.
                for(int i = 0; i < beanList.size(); i++) {
                    beanList.get(i).setCheck(false);
                }
                beanList.get(position).setCheck(true);
                choose_position = position;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        sr_refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final SwipyRefreshLayoutDirection direction) {
                // TOP restarts at page 1; any other direction, a bottom pull, asks for the next
                // page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 1;
                    loadData();
                } else {
                    page++;
                    loadData();
                }
            }
        });

        b_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinBeauty();
            }
        });
    }

    final void joinBeauty(){
        // choose_position is 0 even when the list is empty, so this bounds check is what turns an
        // empty list into the select-a-resume message.
        if(choose_position < 0 || choose_position >= beanList.size()){
            showMsg("请选择简历");
            return;
        }
        final Resume resume = beanList.get(choose_position);
        String resumeId = resume.getId();
        if(StringUtils.isEmpty(resumeId)){
            showMsg("请选择简历");
            return;
        }
        // Without the id from the intent there is no target to join, so nothing is sent.
        if(StringUtils.isEmpty(beautyId)){
            showMsg("参数异常，请返回重试");
            return;
        }
        showProcessDialog(0);
        // The resume id travels in the query string; the body passed below is an empty JSON
        // object.
        String url = "https://api.app.example/activity/user/volume/i/" + beautyId + "/join?resumeId="+resumeId;
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getResult(response, new TypeToken<ResultTO<String>>() {
                }.getType(), new ResultCallback<String>() {
                    @Override
                    public void failed() {
                        showMsg("申请失败");
                    }

                    @Override
                    public void success(String bean) {
                        // Records the joined id and a close flag under EventTracker keys before
                        // either dialog is shown.
                        EventTracker.put("insert_beauty",beautyId,BeautyIntroActivity.this);
                        EventTracker.put("close_detail",1,BeautyIntroActivity.this);
                        // A resume with no salary, with style tags that are null or empty, or with
                        // no free time gets the improve popup. Only a resume with all three filled
                        // gets the plain confirmation.
                        if(StringUtils.isEmpty(resume.getSalary()) || resume.getStyleTags() == null ||
                                resume.getStyleTags().size() == 0 || StringUtils.isEmpty(resume.getFreeTime())){
                            showPopImprove(resume);
                        }else{
                            showPop();
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                serverError();
            }
        }, "{}", null, "application/json");
    }

    final void loadData() {
        // On page 1 the adapter is cleared before the request, so a top refresh does not keep old
        // rows while it waits.
        if (page == 1) {
            mAdapter.setData(null);
        }
        String url = "https://api.app.example/activity/resume?page=" + page;
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getResult(response, new TypeToken<ResultTO<ArrayList<Resume>>>() {
                }.getType(), new ResultCallback<ArrayList<Resume>>() {
                    @Override
                    public void failed() {
                        sr_refresh.setRefreshing(false);
                        mAdapter.setLoadState(-1);
                        // Only later pages step back, so page never drops below 1. For example, a
                        // failure on page 4 leaves page at 3.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void success(ArrayList<Resume> list) {
                        sr_refresh.setRefreshing(false);
                        // On page 1, an empty result empties the list and opens the create screen.
                        // On a later page it only rolls page back: if page 5 is empty, page
                        // becomes 4 and the next bottom pull asks for 5 again.
                        if (list == null || list.size() == 0) {
                            mAdapter.setLoadState(2);
                            if(page == 1){
                                beanList = new ArrayList<Resume>();
                                goCreate();
                            }else{
                                page--;
                            }
                        } else {
                            mAdapter.setLoadState(-1);
                            //下拉刷新
                            if (page == 1) {
                                // The list is known to be non-empty here, so pre-checking entry 0
                                // keeps choose_position valid right after a refresh.
                                beanList = list;
                                beanList.get(0).setCheck(true);
                                choose_position = 0;
                            } else if (page > 1) {
                                beanList.addAll(list);
                            }
                        }
                        // Runs for both empty and non-empty results, so the adapter always gets
                        // the current beanList reference.
                        mAdapter.setData(beanList);
                        // Scrolls only after the data is set so the target row exists, then drops
                        // the one-time request by setting -1.
                        if(resume_position >= 0){
                            recyclerView.scrollToPosition(resume_position);
                            resume_position = -1;
                        }
                    }

                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same rollback as failed(): stop the spinner, reset the load state, and step page
                // back unless it is 1.
                sr_refresh.setRefreshing(false);
                mAdapter.setLoadState(-1);
                if (page > 1) {
                    page--;
                }
            }
        }, null, null);
    }

    final void showPop() {
        // The dialog cannot be cancelled, so the only way out is one of its two buttons, and both
        // finish this activity.
        dag = new Dialog(BeautyIntroActivity.this, R.style.dialog);
        View convertView = LayoutInflater.from(BeautyIntroActivity.this).inflate(R.layout.dialog_push_msg, null);
        dag.setContentView(convertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dag.setCancelable(false);

        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView pop_content = (TextView) convertView.findViewById(R.id.message);
        Button positiveButton = (Button) convertView.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) convertView.findViewById(R.id.negativeButton);

        title.setText("系统提示");
        pop_content.setText("您的申请已经提交，请等待发型师确认！");
        positiveButton.setText("返回列表");
        negativeButton.setText("查看申请");

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the applications screen and finishes, so this activity is removed from the
                // back stack.
                ToastUtils.startActivity(BeautyIntroActivity.this,MyBeautyActivity.class);
                finish();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dag.show();
    }

    private PopupWindow popupWindow;

    /**
     * The popup fills the screen. Every way out (back key, no, yes, close) goes through
     * closeImprove, which also finishes this activity.
     */
    final void showPopImprove(final Resume bean) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_beauty, null);

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.anim_in_and_out);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable in touch mode so the layout itself receives the key events handled below.
        layout.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and finishes the activity. Returning false leaves the
                // event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeImprove();
                }
                return false;
            }
        });

        Button b_yes = (Button) layout.findViewById(R.id.b_yes);
        Button b_no = (Button) layout.findViewById(R.id.b_no);
        ImageView iv_close = (ImageView) layout.findViewById(R.id.iv_close);

        b_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeImprove();
            }
        });

        b_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The resume is passed as a Gson JSON string under strResume. closeImprove then
                // finishes this screen as well.
                bundle.putString("strResume", JsonUtils.getInstance().getGson().toJson(bean));
                ToastUtils.startActivity(BeautyIntroActivity.this, BeautyImproveActivity.class, bundle);
                closeImprove();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeImprove();
            }
        });
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    public void closeImprove(){
        // The guard lets this run when no popup exists or it is already gone, as when called from
        // onDestroy. finish runs either way.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_beauty_intro);
        ButterKnife.inject(this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_beauty_intro);
        // initView must follow ButterKnife.inject because it uses the injected views. beautyId is
        // read before the first load but only joinBeauty uses it.
        initView();
        Intent intent = getIntent();
        beautyId = intent.getStringExtra("beautyId");
        // Set before loadData, which clears the adapter only when page is 1.
        page = 1;
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_beauty_intro, menu);
        return true;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Dismisses a confirmation dialog that is still showing before the activity goes away.
        if(dag != null && dag.isShowing()){
            dag.dismiss();
            dag = null;
        }
        closeImprove();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_new:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isResume", true);
                ToastUtils.startActivity(this, BeautyInsertActivity.class,bundle);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // A stored resume_beauty of 1 triggers a reload from page 1 and a scroll to the stored
        // position. Both keys are reset at once, so each time the flag is set it causes one
        // reload.
        if(EventTracker.get("resume_beauty",0,this) == 1){
            resume_position = EventTracker.get("resume_position",-1,this);
            EventTracker.put("resume_beauty",0,this);
            EventTracker.put("resume_position",-1,this);
            page = 1;
            loadData();
        }
    }
}
