/*
 * Covers start-up and sign-up: the welcome screen logs in with credentials saved through
 * EventTracker, a wrong saved password leaves no user, and the SMS code button needs a mobile
 * before it sends and starts counting down.
 */
package com.fentalio.bhsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.Button;
import android.widget.EditText;

import com.fentalio.bhsb.ui.MainActivity;
import com.fentalio.bhsb.ui.PersonInfoActivity;
import com.fentalio.bhsb.ui.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AccountRoutes;
import util.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void returningRunLogsTheSavedUserInAndOpensTheHome() throws Exception {
        EventTracker.put("login_username", "13800000000", RuntimeEnvironment.getApplication());
        EventTracker.put("login_password", "123456", RuntimeEnvironment.getApplication());
        WelcomeActivity welcome = Ui.welcome(null);
        assertNotNull(MainApp.user);
        assertEquals("13800000000", MainApp.user.getMobile());
        // The token the app now holds is one the backend issued.
        assertNotNull(AccountRoutes.userByToken(MainApp.user.getAccess_token()));
        Ui.started(welcome, MainActivity.class);
    }

    @Test
    public void savedLoginWithAWrongPasswordLeavesNoUser() throws Exception {
        EventTracker.put("login_username", "13800000000", RuntimeEnvironment.getApplication());
        EventTracker.put("login_password", "wrong1", RuntimeEnvironment.getApplication());
        WelcomeActivity welcome = Ui.welcome(null);
        assertNull(MainApp.user);
        // The default "x" would come back if the key were absent, so an empty string shows that
        // personInfo was stored as empty.
        assertEquals("", EventTracker.get("personInfo", "x", welcome));
    }

    @Test
    public void smsCodeNeedsAMobileThenCountsDown() throws Exception {
        PersonInfoActivity register = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        final Button send = (Button) register.findViewById(R.id.b_validcode);
        // Without a mobile, the click only toasts, and the backend has issued no code.
        send.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(AccountRoutes.smsCode("13900000001"));

        ((EditText) register.findViewById(R.id.et_mobile)).setText("13900000001");
        send.performClick();
        // Once a code exists, the button shows the countdown text and stops taking clicks.
        Ui.until("sms code", () -> AccountRoutes.smsCode("13900000001") != null
                && send.getText().toString().contains("秒后"));
        assertFalse(send.isClickable());
    }
}
