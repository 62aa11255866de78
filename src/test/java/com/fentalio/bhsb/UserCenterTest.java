/*
 * Robolectric tests of the signed-in user's screens: the user center with its rows and badges,
 * logout from settings, the profile editor with an album-picked avatar, the notices and
 * my-activities lists paged by pull gestures, the score wallet with its daily sign-in, and
 * collections. Most tests call login() first and then drive a screen built with
 * Robolectric.buildActivity. Results that come back later are awaited through Ui.until with a
 * label and a condition rather than asserted at once. What a tap stored is read back through the
 * server route classes AccountRoutes, ScoreRoutes and ShopRoutes. The static helpers
 * openUserCenter, pickFromAlbum, pull and rows are steps shared by several tests.
 */
package com.fentalio.bhsb;

import static com.fentalio.bhsb.Ui.fromHome;
import static com.fentalio.bhsb.Ui.login;
import static com.fentalio.bhsb.Ui.next;
import static com.fentalio.bhsb.Ui.started;
import static com.fentalio.bhsb.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalio.bhsb.ui.ContentActivity;
import com.fentalio.bhsb.ui.LoginActivity;
import com.fentalio.bhsb.ui.MessActivity;
import com.fentalio.bhsb.ui.MyActivityActivity;
import com.fentalio.bhsb.ui.MyCollectsActivity;
import com.fentalio.bhsb.ui.MyOrderActivity;
import com.fentalio.bhsb.ui.MyReserveActivity;
import com.fentalio.bhsb.ui.MyScoreActivity;
import com.fentalio.bhsb.ui.SettingsActivity;
import com.fentalio.bhsb.ui.ShopActivity;
import com.fentalio.bhsb.ui.UserCenterActivity;
import com.fentalio.bhsb.ui.UserCenterMeActivity;
import com.fentalio.bhsb.ui.ViewPicActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.AccountRoutes;
import server.ScoreRoutes;
import util.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * JUnit builds a new test-class instance for every test method, so each test gets its own
     * BackendRule.
     */
    @Rule public BackendRule backend = new BackendRule();

    /** The home's user-center entry, tapped; the user center it starts. */
    static ActivityController<UserCenterActivity> openUserCenter() {
        // fromHome gives the intent the home's 个人中心 entry started; the class check fails early if
        // that entry points elsewhere, before the activity is built from that same intent. Only
        // create() is run, so each caller chooses how far to drive the lifecycle.
        Intent next = fromHome("个人中心");
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserCenterActivity.class, next).create();
    }

    @Test
    public void userCenterLoggedOutGoesToLogin() {
        // finish() in onCreate: the activity goes no further
        UserCenterActivity center = openUserCenter().get();
        assertTrue(center.isFinishing());
        // With no login() call, the user center must have handed off to LoginActivity.
        started(center, LoginActivity.class);
    }

    @Test
    public void logoutThenCancellingTheLoginClosesTheUserCenter() throws Exception {
        login();
        // The center is resumed here so that the resume at the end replays coming back to it.
        ActivityController<UserCenterActivity> screen = openUserCenter().start().resume();
        UserCenterActivity center = screen.get();
        center.findViewById(R.id.rl_setting).performClick();
        // Pausing stands for the center going behind SettingsActivity; the matching resume runs
        // only after the login screen has been cancelled.
        screen.pause();
        final SettingsActivity settings = next(center, SettingsActivity.class);
        settings.findViewById(R.id.b_logout).performClick();
        // The login screen is looked for only once settings is finishing, since it is started from
        // there.
        Ui.until("logout", () -> settings.isFinishing());
        next(settings, LoginActivity.class).findViewById(R.id.ib_cancel).performClick();
        // Coming back with the user logged out and the login cancelled must finish the center.
        screen.resume();
        assertTrue(center.isFinishing());
    }

    @Test
    public void userCenterShowsTheUserRowsAndBadges() throws Exception {
        login();
        // Two pending reservations and one notice are stored before the center opens: the reserve
        // and message hints show, the order hint, with no count stored, stays gone, and the score
        // hint shows as well.
        EventTracker.put("numReserve", 2, RuntimeEnvironment.getApplication());
        EventTracker.put("numNotice", 1, RuntimeEnvironment.getApplication());
        // postCreate and visible take the center through the whole start-up, as a real launch
        // would.
        ActivityController<UserCenterActivity> c = openUserCenter().start().postCreate(null).resume().visible();
        UserCenterActivity center = c.get();
        assertEquals("小雅", text(center, R.id.tv_name));
        assertEquals("13800000000", text(center, R.id.tv_phone));
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_hint_reserve).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_hint_mess).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.iv_hint_order).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_hint_score).getVisibility());

        // Each pair is a row id and the screen its tap has to start; the loop taps them in turn
        // and checks each started screen.
        Object[][] rows = {{R.id.rl_my_reserve, MyReserveActivity.class}, {R.id.rl_my_collect, MyCollectsActivity.class},
                {R.id.rl_my_order, MyOrderActivity.class}, {R.id.rl_mess, MessActivity.class},
                {R.id.rl_me, UserCenterMeActivity.class}, {R.id.rl_setting, SettingsActivity.class}};
        for (Object[] row : rows) {
            center.findViewById((Integer) row[0]).performClick();
            started(center, (Class<?>) row[1]);
        }
        center.findViewById(R.id.rl_score).performClick();
        final MyScoreActivity score = next(center, MyScoreActivity.class);
        // The score screen is awaited until its statistics read 6天, so the sign tap acts on a
        // loaded screen.
        Ui.until("statistics", () -> text(score, R.id.tv_day).equals("6天"));
        score.findViewById(R.id.ll_sign).performClick();
        Ui.until("signed", () -> text(score, R.id.tv_sign).equals("今日已签"));

        // Pausing and resuming the center makes it show its badges again: after every row has been
        // visited and today's sign-in is done, the reserve, message and score hints must all be
        // gone.
        c.pause().resume();
        assertEquals(View.GONE, center.findViewById(R.id.iv_hint_reserve).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.iv_hint_mess).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.iv_hint_score).getVisibility());
    }

    @Test
    public void userWithoutANameSeesTheHint() {
        login();
        // An empty name makes the center show the set-name hint in place of a name.
        MainApp.user.setName("");
        // setup() runs create through visible in one call.
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("昵称（点击设置）", text(center, R.id.tv_name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileSavesNameGenderAndAnUploadedAvatar() throws Exception {
        login();
        final UserCenterMeActivity me = Robolectric.buildActivity(UserCenterMeActivity.class).setup().get();
        // The test user starts as 女; one tap on the gender row switches the label to 男, which is
        // stored below as sex 1.
        assertEquals("女", text(me, R.id.tv_gender));
        ((EditText) me.findViewById(R.id.et_name)).setText("小雅雅");
        me.findViewById(R.id.rl_gender).performClick();
        assertEquals("男", text(me, R.id.tv_gender));

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 40×30 JPEG at quality 90 is encoded; NATIVE graphics mode makes Bitmap.compress
        // write actual image bytes, so the pick is a decodable picture.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        pickFromAlbum(me, jpeg.toByteArray());

        // Saving is judged by the screen finishing and then by the success toast.
        shadowOf(me).clickMenuItem(R.id.action_save);
        Ui.until("saved", () -> me.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The stored user 1 must hold the new name, sex 1 for 男, and an avatar URL ending in .jpg.
        JsonObject saved = AccountRoutes.userById("1");
        assertEquals("小雅雅", saved.get("name").getAsString());
        assertEquals(1, saved.get("sex").getAsInt());
        String avatar = saved.get("avatar").getAsString();
        assertTrue(avatar, avatar.endsWith(".jpg"));
        // The avatar URL is fetched over java.net.URL, and its bytes must equal the file the
        // activity keeps in its private resultFile field, read by reflection.
        try (InputStream served = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(ReflectionHelpers.<File>getField(me, "resultFile").toPath()), served.readAllBytes());
        }
        // The in-memory user also takes the new avatar URL.
        assertEquals(avatar, MainApp.user.getAvatar());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileThatIsNoImageLeavesTheAvatarAsItWas() throws Exception {
        // login() returns the user as stored before the test, whose avatar is the value expected
        // after saving.
        JsonObject user = login();
        final UserCenterMeActivity me = Robolectric.buildActivity(UserCenterMeActivity.class).setup().get();
        // Bytes that are no image are picked; saving still reports success, but the stored avatar
        // must equal the one from before.
        pickFromAlbum(me, "not an image".getBytes("UTF-8"));
        shadowOf(me).clickMenuItem(R.id.action_save);
        Ui.until("saved", () -> me.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(user.get("avatar"), AccountRoutes.userById("1").get("avatar"));
    }

    /** The avatar row's album choice, answered with a gallery entry whose file holds those bytes. */
    static void pickFromAlbum(UserCenterMeActivity me, byte[] bytes) throws Exception {
        me.findViewById(R.id.rl_head).performClick();
        // The avatar row opens a popup window; its album entry is found in the content view of the
        // application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        // The album choice has to start a pick for result; its intent is kept so receiveResult can
        // answer it.
        Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        android.content.ContentValues image = new android.content.ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "pick.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // A gallery row is inserted first to get a content URI, and its DATA column is then
        // queried for the file path that row points to.
        Uri uri = me.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        android.database.Cursor c = me.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        // moveToFirst puts the cursor on the inserted row before getString reads the path.
        c.moveToFirst();
        File file = new File(c.getString(0));
        // The path's parent folders may not exist in the test file system, so they are made before
        // the bytes are written.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // The pick is answered with RESULT_OK and the gallery URI as data, the way a gallery app
        // answers ACTION_PICK.
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void noticesPageOnPullUpAndOpenInContent() throws Exception {
        login();
        final MessActivity mess = Robolectric.buildActivity(MessActivity.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) mess.findViewById(R.id.fl_detail_content);
        final ListView lv = list.getRefreshableView();
        // A ListView with headers or footers counts them in its adapter, so they are subtracted to
        // count notice rows only: page 1 holds 5.
        Ui.until("page 1", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 5);
        // pull() hands over the list's own listener, so calling it runs what a pull-up gesture
        // would; page 2 adds 2 rows, for 7.
        pull(list).onPullUpToRefresh(list);
        Ui.until("page 2", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 7);
        // A pull-down loads from the start again, so the count must fall back to 5 rather than
        // grow to 12.
        pull(list).onPullDownToRefresh(list);
        Ui.until("page 1 again", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 5);

        // The first notice row is built straight from the adapter at the first position after the
        // headers.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("春节期间预约安排", text(row, android.R.id.text1));
        // Tapping the row must open ContentActivity with the same title and the notice body,
        // trimmed of surrounding whitespace.
        row.performClick();
        ContentActivity content = next(mess, ContentActivity.class);
        assertEquals("春节期间预约安排", text(content, R.id.tv_action_title));
        assertEquals("春节期间门店营业时间有调整，请提前预约。", text(content, R.id.tv_content).trim());
    }

    @Test
    public void myActivitiesLoadAgainALaterPageThatFailed() throws Exception {
        login();
        final MyActivityActivity my = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) my.findViewById(R.id.prlv_list);
        final ListView lv = list.getRefreshableView();
        // Page 1 of my activities holds 3 rows.
        Ui.until("page 1", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 3);
        // Inside Ui.offline the pull-up's request fails, which shows the server-error toast.
        Ui.offline(() -> {
            pull(list).onPullUpToRefresh(list);
            Ui.until("failed", () -> "服务器抽风，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Back online, a second pull-up must load page 2 rather than skip past it, so the count
        // goes from 3 to 4.
        pull(list).onPullUpToRefresh(list);
        Ui.until("page 2", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 4);
    }

    /** The list's pull listener: what a pull down / up gesture calls. */
    static PullToRefreshBase.OnRefreshListener2<ListView> pull(PullToRefreshListView list) {
        // mOnRefreshListener2 is a private field of the pull-to-refresh list, read by reflection
        // so tests can call its callbacks directly.
        return ReflectionHelpers.getField(list, "mOnRefreshListener2");
    }

    @Test
    public void scoreShowsWalletAndSignsInOncePerDay() throws Exception {
        login();
        final MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        // Both wallet figures have to load: 110 in tv_score and 30积分 in tv_score2.
        Ui.until("wallet", () -> text(score, R.id.tv_score).equals("110") && text(score, R.id.tv_score2).equals("30积分"));
        score.findViewById(R.id.ll_sign).performClick();
        // Signing adds 5: tv_score2 goes from 30 to 35积分 and the server wallet from 110 to 115.
        Ui.until("signed", () -> text(score, R.id.tv_score2).equals("35积分"));
        assertEquals(115, ScoreRoutes.wallet("1").get("score").getAsInt());
        // A second tap the same day must leave the label at 今日已签 at once, with no wait.
        score.findViewById(R.id.ll_sign).performClick();
        assertEquals("今日已签", text(score, R.id.tv_sign));
    }

    @Test
    public void secondSignInTheSameDayIsRefusedByTheServer() throws Exception {
        login();
        final MyScoreActivity first = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        first.findViewById(R.id.ll_sign).performClick();
        // The first sign-in is awaited on the server side, through ScoreRoutes.signedToday for
        // user 1.
        Ui.until("signed", () -> ScoreRoutes.signedToday("1"));
        // With the stored myscore1 entry removed, a fresh screen shows 每日签到 again, so the second
        // tap reaches the server, which must refuse it.
        EventTracker.remove("myscore1", first);
        final MyScoreActivity again = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        assertEquals("每日签到", text(again, R.id.tv_sign));
        again.findViewById(R.id.ll_sign).performClick();
        Ui.until("refused", () -> text(again, R.id.tv_sign).equals("今日已签"));
        assertEquals("今天已经签过到了，明天再来吧", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the wallet at 115: the 110 start plus the one sign-in's 5.
        assertEquals(115, ScoreRoutes.wallet("1").get("score").getAsInt());
    }

    @Test
    public void collectionsListWhatWasCollectedAndOpenIt() throws Exception {
        login();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent().putExtra("shopId", "1")).setup().get();
        // The shop counts as loaded once its collect label has a top drawable, index 1 of the
        // compound drawables.
        Ui.until("shop", () -> ((TextView) shop.findViewById(R.id.tv_collect)).getCompoundDrawables()[1] != null);
        shop.findViewById(R.id.tv_collect).performClick();
        // The collect is checked in the server's store for user 1 and shop 1.
        Ui.until("collected", () -> server.ShopRoutes.isCollected(AccountRoutes.userById("1"), "1"));

        final MyCollectsActivity collects = Robolectric.buildActivity(MyCollectsActivity.class).setup().get();
        final ViewPager pager = (ViewPager) collects.findViewById(R.id.pager);
        assertEquals(View.GONE, collects.findViewById(R.id.ll_all).getVisibility());
        // Expected rows per tab: 1 on tab 0, 2 on tab 1, 1 on tab 2. rows() gives -1 until a tab's
        // fragment and view exist, so the wait keeps polling instead of failing on a page not yet
        // built.
        int[] expected = {1, 2, 1};
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            final int t = tab;
            final int n = expected[tab];
            Ui.until("tab " + tab, () -> rows(collects, t) == n);
        }
        pager.setCurrentItem(0);
        // Fragment 0 is the first tab's list; tapping its first item must open ViewPicActivity
        // with workid 102.
        ListView works = (ListView) collects.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_collect);
        works.performItemClick(null, 0, 0);
        Intent open = started(collects, ViewPicActivity.class);
        assertEquals("102", open.getStringExtra("workid"));
    }

    /**
     * The row count of a tab's collect list, or -1 while the fragment manager holds no fragment at
     * that index or that fragment's view is not yet created.
     */
    static int rows(MyCollectsActivity a, int tab) {
        if (a.getSupportFragmentManager().getFragments().size() <= tab) {
            return -1;
        }
        View v = a.getSupportFragmentManager().getFragments().get(tab).getView();
        return v == null ? -1 : ((ListView) v.findViewById(R.id.lv_collect)).getAdapter().getCount();
    }

    @Test
    public void collectionsNeedALogin() {
        // Without login() only create() is run: the screen finishes there and starts
        // LoginActivity.
        MyCollectsActivity collects = Robolectric.buildActivity(MyCollectsActivity.class).create().get();
        assertTrue(collects.isFinishing());
        started(collects, LoginActivity.class);
    }
}
