/*
 * These tests cover the message center under Robolectric: contact rows, the P2P chat, history
 * paging, system messages, master matching, and sending voice, picture, video and quick replies.
 * Each test gets its own ApiServer from setUp, then launches and logs in through helpers. Incoming
 * messages are pushed with receive into the IM SDK's MsgService, and what was sent is read back
 * from NIMClient.store() through stored. The helpers click a view and return StartApp.runOn's
 * activity, so every step waits for the UI to settle before the next one looks at it. Gallery
 * feeds the picker fixed media rows; pick then hands the picker's result back to the chat by hand.
 */
package cn.lannenia.coupon.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.lannenia.coupon.QueryOnlyProvider;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.message.adapter.MessageP2PAdapter;
import cn.lannenia.coupon.model.bean.message.MessageTeamItemBean;
import cn.lannenia.coupon.stub.server.ApiServer;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The message center, the chat through the IM stand-in, system messages and master matching. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Created in setUp for each test and stopped in tearDown; unlike the login tests, launching
     * the app is left to each test.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.serve();
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    private static Activity start() throws InterruptedException {
        return StartApp.launchApp();
    }

    /** Logs in as tel and opens the message center from the home tab's message button. */
    private Activity messageCenter(String tel) throws InterruptedException {
        // The main activity is kept from before login, because login's returned activity is
        // ignored and rl_msg is clicked on this one.
        Activity main = start();
        StartApp.login(server, tel);
        return open(main, R.id.rl_msg);
    }

    private static Activity open(Activity on, int id) throws InterruptedException {
        return click(on.findViewById(id));
    }

    private static Activity click(View view) throws InterruptedException {
        view.performClick();
        return StartApp.runOn();
    }

    /** What the peer's app sends: a text with the sender in its "info" extension. */
    private static void receive(String fromUid, String nick, String text) throws Exception {
        // The session id is "wlsq" plus the sender uid, the same form stored is called with; the
        // info map carries the sender's uid, nickname and avatar.
        IMMessage m = MessageBuilder.createTextMessage("wlsq" + fromUid, SessionTypeEnum.P2P, text);
        m.setRemoteExtension(Collections.<String, Object>singletonMap("info", new JSONObject()
                .put("from_uid", fromUid).put("from_nk_name", nick).put("from_avatar", "").put("to_uid", "1001")));
        // deliver's result is asserted, so a message the IM service rejects fails the test here.
        assertTrue(MsgService.deliver(m));
    }

    /** A contact row of the message center, top first (the header row left out). */
    private static View contact(Activity center, int row) {
        // Child 0 is the header, hence row + 1; getChildAt only sees laid-out children, so rows
        // beyond the screen come back null.
        return ((RecyclerView) center.findViewById(R.id.recyclerView)).getChildAt(row + 1);
    }

    /** A contact row's name, last message and unread badge. */
    private static String contactRow(Activity center, int row) {
        View item = contact(center, row);
        // Gives "title|last text|badge"; the badge part is empty unless tv_unread is VISIBLE, so a
        // contact with one unread text reads "…|在吗|1".
        return ((TextView) item.findViewById(R.id.tv_title)).getText() + "|" + ((TextView) item.findViewById(R.id.tv_desc)).getText()
                + "|" + (item.findViewById(R.id.tv_unread).getVisibility() == View.VISIBLE
                ? ((TextView) item.findViewById(R.id.tv_unread)).getText() : "");
    }

    /** The chat with 阿券 after one message from her. */
    private Activity chatWithAQuan() throws Exception {
        Activity center = messageCenter("13800000001");
        // The runOn after receive lets the contact row appear before it is clicked.
        receive("1002", "阿券", "在吗");
        StartApp.runOn();
        return click(contact(center, 0));
    }

    private static void send(Activity chat, String text) throws InterruptedException {
        ((TextView) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.editTextMessage).requestFocus();
        open(chat, R.id.buttonSendMessage);
    }

    private static View lastRow(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // The last laid-out child, which is the newest message row when the list is scrolled to
        // the bottom.
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** The messages of the session on the IM stand-in, newest first. */
    private static List<IMMessage> stored(String session) {
        // Long.MAX_VALUE takes messages older than any time, up to 50 of them, newest first;
        // get(0) is therefore the message most recently stored in that session.
        return NIMClient.store().older(session, Long.MAX_VALUE, 50);
    }

    private static void touch(View view, int action) {
        // Touches 5 pixels inside the view's top-left corner on screen, with the same down and
        // event time, so the event lands inside the view.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0));
    }

    /** The device's gallery (what the picker reads from MediaStore): a picture and a newer video. */
    public static class Gallery extends QueryOnlyProvider {
        static String picture;
        static String video;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean videos = uri.toString().contains("video");
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = projection[i].equals("_data") ? (videos ? video : picture)
                        : projection[i].equals("bucket_display_name") ? "Camera" : (Object) (videos ? 2 : 1);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(row);
            return cursor;
        }
    }

    /** Picks the grid's item (0 is the camera, then newest first) and hands the result back as Android does. */
    private static void pick(Activity chat, int item) throws InterruptedException {
        // After tv_sure the picker has finished with a result, but the chat does not get it by
        // itself. The chat's pending started-for-result intent, the picker's result code and the
        // picker's data are therefore passed to receiveResult, as Android would deliver them. With
        // one picture and one newer video, item 1 is the video and item 2 the picture.
        Activity picker = open(chat, R.id.buttonMoreFuntionInText);
        ((GridView) picker.findViewById(R.id.gridView1)).performItemClick(null, item, item);
        open(picker, R.id.tv_sure);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StartApp.runOn();
    }

    private static int unread() {
        // Counts unread messages across all sessions, not just one chat.
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    @Test
    public void sendingATextShowsItAndPutsTheContactFirst() throws Exception {
        Activity main = start();
        StartApp.login(server, "13800000001");
        // the login screens close: the main screen resumes (and loads the tutorial steps)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Activity center = open(main, R.id.rl_msg);
        receive("1002", "阿券", "师傅在吗");
        receive("1009", "小橙", "在吗");
        StartApp.runOn();
        // The contact who sent last is listed first, with its single unread message.
        assertEquals("小橙|在吗|1", contactRow(center, 0));
        Activity chat = click(contact(center, 1));
        assertTrue(String.valueOf(chat), chat instanceof MessageP2PActivity);
        send(chat, "你好呀");
        List<String> texts = StartApp.texts(chat);
        // The sent text appears directly after the earlier received message.
        assertEquals(texts.toString(), texts.indexOf("师傅在吗") + 1, texts.indexOf("你好呀"));
        assertEquals("领券省钱", ((TextView) chat.findViewById(R.id.tv_step_1)).getText().toString());
        open(chat, R.id.tv_step_1);   // a tutorial step sends its texts
        texts = StartApp.texts(chat);
        assertEquals(texts.toString(), texts.indexOf("你好呀") + 1, texts.indexOf("在首页或搜索里找到想买的商品，点“领券购买”"));
        open(chat, R.id.btn_back);
        // After going back, the contact who was just written to moves to the top. The row shows
        // the tutorial's last text, with no badge.
        assertEquals("阿券|领券后跳到淘宝下单，券会直接抵扣|", contactRow(center, 0));
    }

    @Test
    public void anIncomingMessageRaisesTheUnreadCountAndOpeningTheChatClearsIt() throws Exception {
        Activity center = messageCenter("13800000001");
        // The nickname in the extension differs from the one the server returns, so the chat title
        // below proves that the title comes from the server's user info.
        receive("1002", "券券", "师傅在吗");   // sent under an old nickname
        receive("1002", "券券", "想问个问题");
        StartApp.runOn();
        assertEquals("券券|想问个问题|2", contactRow(center, 0));
        assertEquals(2, unread());
        Activity chat = click(contact(center, 0));
        assertEquals(0, unread());
        assertEquals("阿券", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());   // api/auth/user/info
        receive("1002", "阿券", "看到了吗");
        StartApp.runOn();
        assertTrue(StartApp.texts(chat).contains("看到了吗"));
        // A message that arrives while its chat is open does not raise the unread count.
        assertEquals(0, unread());
        open(chat, R.id.btn_back);
        assertEquals("阿券|看到了吗|", contactRow(center, 0));
    }

    @Test
    public void historyPagesBackThroughOlderMessagesWithoutRepeats() throws Exception {
        Activity center = messageCenter("13800000001");
        // 25 messages arrive, but the chat first loads only 20. Scrolling to the top twice pulls
        // in the older 5, and the set then checks that no message text appears twice.
        for (int i = 1; i <= 25; i++) {
            receive("1002", "阿券", "消息" + i);
        }
        StartApp.runOn();
        Activity chat = click(contact(center, 0));
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(0);   // the top row asks for the older page
        StartApp.runOn();
        list.scrollToPosition(0);   // which came in above it
        StartApp.runOn();
        Set<String> seen = new HashSet<>();
        for (MessageTeamItemBean item : ((MessageP2PAdapter) list.getAdapter()).getData()) {
            assertTrue(item.message.getContent(), seen.add(item.message.getContent()));
        }
        assertEquals(25, seen.size());
        assertTrue(StartApp.texts(chat).contains("消息1"));
    }

    @Test
    public void systemMessagesMarkedReadAndDeletedChangeOnTheStandIn() throws Exception {
        Activity center = messageCenter("13800000001");
        Activity system = open(center, R.id.ll_system);
        RecyclerView list = system.findViewById(R.id.rv_list);
        // The first system message starts unread.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_unread).getVisibility());
        open(system, R.id.tv_more);
        open(system, R.id.tv_all);
        open(system, R.id.tv_set_read);
        // After marking all as read, clicking row 0 deselects it, so tv_delete removes only the
        // other one.
        click(list.getChildAt(0));   // the first stays, the second is deleted
        open(system, R.id.tv_delete);
        open(system, R.id.btn_back);
        // Leaving and reopening from the center reloads the list, so the assertions see what the
        // server now holds rather than the old screen.
        open(system, R.id.btn_back);
        system = open(center, R.id.ll_system);
        list = system.findViewById(R.id.rv_list);
        assertEquals(1, list.getChildCount());
        assertEquals("收益到账", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.tv_unread).getVisibility());
    }

    @Test
    public void aMatchRequestOpensTheChatWithTheMaster() throws Exception {
        // Opening the center as a user without a master shows the match offer dialog.
        messageCenter("13800000001");   // a user without a master is offered one
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.btn_match).performClick();
        Activity chat = StartApp.runOn();
        assertTrue(String.valueOf(chat), chat instanceof MessageP2PActivity);
        List<String> texts = StartApp.texts(chat);
        assertTrue(texts.toString(), texts.contains("省钱高手"));
        assertTrue(texts.toString(), texts.contains(
                "很高兴遇见你，我将用心教你如何玩转小橙省钱！你是想先知道购物省钱的秘密，还是分享赚钱的秘密呢"));
    }

    @Test
    public void togglingTheMatchStatusReachesTheStandIn() throws Exception {
        Activity center = messageCenter("13800000001");
        Activity match = open(center, R.id.ll_fuchi);
        assertTrue(String.valueOf(match), match instanceof MasterHelpMatchActivity);
        // Matching starts switched on; one click on tv_begin switches it off and shows the stopped
        // text.
        assertEquals("持续匹配中，点击停止", ((TextView) match.findViewById(R.id.tv_begin)).getText().toString());
        open(match, R.id.tv_begin);
        assertEquals("点击开始今日匹配", ((TextView) match.findViewById(R.id.tv_begin)).getText().toString());
        assertTrue(StartApp.texts(match).contains("已停止今日匹配"));
    }

    @Test
    public void aVoiceClipAPictureAndAVideoAreSent() throws Exception {
        Activity chat = chatWithAQuan();
        open(chat, R.id.buttonAudioMessage);
        View record = chat.findViewById(R.id.audioRecord);
        // Holding down starts recording and changes the label; releasing ends the clip, which is
        // then stored as an audio message.
        touch(record, MotionEvent.ACTION_DOWN);   // hold to record
        StartApp.runOn();
        assertEquals("松开 结束", ((TextView) record).getText().toString());
        touch(record, MotionEvent.ACTION_UP);
        StartApp.runOn();
        assertEquals(MsgTypeEnum.audio, stored("wlsq1002").get(0).getMsgType());
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.fl_audio_container).getVisibility());

        File photo = new File(chat.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 300 by 200 PNG is written so the image can be decoded; the video file only
            // has to exist, so it is left empty.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File clip = new File(chat.getFilesDir(), "clip.mp4");
        new FileOutputStream(clip).close();
        Gallery.picture = photo.getPath();
        Gallery.video = clip.getPath();
        // The provider is registered under the MediaStore authority "media", so the picker's
        // queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        pick(chat, 2);
        IMMessage picture = stored("wlsq1002").get(0);
        assertEquals(MsgTypeEnum.image, picture.getMsgType());
        assertEquals(MsgStatusEnum.success, picture.getStatus());
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.img_msg).getVisibility());
        pick(chat, 1);
        assertEquals(MsgTypeEnum.video, stored("wlsq1002").get(0).getMsgType());
        // Four rows: the received text, the voice clip, the picture and the video.
        assertEquals(4, ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aQuickReplyIsSentAndEdited() throws Exception {
        Activity chat = chatWithAQuan();
        open(chat, R.id.buttonQuickReply);
        RecyclerView replies = chat.findViewById(R.id.quick_recyclerView);
        // Tapping a reply's text sends it as it stands; tapping the edit icon of the second reply
        // opens the edit dialog.
        click(replies.getChildAt(0).findViewById(R.id.tv_content));
        assertEquals("先给你介绍一下，惠购宝是什么吧", stored("wlsq1002").get(0).getContent());
        click(replies.getChildAt(1).findViewById(R.id.img_edit));
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_content)).setText("改过的回复");
        click(edit.findViewById(R.id.tv_ok));
        assertFalse(edit.isShowing());
        assertEquals("改过的回复", ((TextView) replies.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        // The edited reply is saved in AppPrefs as well as shown in the list.
        assertTrue(AppPrefs.getInstance(chat).getMasterQuickReply().contains("改过的回复"));
    }

    @Test
    public void aMessageThatFailedIsResent() throws Exception {
        Activity chat = chatWithAQuan();
        // With the IM login gone, the send fails and the message row shows its status view.
        NIMClient.getService(AuthService.class).logout();   // the IM link is lost
        send(chat, "发不出去");
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.tv_message_status).getVisibility());
        NIMClient.getService(AuthService.class).login(CommonUtils.getLoginInfo(chat));
        // After logging in again, tapping the status resends the same message. The list keeps two
        // rows, the received one and this one, and does not gain a copy.
        click(lastRow(chat).findViewById(R.id.tv_message_status));
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.tv_message_status).getVisibility());
        assertEquals("发不出去", stored("wlsq1002").get(0).getContent());
        assertEquals(MsgStatusEnum.success, stored("wlsq1002").get(0).getStatus());
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
