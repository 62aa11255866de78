/*
 * Robolectric tests of the recruitment side. They cover the home list of posts by city and a
 * post's detail with apply, cancel, share and report. They also cover picking or creating a
 * resume, improving one, uploading result photos, deleting a share, the paged list of one's own
 * applications and the model sign-up form. Each test starts from seed data reset by BackendRule,
 * with a user logged in by Ui.login. It drives screens through clicks and field writes and checks
 * results on screen and in the backend through BeautyRoutes and VolumeRoutes. The static helpers
 * set up activities, lay out RecyclerView rows so their views exist, read private fields by
 * reflection and click controls in popups and dialogs. Flags that screens leave for each other in
 * EventTracker are read back, to check how one screen makes another refresh.
 */
package com.fentalio.bhsb;

import static com.fentalio.bhsb.Ui.next;
import static com.fentalio.bhsb.Ui.swipe;
import static com.fentalio.bhsb.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentalio.bhsb.ui.BeautyDetailActivity;
import com.fentalio.bhsb.ui.BeautyImproveActivity;
import com.fentalio.bhsb.ui.BeautyInsertActivity;
import com.fentalio.bhsb.ui.BeautyIntroActivity;
import com.fentalio.bhsb.ui.BeautyReportActivity;
import com.fentalio.bhsb.ui.BeautyShareActivity;
import com.fentalio.bhsb.ui.BeautySharedActivity;
import com.fentalio.bhsb.ui.CityActivity;
import com.fentalio.bhsb.ui.GirlsActivity;
import com.fentalio.bhsb.ui.H5Activity;
import com.fentalio.bhsb.ui.MainActivity;
import com.fentalio.bhsb.ui.MyBeautyActivity;
import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.BeautyRoutes;
import server.VolumeRoutes;
import util.EventTracker;
import util.JsonUtils;

/** Recruitment posts, applications, resumes, reports, result photos, my applications. */
@RunWith(RobolectricTestRunner.class)
public class BeautyTest {
    @Rule public BackendRule backend = new BackendRule();

    @Before
    public void login() {
        Ui.login();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. Calling
     * pause().resume() on the controller later replays a return to the screen, which makes it
     * reread the flags other screens left.
     */
    static <T extends Activity> ActivityController<T> ctl(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup();
    }

    /**
     * The intent carries only one string extra; the activity class comes from ctl.
     */
    static Intent with(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    /**
     * RecyclerView creates row views only during layout, so the list is measured and laid out at
     * 720x1280 before the holder is looked up. A position with no laid-out row gives a null
     * holder, and .itemView then throws a NullPointerException.
     */
    static View row(Activity a, int rv, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts adapter items rather than laid-out rows, so no layout is needed.
     */
    static int count(Activity a, int rv) {
        return ((RecyclerView) a.findViewById(rv)).getAdapter().getItemCount();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void toast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    static View popup(Activity a, int id) throws Exception {
        // Throws a NullPointerException if the screen has not made its popupWindow yet.
        return ((PopupWindow) field(a, "popupWindow")).getContentView().findViewById(id);
    }

    static void dialogButton(int id) {
        // Clicks in the most recent dialog, whichever screen opened it.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** A real PNG of that size in the app's files. */
    static String png(String name, int size) throws Exception {
        // The returned string goes into picker results below as an image path.
        return Ui.png(new File(RuntimeEnvironment.getApplication().getFilesDir(), name), size);
    }

    /**
     * Builds post JSON that holds only the id, by a round trip through DesignerModel, so the extra
     * has the shape the detail screen parses. The other fields load later, as the wait on the
     * designer name shows.
     */
    static String post(String id) throws Exception {
        return JsonUtils.getInstance().getGson().toJson(JsonUtils.getInstance().fromJson(
                "{\"id\":\"" + id + "\"}", com.fentalio.bhsb.bean.DesignerModel.class));
    }

    @Test
    public void homeShowsTheCitysPostsFollowsThePickerAndOpensAPost() throws Exception {
        ActivityController<MainActivity> c = ctl(MainActivity.class, null);
        MainActivity main = c.get();
        // With no city picked, the home list shows the Shanghai name and its four seed posts.
        Ui.until("Shanghai posts", () -> count(main, R.id.rv_beauty) == 4);
        assertEquals("上海市", text(main, R.id.b_city));

        click(main, R.id.b_city);
        CityActivity city = next(main, CityActivity.class);
        AdapterView<?> hot = field(city, "gridView1");
        // performItemClick(null, 1, 1) picks the second hot city, and the picker finishes.
        hot.performItemClick(null, 1, 1);
        assertTrue(city.isFinishing());
        // Returning to the home reloads the list for the picked city, which has one post.
        c.pause().resume();
        Ui.until("Beijing posts", () -> count(main, R.id.rv_beauty) == 1);
        assertEquals("北京市", text(main, R.id.b_city));

        row(main, R.id.rv_beauty, 0).performClick();
        BeautyDetailActivity detail = next(main, BeautyDetailActivity.class);
        assertEquals("北京招募卷发模特", text(detail, R.id.tv_content));
    }

    @Test
    public void detailShowsThePostAppliesAndSharesThePage() throws Exception {
        BeautyDetailActivity detail = ctl(BeautyDetailActivity.class, with("strBean", post("101"))).get();
        Ui.until("post", () -> text(detail, R.id.tv_dname).equals("李东"));
        assertEquals("丝域美发（徐家汇店）", text(detail, R.id.tv_shopname));
        assertEquals("薪酬100元", text(detail, R.id.tv_salary));
        assertEquals("2026-12-20 ~ 2026-12-31", text(detail, R.id.tv_time2));
        assertEquals("160cm+", text(detail, R.id.tv_tall));
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.ll_style)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_img1).getVisibility());

        // The share menu item opens a list dialog. Item 0 records a share in ShareSDK.SHARES whose
        // url carries the post type and id.
        shadowOf(detail).clickMenuItem(R.id.action_one);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Ui.until("shared", () -> ShareSDK.SHARES.size() > 0);
        assertEquals("http://static.service.example/share.html?type=beauty&id=101",
                ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1).getUrl());

        // Without status extras, the button applies: it opens the intro screen with the post id as
        // beautyId.
        click(detail, R.id.tv_btn);
        BeautyIntroActivity intro = next(detail, BeautyIntroActivity.class);
        assertEquals("101", intro.getIntent().getStringExtra("beautyId"));
    }

    @Test
    public void cancellingAnApplicationAsksFirst() throws Exception {
        // Status 0 together with an activityUserId makes the button offer a cancel.
        Intent i = with("strBean", post("102")).putExtra("status", 0).putExtra("activityUserId", "a1");
        BeautyDetailActivity detail = ctl(BeautyDetailActivity.class, i).get();
        assertEquals("取消申请", text(detail, R.id.tv_btn));
        click(detail, R.id.tv_btn);
        // The negative button leaves the server record at status 0. Only the positive one sends
        // the cancel, after which the status is -3 and "a1" is saved under cancel_beauty_my for
        // the list screen.
        dialogButton(R.id.negativeButton);
        assertEquals(0, BeautyRoutes.apply("a1").get("status").getAsInt());
        click(detail, R.id.tv_btn);
        dialogButton(R.id.positiveButton);
        Ui.until("cancelled", detail::isFinishing);
        toast("取消成功！");
        assertEquals(-3, BeautyRoutes.apply("a1").get("status").getAsInt());
        assertEquals("a1", EventTracker.get("cancel_beauty_my", "", detail));
    }

    @Test
    public void aDoneApplicationWithAShareOpensThePreviewElseTheShareForm() throws Exception {
        String user = "{\"id\":\"a2\",\"status\":3,\"h5Url\":\"http://static.service.example/share.html?type=model&id=s1\","
                + "\"sharePhoto\":{\"id\":\"s1\",\"content\":\"新发型很满意\",\"images\":[{\"index\":\"1\",\"url\":\"http://static.service.example/img/s1.jpg\"}]}}";
        Intent i = with("strBean", post("103")).putExtra("status", 3).putExtra("activityUserId", "a2");
        // Status 3 with a sharePhoto in activityUser makes the button open the share preview. The
        // same intent without activityUser opens the share form for a2 instead.
        BeautyDetailActivity detail = ctl(BeautyDetailActivity.class, new Intent(i).putExtra("activityUser", user)).get();
        assertEquals("分享", text(detail, R.id.tv_btn));
        click(detail, R.id.tv_btn);
        BeautySharedActivity shared = next(detail, BeautySharedActivity.class);
        assertEquals("新发型很满意", text(shared, R.id.et_signature));
        assertEquals(View.VISIBLE, shared.findViewById(R.id.iv_img2).getVisibility());
        assertEquals(View.INVISIBLE, shared.findViewById(R.id.iv_img1).getVisibility());

        BeautyDetailActivity noShare = ctl(BeautyDetailActivity.class, i).get();
        click(noShare, R.id.tv_btn);
        assertEquals("a2", next(noShare, BeautyShareActivity.class).getIntent().getStringExtra("activityUserId"));
    }

    @Test
    public void applyingSendsThePickedResume() throws Exception {
        BeautyIntroActivity intro = ctl(BeautyIntroActivity.class, with("beautyId", "101")).get();
        Ui.until("resumes", () -> count(intro, R.id.rv_only) == 3);
        // Inside Ui.offline the page-2 load fails, and the wait checks that the page counter goes
        // back to 1, so a later swipe asks for page 2 again.
        Ui.offline(() -> {
            swipe(intro, SwipyRefreshLayoutDirection.BOTTOM);
            Ui.until("failed page 2 undone", () -> (int) field(intro, "page") == 1);
        });
        // The first resume starts checked. Clicking another row moves the check, so only one
        // resume is picked at a time.
        assertTrue(((CompoundButton) row(intro, R.id.rv_only, 0).findViewById(R.id.cb_check)).isChecked());
        row(intro, R.id.rv_only, 1).performClick();
        assertTrue(((CompoundButton) row(intro, R.id.rv_only, 1).findViewById(R.id.cb_check)).isChecked());
        assertFalse(((CompoundButton) row(intro, R.id.rv_only, 0).findViewById(R.id.cb_check)).isChecked());
        click(intro, R.id.b_submit);
        // Success shows a dialog. The new application a-new1 records resume r1, and close_detail
        // is set to 1.
        Ui.until("applied", () -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        assertEquals("您的申请已经提交，请等待发型师确认！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals("r1", BeautyRoutes.apply("a-new1").get("resumeId").getAsString());
        assertEquals(1, EventTracker.get("close_detail", 0, intro));
        // The dialog's negative button leads to MyBeautyActivity and finishes the intro screen.
        dialogButton(R.id.negativeButton);
        next(intro, MyBeautyActivity.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void withoutResumesANewOneIsMadeAndTheListComesBackAtIt() throws Exception {
        // Removing index 1 before index 0 keeps the indices valid while both seed resumes go. With
        // none left, the intro screen starts the resume form by itself.
        BeautyRoutes.resumes("1").remove(1);
        BeautyRoutes.resumes("1").remove(0);
        ActivityController<BeautyIntroActivity> c = ctl(BeautyIntroActivity.class, with("beautyId", "101"));
        BeautyIntroActivity intro = c.get();
        Ui.until("create", () -> shadowOf(intro).peekNextStartedActivity() != null);
        BeautyInsertActivity insert = next(intro, BeautyInsertActivity.class);
        ((EditText) insert.findViewById(R.id.et_name)).setText("小雅");
        ((EditText) insert.findViewById(R.id.et_tall)).setText("165");
        // Name and height alone are refused for the missing phone. A valid mobile then lets the
        // form save and finish.
        click(insert, R.id.b_ok);
        toast("请输入正确的手机号码");
        ((EditText) insert.findViewById(R.id.et_phone)).setText("13800000000");
        click(insert, R.id.b_ok);
        Ui.until("saved", insert::isFinishing);
        // Returning to the intro reloads the list. The new resume shows as the name, two spaces,
        // the height and "cm", and resume_beauty reads 0 afterwards.
        c.pause().resume();
        Ui.until("reloaded", () -> count(intro, R.id.rv_only) == 2);
        assertEquals("小雅  165cm", ((TextView) row(intro, R.id.rv_only, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(0, EventTracker.get("resume_beauty", 0, intro));
    }

    @Test
    public void anIncompleteResumeIsImprovedAndItsTagsComeBackChecked() throws Exception {
        BeautyIntroActivity intro = ctl(BeautyIntroActivity.class, with("beautyId", "101")).get();
        Ui.until("resumes", () -> count(intro, R.id.rv_only) == 3);
        // Submitting with the first resume offers to improve it in a popup, so that seed resume
        // counts as incomplete.
        click(intro, R.id.b_submit);
        Ui.until("improve offer", () -> field(intro, "popupWindow") != null);
        popup(intro, R.id.b_yes).performClick();
        BeautyImproveActivity improve = next(intro, BeautyImproveActivity.class);
        // All tags except cb_4 are unchecked, and the 1000 salary and the night free time are
        // picked. The saved record must hold the matching salary and free-time text.
        for (int id : new int[]{R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_5, R.id.cb_6, R.id.cb_7}) {
            ((CompoundButton) improve.findViewById(id)).setChecked(false);
        }
        ((CompoundButton) improve.findViewById(R.id.rb_1000)).setChecked(true);
        ((CompoundButton) improve.findViewById(R.id.cb_night)).setChecked(true);
        click(improve, R.id.b_ok);
        Ui.until("saved", improve::isFinishing);
        JsonObject saved = BeautyRoutes.resumes("1").get(0).getAsJsonObject();
        assertEquals("1001-2000元", saved.get("salary").getAsString());
        assertEquals("晚上根据情况", saved.get("freeTime").getAsString());

        // The saved JSON is passed back as strResume to check that the form restores the tags and
        // salary it wrote.
        BeautyImproveActivity again = ctl(BeautyImproveActivity.class, with("strResume", saved.toString())).get();
        assertTrue(((CompoundButton) again.findViewById(R.id.cb_4)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.cb_1)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.rb_1000)).isChecked());
    }

    @Test
    public void aReportNeedsAReasonAndClosesTheDetail() throws Exception {
        ActivityController<BeautyDetailActivity> c = ctl(BeautyDetailActivity.class, with("strBean", post("101")));
        click(c.get(), R.id.tv_report);
        BeautyReportActivity report = next(c.get(), BeautyReportActivity.class);
        // The checks run in order. A reason is required first, then a text of 201 characters is
        // refused. An empty text is allowed and shows as a placeholder in the result.
        click(report, R.id.b_submit);
        toast("请选择原因");
        ((CompoundButton) report.findViewById(R.id.rb_2)).setChecked(true);
        ((EditText) report.findViewById(R.id.et_signature)).setText(new String(new char[201]).replace('\0', '字'));
        click(report, R.id.b_submit);
        toast("举报内容字数太多，请删减");
        ((EditText) report.findViewById(R.id.et_signature)).setText("");
        click(report, R.id.b_submit);
        Ui.until("reported", () -> report.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
        assertEquals("收取费用", text(report, R.id.tv_reason));
        assertEquals("无", text(report, R.id.tv_detail));
        assertEquals("收取费用", BeautyRoutes.report("1", "101").get("reason").getAsString());
        // Once a report is made, returning to the detail finishes it.
        c.pause().resume();
        assertTrue(c.get().isFinishing());

        BeautyDetailActivity again = ctl(BeautyDetailActivity.class, with("strBean", post("101"))).get();
        // A new detail screen loads the existing report asynchronously, so the loop keeps clicking
        // report until the started intent carries the report extra. Each round consumes that
        // start.
        Ui.until("report loaded", () -> {
            click(again, R.id.tv_report);
            Intent next = shadowOf(again).getNextStartedActivity();
            return next != null && next.getStringExtra("report") != null;
        });
    }

    @Test
    public void resultPhotosAreUploadedSavedAndShared() throws Exception {
        ActivityController<BeautyShareActivity> c = ctl(BeautyShareActivity.class, with("activityUserId", "a3"));
        BeautyShareActivity share = c.get();
        click(share, R.id.iv_img1);
        Intent picker = shadowOf(share).getNextStartedActivity();
        // The picker is limited to three images.
        assertEquals(3, picker.getIntExtra("max_select_count", 0));
        ArrayList<String> three = new ArrayList<String>();
        three.add(png("a.png", 10));
        three.add(png("b.png", 20));
        three.add(png("c.png", 30));
        // receiveResult delivers the picker's answer to the screen. The third path lands in
        // imageUrl3.
        shadowOf(share).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", three));
        assertEquals(three.get(2), field(share, "imageUrl3"));

        // With images present, a tap opens a popup. The album picker gets the current three as
        // default_list, and keeping only the second one empties imageUrl2 and imageUrl3.
        click(share, R.id.iv_img1);
        popup(share, R.id.tv_album).performClick();
        picker = shadowOf(share).getNextStartedActivity();
        assertEquals(three, picker.getStringArrayListExtra("default_list"));
        ArrayList<String> one = new ArrayList<String>();
        one.add(three.get(1));
        shadowOf(share).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", one));
        assertEquals("", field(share, "imageUrl2"));
        assertEquals("", field(share, "imageUrl3"));

        ((CompoundButton) share.findViewById(R.id.cb_wechat)).setChecked(true);
        // With the WeChat box checked, submit saves one image on the application and records a
        // WeChat share. Resuming then finishes the screen.
        click(share, R.id.b_submit);
        Ui.until("saved", () -> BeautyRoutes.apply("a3").has("sharePhoto"));
        assertEquals(1, BeautyRoutes.apply("a3").getAsJsonObject("sharePhoto").getAsJsonArray("images").size());
        Ui.until("shared", () -> ShareSDK.SHARES.size() > 0);
        assertEquals(Wechat.NAME, ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1).getPlatform());
        c.pause().resume();
        assertTrue(share.isFinishing());
    }

    @Test
    public void myShareIsDeletedAfterTheConfirm() throws Exception {
        String user = "{\"id\":\"a2\",\"sharePhoto\":{\"id\":\"s1\",\"content\":\"新发型很满意\"},"
                + "\"designerModel\":{\"recruitTimes\":8,\"designer\":{\"id\":\"1\",\"name\":\"李东\",\"level\":5}}}";
        BeautySharedActivity shared = ctl(BeautySharedActivity.class, with("strBean", user)).get();
        assertEquals("8", text(shared, R.id.tv_count_recruit));
        // Deleting asks first. After the positive button the application loses its sharePhoto and
        // "a2" is saved under delete_beauty_my.
        shadowOf(shared).clickMenuItem(R.id.action_delete);
        dialogButton(R.id.positiveButton);
        Ui.until("deleted", shared::isFinishing);
        assertFalse(BeautyRoutes.apply("a2").has("sharePhoto"));
        assertEquals("a2", EventTracker.get("delete_beauty_my", "", shared));
    }

    @Test
    public void myApplicationsPageLikeCallShareAndKeepTheirPagingWhenResumesReload() throws Exception {
        ActivityController<MyBeautyActivity> c = ctl(MyBeautyActivity.class, null);
        MyBeautyActivity my = c.get();
        // Page 1 gives four applications and two entries in the rv_model strip.
        Ui.until("page 1", () -> count(my, R.id.rv_beauty) == 4 && count(my, R.id.rv_model) == 2);
        Ui.offline(() -> {
            swipe(my, SwipyRefreshLayoutDirection.BOTTOM);
            Ui.until("failed page 2 undone", () -> (int) field(my, "page") == 1);
        });
        // Outside Ui.offline the bottom swipe loads page 2, which adds one application.
        swipe(my, SwipyRefreshLayoutDirection.BOTTOM);
        Ui.until("page 2", () -> count(my, R.id.rv_beauty) == 5);

        TextView like = (TextView) row(my, R.id.rv_beauty, 0).findViewById(R.id.tv_like);
        assertEquals("赞 3", like.getText().toString());
        // Liking row 0 raises its count from 3 to 4 and changes the label.
        like.performClick();
        Ui.until("liked", () -> "已赞 4".equals(((TextView) row(my, R.id.rv_beauty, 0).findViewById(R.id.tv_like)).getText().toString()));
        // Call opens a tel: url with row 1's number, and share opens the share form for its
        // application a2.
        row(my, R.id.rv_beauty, 1).findViewById(R.id.tv_call).performClick();
        assertEquals("tel:13900001111", shadowOf(my).getNextStartedActivity().getDataString());
        row(my, R.id.rv_beauty, 1).findViewById(R.id.tv_share).performClick();
        assertEquals("a2", next(my, BeautyShareActivity.class).getIntent().getStringExtra("activityUserId"));

        my.findViewById(R.id.ib_add).performClick();
        BeautyInsertActivity insert = next(my, BeautyInsertActivity.class);
        ((EditText) insert.findViewById(R.id.et_name)).setText("小雅");
        ((EditText) insert.findViewById(R.id.et_tall)).setText("165");
        ((EditText) insert.findViewById(R.id.et_phone)).setText("13800000000");
        click(insert, R.id.b_ok);
        Ui.until("saved", insert::isFinishing);
        // cancel_beauty_my is set the way the detail screen sets it after a cancel. On resume the
        // list marks a1 cancelled in place, keeps page 2 and its five rows, and sets
        // cancel_beauty_my1. The new resume makes the strip grow from 2 to 3.
        EventTracker.put("cancel_beauty_my", "a1", my);
        c.pause().resume();
        Ui.until("strip", () -> count(my, R.id.rv_model) == 3);
        assertEquals(2, (int) field(my, "page"));
        assertEquals(5, count(my, R.id.rv_beauty));
        assertEquals("已取消", ((TextView) row(my, R.id.rv_beauty, 0).findViewById(R.id.tv_status)).getText().toString());
        assertNotNull(EventTracker.get("cancel_beauty_my1", null, my));
    }

    @Test
    public void myApplicationsTakeAnEmptyFirstPageAndAnEntryWithoutItsPost() throws Exception {
        String[] ids = {"a1", "a2", "a3", "a4"};
        // Moving all four applications to user 2 leaves user 1 with an empty first page, which the
        // wait detects through the adapter's loadState.
        for (String id : ids) {
            BeautyRoutes.apply(id).addProperty("userId", "2");
        }
        ActivityController<MyBeautyActivity> c = ctl(MyBeautyActivity.class, null);
        MyBeautyActivity my = c.get();
        RecyclerView.Adapter<?> entries = ((RecyclerView) my.findViewById(R.id.rv_beauty)).getAdapter();
        Ui.until("empty page 1", () -> (int) ReflectionHelpers.getField(entries, "loadState") == 2);
        // Resuming with like_beauty_my set while the list is empty must not disturb the later
        // reload.
        EventTracker.put("like_beauty_my", "102", my);
        c.pause().resume();

        for (String id : ids) {
            BeautyRoutes.apply(id).addProperty("userId", "1");
        }
        swipe(my, SwipyRefreshLayoutDirection.TOP);
        Ui.until("page 1", () -> count(my, R.id.rv_beauty) == 4);
        // Clearing designerModel on entry 0 by reflection gives an entry without its post. Liking
        // row 1 must still update that row's label.
        ReflectionHelpers.setField(((List<?>) field(my, "beanList")).get(0), "designerModel", null);
        row(my, R.id.rv_beauty, 1).findViewById(R.id.tv_like).performClick();
        Ui.until("liked", () -> "已赞 21".equals(text(row(my, R.id.rv_beauty, 1), R.id.tv_like)));
    }

    @Test
    public void modelSignUpChecksInOrderThenUploadsEachSlotsPhotoAndPosts() throws Exception {
        // External storage is set as mounted before the camera is used below. setup with "0" must
        // fill MainApp.activityInfo, whose readmeUrl the agreement link opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainApp.getInstance().setup(RuntimeEnvironment.getApplication(), "0");
        Ui.until("settings", () -> MainApp.activityInfo != null);
        H5Activity h5 = ctl(H5Activity.class, with("url", "http://static.service.example/volume_howToUse.html")).get();
        WebView web = (WebView) h5.findViewById(R.id.showWV);
        // The join link from a web page starts GirlsActivity, and that intent is used to set up
        // the form.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://user/join");
        Intent join = shadowOf(h5).getNextStartedActivity();
        assertEquals(GirlsActivity.class.getName(), join.getComponent().getClassName());
        ActivityController<GirlsActivity> c = ctl(GirlsActivity.class, join);
        GirlsActivity girls = c.get();

        click(girls, R.id.tv_agree);
        assertEquals(MainApp.activityInfo.readmeUrl, shadowOf(girls).getNextStartedActivity().getStringExtra("url"));
        // Submit checks in order: the agreement box, the nickname, the city, then the first photo.
        click(girls, R.id.b_submit);
        toast("您必须同意参赛协议");
        ((CompoundButton) girls.findViewById(R.id.cb_agree)).setChecked(true);
        click(girls, R.id.b_submit);
        toast("请输入昵称");
        ((EditText) girls.findViewById(R.id.et_nickname)).setText("雅雅");
        ((TextView) girls.findViewById(R.id.tv_birth)).setText("1995-03-05");
        click(girls, R.id.b_submit);
        toast("请输入城市");
        click(girls, R.id.tv_city);
        CityActivity city = next(girls, CityActivity.class);
        AdapterView<?> hot = field(city, "gridView1");
        // Picking hot city 0 and returning to the form fills the city field.
        hot.performItemClick(null, 0, 0);
        c.pause().resume();
        assertEquals("上海市", text(girls, R.id.tv_city));
        ((EditText) girls.findViewById(R.id.et_addr)).setText("徐汇区漕溪北路88号");
        ((EditText) girls.findViewById(R.id.et_tall)).setText("165");
        ((EditText) girls.findViewById(R.id.et_heavy)).setText("48.5");
        click(girls, R.id.iv_img1);
        popup(girls, R.id.tv_photograph).performClick();
        // A cancelled camera result leaves slot 1 empty, so submit asks for the first photo.
        shadowOf(girls).receiveResult(shadowOf(girls).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        click(girls, R.id.b_submit);
        toast("第一张图片必传");

        int[] slots = {R.id.iv_img1, R.id.iv_img2, R.id.iv_img3};
        File[] shots = new File[3];
        // Each slot's photo is written to the path named in the camera intent's EXTRA_OUTPUT. The
        // middle shot (i == 1) is left unwritten, while the 10 and 30 pixel files exist.
        for (int i = 0; i < 3; i++) {
            click(girls, slots[i]);
            popup(girls, R.id.tv_photograph).performClick();
            Intent camera = shadowOf(girls).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            shots[i] = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            if (i != 1) {
                Ui.png(shots[i], 10 * (i + 1));
            }
            shadowOf(girls).receiveResult(camera, Activity.RESULT_OK, null);
        }
        click(girls, R.id.b_submit);
        // After this submit, the imageUrl fields of slots 1 and 3 read as empty and the failure
        // toast shows. Once the middle file exists, a second submit goes through and the form
        // finishes.
        Ui.until("slots 1 and 3 uploaded", () -> "".equals(field(girls, "imageUrl1")) && "".equals(field(girls, "imageUrl3")));
        toast("图片上传失败，请重试");
        Ui.png(shots[1], 20);
        click(girls, R.id.b_submit);
        Ui.until("signed up", girls::isFinishing);
        JsonObject signUp = VolumeRoutes.join("1");
        assertEquals("徐汇区漕溪北路88号", signUp.get("address").getAsString());
        String keys = signUp.getAsJsonArray("images").toString();
        // The posted image keys carry each file's size, so the 10, 20 and 30 pixel photos of all
        // three slots reached the sign-up.
        for (String size : new String[]{"_10x10.jpg", "_20x20.jpg", "_30x30.jpg"}) {
            assertTrue(keys, keys.contains(size));
        }
        assertEquals("报名成功", shadowOf(girls).getNextStartedActivity().getStringExtra("title"));
    }
}
