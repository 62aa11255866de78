package com.fentalio.bhsb;

import static com.fentalio.bhsb.Ui.fromHome;
import static com.fentalio.bhsb.Ui.next;
import static com.fentalio.bhsb.Ui.open;
import static com.fentalio.bhsb.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.fentalio.bhsb.ui.ConversationActivity;
import com.fentalio.bhsb.ui.ConversationListActivity;
import com.fentalio.bhsb.ui.DesignerDetailActivity;
import com.fentalio.bhsb.ui.MapLocationActivity;
import com.fentalio.bhsb.ui.MapLocationActivity1;
import com.fentalio.bhsb.ui.ReserveDateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import util.ImManager;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own rule
     * instance.
     */
    @Rule public BackendRule backend = new BackendRule();

    /** Logs in and connects the chat as the splash does. */
    static void loginAndConnect() throws Exception {
        Ui.login();
        // The token comes from MainApp.user, which the login fills, so these two calls must stay
        // in this order; the wait ends only once the client reports a current user id.
        ImManager.getInstance().connect(RuntimeEnvironment.getApplication(), MainApp.user.getToken());
        Ui.until("im", () -> RongIMClient.getInstance().getCurrentUserId() != null);
    }

    /** Opens the rong:// chat the activity started, as the system resolves it. */
    static ConversationActivity chat(Activity from) {
        // getNextStartedActivity takes the oldest pending started intent and removes it, so a
        // second call without a new click gets a different intent or none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals("rong", intent.getData().getScheme());
        // Resolving with flags 0 checks that a manifest intent filter matches the rong scheme,
        // since the chat is started by URI and not by an explicit component.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup() takes the activity through create, start and resume, so the conversation
        // fragment exists before fragmentView looks it up.
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    static ViewGroup fragmentView(ConversationActivity c) {
        return (ViewGroup) c.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
    }

    /** The fragment's bottom bar: [位置,] input, 发送. */
    static ViewGroup bar(ConversationActivity c) {
        // Callers take the input at index 1 and send at 2, which holds only while the 位置 button
        // sits at 0.
        return (ViewGroup) fragmentView(c).getChildAt(1);
    }

    @Test
    public void chatWithADesignerAndFindItInTheChatList() throws Exception {
        loginAndConnect();
        final DesignerDetailActivity p = DesignerTest.profile("8001");
        Ui.until("profile", () -> text(p, R.id.tv_realname).equals("李东"));
        p.findViewById(R.id.tv_chat).performClick();
        final ConversationActivity c = chat(p);
        assertEquals("李东", text(c, R.id.tv_title));
        Ui.until("reserve button", () -> c.findViewById(R.id.tv_yy).getVisibility() == View.VISIBLE);
        ViewGroup bar = bar(c);
        ((EditText) bar.getChildAt(1)).setText("周六下午有空吗？");
        // The chat target id is "1", not the profile key 8001, and the sent text is checked in the
        // client's message store rather than on screen.
        bar.getChildAt(2).performClick();
        assertEquals("周六下午有空吗？", ((TextMessage) last("1").getContent()).getContent());
        c.findViewById(R.id.tv_yy).performClick();
        // The reserve button passes the chat's target id on as designerId.
        assertEquals("1", next(c, ReserveDateActivity.class).getIntent().getStringExtra("designerId"));

        final ConversationListActivity list = open(ConversationListActivity.class, fromHome("我的聊天"));
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_only);
        // The expected text has the conversation title and its last message on consecutive lines
        // at the head of the list.
        Ui.until("chat list", () -> Ui.texts(rv).startsWith("李东\n周六下午有空吗？"));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // chat(list) takes the intent that the row click started, and the bottom item of the
        // message list must equal the message the client stored.
        ListView messages = (ListView) fragmentView(chat(list)).getChildAt(0);
        assertEquals(last("1"), messages.getItemAtPosition(messages.getCount() - 1));
    }

    @Test
    public void aChatWhoseDesignerTheServerDoesNotKnowKeepsItsTitle() throws Exception {
        loginAndConnect();
        // Titles and messages are set straight on the client, so target 99 exists only locally,
        // while target 1 is the designer shown on profile 8001.
        RongIM.getInstance().getRongIMClient().setConversationTitle(Conversation.ConversationType.PRIVATE, "1", "李东");
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, "1", TextMessage.obtain("你好"));
        RongIM.getInstance().getRongIMClient().setConversationTitle(Conversation.ConversationType.PRIVATE, "99", "老顾客");
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, "99", TextMessage.obtain("在吗"));
        final ConversationListActivity list = open(ConversationListActivity.class, fromHome("我的聊天"));
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_only);
        // The test does not fix the order of the two conversations, so the 老顾客 row is picked by
        // its text.
        Ui.until("chat list", () -> rv.getAdapter().getItemCount() == 2);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        if (!Ui.texts(row).startsWith("老顾客")) {
            row = rv.findViewHolderForAdapterPosition(1).itemView;
        }
        assertTrue(Ui.texts(rv).contains("李东\n你好"));
        row.performClick();
        // The started intent carries the title as a query parameter of its URI, and for the
        // unknown target it must stay the local 老顾客.
        assertEquals("老顾客", shadowOf(list).getNextStartedActivity().getData().getQueryParameter("title"));
    }

    @Test
    public void sendAPlaceNearbyAndOpenIt() throws Exception {
        loginAndConnect();
        final DesignerDetailActivity p = DesignerTest.profile("8001");
        Ui.until("profile", () -> text(p, R.id.tv_realname).equals("李东"));
        p.findViewById(R.id.tv_chat).performClick();
        final ConversationActivity c = chat(p);
        // Child 0 of the bar is the 位置 button, which opens the nearby places map.
        Button location = (Button) bar(c).getChildAt(0);
        assertEquals("位置", location.getText().toString());
        location.performClick();
        final MapLocationActivity map = next(c, MapLocationActivity.class);
        final ListView places = (ListView) map.findViewById(R.id.lv_list);
        // Exactly two places are expected, with 上海大剧院 first. Position 1 is then picked, which the
        // chat later shows as 人民广场, and the action_one menu item confirms it.
        Ui.until("places", () -> places.getCount() == 2);
        assertEquals("上海大剧院", places.getItemAtPosition(0).toString());
        places.performItemClick(null, 1, 1);
        shadowOf(map).clickMenuItem(R.id.action_one);
        assertTrue(map.isFinishing());
        // Confirming must both finish the map and leave MainApp.locationCallback null.
        assertEquals(null, MainApp.locationCallback);

        final ListView messages = (ListView) fragmentView(c).getChildAt(0);
        int n = messages.getCount() - 1;
        // The row is built through the adapter rather than found on screen, and it must be a
        // TextView reading in the 我：[位置] form.
        View row = messages.getAdapter().getView(n, null, messages);
        assertEquals("我：[位置] 人民广场", ((TextView) row).getText().toString());
        // Clicking the location row opens MapLocationActivity1 with the LocationMessage parcelled
        // under "location". Its latitude 31.2304 is checked to within 1e-6, and linearLayout1 is
        // hidden while a sent place is shown.
        messages.performItemClick(row, n, n);
        MapLocationActivity1 shown = next(c, MapLocationActivity1.class);
        LocationMessage msg = shown.getIntent().getParcelableExtra("location");
        assertEquals(31.2304, msg.getLat(), 1e-6);
        assertEquals(View.GONE, shown.findViewById(R.id.linearLayout1).getVisibility());
    }

    @Test
    public void aMapWithoutAPlaceShowsMyPosition() throws Exception {
        // Built with no location extra, so the map shows the device position, which is expected at
        // latitude 31.23.
        MapLocationActivity1 shown = Robolectric.buildActivity(MapLocationActivity1.class).setup().get();
        final AMap aMap = ((MapView) shown.findViewById(R.id.map)).getMap();
        Ui.until("my position", () -> aMap.getMyLocation() != null);
        assertEquals(31.23, aMap.getMyLocation().getLatitude(), 1e-6);
    }

    /**
     * Newest message of the private conversation with targetId; an empty list makes get(-1) throw,
     * so callers send a message first.
     */
    static Message last(String targetId) {
        java.util.List<Message> all = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, targetId);
        return all.get(all.size() - 1);
    }
}
