/*
 * Robolectric tests of the hairstyle catalogue in MenuActivity, the works of one tag in
 * ModuleActivity, and the viewing history. page() selects a pager position, waits for that page's
 * fragment, found by the tag FragmentPagerAdapter gives it, and returns the page's grid; tabs()
 * reads the tab strip's texts. The tests tap grid items and check the intents they start, switch
 * sort tabs and length radio buttons, and clear the history. viewPic opens a work's photos and
 * waits for them, and WorkPicTest uses it as well.
 */
package com.fentalio.bhsb;

import static com.fentalio.bhsb.Ui.fromHome;
import static com.fentalio.bhsb.Ui.open;
import static com.fentalio.bhsb.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fentalio.bhsb.ui.HistoryLookedActivity;
import com.fentalio.bhsb.ui.MenuActivity;
import com.fentalio.bhsb.ui.ModuleActivity;
import com.fentalio.bhsb.ui.ViewPicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import db.HistoryLookedRecorder;

import util.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class WorksTest {
    @Rule public BackendRule backend = new BackendRule();

    /** The grid of the pager's page at position. */
    static GridView page(final Activity activity, final int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // FragmentPagerAdapter tags each page's fragment android:switcher:<pager id>:<item id>,
        // and the item id defaults to the position, so this tag finds the fragment at that
        // position.
        final String tag = "android:switcher:" + R.id.pager + ":" + position;
        // A fragment can be added before its view exists, so both are awaited before the grid is
        // looked up.
        Ui.until("page " + position, () -> fragment(activity, tag) != null && fragment(activity, tag).getView() != null);
        return (GridView) fragment(activity, tag).getView().findViewById(R.id.gv);
    }

    static Fragment fragment(Activity activity, String tag) {
        // Returns null while no fragment carries that tag, which page() waits out.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String tabs(Activity activity) {
        // Ui.texts gives each tab's text followed by a newline, as in 发型\n风格\n发色\n.
        return Ui.texts(activity.findViewById(R.id.pager_tabstrip));
    }

    @Test
    public void catalogueListsStyleTagsAndOpensTheirWorksAndHistory() throws Exception {
        MenuActivity menu = open(MenuActivity.class, fromHome("发型库"));
        assertEquals("发型\n风格\n发色\n", tabs(menu));
        // Tab 2, the colours, holds 4 entries with 栗色 at position 3.
        GridView colours = page(menu, 2);
        assertEquals(4, colours.getCount());
        assertEquals("栗色", colours.getItemAtPosition(3));
        // Tapping a colour opens ModuleActivity with its tag id 4, its colour id 203 and its name.
        colours.performItemClick(null, 3, 3);
        Intent module = shadowOf(menu).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("4", module.getStringExtra("tagId"));
        assertEquals("203", module.getStringExtra("colorId"));
        assertEquals("栗色", module.getStringExtra("tagName"));

        GridView styles = page(menu, 1);
        // A style entry passes only a tag id, 101; colorId stays absent.
        styles.performItemClick(null, 0, 0);
        module = shadowOf(menu).getNextStartedActivity();
        assertEquals("101", module.getStringExtra("tagId"));
        assertEquals(null, module.getStringExtra("colorId"));

        // action_one opens the viewing history.
        shadowOf(menu).clickMenuItem(R.id.action_one);
        assertEquals(HistoryLookedActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void worksOfAStyleBySortAndByLength() throws Exception {
        // The nearby page URL is stored so that the tv_nearby tap below can pass it on.
        EventTracker.put("nearbyDesigner", "http://h5.service.example/nearby.html", MainApp.getInstance());
        Intent intent = new Intent(MainApp.getInstance(), ModuleActivity.class)
                .putExtra("tagId", "1").putExtra("logId", "2003").putExtra("tagName", "短发");
        ModuleActivity module = open(ModuleActivity.class, intent);
        // Without colorId the sort tabs 最热, 最新 and 最近 show, the pager starts on 最近 at index 2, and
        // ll_all is hidden.
        assertEquals("最热\n最新\n最近\n", tabs(module));
        assertEquals(2, ((ViewPager) module.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.GONE, module.findViewById(R.id.ll_all).getVisibility());
        // 最新 lists 2 works, 106 before 101, and tapping position 1 opens 101.
        final GridView latest = page(module, 1);
        Ui.until("works", () -> latest.getCount() == 2);
        assertEquals("106", ((com.fentalio.bhsb.bean.Work) latest.getItemAtPosition(0)).getId());
        assertEquals("101", ((com.fentalio.bhsb.bean.Work) latest.getItemAtPosition(1)).getId());
        latest.performItemClick(null, 1, 1);
        Intent pic = shadowOf(module).getNextStartedActivity();
        assertEquals(ViewPicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals("101", pic.getStringExtra("workid"));

        // Reselecting the nearest tab reloads it, now from a spot by the second shop.
        final GridView nearest = page(module, 2);
        // The location is set only after page 2 exists, so it is the tab tap that reloads the page
        // with this spot and puts 106 first.
        MainApp.location = new AMapLocation("gps");
        MainApp.location.setLatitude(31.2286);
        MainApp.location.setLongitude(121.4551);
        ((ViewGroup) ((ViewGroup) module.findViewById(R.id.pager_tabstrip)).getChildAt(0)).getChildAt(2).performClick();
        Ui.until("nearest first", () -> nearest.getCount() == 2
                && "106".equals(((com.fentalio.bhsb.bean.Work) nearest.getItemAtPosition(0)).getId()));
        // MainApp.location is static, so it is cleared once the check is done.
        MainApp.location = null;

        module.findViewById(R.id.tv_nearby).performClick();
        assertEquals("http://h5.service.example/nearby.html", shadowOf(module).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aColourSwitchesLengthOnlyAfterThreeSeconds() throws Exception {
        Intent intent = new Intent(MainApp.getInstance(), ModuleActivity.class).putExtra("tagId", "4")
                .putExtra("logId", "2203").putExtra("tagName", "栗色").putExtra("colorId", "203");
        ModuleActivity module = open(ModuleActivity.class, intent);
        // With a colorId the length bar ll_all shows and the pager starts at 0, whose page has no
        // works here.
        assertEquals(View.VISIBLE, module.findViewById(R.id.ll_all).getVisibility());
        assertEquals(0, ((ViewPager) module.findViewById(R.id.pager)).getCurrentItem());
        final GridView longHair = page(module, 0);
        Ui.until("empty", () -> ((View) longHair.getParent()).findViewById(R.id.tv_empty_content).getVisibility() == View.VISIBLE);

        RadioButton shortHair = (RadioButton) module.findViewById(R.id.rb_3);
        // A length switch right after opening is turned down with the loading toast, and rb_1
        // stays checked.
        shortHair.performClick();
        assertEquals("数据加载中，请稍后", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) module.findViewById(R.id.rb_1)).isChecked());

        // The stored time of the last radio switch is set 3200 ms back, past the three seconds in
        // the test's name, so the next tap is taken.
        EventTracker.put("last_module_radio_check", System.currentTimeMillis() - 3200, module);
        shortHair.performClick();
        assertTrue(shortHair.isChecked());
        final GridView popular = page(module, 0);
        // Short chestnut works are just one, 101.
        Ui.until("short chestnut works", () -> popular.getCount() == 1);
        assertEquals("101", ((com.fentalio.bhsb.bean.Work) popular.getItemAtPosition(0)).getId());
    }

    /** ViewPicActivity opened on a work, once its photos are in. */
    static ViewPicActivity viewPic(String workId) throws Exception {
        final ViewPicActivity pic = open(ViewPicActivity.class,
                new Intent(MainApp.getInstance(), ViewPicActivity.class).putExtra("workid", workId));
        // The test treats a set pager adapter as the sign that the photos are in.
        Ui.until("photos", () -> ((ViewPager) pic.findViewById(R.id.view_pager)).getAdapter() != null);
        return pic;
    }

    @Test
    public void historyListsViewedWorksNewestFirstAndClears() throws Exception {
        // Two works are viewed, 101 then 102, to fill the local history.
        viewPic("101");
        viewPic("102");
        MenuActivity menu = open(MenuActivity.class, fromHome("发型库"));
        shadowOf(menu).clickMenuItem(R.id.action_one);
        HistoryLookedActivity history = open(HistoryLookedActivity.class, shadowOf(menu).getNextStartedActivity());
        FancyCoverFlow flow = (FancyCoverFlow) history.findViewById(R.id.fancyCoverFlow);
        // The cover flow and the list both show the 2 viewed works.
        assertEquals(2, flow.getAdapter().getCount());
        assertEquals(2, ((ListView) history.findViewById(R.id.lv)).getAdapter().getCount());
        // Position 0 is the newest view, 102's 法式慵懒卷发 by 李东; position 1 is the older one, 101.
        View first = flow.getAdapter().getView(0, null, flow);
        assertEquals("法式慵懒卷发", text(first, R.id.tv_work_title));
        assertEquals("李东", text(first, R.id.tv_work_hair));
        flow.performItemClick(first, 1, 1);
        assertEquals("101", shadowOf(history).getNextStartedActivity().getStringExtra("workid"));

        // Clearing asks first; the positive button empties the store, hides the cover flow and
        // shows the empty text.
        shadowOf(history).clickMenuItem(R.id.action_one);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("浏览历史只暂存于本地，您确定要清空吗？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.positiveButton).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_empty_content).getVisibility());
        assertEquals(View.GONE, flow.getVisibility());
        assertTrue(new HistoryLookedRecorder(history).queryAll().isEmpty());
    }
}
