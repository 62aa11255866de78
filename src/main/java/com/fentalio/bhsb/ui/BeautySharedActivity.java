/*
 * Shows a user's beauty-share preview, built from one ActivityUserTO that arrives as JSON in the
 * launching intent. onCreate parses it, then hands the share photo to showData and the designer
 * model to showDesigner. It keeps the share id and the H5 link in fields for the menu and buttons.
 * The share button passes that link and the first image view to ShareHelper. The delete menu item
 * opens a confirmation dialog, which sends a GET to the share's delete endpoint and closes the
 * screen on success.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import callback.ResultCallback;
import util.EventTracker;
import util.HttpUtils;
import util.ImageLoader;
import util.JsonUtils;
import util.ShareHelper;
import util.StringUtils;
import util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.ActivityUserTO;
import com.fentalio.bhsb.bean.Designer;
import com.fentalio.bhsb.bean.DesignerModel;
import com.fentalio.bhsb.bean.Image;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.SharePhoto;

import java.util.List;

/**
 * 我的颜值预览
 */
public class BeautySharedActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Views bound by ButterKnife.inject in onCreate; they stay null until then.
     */
    @InjectView(R.id.iv_img1)
    ImageView iv_img1;
    @InjectView(R.id.iv_img2)
    ImageView iv_img2;
    @InjectView(R.id.iv_img3)
    ImageView iv_img3;
    @InjectView(R.id.et_signature)
    TextView et_signature;
    @InjectView(R.id.rl_designer)
    RelativeLayout rl_designer;
    @InjectView(R.id.iv_head)
    ImageView iv_head;
    @InjectView(R.id.tv_dname)
    TextView tv_dname;
    @InjectView(R.id.rb_xingji)
    RatingBar rb_xingji;
    @InjectView(R.id.ll_btns)
    LinearLayout ll_btns;
    @InjectView(R.id.tv_count_recruit)
    TextView tv_count_recruit;
    @InjectView(R.id.tv_count_like)
    TextView tv_count_like;
    @InjectView(R.id.b_submit)
    Button b_submit;

    /**
     * Share photo taken from the parsed ActivityUserTO; showData reads its id, text and images.
     */
    private SharePhoto bean;
    Dialog deleteDialog;
    private Designer designer;
    /**
     * Link from the ActivityUserTO, used as the shared link when the share button is pressed.
     */
    private String h5url;
    /**
     * Set in showData from the share photo and put into the delete URL; it stays null if the bean
     * is missing.
     */
    String shareId;
    String activityUserId;
    /**
     * Builds the dialog from dialog_push_msg and sets its title, message and two button labels in
     * code, since the layout is shared with other prompts.
     */
    private void delete() {
        deleteDialog = new Dialog(this,R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_push_msg,null);
        deleteDialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView message = (TextView) view.findViewById(R.id.message);
        Button positive = (Button) view.findViewById(R.id.positiveButton);
        Button negative = (Button) view.findViewById(R.id.negativeButton);
        title.setText("温馨提醒");
        message.setText("您已经分享出去了，确定要删除吗？");
        positive.setText("我要删除");
        negative.setText("点错了");
        negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so it does not stay open
                // while the network call runs.
                deleteDialog.dismiss();
                String url  =  "http://api.hairshare.example/activity/share/" + shareId + "/del";
                HttpUtils. get(MainApp.getInstance().getRequestQueue(),
                        url,new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                               // Both outcomes are handled in getResult: failed shows a failure
                               // toast, and success runs the code below.
                               getResult(response, new TypeToken<ResultTO<Object>>() {
                                }.getType(), new ResultCallback<Object>() {
                                    @Override
                                    public void failed() {
                                        showMsg("删除失败");
                                    }

                                    @Override
                                    public void success(Object result) {
                                        // On success it records the delete_beauty_my event with
                                        // the activity-user id and then finishes, because the
                                        // share this screen shows no longer exists.
                                        showMsg("删除成功！");
                                        EventTracker.put("delete_beauty_my", activityUserId, BeautySharedActivity.this);
                                        finish();
                                    }
                                });
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A Volley error, such as no connection or a bad HTTP status,
                                // shows a network error toast, and the screen stays open.
                                showMsg("网络异常");
                            }
                        },null,null);
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here if it is still showing, so its window does not outlive the
        // destroyed activity.
        if (deleteDialog != null && deleteDialog.isShowing()){
            deleteDialog.dismiss();
        }
    }

    /**
     * Stops early when there is no bean or its id is empty, and then the text and images are left
     * as they are in the layout.
     */
    private void showData(){
        if(bean == null){
            return;
        }
        shareId = bean.getId();
        if(StringUtils.isEmpty(shareId)){
            return;
        }
        shareId = bean.getId();
        StringUtils.setText(et_signature, bean.getContent(),"");
        // All three slots start INVISIBLE rather than GONE, so empty slots keep their space and
        // the image row keeps its layout.
        iv_img1.setVisibility(View.INVISIBLE);
        iv_img2.setVisibility(View.INVISIBLE);
        iv_img3.setVisibility(View.INVISIBLE);
        List<Image> images = bean.getImages();
        if(images != null && images.size() > 0){
            for (int i = 0 ; i < images.size();i++) {
                Image image = images.get(i);
                if(image == null){
                    continue;
                }
                //index 为空时按列表顺序显示，否则按 index 0 1 2 显示
                if (StringUtils.isEmpty(image.getIndex())) {
                    // Without an index, the list position picks the slot. For example, a list of
                    // four images fills slots 0 to 2 and skips the fourth.
                    if (i == 0) {
                        ImageLoader.display(image.getUrl(), iv_img1, 200, 230, R.drawable.icon_nopic, null);
                        iv_img1.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        ImageLoader.display(image.getUrl(), iv_img2, 200, 230, R.drawable.icon_nopic, null);
                        iv_img2.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        ImageLoader.display(image.getUrl(), iv_img3, 200, 230, R.drawable.icon_nopic, null);
                        iv_img3.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With an index, only "0", "1" and "2" match a slot, and any other value is
                    // skipped. If two entries map to the same slot, the later one replaces the
                    // earlier image.
                    if ("0".equals(image.getIndex())) {
                        ImageLoader.display(image.getUrl(), iv_img1, 200, 230, R.drawable.icon_nopic, null);
                        iv_img1.setVisibility(View.VISIBLE);
                    } else if ("1".equals(image.getIndex())) {
                        ImageLoader.display(image.getUrl(), iv_img2, 200, 230, R.drawable.icon_nopic, null);
                        iv_img2.setVisibility(View.VISIBLE);
                    } else if ("2".equals(image.getIndex())) {
                        ImageLoader.display(image.getUrl(), iv_img3, 200, 230, R.drawable.icon_nopic, null);
                        iv_img3.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    /**
     * Only called when a DesignerModel exists. With no designer, it hides both the designer row
     * and the button row. The name falls back to the anonymous label when it is empty, and the
     * level is passed straight to the RatingBar.
     */
    private void showDesigner(){
        if(designer == null){
            rl_designer.setVisibility(View.GONE);
            ll_btns.setVisibility(View.GONE);
        }else{
            StringUtils.setText(tv_dname, designer.getName(),"匿名");
            ImageLoader.display(designer.getAvatar(), iv_head, 100,100, R.drawable.icon_nopic, null);
            rb_xingji.setRating(designer.getLevel());
        }
    }

    /**
     * Must run after ButterKnife.inject, because it uses the injected views.
     */
    public void initView(){
        b_submit.setOnClickListener(this);
        rl_designer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_designer:// 发型师详情
                // The row can still be tapped when there is no DesignerModel, because showDesigner
                // is never called then and the row is not hidden, so this guard is needed.
                if(designer == null){
                    showMsg("发型师信息不全");
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("designerId",designer.getId());
                ToastUtils.startActivity(this, DesignerDetailActivity.class, bundle2);
                break;
            // Calls ShareHelper.init before every share, then passes h5url and iv_img1 along with
            // the fixed invitation text.
            case R.id.b_submit:// 分享
                ShareHelper.init();
                ShareHelper.share(this, null, 1, "", "我在靓丽发型中当模特，免费做头发，赶紧一起来！", h5url, "", iv_img1);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_beauty_shared);
        // Injection has to come before initView and showData, because both use the bound views.
        ButterKnife.inject(this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_beauty_share);
       initView();
       // The whole screen depends on the strBean extra. If it is missing or does not parse, the
       // layout stays in its default state and shareId stays null.
       String strBean = getIntent().getStringExtra("strBean");
        if(!StringUtils.isEmpty(strBean)) {
           ActivityUserTO activityUser = JsonUtils.getInstance().fromJson(strBean, ActivityUserTO.class);
           if(activityUser != null){
               activityUserId = activityUser.getId();
               bean = activityUser.getSharePhoto();
               h5url = activityUser.getH5Url();
               showData();
               DesignerModel model = activityUser.getDesignerModel();
               if(model != null){
                   // The counts are made into strings by concatenation, so numeric values show as
                   // plain digits.
                   StringUtils.setText(tv_count_recruit,""+model.getRecruitTimes());
                   StringUtils.setText(tv_count_like, "" + model.getLikeCount());
                   designer = model.getDesigner();
                   showDesigner();
               }
           }
       }
    }


    /**
     * Inflates menu_beauty_share, which holds the action_delete item handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_beauty_share, menu);
        return true;
    }

    /**
     * Up navigation goes through onBackPressed, and the delete item opens the confirmation dialog;
     * both of these report the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_delete:
                delete();
                break;
            default:
                // Any other item is passed to the superclass, and its result is returned.
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
