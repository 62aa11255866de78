/*
 * Robolectric tests of a hair work's photo screen, its detail and step screens, and the banner
 * image viewer. The main test walks work 101 through collect, uncollect, share, booking and each
 * button of the detail screen, and it reads back the server's store and the share list to check
 * every step. Further tests cover a work whose photos all carry the type Detail, a work with no
 * steps, a photo screen opened with no work id, and a banner viewer opened with no image list.
 */
package com.fentalio.bhsb;

import static com.fentalio.bhsb.Ui.open;
import static com.fentalio.bhsb.Ui.text;
import static com.fentalio.bhsb.WorksTest.viewPic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalio.bhsb.ui.DesignerDetailActivity;
import com.fentalio.bhsb.ui.MapActivity;
import com.fentalio.bhsb.ui.ReserveDateActivity;
import com.fentalio.bhsb.ui.ShopActivity;
import com.fentalio.bhsb.ui.ViewPicActivity;
import com.fentalio.bhsb.ui.ViewPicActivity1;
import com.fentalio.bhsb.ui.WorkDetailActivity;
import com.fentalio.bhsb.ui.WorkStepActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.ShareSDK;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import db.HistoryLookedRecorder;
import server.AccountRoutes;
import server.WorkRoutes;
import util.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class WorkPicTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void workPhotosCollectShareBookAndDetail() throws Exception {
        Ui.login();
        // The share URL template's {id} is filled with the work id, so sharing 101 gives the
        // …/work/101 URL checked below.
        EventTracker.put("urlWork", "http://h5.service.example/work/{id}", MainApp.getInstance());
        final ViewPicActivity pic = viewPic("101");
        // The title reads position plus one over the photo count: page index 2 of 4 shows 3/4.
        assertEquals("1/4", text(pic, R.id.title_text));
        ((ViewPager) pic.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/4", text(pic, R.id.title_text));
        // Opening the photos records the work in the local viewing history.
        assertEquals("101", new HistoryLookedRecorder(pic).queryAll().get(0).getWorkid());

        pic.findViewById(R.id.tv_collect).performClick();
        // The collect has to reach the server and also switch the label's top drawable to the full
        // heart.
        Ui.until("collected", () -> WorkRoutes.isCollected(AccountRoutes.userById("1"), "101")
                && shadowOf(((TextView) pic.findViewById(R.id.tv_collect)).getCompoundDrawables()[1])
                .getCreatedFromResId() == R.drawable.icon_heart_full);
        pic.findViewById(R.id.tv_collect).performClick();
        Ui.until("uncollected", () -> !WorkRoutes.isCollected(AccountRoutes.userById("1"), "101"));

        pic.findViewById(R.id.tv_share).performClick();
        // Item 0 of the share dialog is chosen; ShareSDK.SHARES holds the shares made, and the
        // last one is checked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Ui.until("shared", () -> !ShareSDK.SHARES.isEmpty());
        assertEquals("http://h5.service.example/work/101", ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1).getUrl());
        assertEquals("李东[清爽韩式短发]作品", ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1).getTitle());

        // Booking from the photos passes the work's shop and designer ids, both 1.
        pic.findViewById(R.id.tv_reserve).performClick();
        Intent reserve = shadowOf(pic).getNextStartedActivity();
        assertEquals(ReserveDateActivity.class.getName(), reserve.getComponent().getClassName());
        assertEquals("1", reserve.getStringExtra("shopId"));
        assertEquals("1", reserve.getStringExtra("designerId"));

        pic.findViewById(R.id.right_button).performClick();
        // The right title button starts WorkDetailActivity, which is opened from the intent the
        // photo screen issued.
        WorkDetailActivity detail = open(WorkDetailActivity.class, shadowOf(pic).getNextStartedActivity());
        assertEquals("128", text(detail, R.id.tv_price1));
        TextView ori = (TextView) detail.findViewById(R.id.tv_price0);
        assertEquals("168(元)", ori.getText().toString());
        // The original price 168(元) must be struck through, tested by the STRIKE_THRU_TEXT_FLAG
        // bit of its paint flags, beside the current 128.
        assertTrue((ori.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("短发", text(detail, R.id.tv_length));
        assertEquals("韩式", text(detail, R.id.tv_style));
        assertEquals("栗色", text(detail, R.id.tv_color));
        assertEquals("丝域美发（徐家汇店）", text(detail, R.id.tv_salonname));

        // ids and screens are parallel: each button tap must start the screen at the same index,
        // and next keeps the last intent, the steps screen, which is opened after the loop.
        int[] ids = {R.id.iv_loc, R.id.b_designer, R.id.b_salon, R.id.b_yy, R.id.rl_step};
        Class<?>[] screens = {MapActivity.class, DesignerDetailActivity.class, ShopActivity.class,
                ReserveDateActivity.class, WorkStepActivity.class};
        Intent next = null;
        for (int i = 0; i < ids.length; i++) {
            detail.findViewById(ids[i]).performClick();
            next = shadowOf(detail).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        final WorkStepActivity steps = open(WorkStepActivity.class, next);
        final ListView list = (ListView) steps.findViewById(R.id.lv_work_step);
        // Work 101's steps list loads 3 rows.
        Ui.until("steps", () -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void aWorkWithPhotosOfNoKnownTypeKeepsTheScreen() throws Exception {
        // The route class's static works map is changed in place so that every photo of work 103
        // has the type Detail.
        Map<String, JsonObject> works = ReflectionHelpers.getStaticField(WorkRoutes.class, "works");
        for (JsonElement image : works.get("103").getAsJsonArray("images")) {
            image.getAsJsonObject().addProperty("type", "Detail");
        }
        final int[] answered = {0};
        // A request-finished listener counts answers to the /designer/work/103 request, so the
        // test waits for the server's answer itself rather than for a change on screen.
        MainApp.getInstance().getRequestQueue().addRequestFinishedListener(
                request -> answered[0] += request.getUrl().endsWith("/designer/work/103") ? 1 : 0);
        ViewPicActivity pic = open(ViewPicActivity.class,
                new Intent(MainApp.getInstance(), ViewPicActivity.class).putExtra("workid", "103"));
        Ui.until("work answered", () -> answered[0] > 0);
        // After that answer the screen is still there, titled 1/1, and nothing has been recorded
        // in the history.
        assertEquals("1/1", text(pic, R.id.title_text));
        assertTrue(new HistoryLookedRecorder(pic).queryAll().isEmpty());
    }

    @Test
    public void aWorkWithoutStepsShowsTheEmptyText() throws Exception {
        final WorkStepActivity steps = open(WorkStepActivity.class,
                new Intent(MainApp.getInstance(), WorkStepActivity.class).putExtra("workId", "103"));
        Ui.until("empty", () -> steps.findViewById(R.id.tv_empty_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aWorkThatCannotBeReadClosesTheScreen() {
        // With no workid extra, the screen shows the read-failure toast and finishes.
        ViewPicActivity pic = open(ViewPicActivity.class,
                new Intent(MainApp.getInstance(), ViewPicActivity.class));
        assertEquals("作品获取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pic.isFinishing());
    }

    @Test
    public void bannerImagesOpenOnTheTappedOneWithDots() {
        ArrayList<String> urls = new ArrayList<String>(Arrays.asList("http://static.service.example/img/a.jpg",
                "http://static.service.example/img/b.jpg", "http://static.service.example/img/c.jpg"));
        ViewPicActivity1 pics = open(ViewPicActivity1.class, new Intent(MainApp.getInstance(), ViewPicActivity1.class)
                .putStringArrayListExtra("imgList", urls).putExtra("itemIndex", 2));
        assertEquals(2, ((ViewPager) pics.findViewById(R.id.view_pager)).getCurrentItem());
        android.view.ViewGroup dots = (android.view.ViewGroup) pics.findViewById(R.id.viewGroup);
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.page_indicator_focused, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.page_indicator_unfocused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // Opened without imgList, the viewer shows the list-failure toast.
        open(ViewPicActivity1.class, new Intent(MainApp.getInstance(), ViewPicActivity1.class));
        assertEquals("图片列表获取失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
