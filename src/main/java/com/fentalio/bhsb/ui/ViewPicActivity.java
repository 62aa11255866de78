/*
 * Shows the pictures of one work in a swipeable pager with a page counter, and offers collect,
 * share, book and detail actions for it. onCreate takes a work id, or a work in JSON from which it
 * reads the id, and then fetches the full work from the server. The response replaces bean, and
 * showpic fills the pager, the title, the designer and shop fields and the collect icon from it.
 * The click handler reads those fields, so each action works on the last loaded work, and
 * hasCollect changes only after the server confirms a collect request.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import callback.ResultCallback;
import db.HistoryLookedRecorder;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;
import util.ShareHelper;
import util.StringUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.ImagePagerAdapter;
import com.fentalio.bhsb.bean.HistoryLooked;
import com.fentalio.bhsb.bean.Image;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Work;
import com.fentalio.bhsb.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 浏览图片
 */
public class ViewPicActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Bundle key for the pager's locked state, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String ISLOCKED_ARG = "isLocked";

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    @InjectView(R.id.tv_collect)
    TextView tv_collect;
    @InjectView(R.id.tv_share)
    TextView tv_share;
    @InjectView(R.id.tv_reserve)
    TextView tv_reserve;
    @InjectView(R.id.tv_title)
    TextView tv_title;

    @InjectView(R.id.right_button)
    Button detailButton;
    @InjectView(R.id.come_back)
    ImageView comeBackButton;
    @InjectView(R.id.title_text)
    TextView title;

    /**
     * The work on show: set from the work extra when no id is passed, then replaced by the fetched
     * detail, and serialized back to JSON for the detail screen.
     */
    Work bean;

    /**
     * These fields stay null until showpic runs; the shop fields also stay null when the designer
     * has no shop.
     */
    private String shopId, shopName;
    private String workId;
    private String topic;
    private String designerId;
    private String designerName;
    /**
     * URL of the Front image, passed to the share helper alongside the link.
     */
    private String shareUrl;
    /**
     * Number of pages in the pager; showpic sets it to a positive count before attaching the page
     * listener, so the modulo in onPageSelected has a non-zero divisor.
     */
    private int imageCount;
    /**
     * 1 when the work is collected, 0 otherwise. Only setCollectState changes it, and onClick uses
     * it to pick both the request and the tracked event.
     */
    private int hasCollect = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_viewpic);
        actionBar.hide();
        // Views must be bound before initView registers listeners, because the fields are null
        // until inject runs.
        ButterKnife.inject(this);
        initView();
        // Counter shown until the detail response sets the real count.
        title.setText(1 + "/" + 1);

        Intent intent = getIntent();
        workId = intent.getStringExtra("workid");
        // Without a workid extra, the id comes from a work passed as JSON. A missing one, or one
        // that parses to null, shows an error and closes the screen before any request is made.
        if(StringUtils.isEmpty(workId)){
            String worktemp = intent.getStringExtra("work");
            if(StringUtils.isEmpty(worktemp) ||
                    (bean = JsonUtils.getInstance().fromJson(worktemp, Work.class)) == null){
                showMsg("作品获取失败");
                finish();
                return;
            }
            workId = bean.getId();
        }
        // The request is asynchronous; the views are filled later in the response callback, not
        // here.
        getWorkDetail();

        // Restores the lock saved by onSaveInstanceState; with no saved value the pager is set
        // unlocked.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }
        // An empty string is sent as the user id when no one is signed in.
        MainApp.getInstance().trackEvent(this, MainApp.user == null ? "" : MainApp.user.getId(), "1003", workId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getWorkDetail() {
        // With no id there is nothing to fetch, so the screen keeps its empty pager and 1/1
        // counter.
        if (StringUtils.isEmpty(workId)) {
            return;
        }
        String url = "http://api.service.example/designer/work/" + workId;
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is decoded as ResultTO<Work>. Only a non-null work replaces
                        // bean and redraws; a failed result leaves the screen as it was.
                        getResult(
                                response,
                                new TypeToken<ResultTO<Work>>() {
                                }.getType(),
                                new ResultCallback<Work>() {
                                    @Override
                                    public void success(Work result) {
                                        if (result != null) {
                                            bean = result;
                                            showpic();
                                        }
                                    }
                                    @Override
                                    public void failed() {
                                    }
                                });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network-level errors go to serverError rather than to the result
                        // callback.
                        serverError();
                    }
                }, null, null);
    }

    private void initView() {
        tv_reserve.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_collect.setOnClickListener(this);

        detailButton.setOnClickListener(this);
        comeBackButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a HackyViewPager has a lock state, so any other pager saves nothing and is restored
        // as unlocked.
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    /**
     * Only updates the counter to page one of the list size; for example, three URLs give 1/3. The
     * adapter is set separately in showpic.
     */
    public void setImageResources(ArrayList<String> listUrls) {
        int count = listUrls.size();
        title.setText(1 + "/" + count);
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Folds the position into the image range and counts from 1 for display; for example,
            // with 4 images position 5 becomes 1 and shows 2/4.
            index = index % imageCount;
            title.setText((index+1) + "/" + imageCount);
        }
    }

    /**
     * Any value other than 1 counts as not collected; for example, 0 and 2 both show the empty
     * heart and set hasCollect to 0.
     */
    final void setCollectState(int collect){
        Drawable collectdrawable;
        if(collect == 1){
            collectdrawable= getResources().getDrawable(R.drawable.icon_heart_full);
            hasCollect = 1;
        }else{
            collectdrawable= getResources().getDrawable(R.drawable.icon_heart_empty_white);
            hasCollect = 0;
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size before it is placed above the text.
        collectdrawable.setBounds(0, 0, collectdrawable.getMinimumWidth(), collectdrawable.getMinimumHeight());
        tv_collect.setCompoundDrawables(null, collectdrawable, null, null);
    }

    final void showpic() {
        // A work without images leaves the pager and counter untouched.
        if(bean == null || bean.getImages() == null || bean.getImages().size() == 0)
            return;

        // Slots in display order: front, side, back, group
        String[] listUrl = new String[4];
        // Each image goes to the slot for its type, so display order does not depend on list
        // order. A later image of the same type overwrites an earlier one, and images of other
        // types are dropped.
        for (int k=0; k < bean.getImages().size(); k++) {
            Image img = bean.getImages().get(k);
            if ("Front".equals(img.getType())) {
                listUrl[0] = img.getUrl();
                // The Front image also becomes the share picture, so shareUrl stays null when
                // there is no Front image.
                shareUrl = img.getUrl();
            } else if ("Side".equals(img.getType())) {
                listUrl[1] = img.getUrl();
            } else if ("Back".equals(img.getType())) {
                listUrl[2] = img.getUrl();
            } else if ("Group".equals(img.getType())) {
                listUrl[3] =  img.getUrl();
            }
        }

        // Empty slots are skipped; for example, a work with only Front and Back images gives the
        // list [front, back] and a count of 2.
        ArrayList<String> listUrls = new ArrayList<String>();
        for(String url : listUrl) {
            if(!StringUtils.isEmpty(url)) {
                listUrls.add(url);
            }
        }
        // Images of none of these types leave nothing to show, as with no images.
        if(listUrls.size() == 0)
            return;

        topic = bean.getTopic();
        // The topic bar is shown only when there is a topic; otherwise it keeps its layout
        // visibility.
        if(!StringUtils.isEmpty(topic))
        {
            tv_title.setText(topic);
            tv_title.setVisibility(View.VISIBLE);
        }
        // Booking is shown by default and hidden below unless the designer's reserve status is 1.
        tv_reserve.setVisibility(View.VISIBLE);

        String avatar = "";
        if(bean.getDesigner() != null){
            designerId = bean.getDesigner().getId();
            designerName = bean.getDesigner().getName();
            avatar = bean.getDesigner().getAvatar();
            // The booking goes to the designer's shop.
            if (bean.getDesigner().getShop() != null) {
                shopId = bean.getDesigner().getShop().getId();
                shopName = bean.getDesigner().getShop().getName();
            }

            // Any exception while reading the status is swallowed and leaves booking visible.
            try{
                int canReserve = bean.getDesigner().getReserveInfo().getStatus();
                if(1 != canReserve)
                    tv_reserve.setVisibility(View.GONE);
            }catch(Exception e){}

        }

        // The first shown image becomes the history entry's picture; the avatar is empty when the
        // work has no designer.
        HistoryLooked looked = new HistoryLooked(workId, listUrls.get(0), topic, designerName, avatar);
        new HistoryLookedRecorder(this).record(looked);

        setCollectState(bean.getCollected());
        imageCount = listUrls.size();
        setImageResources(listUrls);
        mViewPager.setAdapter(new ImagePagerAdapter(this, R.layout.adapter_image_item,listUrls));
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    /**
     * The parameter is the state before the tap: 1 sends the cancel request, and anything else
     * sends the collect request. The body is JSON with the work id under "id".
     */
    private  void collect(final int hasCollect){
        String url = "http://api.service.example/designer/work/collect";
        if(hasCollect == 1)
            url += "/cancel";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", workId + "");
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getResult(
                                response,
                                new TypeToken<ResultTO<Object>>() {
                                }.getType(),
                                new ResultCallback() {
                                    @Override
                                    public void failed() {
                                        showMsg("操作失败");
                                    }
                                    @Override
                                    public void success(Object result) {

                                        // Sets needRefreshWork to 1 through EventTracker, then
                                        // flips the icon and hasCollect to the opposite of the
                                        // state the request was sent for.
                                        EventTracker.put("needRefreshWork", 1, ViewPicActivity.this);
                                        if(hasCollect == 1)
                                            setCollectState(0);
                                        else
                                            setCollectState(1);
                                    }
                                });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        serverError();
                    }
                }, JsonUtils.getInstance().getGson().toJson(params), null, "application/json");
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = null;
        switch (view.getId()){
            case R.id.tv_share:
                MainApp.getInstance().trackEvent(ViewPicActivity.this,"1008");
                // The share link comes from a stored template. With no template the share fails
                // with a message; otherwise {id} is replaced by the work id, so a template ending
                // in /work/{id} with id 42 ends in /work/42.
                String urlTemplate = EventTracker.get("urlWork", "", this);
                if (StringUtils.isEmpty(urlTemplate)) {
                    showMsg(getText(R.string.str_share_failed).toString());
                    break;
                }
                String url = urlTemplate.replace("{id}", workId);
                // The title takes the form designer[topic] followed by a fixed suffix; both values
                // are null until showpic has run.
                String title = String.format("%1$s[%2$s]作品", designerName, topic);
                ShareHelper.init();
                ShareHelper.share(this, title, 1, workId, getText(R.string.str_share_message).toString(), url, shareUrl, null);
                break;

            case R.id.tv_collect:
                // collect runs asynchronously, so hasCollect still holds the old state here, and
                // the tracked event reflects the action requested rather than its outcome.
                collect(hasCollect);
                if(hasCollect == 0) {

                    MainApp.getInstance().trackEvent(ViewPicActivity.this,
                            MainApp.user == null ? "" : MainApp.user.getId(), "1006", workId);
                }
                else{
                    MainApp.getInstance().trackEvent(ViewPicActivity.this,
                            MainApp.user == null ? "" : MainApp.user.getId(), "1007", workId);
                }
                break;

            case R.id.tv_reserve:
                // Passes the shop, designer and work ids to the booking screen; all of them are
                // filled by showpic.
                bundle = new Bundle();
                bundle.putString("shopId", shopId);
                bundle.putString("shopName", shopName);
                bundle.putString("designerId", designerId + "");
                bundle.putString("designerName", designerName);
                bundle.putString("workId", workId);
                ToastUtils.startActivity(this, ReserveDateActivity.class, bundle);
                break;

            case R.id.come_back:
                onBackPressed();
                break;

            case R.id.right_button:
                bundle = new Bundle();
                // The work goes to the detail screen as JSON, the same form onCreate accepts under
                // the work extra.
                bundle.putString("work", JsonUtils.getInstance().getGson().toJson(bean));
                ToastUtils.startActivity(this, WorkDetailActivity.class, bundle);
                break;
        }
    }
}
