/*
 * Drives the designer screens end to end under Robolectric: the featured list, search, the detail
 * profile, its comments and the designer card, each against the backend that BackendRule provides.
 * The helpers build on each other: profile walks home, list and search to a detail screen, tap
 * clicks and waits for the answer's toast, and openOffline opens a screen for designer 1 while
 * every request fails. Assertions read the views and also server-side state through
 * DesignerRoutes, WorkRoutes and EventTracker. Several tests first let a page fail inside
 * Ui.offline and then repeat the same pull online, so that order of steps is what shows a failed
 * page being requested again.
 */
package com.fentalio.bhsb;

import static com.fentalio.bhsb.Ui.fromHome;
import static com.fentalio.bhsb.Ui.next;
import static com.fentalio.bhsb.Ui.open;
import static com.fentalio.bhsb.Ui.swipe;
import static com.fentalio.bhsb.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.amap.api.location.AMapLocation;
import com.fentalio.bhsb.ui.DesignerActivity;
import com.fentalio.bhsb.ui.DesignerCommentActivity;
import com.fentalio.bhsb.ui.DesignerDetailActivity;
import com.fentalio.bhsb.ui.DesignerSearchActivity;
import com.fentalio.bhsb.ui.DesignerStarActivity;
import com.fentalio.bhsb.ui.ReserveDateActivity;
import com.fentalio.bhsb.ui.ShopActivity;
import com.fentalio.bhsb.ui.ViewPicActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import server.DesignerRoutes;
import server.WorkRoutes;
import util.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class DesignerTest {
    /**
     * JUnit creates a new test-class instance, and with it a new rule, for every test method.
     */
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Counts the adapter's items for the AdapterView with that id; the cast fails for any other
     * kind of view, and a list with header views counts them too.
     */
    static int count(Activity a, int id) throws Exception {
        return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
    }

    /** Home → 明星发型师 → search → the profile of the designer with that mobile or number. */
    static DesignerDetailActivity profile(String key) throws Exception {
        DesignerStarActivity star = open(DesignerStarActivity.class, fromHome("明星发型师"));
        shadowOf(star).clickMenuItem(R.id.action_search);
        final DesignerSearchActivity search = next(star, DesignerSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_phone)).setText(key);
        search.findViewById(R.id.tv_search).performClick();
        // The search answers asynchronously; peekNextStartedActivity only looks at the queued
        // start, leaving it for next to take.
        Ui.until("profile", () -> shadowOf(search).peekNextStartedActivity() != null);
        return next(search, DesignerDetailActivity.class);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void featuredDesignersNearbyPageRefreshAndOpenAProfile() throws Exception {
        // The list request reads MainApp.location, so a fixed location is set before the screen
        // opens; the nearest-first order checked further down is measured from this point.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAdCode("310101");
        MainApp.location = fix;
        final DesignerStarActivity star = open(DesignerStarActivity.class, fromHome("明星发型师"));
        final RecyclerView rv = (RecyclerView) star.findViewById(R.id.rv_only);
        Ui.until("page 1", () -> rv.getAdapter().getItemCount() == 6);
        // A bottom swipe with requests failing leaves the adapter's private loadState at -1, read
        // by reflection; the next online swipe still yields page 2, growing the list from 6 to 8
        // rows.
        Ui.offline(() -> {
            swipe(star, SwipyRefreshLayoutDirection.BOTTOM);
            Ui.until("page 2 failed", () -> (int) ReflectionHelpers.getField(rv.getAdapter(), "loadState") == -1);
        });
        swipe(star, SwipyRefreshLayoutDirection.BOTTOM);
        Ui.until("page 2", () -> rv.getAdapter().getItemCount() == 8);
        // A third bottom swipe finds nothing more: the footer text appears and the count stays at
        // 8.
        swipe(star, SwipyRefreshLayoutDirection.BOTTOM);
        Ui.until("no more", () -> Ui.texts(rv).contains("没有更多了"));
        assertEquals(8, rv.getAdapter().getItemCount());
        // A top swipe reloads rather than appends, so the count drops back from 8 to 6.
        swipe(star, SwipyRefreshLayoutDirection.TOP);
        Ui.until("page 1 again", () -> rv.getAdapter().getItemCount() == 6);
        // nearest first: 发艺坊（静安店）'s 王晓; 北京's designer is not listed
        assertTrue(Ui.texts(rv).startsWith("王晓\n发艺坊（静安店）"));
        // Row 0 is the nearest designer, and clicking it starts the detail screen with designerId
        // 2.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("2", shadowOf(star).getNextStartedActivity().getStringExtra("designerId"));
    }

    @Test
    public void searchByMobileOrNumber() throws Exception {
        DesignerStarActivity star = open(DesignerStarActivity.class, fromHome("明星发型师"));
        shadowOf(star).clickMenuItem(R.id.action_search);
        final DesignerSearchActivity search = next(star, DesignerSearchActivity.class);
        EditText key = (EditText) search.findViewById(R.id.et_phone);
        // With the field empty, the prompt toast is checked right after the click, without waiting
        // for any answer.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入手机号或发型师号", ShadowToast.getTextOfLatestToast());

        // A mobile that matches nobody makes tv_show visible and shows the not-found toast.
        key.setText("13911112222");
        search.findViewById(R.id.tv_search).performClick();
        Ui.until("no result", () -> search.findViewById(R.id.tv_show).getVisibility() == View.VISIBLE);
        assertEquals("没有找到该发型师", ShadowToast.getTextOfLatestToast());

        // A designer number that matches opens designer 11 and hides tv_show again, so the notice
        // from the previous search does not linger.
        key.setText("8011");
        search.findViewById(R.id.tv_search).performClick();
        Ui.until("profile", () -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(View.GONE, search.findViewById(R.id.tv_show).getVisibility());
        assertEquals("11", shadowOf(search).getNextStartedActivity().getStringExtra("designerId"));
    }

    @Test
    public void designerProfile() throws Exception {
        // The returned user object is what DesignerRoutes is queried with for likes and
        // collections below.
        JsonObject user = Ui.login();
        MainApp.getInstance().setup(RuntimeEnvironment.getApplication(), "0");
        final DesignerDetailActivity p = profile("13900000001");
        // Exact header values are only checked once the name, the first price page of 10 and a
        // nonzero visit count have all arrived.
        Ui.until("header", () -> text(p, R.id.tv_realname).equals("李东") && count(p, R.id.lv_price) == 10
                && !text(p, R.id.tv_visitCount).equals("0"));
        assertEquals("丝域美发（徐家汇店）", text(p, R.id.tv_salonName));
        assertEquals("上海市 徐汇区", text(p, R.id.tv_city));
        assertEquals("88", text(p, R.id.tv_price_jian));
        // tv_pingCount carries the count with a trailing ')'; the same text with 条 inserted comes
        // back as the commentCount extra at the end.
        assertEquals("12)", text(p, R.id.tv_pingCount));
        assertEquals("1025", text(p, R.id.tv_visitCount));
        // Price page 2 is first requested while requests fail, which ends in a toast; the toast
        // count taken before the pull tells the new toast from older ones.
        Ui.offline(() -> {
            final int shown = ShadowToast.shownToastCount();
            pullForMore(p);
            Ui.until("price page 2 failed", () -> ShadowToast.shownToastCount() > shown);
        });
        final PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) p.findViewById(R.id.mPullRefreshScrollView);
        // PullToRefreshBase keeps its listener in the private field mOnRefreshListener; calling
        // onRefresh repeats the pull online, and the list grows from 10 to 12, so the failed page
        // was requested again.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener>getField(ptr, "mOnRefreshListener").onRefresh(ptr);
        Ui.until("price page 2", () -> count(p, R.id.lv_price) == 12);

        // the floating tab row shows once the header has scrolled away, and stays in sync
        ScrollView sv = (ScrollView) ptr.getRefreshableView();
        // Scrolling 10 pixels past the bottom of rl_top1 puts the header out of view;
        // dispatchOnScrollChanged is not public, so the view tree's scroll callback is fired
        // through reflection.
        sv.scrollTo(0, p.findViewById(R.id.rl_top1).getBottom() + 10);
        ReflectionHelpers.callInstanceMethod(sv.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_btn1).getVisibility());
        // Clicking the honours button in the floating row checks its twin rb_fengcai in the main
        // row, loads 3 honours and hides the price list.
        p.findViewById(R.id.rb_fengcai1).performClick();
        Ui.until("honours", () -> count(p, R.id.lv_designer_honour) == 3);
        assertTrue(((android.widget.RadioButton) p.findViewById(R.id.rb_fengcai)).isChecked());
        assertEquals(View.GONE, p.findViewById(R.id.ll_price).getVisibility());
        p.findViewById(R.id.rb_work).performClick();
        Ui.until("works", () -> count(p, R.id.gv_work) == 3);
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_work).getVisibility());

        // Like and collect each toggle on every tap; the first collect tap cancels, so the
        // logged-in user starts out with designer 1 already collected.
        tap(p, R.id.iv_zan, "点赞成功");
        assertTrue(DesignerRoutes.isLiked(user, "1"));
        tap(p, R.id.iv_zan, "已取消");
        assertFalse(DesignerRoutes.isLiked(user, "1"));
        tap(p, R.id.tv_collect, "已取消");
        assertFalse(DesignerRoutes.isCollected(user, "1"));
        tap(p, R.id.tv_collect, "收藏成功");
        assertTrue(DesignerRoutes.isCollected(user, "1"));
        // After the collection changes, EventTracker holds needRefreshDesigner as 1 for this
        // context.
        assertEquals(1, EventTracker.get("needRefreshDesigner", 0, p));

        // The share link needs the urlDesigner setting, so sharing waits until it is non-empty.
        Ui.until("settings", () -> !EventTracker.get("urlDesigner", "", p).isEmpty());
        p.findViewById(R.id.tv_share).performClick();
        // Item 0 of the share dialog is chosen; ShareSDK.SHARES collects each share, and the
        // newest is the last entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Ui.until("shared", () -> !ShareSDK.SHARES.isEmpty());
        Platform.ShareParams shared = ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1);
        // The share text is the name followed by the salon in parentheses, and the link ends with
        // the designer id 1.
        assertEquals("李东 (丝域美发（徐家汇店）)靓丽名片", shared.getText());
        assertTrue(shared.getUrl().endsWith("id=1"));

        // The QR popup's image is not created from the launcher icon, and a tap on the popup's
        // content closes it.
        p.findViewById(R.id.iv_ercode).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ImageView qr = (ImageView) pop.getContentView().findViewById(R.id.iv_ercode);
        assertNotEquals(R.drawable.ic_launcher, shadowOf(qr.getDrawable()).getCreatedFromResId());
        pop.getContentView().performClick();
        assertFalse(pop.isShowing());

        // Each remaining target starts a screen carrying the designer's data: booking with the
        // name, the salon with shopId 1, item 0 of the works grid with its work JSON, and the
        // comments with the count text.
        p.findViewById(R.id.tv_reserve).performClick();
        assertEquals("李东", next(p, ReserveDateActivity.class).getIntent().getStringExtra("designerName"));
        p.findViewById(R.id.rl_shop).performClick();
        Intent shop = shadowOf(p).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shopId"));
        ((AdapterView<?>) p.findViewById(R.id.gv_work)).performItemClick(null, 0, 0);
        Intent work = shadowOf(p).getNextStartedActivity();
        assertEquals(ViewPicActivity.class.getName(), work.getComponent().getClassName());
        assertTrue(work.getStringExtra("work").contains("\"id\""));
        p.findViewById(R.id.rl_ping).performClick();
        Intent comments = shadowOf(p).getNextStartedActivity();
        assertEquals(DesignerCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("12条)", comments.getStringExtra("commentCount"));
    }

    /** Taps the view and waits for the answer's toast. */
    static void tap(Activity a, int id, final String toast) throws Exception {
        // The toast count is taken before the click, so an answer whose text equals the previous
        // toast still counts as new; the wait ends on any new toast and the text is compared
        // afterwards.
        final int shown = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        Ui.until(toast, () -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void designerComments() throws Exception {
        Ui.login();
        final DesignerDetailActivity p = profile("8001");
        Ui.until("header", () -> text(p, R.id.tv_pingCount).equals("12)"));
        p.findViewById(R.id.rl_ping).performClick();
        final DesignerCommentActivity c = next(p, DesignerCommentActivity.class);
        final RecyclerView rv = (RecyclerView) c.findViewById(R.id.rv_only);
        // The comments screen shows the count text passed in from the profile.
        assertEquals("12条)", text(c, R.id.tv_count_comment));
        Ui.until("page 1", () -> rv.getAdapter().getItemCount() == 11);
        final SwipyRefreshLayout sr = (SwipyRefreshLayout) c.findViewById(R.id.sr_refresh);
        // setRefreshing(true) before the failing bottom swipe lets the assertion after the block
        // show that the failure turns the indicator off; the next online swipe still loads page 2,
        // taking the list from 11 to 13.
        Ui.offline(() -> {
            final int shown = ShadowToast.shownToastCount();
            sr.setRefreshing(true);
            swipe(c, SwipyRefreshLayoutDirection.BOTTOM);
            Ui.until("page 2 failed", () -> ShadowToast.shownToastCount() > shown);
        });
        assertFalse(sr.isRefreshing());
        swipe(c, SwipyRefreshLayoutDirection.BOTTOM);
        Ui.until("page 2", () -> rv.getAdapter().getItemCount() == 13);
    }

    /** The screen opened on designer 1 with every request failing, once the profile and the first page have failed. */
    static <T extends Activity> T openOffline(final Class<T> screen) throws Exception {
        // Locals captured by the lambda must be effectively final, so the built activity leaves it
        // through this list. Robolectric counts toasts across the whole test, so at least 2 means
        // both the profile and the first page have failed when nothing was toasted before.
        final List<T> opened = new ArrayList<T>();
        Ui.offline(() -> {
            opened.add(Robolectric.buildActivity(screen, new Intent().putExtra("designerId", "1")).setup().get());
            Ui.until("profile and first page failed", () -> ShadowToast.shownToastCount() >= 2);
        });
        return opened.get(0);
    }

    /** A pull from the end of the screen's scroll view. */
    static void pullForMore(Activity a) {
        PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(R.id.mPullRefreshScrollView);
        // The listener is called directly, so no drag gesture is simulated.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener>getField(ptr, "mOnRefreshListener").onRefresh(ptr);
    }

    @Test
    public void aProfileThatFailedToLoad() throws Exception {
        final DesignerDetailActivity p = openOffline(DesignerDetailActivity.class);
        // None of these targets reacts while the profile failed to load: no screen is started and
        // no popup appears.
        for (int id : new int[] {R.id.rl_shop, R.id.rl_ping, R.id.tv_reserve, R.id.iv_ercode}) {
            p.findViewById(id).performClick();
        }
        assertEquals(null, shadowOf(p).getNextStartedActivity());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // a pull for more after the first price page failed shows the second one
        pullForMore(p);
        // Page 1 of designer 1's prices has 10 rows, so a count of 2 shows this pull fetched page
        // 2 only.
        Ui.until("price page 2", () -> count(p, R.id.lv_price) == 2);
    }

    @Test
    public void designerCardThatFailedToLoad() throws Exception {
        // designer 1 gets ten works, so the works come in two pages
        Map<String, JsonObject> works = ReflectionHelpers.getStaticField(WorkRoutes.class, "works");
        // Seven deep copies of work 101 get ids 900 to 906 and keep the rest of 101's fields;
        // works is a private static map, reached by reflection.
        for (int i = 0; i < 7; i++) {
            JsonObject w = works.get("101").deepCopy();
            w.addProperty("id", "90" + i);
            works.put("90" + i, w);
        }
        final DesignerActivity d = openOffline(DesignerActivity.class);
        // Collect and reserve do nothing on a card that failed to load.
        d.findViewById(R.id.tv_collect).performClick();
        d.findViewById(R.id.tv_reserve).performClick();
        assertEquals(null, shadowOf(d).getNextStartedActivity());
        pullForMore(d);
        // After the failed first page, the pull yields a single work, so it fetched page 2 only.
        Ui.until("works page 2", () -> count(d, R.id.gv_work) == 1);
    }

    @Test
    public void openedWithOnlyTheEmployeeId() throws Exception {
        // The same intent, with only empId, opens both the detail screen and the card; each
        // resolves the employee to designer 1, as the userId and designerId extras show.
        Intent intent = new Intent().putExtra("empId", "e1");
        final DesignerDetailActivity p = Robolectric.buildActivity(DesignerDetailActivity.class, intent).setup().get();
        final DesignerActivity d = Robolectric.buildActivity(DesignerActivity.class, intent).setup().get();
        Ui.until("prices, visits and works", () -> count(p, R.id.lv_price) == 10
                && text(p, R.id.tv_visitCount).equals("1025") && count(d, R.id.gv_work) == 3);
        p.findViewById(R.id.rl_ping).performClick();
        assertEquals("1", shadowOf(p).getNextStartedActivity().getStringExtra("userId"));
        d.findViewById(R.id.tv_reserve).performClick();
        assertEquals("1", next(d, ReserveDateActivity.class).getIntent().getStringExtra("designerId"));
    }

    @Test
    public void commentsWithoutADesignerClose() {
        // With no extras, the comments screen shows an error toast and finishes during setup.
        DesignerCommentActivity c = Robolectric.buildActivity(DesignerCommentActivity.class).setup().get();
        assertEquals("作品编码获取失败，请返回重试", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
    }

    @Test
    public void emptyPricesTurnToWorksThenEmptyWorksToHonours() throws Exception {
        Intent intent = new Intent().putExtra("designerId", "3");
        final DesignerDetailActivity p = Robolectric.buildActivity(DesignerDetailActivity.class, intent).setup().get();
        // Designer 3 has neither prices nor works, so the screen falls through from prices to
        // works to honours, leaving every empty notice shown and the fallback name in place of a
        // real one.
        Ui.until("honours tab", () -> p.findViewById(R.id.ll_no_fengcai).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_no_price).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_no_work).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_fengcai).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.ll_work).getVisibility());
        assertEquals("匿名", text(p, R.id.tv_realname));
    }

    @Test
    public void aDesignerWhoTakesNoBookingsCannotBeBooked() throws Exception {
        Intent intent = new Intent().putExtra("designerId", "2");
        final DesignerDetailActivity p = Robolectric.buildActivity(DesignerDetailActivity.class, intent).setup().get();
        Ui.until("header", () -> text(p, R.id.tv_realname).equals("王晓"));
        // Designer 2 takes no bookings: reserve shows a toast and starts nothing.
        p.findViewById(R.id.tv_reserve).performClick();
        assertEquals("该发型师暂时不可预约", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(p).getNextStartedActivity());
    }
}
