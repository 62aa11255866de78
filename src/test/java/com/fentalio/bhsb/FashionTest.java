/*
 * Exercises the share feed under Robolectric: paging the feed, liking and commenting from the feed
 * or from a post's detail, publishing a post with picked photos, and deleting one's own post.
 * Server-side results are read back through FashionRoutes.share, and the feed is checked again
 * after its controller is paused and resumed, which is when it takes back what the detail or
 * publish screen changed. row lays the list out so a row's view exists before it is read or
 * clicked, and pullFailing provokes a failed page that later scrolling requests again.
 */
package com.fentalio.bhsb;

import static com.fentalio.bhsb.Ui.login;
import static com.fentalio.bhsb.Ui.next;
import static com.fentalio.bhsb.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentalio.bhsb.ui.FashionActivity;
import com.fentalio.bhsb.ui.FashionDetailActivity;
import com.fentalio.bhsb.ui.FashionInsertActivity;
import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.FashionRoutes;

@RunWith(RobolectricTestRunner.class)
public class FashionTest {
    @Rule public BackendRule backend = new BackendRule();

    /** The home's entry button with that text, clicked: the screen it starts. */
    static <T extends Activity> ActivityController<T> fromHome(Class<T> screen, String entry) {
        // Checking the started class first makes a wrong home entry fail here by name rather than
        // later in a cast.
        Intent next = Ui.fromHome(entry);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Row i of a list, laid out. */
    static View row(RecyclerView rv, int i) {
        // scrollToPosition only takes effect on the next layout, and
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the list is
        // measured and laid out at a fixed 480 by 400 before and after scrolling; otherwise the
        // lookup returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 400);
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 400);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A bottom pull made with no connection, until its request has failed. */
    static void pullFailing(final Activity a) throws Exception {
        final SwipyRefreshLayout sr = (SwipyRefreshLayout) a.findViewById(R.id.sr_refresh);
        Ui.offline(() -> {
            // Marking the layout refreshing first lets the end of the indicator serve as the sign
            // that the failed request has come back.
            sr.setRefreshing(true);
            Ui.swipe(a, SwipyRefreshLayoutDirection.BOTTOM);
            Ui.until("failed", () -> !sr.isRefreshing());
        });
    }

    @Test
    public void feedPagesLikesOpensDetailsAndTakesBackWhatTheyReport() throws Exception {
        login();
        ActivityController<FashionActivity> c = fromHome(FashionActivity.class, "晒单");
        final FashionActivity feed = c.get();
        final RecyclerView rv = (RecyclerView) feed.findViewById(R.id.rv_only);
        Ui.until("page 1", () -> rv.getAdapter().getItemCount() == 6);
        pullFailing(feed);
        // row(rv, 0) lays the list out so that scrollBy can reach its end; that scroll, not
        // another pull, loads page 2 after the failed one, taking the list from 6 to 8.
        row(rv, 0);
        rv.scrollBy(0, 5000);
        Ui.until("page 2", () -> rv.getAdapter().getItemCount() == 8);

        // Row 0 is share 7: the like moves its likeCount to 2 and its visitCount to 11 on the
        // server, and the row's text follows.
        row(rv, 0).findViewById(R.id.tv_zan).performClick();
        Ui.until("like", () -> "赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, FashionRoutes.share("7").get("likeCount").getAsInt());
        assertEquals(11, FashionRoutes.share("7").get("visitCount").getAsInt());
        assertEquals("已赞 2", text(row(rv, 0), R.id.tv_zan));

        // The comment button opens the detail with the input extra set to 1.
        row(rv, 0).findViewById(R.id.tv_comment).performClick();
        Intent toComment = shadowOf(feed).getNextStartedActivity();
        assertEquals(1, toComment.getIntExtra("input", 0));
        row(rv, 1).performClick();
        final FashionDetailActivity detail = next(feed, FashionDetailActivity.class);
        assertEquals("第一次染奶茶色，很满意", text(detail.getWindow().getDecorView(), R.id.tv_content));
        // A like made in the detail reaches row 1 of the feed only once the feed is paused and
        // resumed.
        detail.findViewById(R.id.tv_zan).performClick();
        Ui.until("like in detail", () -> "已赞 3".equals(text(detail.getWindow().getDecorView(), R.id.tv_zan)));
        detail.finish();
        c.pause().resume();
        assertEquals("已赞 3", text(row(rv, 1), R.id.tv_zan));
    }

    @Test
    public void detailPostsOneCommentAtATimeAndTheFeedCountFollows() throws Exception {
        login();
        ActivityController<FashionActivity> c = fromHome(FashionActivity.class, "晒单");
        final RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.rv_only);
        Ui.until("page 1", () -> rv.getAdapter().getItemCount() == 6);
        row(rv, 0).findViewById(R.id.tv_comment).performClick();
        FashionDetailActivity detail = next(c.get(), FashionDetailActivity.class);
        EditText et = (EditText) detail.findViewById(R.id.et_comment);
        // Opened from the comment button, the detail focuses the comment field at once.
        assertTrue(et.hasFocus());
        final ViewGroup comments = (ViewGroup) detail.findViewById(R.id.ll_comments);
        Ui.until("comments", () -> comments.getChildCount() == 1);

        et.setText("我也想剪");
        // Two quick taps on send post the comment once: the list shows 2 comments and the server
        // holds 2.
        detail.findViewById(R.id.b_send).performClick();
        detail.findViewById(R.id.b_send).performClick();
        Ui.until("comment shown", () -> comments.getChildCount() == 2);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, FashionRoutes.share("7").getAsJsonArray("comments").size());
        assertEquals("我也想剪", text(comments.getChildAt(1), R.id.tv_content));
        detail.finish();
        // On resume the feed row shows the new comment count.
        c.pause().resume();
        assertEquals("评论 2", text(row(rv, 0), R.id.tv_comment));
    }

    @Test
    public void publishUploadsThePhotosAndTheFeedShowsThePost() throws Exception {
        login();
        ActivityController<FashionActivity> c = fromHome(FashionActivity.class, "晒单");
        final RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.rv_only);
        Ui.until("page 1", () -> rv.getAdapter().getItemCount() == 6);
        shadowOf(c.get()).clickMenuItem(R.id.action_one);
        final FashionInsertActivity insert = next(c.get(), FashionInsertActivity.class);
        ((EditText) insert.findViewById(R.id.et_content)).setText("今天的新发型");
        insert.findViewById(R.id.b_pick).performClick();
        Intent pick = shadowOf(insert).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // Two temporary files are passed through Ui.png and returned as the selector's
        // select_result, which adds one thumbnail per path.
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            paths.add(Ui.png(File.createTempFile("pic", ".png"), 8 + i));
        }
        shadowOf(insert).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        assertEquals(2, ((ViewGroup) insert.findViewById(R.id.ll_pics)).getChildCount());

        // Publishing finishes the insert screen; on resume the feed reloads page 1, still 6 rows,
        // with the new post first under the logged-in user's name.
        shadowOf(insert).clickMenuItem(R.id.action_one);
        Ui.until("published", () -> insert.isFinishing());
        c.pause().resume();
        Ui.until("feed reloaded", () -> rv.getAdapter().getItemCount() == 6 && "今天的新发型".equals(text(row(rv, 0), R.id.tv_content)));
        View first = row(rv, 0);
        assertEquals("小雅", text(first, R.id.tv_name));
        // The new post is share 100, with both photos stored as links on the upload host.
        JsonObject post = FashionRoutes.share("100");
        assertEquals(2, post.getAsJsonArray("images").size());
        assertTrue(post.toString().contains("http://upload.qiniu.example/"));
    }

    @Test
    public void myOwnPostCanBeDeletedAndLeavesTheFeed() throws Exception {
        login();
        ActivityController<FashionActivity> c = fromHome(FashionActivity.class, "晒单");
        final RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.rv_only);
        Ui.until("page 1", () -> rv.getAdapter().getItemCount() == 6);
        // Row 1 is the logged-in user's own share 6, whose detail menu deletes it.
        row(rv, 1).performClick();
        final FashionDetailActivity mine = next(c.get(), FashionDetailActivity.class);
        shadowOf(mine).clickMenuItem(R.id.action_one);
        Ui.until("deleted", () -> mine.isFinishing());
        c.pause().resume();
        // After resume the feed drops from 6 to 5 rows, and the server no longer has share 6.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals(null, FashionRoutes.share("6"));
    }
}
