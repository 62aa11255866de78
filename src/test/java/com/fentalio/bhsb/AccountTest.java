package com.fentalio.bhsb;

import static com.fentalio.bhsb.Ui.open;
import static com.fentalio.bhsb.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fentalio.bhsb.ui.AboutActivity;
import com.fentalio.bhsb.ui.ChangePasswordActivity;
import com.fentalio.bhsb.ui.DesignerDetailActivity;
import com.fentalio.bhsb.ui.FeedbackActivity;
import com.fentalio.bhsb.ui.GirlsActivity;
import com.fentalio.bhsb.ui.H5Activity;
import com.fentalio.bhsb.ui.LoginActivity;
import com.fentalio.bhsb.ui.MainActivity;
import com.fentalio.bhsb.ui.MyScoreActivity;
import com.fentalio.bhsb.ui.PersonInfoActivity;
import com.fentalio.bhsb.ui.PushActivity;
import com.fentalio.bhsb.ui.ReserveDateActivity;
import com.fentalio.bhsb.ui.SettingsActivity;
import com.fentalio.bhsb.ui.ViewPicActivity;
import com.fentalio.bhsb.ui.WelcomeActivity;

import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import server.AccountRoutes;
import util.EventTracker;
import util.HttpUtils;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * After each test the rule cancels and stops the request queue, so a late answer from this
     * test cannot reach the next one.
     */
    @Rule public BackendRule backend = new BackendRule();

    /**
     * EventTracker reads and writes use this application as their context. A value put here is
     * what LoginActivity later shows, as the remember test relies on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher start of a returning user, up to the home. */
    private MainActivity home() throws Exception {
        return Ui.next(Ui.welcome(null), MainActivity.class);
    }

    /** Logs 13800000000 in the way WelcomeActivity does. */
    private void logIn() {
        // After Ui.login, MainApp.user and the access_token header must both be set, because the
        // next lines read them; a null user would throw here.
        Ui.login();
        // Saves user 1's server record as personInfo, which the logout test then expects to read
        // back as empty.
        EventTracker.put("personInfo", AccountRoutes.userById("1").toString(), app);
        EventTracker.put("access_token", HttpUtils.headers.get("access_token"), app);
        EventTracker.put("rongyun_token", MainApp.user.getToken(), app);
        // Connects Rong IM with the user's token so that logout has a connection to end, which the
        // settings test then checks through getCurrentUserId. Both callbacks ignore the outcome.
        RongIM.connect(MainApp.user.getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
    }

    /**
     * The cast throws ClassCastException if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity; returns the started WelcomeActivity. */
    private Intent submitLogin(final LoginActivity login, String mobile, String password) throws Exception {
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, password);
        // Clearing the toasts first lets the wait below tell a fresh error toast from one left by
        // an earlier click.
        ShadowToast.reset();
        login.findViewById(R.id.ib_submit).performClick();
        // A login ends in one of two ways: success finishes LoginActivity and failure shows a
        // toast. The condition accepts either, so both outcomes end the wait.
        Ui.until("login answer", () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // On failure nothing was started and this returns null, which the wrong-password tests
        // assert. The call also consumes the intent, so a later call sees only newer starts.
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Checks that login handed over to WelcomeActivity, then runs the welcome screen with that
     * intent. The register test clears MainApp.user first, so the user it checks afterwards comes
     * from this step.
     */
    private void welcomeLogsIn(Intent welcomeIntent) throws Exception {
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        Ui.welcome(welcomeIntent);
    }

    @Test
    public void aScreenNeedingAUserLeadsToLoginWhichLogsIn() throws Exception {
        // With no user logged in, the feedback screen's request is refused and the screen starts
        // another activity. The wait ends once a start is recorded.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Ui.until("403", () -> shadowOf(feedback).peekNextStartedActivity() != null);
        LoginActivity login = open(LoginActivity.class, shadowOf(feedback).getNextStartedActivity());
        // BackendRule reset sessionInvalid to false, so a true value here shows that the refused
        // request marked the session invalid. A successful login clears it again.
        assertTrue(MainApp.sessionInvalid);

        welcomeLogsIn(submitLogin(login, "13800000000", "123456"));
        assertTrue(login.isFinishing());
        assertFalse(MainApp.sessionInvalid);
        assertEquals("13800000000", MainApp.user.getMobile());
        // The token now sent in the header must map to a user on the server, which shows that
        // login stored a live token.
        assertNotNull(AccountRoutes.userByToken(HttpUtils.headers.get("access_token")));
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each toast is asserted right after its click, with no wait, so these checks run on the
        // screen itself. The mobile number is checked first, then the password.
        login.findViewById(R.id.ib_submit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, "13800000000");
        login.findViewById(R.id.ib_submit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password starts nothing, so the result is null. The toast shows the server's
        // message and the screen stays open for another try.
        assertNull(submitLogin(login, "13800000000", "wrong12"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void rememberBoxesForgetTheSavedMobileAndPassword() throws Exception {
        // Both keys are written before the activity is set up, so the form opens with the saved
        // mobile number filled in.
        EventTracker.put("login_username", "13800000000", app);
        EventTracker.put("login_password", "123456", app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", text(login, R.id.et_mobile));

        // Unchecking the password box erases only the saved password, at once. The username stays
        // until its own box is unchecked.
        login.findViewById(R.id.cb_password).performClick();
        assertFalse(((CheckBox) login.findViewById(R.id.cb_password)).isChecked());
        assertEquals("", EventTracker.get("login_password", "", app));
        assertEquals("13800000000", EventTracker.get("login_username", "", app));
        login.findViewById(R.id.cb_username).performClick();
        assertEquals("", EventTracker.get("login_username", "", app));

        // After a successful login with both boxes off, neither key is written back.
        welcomeLogsIn(submitLogin(login, "13800000000", "123456"));
        assertEquals("", EventTracker.get("login_password", "", app));
        assertEquals("", EventTracker.get("login_username", "", app));
        assertEquals("13800000000", MainApp.user.getMobile());
    }

    @Test
    public void registerFromLoginCreatesAUserWhoIsThenLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.b_register).performClick();
        // The register button opens PersonInfoActivity, which serves as the registration form.
        final PersonInfoActivity register = open(PersonInfoActivity.class, shadowOf(login).getNextStartedActivity());
        type(register, R.id.et_mobile, "13900000002");
        // Requesting a code makes the backend record an SMS code for that number. The test reads
        // it back from AccountRoutes and types it in.
        register.findViewById(R.id.b_validcode).performClick();
        Ui.until("sms", () -> AccountRoutes.smsCode("13900000002") != null);
        type(register, R.id.et_code, AccountRoutes.smsCode("13900000002"));
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.ib_submit).performClick();
        Ui.until("registered", () -> register.isFinishing());

        // The user is cleared so that the one asserted below must come from the welcome step that
        // the finished registration started.
        MainApp.user = null;
        welcomeLogsIn(shadowOf(register).getNextStartedActivity());
        assertEquals("13900000002", MainApp.user.getMobile());
    }

    @Test
    public void aForgottenPasswordIsReplacedAndTheOldOneStopsWorking() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.b_forgetpassword).performClick();
        final ChangePasswordActivity change = open(ChangePasswordActivity.class, shadowOf(login).getNextStartedActivity());
        type(change, R.id.et_mobile, "13800000000");
        change.findViewById(R.id.b_validcode).performClick();
        Ui.until("sms", () -> AccountRoutes.smsCode("13800000000") != null);
        type(change, R.id.et_code, AccountRoutes.smsCode("13800000000"));
        type(change, R.id.et_password, "654321");
        change.findViewById(R.id.ib_submit).performClick();
        Ui.until("changed", () -> change.isFinishing());

        // The same login screen is still open. The old password now fails with the server's error,
        // while the new one starts the next activity.
        assertNull(submitLogin(login, "13800000000", "123456"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(submitLogin(login, "13800000000", "654321"));
    }

    @Test
    public void settingsOpensItsPagesAndLogsOut() throws Exception {
        logIn();
        // The token is kept before logout so the server can be asked afterwards whether it still
        // maps to a user.
        final String token = HttpUtils.headers.get("access_token");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_changepwd).performClick();
        // Each getNextStartedActivity call consumes one start, so every click is checked against
        // exactly the intent it caused.
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Rows and pages pair by index. Each row opens H5Activity with a url ending in its page
        // name, e.g. rl_howto goes with volume_howToUse.html.
        int[] rows = {R.id.rl_policy, R.id.rl_private_policy, R.id.rl_howto};
        String[] pages = {"volumepolicy.html", "volumeprivatepolicy.html", "volume_howToUse.html"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent h5 = shadowOf(settings).getNextStartedActivity();
            assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
            assertTrue(h5.getStringExtra("url").endsWith("/" + pages[i]));
        }

        // Logout counts as done only when the screen has finished and started LoginActivity. The
        // user and the token must be gone locally, on the server and in Rong IM, and the saved
        // personInfo and access_token must read back as empty.
        settings.findViewById(R.id.b_logout).performClick();
        Ui.until("logout", () -> settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(MainApp.user);
        assertNull(HttpUtils.headers.get("access_token"));
        assertNull(AccountRoutes.userByToken(token));
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        assertEquals("", EventTracker.get("personInfo", "", app));
        assertEquals("", EventTracker.get("access_token", "", app));
    }

    @Test
    public void aWebPageCarriesTheUserAndOpensItsAppLinks() throws Exception {
        logIn();
        // The extras carry the title and the page url. The url actually loaded must be that
        // address with deviceId, userId and accessToken appended as a query; userId=1 is the user
        // logIn set up.
        Intent intent = new Intent(app, H5Activity.class).putExtra("title", "活动").putExtra("url", "http://static.service.example/advert.html");
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        WebView web = (WebView) h5.findViewById(R.id.showWV);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://static.service.example/advert.html?deviceId="));
        assertTrue(loaded, loaded.contains("&userId=1&accessToken=" + HttpUtils.headers.get("access_token")));

        Object[][] links = {
            {"app://user/designer/id=1", DesignerDetailActivity.class, "designerId", "1"},
            {"app://user/works/id=2", ViewPicActivity.class, "workid", "2"},
            {"app://user/appointment", ReserveDateActivity.class, null, null},
            {"app://user/join", GirlsActivity.class, null, null},
            {"app://user/sign", MyScoreActivity.class, null, null},
        };
        for (Object[] link : links) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, (String) link[0]));
            Intent next = shadowOf(h5).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            if (link[2] != null) {
                assertEquals(link[3], next.getStringExtra((String) link[2]));
            }
        }

        // The page has not yet handed over any share data, so a share link only toasts the
        // failure.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://user/share");
        assertEquals(h5.getString(R.string.str_share_failed), ShadowToast.getTextOfLatestToast());
        // local_obj is the JavaScript interface exposed to the page. Calling OnGetShareData by
        // reflection passes in a share url and an int the way the page's script would. After that,
        // the same share link opens a dialog.
        Object page = shadowOf(web).getJavascriptInterface("local_obj");
        Method data = page.getClass().getMethod("OnGetShareData", String.class, int.class);
        data.setAccessible(true);
        data.invoke(page, "http://static.service.example/share.html", 4);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://user/share");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // The login link both starts LoginActivity and finishes the web page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://user/login");
        assertEquals(LoginActivity.class.getName(), shadowOf(h5).getNextStartedActivity().getComponent().getClassName());
        assertTrue(h5.isFinishing());
    }

    @Test
    public void feedbackShowsTheRepliesAndSendsAMessage() throws Exception {
        logIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final ListView list = (ListView) feedback.findViewById(R.id.list_feedback);
        // The seed data gives this user three replies, and the first begins with the greeting
        // checked below.
        Ui.until("replies", () -> list.getAdapter().getCount() == 3);
        assertTrue(((com.fentalio.bhsb.bean.Reply) list.getAdapter().getItem(0)).getContent().startsWith("您好，我是产品经理"));

        Button send = (Button) feedback.findViewById(R.id.btn_send);
        // An empty message is refused. So is one of 121 characters, with the too-long toast.
        send.performClick();
        assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
        // new char[121] holds 121 NUL characters, and replace turns each one into the same visible
        // character, which gives a 121-character message.
        type(feedback, R.id.et_content, new String(new char[121]).replace('\0', '长'));
        send.performClick();
        assertEquals("内容过长！", ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.et_content, "希望增加卷发");
        send.performClick();
        // Sending adds two rows (3 to 5) and empties the input. A fresh screen then loads 4 rows,
        // so only one of the two added rows comes back from the server.
        Ui.until("sent", () -> list.getAdapter().getCount() == 5);
        assertEquals("", text(feedback, R.id.et_content));

        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final ListView kept = (ListView) again.findViewById(R.id.list_feedback);
        Ui.until("kept", () -> kept.getAdapter().getCount() == 4);
    }

    @Test
    public void aboutFromTheHomeShowsTheVersionAndOpensTheStorePages() throws Exception {
        MainActivity main = home();
        // home() goes through the welcome screen to MainActivity. Ui.entry returns the intent
        // started by the home entry with the about label, and open builds AboutActivity from it.
        AboutActivity about = open(AboutActivity.class, Ui.entry(main, "关于我们"));
        assertEquals("版本号：1.0", text(about, R.id.tv_version));

        // The logo reacts to a long click. It starts an ACTION_VIEW intent whose query names the
        // app's package and a g_f value, and the second logo names a different package.
        about.findViewById(R.id.iv_beautycn).performLongClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.shboka.beautycn.activity", store.getData().getQueryParameter("pkgname"));
        assertEquals("991653", store.getData().getQueryParameter("g_f"));
        about.findViewById(R.id.iv_fzone).performLongClick();
        assertEquals("com.shboka.fzone.activity", shadowOf(about).getNextStartedActivity().getData().getQueryParameter("pkgname"));
    }

    @Test
    public void pushesOpenPushActivityAndRaiseTheBadges() throws Exception {
        Bundle opened = new Bundle();
        opened.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, "预约提醒");
        opened.putString(JPushInterface.EXTRA_ALERT, "您明天10点有预约");
        // Hands the app a bundle for an opened notification. The app context then starts an
        // activity, which must be PushActivity showing both the title and the alert.
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, opened);
        Ui.until("opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        PushActivity push = open(PushActivity.class, shadowOf(app).getNextStartedActivity());
        String shown = Ui.texts(push.getWindow().getDecorView());
        assertTrue(shown, shown.contains("预约提醒") && shown.contains("您明天10点有预约"));

        // Five custom messages are sent: two reserve, one order, one notice and one of another
        // type. The counts must come out as 2 reserve, 1 order and 1 notice.
        String[] types = {"reserve", "reserve", "order", "notice", "other"};
        for (String type : types) {
            Bundle custom = new Bundle();
            custom.putString(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}");
            JPushInterface.deliver(app, JPushInterface.ACTION_MESSAGE_RECEIVED, custom);
        }
        // The wait is on numNotice, and numReserve and numOrder are then read once without
        // waiting.
        Ui.until("counted", () -> EventTracker.get("numNotice", 0, app) == 1);
        assertEquals(2, EventTracker.get("numReserve", 0, app));
        assertEquals(1, EventTracker.get("numOrder", 0, app));
    }
}
