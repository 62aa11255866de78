package com.fentalio.bhsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.fentalio.bhsb.bean.User;
import com.fentalio.bhsb.ui.MainActivity;
import com.fentalio.bhsb.ui.WelcomeActivity;
import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import server.AccountRoutes;
import util.EventTracker;
import util.HttpUtils;
import util.JsonUtils;

/** Runs the main looper until a condition holds; the steps the tests share. */
public final class Ui {
    private Ui() {
    }

    public static void until(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The texts of the visible TextViews below a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Logs 13800000000 (user 1, 小雅) in as WelcomeActivity does; the user as the server keeps it. */
    public static JsonObject login() {
        String token = AccountRoutes.issueToken("13800000000");
        JsonObject user = AccountRoutes.userByToken(token).deepCopy();
        user.addProperty("access_token", token);
        MainApp.user = JsonUtils.getInstance().fromJson(user.toString(), User.class);
        HttpUtils.headers.put("access_token", token);
        return user;
    }

    /** WelcomeActivity on a run after the first (no guide), until it hands over. */
    public static WelcomeActivity welcome(Intent intent) throws Exception {
        EventTracker.put("currentVersion", MainApp.versionCode, MainApp.getInstance());
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        until("home", () -> welcome.isFinishing());
        return welcome;
    }

    /** The home with its entry of that text tapped: what it starts. */
    public static Intent fromHome(String entry) {
        return entry(Robolectric.buildActivity(MainActivity.class).setup().get(), entry);
    }

    public static Intent entry(MainActivity main, String entry) {
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.ll_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (entry.equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
                Intent next = shadowOf(main).getNextStartedActivity();
                assertNotNull(entry + " started nothing", next);
                return next;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** What the activity started last, checked to be that screen. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen opened on the intent, checked to be that screen. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, opened. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    /** A pull on the screen's swipe layout, as the gesture ends. */
    public static void swipe(Activity a, SwipyRefreshLayoutDirection direction) {
        SwipyRefreshLayout sr = (SwipyRefreshLayout) a.findViewById(R.id.sr_refresh);
        ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener>getField(sr, "mListener").onRefresh(direction);
    }

    /** A step that may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with every request failing as with no connection; the real queue is back after it. */
    public static void offline(Step step) throws Exception {
        RequestQueue real = MainApp.getInstance().getRequestQueue();
        RequestQueue failing = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        failing.start();
        ReflectionHelpers.setField(MainApp.getInstance(), "requestQueue", failing);
        try {
            step.run();
        } finally {
            ReflectionHelpers.setField(MainApp.getInstance(), "requestQueue", real);
            failing.stop();
        }
    }

    /** A real PNG of that size at that place; its path. */
    public static String png(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
