/*
 * Starts the app as the launcher does, walks WelcomeActivity's first-run guide to its start button
 * and waits through the splash and advert until it hands over to MainActivity. The hand-over is
 * checked to happen once. The home is then built from that same intent, and its visible texts are
 * printed. A PNG of the home is written to target/start.png. NATIVE graphics mode makes drawing
 * produce real pixels, and the w360dp-h640dp-xhdpi qualifiers give the 720x1280-pixel screen that
 * screenshot measures at twice density.
 */
package com.fentalio.bhsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fentalio.bhsb.ui.MainActivity;
import com.fentalio.bhsb.ui.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import server.AccountRoutes;

/**
 * The start: WelcomeActivity opened as the launcher does, the first-run guide paged through to its
 * start button, the splash and advert, then the home. Prints what the home shows and writes
 * target/start.png. README: mvn -B test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void firstRunGoesThroughTheGuideToTheHome() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.fentalio.bhsb", WelcomeActivity.class.getName());
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.adv_pager);
        View start = welcome.findViewById(R.id.btn_start);
        // The start button stays hidden on pages 0 to 2 and must show once page 3, the fourth, is
        // current.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, start.getVisibility());
            pager.setCurrentItem(page);
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        // Before starting, waits until the server has recorded this device's id.
        Ui.until("device upload", () -> AccountRoutes.uploadedDevice(MainApp.deviceId) != null);

        // The start tap shows the advert, then the welcome screen finishes and must have started
        // MainActivity.
        start.performClick();
        final ImageView advert = (ImageView) welcome.findViewById(R.id.iv_adv);
        Ui.until("advert", () -> advert.getDrawable() != null);
        Ui.until("home", () -> welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // an advert loaded after the hand-over starts no second home
        ReflectionHelpers.setField(welcome, "isAdving", true);
        // checkGoIn is private, so it is called by reflection with the int 2; three seconds of
        // looper time let any delayed work run before checking that nothing new started.
        ReflectionHelpers.callInstanceMethod(welcome, "checkGoIn", ReflectionHelpers.ClassParameter.from(int.class, 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(welcome).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView posts = (RecyclerView) main.findViewById(R.id.rv_beauty);
        // The home is read only after its posts have loaded; the texts go to the assertion message
        // so a failure shows them.
        Ui.until("the located city's posts", () -> posts.getAdapter().getItemCount() > 0);
        View root = main.getWindow().getDecorView();
        String shown = Ui.texts(root);
        System.out.println("MainActivity shows:\n" + shown);
        assertTrue(shown, shown.contains(main.getString(R.string.app_name)));
        screenshot(root, new File("target/start.png"));
    }

    /**
     * Measures and lays the view out at exactly 720x1280, draws it into an ARGB bitmap and saves
     * it as PNG, which is lossless, so the quality value of 100 has no effect.
     */
    static void screenshot(View root, File file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target if needed, since FileOutputStream does not create missing directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fails the test if the file was not written.
        assertNotNull(file.exists() ? file : null);
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
