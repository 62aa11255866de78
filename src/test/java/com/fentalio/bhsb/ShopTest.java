/*
 * Drives the shop page, the route map, booking, the reservation list and the city picker under
 * Robolectric, checking what each screen shows, which screen it starts and what reaches the
 * server-side records read through ShopRoutes and AccountRoutes. Tests that need a user call
 * Ui.login first. A screen is either built directly or opened from the intent the previous screen
 * started, through Ui.next. Asynchronous loads are awaited with Ui.until, which idles the main
 * looper until a condition holds. The static helpers give the shared setup and the date
 * arithmetic, which counts from tomorrow.
 */
package com.fentalio.bhsb;

import static com.fentalio.bhsb.Ui.fromHome;
import static com.fentalio.bhsb.Ui.next;
import static com.fentalio.bhsb.Ui.open;
import static com.fentalio.bhsb.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.fentalio.bhsb.bean.City;
import com.fentalio.bhsb.bean.Reserve;
import com.fentalio.bhsb.ui.CityActivity;
import com.fentalio.bhsb.ui.DesignerDetailActivity;
import com.fentalio.bhsb.ui.DesignerStarActivity;
import com.fentalio.bhsb.ui.GirlsActivity;
import com.fentalio.bhsb.ui.LoginActivity;
import com.fentalio.bhsb.ui.MapActivity;
import com.fentalio.bhsb.ui.MyReserveActivity;
import com.fentalio.bhsb.ui.ReserveDateActivity;
import com.fentalio.bhsb.ui.ShopActivity;
import com.fentalio.bhsb.widget.SideBar;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.ShareSDK;
import server.AccountRoutes;
import server.ShopRoutes;
import util.EventTracker;

/** Shops and reservations: shop page, route map, booking, my reservations, city picker. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Expected name of shop "1": used both as an assertion value and as the shopName extra that
     * reserveAtShop1 passes.
     */
    static final String SHOP1 = "丝域美发（徐家汇店）";

    /**
     * Builds and resumes the shop screen for that id, then waits until the salon name is
     * non-empty, so the shop's details have arrived; Ui.until throws an AssertionError if they
     * never do.
     */
    static ShopActivity shop(String id) throws Exception {
        final ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent().putExtra("shopId", id)).setup().get();
        Ui.until("shop", () -> text(shop, R.id.tv_salonname).length() > 0);
        return shop;
    }

    /** The lines on the route map. */
    static List<Polyline> lines(MapActivity map) {
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // The map object keeps its drawn routes in a field named polylines, and reading it by
        // reflection lets the tests count and inspect them; each mode switch is expected to leave
        // exactly one.
        return ReflectionHelpers.getField(aMap, "polylines");
    }

    /**
     * Offset 0 is tomorrow, not today: fromTomorrow 6 means today plus 7 days, formatted with the
     * given pattern such as "MM-dd".
     */
    static String day(int fromTomorrow, String pattern) {
        return LocalDate.now().plusDays(1 + fromTomorrow).format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * Epoch millis for the start of that hour on that day in the system zone; millis(0, 14) is
     * tomorrow at 14:00, which is compared with the reserveDate the server stored.
     */
    static long millis(int fromTomorrow, int hour) {
        return LocalDate.now().plusDays(1 + fromTomorrow).atTime(hour, 0)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static void pickDay(ReserveDateActivity reserve, int fromTomorrow) {
        reserve.findViewById(R.id.iv_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate d = LocalDate.now().plusDays(1 + fromTomorrow);
        // DatePickerDialog takes a zero-based month, so the month value from LocalDate is reduced
        // by one.
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the confirm click run before the caller
        // asserts on the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Booking screen for shop 1, returned only once the day buttons exist, i.e. once the bookable
     * days have loaded.
     */
    static ReserveDateActivity reserveAtShop1() throws Exception {
        final ReserveDateActivity reserve = Robolectric.buildActivity(ReserveDateActivity.class,
                new Intent().putExtra("shopId", "1").putExtra("shopName", SHOP1)).setup().get();
        Ui.until("days", () -> ((RadioGroup) reserve.findViewById(R.id.rg_title)).getChildCount() > 0);
        return reserve;
    }

    // ------------------------------------------------------------------ what a user does

    @Test
    public void shopPageFromADesigner() throws Exception {
        // The collect and share steps below need a logged-in user.
        Ui.login();
        final DesignerDetailActivity designer = Robolectric.buildActivity(DesignerDetailActivity.class,
                new Intent().putExtra("designerId", "1")).setup().get();
        // Waits until the private designer field is set, so the designer has loaded before the
        // shop row is tapped.
        Ui.until("designer", () -> ReflectionHelpers.getField(designer, "designer") != null);
        designer.findViewById(R.id.rl_shop).performClick();
        final ShopActivity shop = next(designer, ShopActivity.class);
        final RecyclerView works = (RecyclerView) shop.findViewById(R.id.hlv_work);
        final RecyclerView heads = (RecyclerView) shop.findViewById(R.id.hlv_head);
        Ui.until("rows", () -> works.getAdapter().getItemCount() == 3 && heads.getAdapter().getItemCount() == 3);
        assertEquals(SHOP1, text(shop, R.id.tv_salonname));
        assertEquals("上海市徐汇区漕溪北路88号", text(shop, R.id.tv_address));
        assertEquals(View.VISIBLE, works.getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_reserve).getVisibility());

        // The server's record for the logged-in user; ShopRoutes.isCollected checks the collect
        // state against it.
        final JsonObject me = AccountRoutes.userById(MainApp.user.getId());
        shop.findViewById(R.id.tv_collect).performClick();
        // The first tap must change both the server record and the screen's hasCollect flag, and
        // the second tap undoes it on the server.
        Ui.until("collected", () -> ShopRoutes.isCollected(me, "1")
                && (int) ReflectionHelpers.getField(shop, "hasCollect") == 1);
        shop.findViewById(R.id.tv_collect).performClick();
        Ui.until("uncollected", () -> !ShopRoutes.isCollected(me, "1"));

        MainApp.getInstance().setup(shop, "0");
        // Sharing waits until a urlShop value is stored; the link handed to ShareSDK must then end
        // in id=1.
        Ui.until("share url", () -> EventTracker.get("urlShop", "", shop).length() > 0);
        shop.findViewById(R.id.tv_share).performClick();
        // Picks the first entry of the share chooser dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Ui.until("shared", () -> !ShareSDK.SHARES.isEmpty());
        assertTrue(ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1).getUrl().endsWith("id=1"));

        shop.findViewById(R.id.iv_call).performClick();
        // getNextStartedActivity takes started intents in order, so checking right after each tap
        // ties each intent to that tap.
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-64871234", dial.getDataString());

        shop.findViewById(R.id.rl_shop).performClick();
        Intent route = shadowOf(shop).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("上海市", route.getStringExtra("shopcity"));

        shop.findViewById(R.id.tv_reserve).performClick();
        Intent book = shadowOf(shop).getNextStartedActivity();
        assertEquals(ReserveDateActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(SHOP1, book.getStringExtra("shopName"));
    }

    @Test
    public void routeMapFromAShopSwitchesWalkBusAndCar() throws Exception {
        ShopActivity shop = shop("1");
        shop.findViewById(R.id.rl_shop).performClick();
        final MapActivity map = next(shop, MapActivity.class);
        // Polls until one line in the walking colour is drawn; its first and last points are then
        // compared by latitude within 1e-6.
        Ui.until("walk", () -> lines(map).size() == 1 && lines(map).get(0).getColor() == 0xFF43A047);
        Polyline walk = lines(map).get(0);
        assertEquals(31.2304, walk.getPoints().get(0).latitude, 1e-6);
        assertEquals(31.1945, walk.getPoints().get(walk.getPoints().size() - 1).latitude, 1e-6);

        // Each mode tap replaces the line rather than adding one, so the count stays at one while
        // the colour changes.
        map.findViewById(R.id.tv_bybus).performClick();
        Ui.until("bus", () -> lines(map).size() == 1 && lines(map).get(0).getColor() == 0xFF1E88E5);
        map.findViewById(R.id.tv_bycar).performClick();
        Ui.until("car", () -> lines(map).size() == 1 && lines(map).get(0).getColor() == 0xFFFB8C00);
    }

    @Test
    public void bookAFeaturedDesignerThenSeeItInMyReservations() throws Exception {
        Ui.login();
        // Opens the home, taps its 明星发型师 entry and checks that the started intent targets
        // DesignerStarActivity.
        DesignerStarActivity star = open(DesignerStarActivity.class, fromHome("明星发型师"));
        final RecyclerView rv = (RecyclerView) star.findViewById(R.id.rv_only);
        Ui.until("featured", () -> Ui.texts(rv).contains("刘思琪"));
        // The fourth row is expected to be 刘思琪, whose id reaches the stored reservation as 12.
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        final DesignerDetailActivity designer = next(star, DesignerDetailActivity.class);
        Ui.until("profile", () -> text(designer, R.id.tv_realname).equals("刘思琪"));
        designer.findViewById(R.id.tv_reserve).performClick();
        final ReserveDateActivity reserve = next(designer, ReserveDateActivity.class);
        final RadioGroup days = (RadioGroup) reserve.findViewById(R.id.rg_title);
        // Six bookable days; the first shown is tomorrow with 10:00 preselected.
        Ui.until("days", () -> days.getChildCount() == 6);
        assertEquals(day(0, "MM-dd"), text(reserve, R.id.tv_show_date));
        assertEquals("10:00", text(reserve, R.id.tv_show_time));
        // Left on the first day only shows a toast.
        reserve.findViewById(R.id.iv_left).performClick();
        assertEquals("已是第一天", ShadowToast.getTextOfLatestToast());

        GridView times = (GridView) reserve.findViewById(R.id.gv_order_time);
        // Grid position 5 is expected to be the 14:00 slot.
        times.performItemClick(null, 5, 5);
        assertEquals("14:00", text(reserve, R.id.tv_show_time));
        ((EditText) reserve.findViewById(R.id.et_ask)).setText("想剪短一点");
        reserve.findViewById(R.id.btn_choose).performClick();
        // A successful booking finishes the screen; the newest server record must then hold that
        // slot, the note and the designer.
        Ui.until("booked", () -> reserve.isFinishing());
        assertEquals("预约成功，请到预约查询预约详情", ShadowToast.getTextOfLatestToast());
        JsonObject made = ShopRoutes.reservations().get(ShopRoutes.reservations().size() - 1);
        assertEquals(millis(0, 14), made.get("reserveDate").getAsLong());
        assertEquals("想剪短一点", made.get("otherContent").getAsString());
        assertEquals("12", made.get("designerId").getAsString());

        final MyReserveActivity mine = Robolectric.buildActivity(MyReserveActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) mine.findViewById(R.id.prlv_list)).getRefreshableView();
        // The adapter counts two rows besides the data, one before it, so the first reservation
        // sits at position 1 and a count above 2 means data has loaded.
        Ui.until("my reservations", () -> list.getAdapter().getCount() > 2);
        // The reservation just made is expected at the top of the list.
        Reserve first = (Reserve) list.getAdapter().getItem(1);
        assertEquals(millis(0, 14), first.getReserveDate());
        assertEquals(SHOP1, first.getShopName());
    }

    @Test
    public void myReservationsFromLoginArePagedAndFiltered() throws Exception {
        Ui.login();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_myreserve).performClick();
        final MyReserveActivity mine = next(login, MyReserveActivity.class);
        PullToRefreshListView prlv = (PullToRefreshListView) mine.findViewById(R.id.prlv_list);
        final ListView list = prlv.getRefreshableView();
        // Ten data rows on the first page plus the two extra rows.
        Ui.until("page 1", () -> list.getAdapter().getCount() == 10 + 2);
        prlv.onScroll(list, 0, 12, 12); // scrolled to the last row
        // Reaching the end and then going idle is what asks for the next page; page 2 adds two
        // rows, twelve data rows in all.
        prlv.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Ui.until("page 2", () -> list.getAdapter().getCount() == 12 + 2);

        // The filter is opened through onOptionsItemSelected with a fake menu item, and its
        // private popup is read by reflection to tap the 已接单 choice.
        MenuItem filter = new RoboMenuItem(R.id.action_reserve);
        mine.onOptionsItemSelected(filter);
        PopupWindow pop = ReflectionHelpers.getField(mine, "popupWindow");
        pop.getContentView().findViewById(R.id.ll_yijiedan).performClick();
        assertEquals("已接单", filter.getTitle().toString());
        // Expected rows are the server records with status 1 plus the two extra rows; with 4 such
        // records the adapter holds 6.
        int accepted = 0;
        for (JsonObject r : ShopRoutes.reservations()) {
            accepted += r.get("status").getAsInt() == 1 ? 1 : 0;
        }
        final int rows = accepted + 2;
        Ui.until("accepted only", () -> list.getAdapter().getCount() == rows);
        // Every data row, positions 1 to rows-2, must carry status 1.
        for (int i = 1; i < rows - 1; i++) {
            assertEquals(1, ((Reserve) list.getAdapter().getItem(i)).getStatus());
        }
    }

    @Test
    public void aFailedLaterPageIsAskedForAgain() throws Exception {
        Ui.login();
        final MyReserveActivity mine = Robolectric.buildActivity(MyReserveActivity.class).setup().get();
        final PullToRefreshListView prlv = (PullToRefreshListView) mine.findViewById(R.id.prlv_list);
        final ListView list = prlv.getRefreshableView();
        Ui.until("page 1", () -> list.getAdapter().getCount() == 10 + 2);
        // Inside Ui.offline every request fails with NoConnectionError, so asking for page 2 ends
        // in the error toast.
        Ui.offline(() -> {
            prlv.onScroll(list, 0, 12, 12);
            prlv.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            Ui.until("failed", () -> "服务器抽风，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Once the real queue is back, the same scroll must ask for page 2 again, so the failed
        // request did not move the page on.
        prlv.onScroll(list, 0, 12, 12);
        prlv.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Ui.until("page 2", () -> list.getAdapter().getCount() == 12 + 2);
        // Page 3 comes back empty: once the progress dialog closes, the page counter must still be
        // 2.
        prlv.onScroll(list, 0, 14, 14);
        prlv.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Ui.until("empty page 3", () -> !mine.progressDialog.isShowing());
        assertEquals(2, (int) ReflectionHelpers.getField(mine, "page"));
    }

    @Test
    public void aFailedStatusSwitchLeavesNoOldRows() throws Exception {
        Ui.login();
        final MyReserveActivity mine = Robolectric.buildActivity(MyReserveActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) mine.findViewById(R.id.prlv_list)).getRefreshableView();
        Ui.until("page 1", () -> Ui.texts(list).contains(SHOP1));
        // The status switch runs offline and fails.
        Ui.offline(() -> {
            MenuItem filter = new RoboMenuItem(R.id.action_reserve);
            mine.onOptionsItemSelected(filter);
            PopupWindow pop = ReflectionHelpers.getField(mine, "popupWindow");
            pop.getContentView().findViewById(R.id.ll_yijiedan).performClick();
            Ui.until("failed", () -> "服务器抽风，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The old rows must be gone even though no new ones arrived.
        assertFalse(Ui.texts(list).contains(SHOP1));
    }

    @Test
    public void cityPickerFromTheModelSignUp() throws Exception {
        // The controller is kept so the sign-up screen can be paused and resumed after a city is
        // picked.
        ActivityController<GirlsActivity> girlsScreen = Robolectric.buildActivity(GirlsActivity.class).setup();
        GirlsActivity girls = girlsScreen.get();
        girls.findViewById(R.id.tv_city).performClick();
        final CityActivity city = next(girls, CityActivity.class);
        Ui.until("located", () -> text(city, R.id.tv_dingwei).equals("上海市"));
        ListView list = (ListView) city.findViewById(R.id.country_lvcountry);
        // More than 30 cities are listed once located.
        assertTrue(list.getAdapter().getCount() > 30);

        SideBar bar = (SideBar) city.findViewById(R.id.sidrbar);
        // Touches the middle of the S band: height × (index + 0.5) / letter count; a 270-pixel bar
        // with S at index 9 of 27 letters would give 270 × 9.5 / 27 = 95.
        float y = bar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("S") + 0.5f) / SideBar.LETTERS.length;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The touch must move the list selection to a city whose pyGroup starts with S.
        City atS = (City) list.getAdapter().getItem(list.getSelectedItemPosition());
        assertEquals("S", atS.getPyGroup().substring(0, 1).toUpperCase());

        EditText filter = (EditText) city.findViewById(R.id.filter_edit);
        filter.setText("hz");
        // After an "hz" search every listed entry from position 1 on must contain HZ in pym or
        // pyGroup, and the loop also finds the row of 杭州市.
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        int hangzhou = -1;
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            City c = (City) list.getAdapter().getItem(i);
            assertTrue(c.getPym().contains("HZ") || c.getPyGroup().toUpperCase().contains("HZ"));
            hangzhou = c.getCity().equals("杭州市") ? i : hangzhou;
        }
        // Picking 杭州市 finishes the picker and stores its code, a refresh flag of 1 and an empty
        // city_name in EventTracker.
        list.performItemClick(null, hangzhou, hangzhou);
        assertTrue(city.isFinishing());
        assertEquals("330100", EventTracker.get("girls_city_code", "", city));
        assertEquals(1, EventTracker.get("refresh_beauty", 0, city));
        assertEquals("", EventTracker.get("city_name", "", city));

        // The pause/resume cycle is what makes the sign-up screen show the picked city.
        girlsScreen.pause().resume();
        assertEquals("杭州市", text(girls, R.id.tv_city));
    }

    // ------------------------------------------------------------------ rules these rest on

    @Test
    public void shopWithoutIdCloses() {
        // Only create runs: without a shopId the screen toasts and finishes at once.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).create().get();
        assertEquals("门店信息不完整", ShadowToast.getTextOfLatestToast());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void mapWithoutAddressCloses() {
        // Only a city is given, with no address, so the map toasts and finishes.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("shopcity", "上海市"))
                .create().get();
        assertEquals("没有获取到门店地址", ShadowToast.getTextOfLatestToast());
        assertTrue(map.isFinishing());
    }

    @Test
    public void busIsOnlyForAShopInTheLocatedCity() throws Exception {
        ShopActivity shop = shop("3");
        shop.findViewById(R.id.rl_shop).performClick();
        final MapActivity map = next(shop, MapActivity.class);
        // Too far to walk: the map falls back to the car route.
        Ui.until("car", () -> lines(map).size() == 1 && lines(map).get(0).getColor() == 0xFFFB8C00);
        // Shop 3 is outside the located city, so the bus tap only toasts.
        map.findViewById(R.id.tv_bybus).performClick();
        assertEquals("仅支持本市的公交路线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routeButtonsWaitForMyPosition() throws Exception {
        // Setting amap.errorCode makes locating fail, as the toast below confirms; finally clears
        // it so later tests locate normally.
        System.setProperty("amap.errorCode", "12");
        try {
            MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent()
                    .putExtra("shopaddr", "上海市徐汇区漕溪北路88号").putExtra("shopcity", "上海市")
                    .putExtra("lat", 31.1945).putExtra("lng", 121.4367)).setup().get();
            Ui.until("locating failed", () -> "定位失败！".equals(ShadowToast.getTextOfLatestToast()));
            // With no position, both bus and walk only toast and the map stays open.
            map.findViewById(R.id.tv_bybus).performClick();
            assertEquals("没有获取到您的位置", ShadowToast.getTextOfLatestToast());
            map.findViewById(R.id.tv_bywalk).performClick();
            // The walk tap's toast shows only after the looper runs.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("没有获取到您的位置", ShadowToast.getTextOfLatestToast());
            assertFalse(map.isFinishing());
        } finally {
            System.clearProperty("amap.errorCode");
        }
    }

    @Test
    public void bookingLoggedOutGoesToLogin() {
        // No user is logged in, so create toasts, starts LoginActivity and finishes.
        ReserveDateActivity reserve = Robolectric.buildActivity(ReserveDateActivity.class,
                new Intent().putExtra("shopId", "1")).create().get();
        assertEquals("请先登录，才可以进行预约", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(reserve).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reserve.isFinishing());
    }

    @Test
    public void aDayWithoutASlotFromTenKeepsNoTime() throws Exception {
        Ui.login();
        ReserveDateActivity reserve = reserveAtShop1();
        // Tomorrow plus one has no slot from ten, so no time is preselected and booking is refused
        // without a new server record.
        reserve.findViewById(R.id.iv_right).performClick();
        assertEquals(day(1, "MM-dd"), text(reserve, R.id.tv_show_date));
        assertEquals("", text(reserve, R.id.tv_show_time));
        int before = ShopRoutes.reservations().size();
        reserve.findViewById(R.id.btn_choose).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShopRoutes.reservations().size());
    }

    @Test
    public void theCalendarClicksTheChosenDayPastSkippedDays() throws Exception {
        Ui.login();
        ReserveDateActivity reserve = reserveAtShop1();
        // The calendar refuses offset 2, which is not among the offered days, and accepts offset
        // 6, the last day, preselecting 11:00; right then toasts and left steps back to offset 5.
        pickDay(reserve, 2);
        assertEquals("所选日期不在预约范围内", ShadowToast.getTextOfLatestToast());
        pickDay(reserve, 6);
        assertEquals(day(6, "MM-dd"), text(reserve, R.id.tv_show_date));
        assertEquals("11:00", text(reserve, R.id.tv_show_time));
        reserve.findViewById(R.id.iv_right).performClick();
        assertEquals("已是最后一天", ShadowToast.getTextOfLatestToast());
        reserve.findViewById(R.id.iv_left).performClick();
        assertEquals(day(5, "MM-dd"), text(reserve, R.id.tv_show_date));
    }

    @Test
    public void aShopWithoutSlotsHasNoBooking() throws Exception {
        Ui.login();
        final ReserveDateActivity reserve = Robolectric.buildActivity(ReserveDateActivity.class,
                new Intent().putExtra("shopId", "3")).setup().get();
        // Shop 3 has no slots, so the booking button is disabled and a toast tells why.
        Ui.until("no dates", () -> !reserve.findViewById(R.id.btn_choose).isEnabled());
        assertEquals("暂无可预约时间", ShadowToast.getTextOfLatestToast());
    }
}
