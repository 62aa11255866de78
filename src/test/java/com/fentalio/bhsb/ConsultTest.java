/*
 * Robolectric tests of the consult (咨询) screens: the paged list, the replies banner, the notices
 * list, asking a new consult and replying on the detail screen. consults() opens the list from the
 * home entry and waits for a first page of 6 rows, and most tests start there. Tests call login
 * first where the screen shows per-user data, while noticesNeedALogin skips it to check the
 * redirect. Server state is read and changed through ConsultRoutes. A reply sent on one screen is
 * checked in that server data, and then in the list after a pause and resume reloads it.
 */
package com.fentalio.bhsb;

import static com.fentalio.bhsb.FashionTest.fromHome;
import static com.fentalio.bhsb.FashionTest.pullFailing;
import static com.fentalio.bhsb.FashionTest.row;
import static com.fentalio.bhsb.Ui.login;
import static com.fentalio.bhsb.Ui.next;
import static com.fentalio.bhsb.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentalio.bhsb.ui.ConsultActivity;
import com.fentalio.bhsb.ui.ConsultDetailActivity;
import com.fentalio.bhsb.ui.ConsultNewActivity;
import com.fentalio.bhsb.ui.ConsultNoticeActivity;
import com.fentalio.bhsb.ui.LoginActivity;
import com.google.gson.JsonArray;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ConsultRoutes;

@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
    /**
     * JUnit creates a fresh test instance, and with it this rule, for each test.
     */
    @Rule public BackendRule backend = new BackendRule();

    /** The consult list of the home's 咨询 entry, page 1 loaded. */
    static ActivityController<ConsultActivity> consults() throws Exception {
        // fromHome here is FashionTest's variant, which returns the controller so that callers can
        // pause and resume the list to make it reload.
        ActivityController<ConsultActivity> c = fromHome(ConsultActivity.class, "咨询");
        final RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.rv_only);
        // A full first page holds 6 rows, and page 2 adds 2 more for a total of 8.
        Ui.until("page 1", () -> rv.getAdapter().getItemCount() == 6);
        return c;
    }

    @Test
    public void listPagesShowsTheRepliesBannerAndANewConsultHeadsIt() throws Exception {
        login();
        ActivityController<ConsultActivity> c = consults();
        final ConsultActivity list = c.get();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_only);
        final View banner = list.findViewById(R.id.rl_new);
        Ui.until("banner", () -> banner.getVisibility() == View.VISIBLE);
        // With two repliers the banner shows a count; with one, as in
        // oneUnreadReplyOpensItsConsult, it names the replier and opens that consult instead.
        assertEquals("有 2 人回复了你的咨询", text(banner, R.id.tv_newmess));
        row(rv, 0);
        // Scrolling 5000 pixels down, far past the end, asks for the next page, which takes the
        // count from 6 to 8.
        rv.scrollBy(0, 5000);
        Ui.until("page 2", () -> rv.getAdapter().getItemCount() == 8);

        banner.performClick();
        ConsultNoticeActivity notices = next(list, ConsultNoticeActivity.class);
        // The notices list three replies, one more than the two people the banner counts.
        assertEquals(3, ((RecyclerView) notices.findViewById(R.id.rv_only)).getAdapter().getItemCount());

        // ll_new starts the ask screen, and submitting makes that screen finish itself.
        list.findViewById(R.id.ll_new).performClick();
        final ConsultNewActivity ask = next(list, ConsultNewActivity.class);
        ((EditText) ask.findViewById(R.id.et_content)).setText("头发分叉怎么办？");
        ask.findViewById(R.id.b_submit).performClick();
        Ui.until("asked", () -> ask.isFinishing());
        // Pausing and resuming reloads page 1, so the new consult must head row 0 under the
        // asker's name 小雅, with the count back at 6.
        c.pause().resume();
        Ui.until("list reloaded", () -> rv.getAdapter().getItemCount() == 6
                && text(row(rv, 0), R.id.tv_content).startsWith("头发分叉怎么办？"));
        assertEquals("小雅", text(row(rv, 0), R.id.tv_name));
    }

    @Test
    public void noticesListTheRepliesToMyConsultsAndOpenThem() throws Exception {
        login();
        ConsultActivity list = consults().get();
        // The action_pic menu item opens the same notices screen as the banner.
        shadowOf(list).clickMenuItem(R.id.action_pic);
        ConsultNoticeActivity notices = next(list, ConsultNoticeActivity.class);
        final RecyclerView rv = (RecyclerView) notices.findViewById(R.id.rv_only);
        Ui.until("replies", () -> rv.getAdapter().getItemCount() == 3);
        assertEquals("小美老师 回复了你的咨询", text(row(rv, 0), R.id.tv_name));
        row(rv, 1).performClick();
        Intent open = shadowOf(notices).getNextStartedActivity();
        assertEquals(ConsultDetailActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 opens consult 1 with an explicit component intent that carries the consultId
        // extra.
        assertEquals("1", open.getStringExtra("consultId"));
    }

    @Test
    public void detailShowsTheQuestionTakesAReplyAndTheRowCountFollows() throws Exception {
        login();
        ActivityController<ConsultActivity> c = consults();
        RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.rv_only);
        // Row 2 is consult 6, whose comments are counted on the server below.
        row(rv, 2).performClick();
        ConsultDetailActivity detail = next(c.get(), ConsultDetailActivity.class);
        final ViewGroup comments = (ViewGroup) detail.findViewById(R.id.ll_comments);
        // ll_comments starts with one child and gains one for each reply sent.
        Ui.until("question", () -> comments.getChildCount() == 1);
        assertEquals("想留长发，中间怎么过渡？", text(detail.getWindow().getDecorView(), R.id.tv_content));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("谢谢老师");
        detail.findViewById(R.id.b_send).performClick();
        Ui.until("reply", () -> comments.getChildCount() == 2);
        // The server now holds two comments for consult 6. After the detail finishes and the list
        // resumes, row 2 must report 2条回复.
        assertEquals(2, ConsultRoutes.consult("6").getAsJsonArray("comments").size());
        detail.finish();
        c.pause().resume();
        assertTrue(text(row(rv, 2), R.id.tv_content).contains("2条回复"));
    }

    @Test
    public void aNoticesPageThatFailedIsAskedForAgain() throws Exception {
        login();
        // Four copies of the first reply turn the 3 notices into 7, more than one page of 6, so a
        // second page is needed.
        JsonArray replies = ConsultRoutes.consult("1").getAsJsonArray("comments");
        for (int i = 0; i < 4; i++) {
            replies.add(replies.get(0).deepCopy());
        }
        ConsultNoticeActivity notices = Robolectric.buildActivity(ConsultNoticeActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) notices.findViewById(R.id.rv_only);
        Ui.until("page 1", () -> rv.getAdapter().getItemCount() == 6);
        // A second bottom swipe after the failing pull must still bring the seventh row, so a page
        // that failed is asked for again.
        pullFailing(notices);
        Ui.swipe(notices, SwipyRefreshLayoutDirection.BOTTOM);
        Ui.until("page 2", () -> rv.getAdapter().getItemCount() == 7);
    }

    @Test
    public void oneUnreadReplyOpensItsConsult() throws Exception {
        login();
        // Reading consult 3 first leaves one unread reply, so the banner names Tony老师 and its
        // click goes straight to consult 1.
        final ConsultDetailActivity read = Robolectric.buildActivity(ConsultDetailActivity.class,
                new Intent().putExtra("consultId", "3")).setup().get();
        Ui.until("read", () -> ((ViewGroup) read.findViewById(R.id.ll_comments)).getChildCount() == 1);
        ConsultActivity list = consults().get();
        final View banner = list.findViewById(R.id.rl_new);
        Ui.until("banner", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Tony老师 回复了你的咨询", text(banner, R.id.tv_newmess));
        banner.performClick();
        assertEquals("1", shadowOf(list).getNextStartedActivity().getStringExtra("consultId"));
    }

    @Test
    public void noticesNeedALogin() throws Exception {
        // There is no login here, so the menu item must start LoginActivity instead of the
        // notices.
        ConsultActivity list = consults().get();
        shadowOf(list).clickMenuItem(R.id.action_pic);
        next(list, LoginActivity.class);
    }
}
