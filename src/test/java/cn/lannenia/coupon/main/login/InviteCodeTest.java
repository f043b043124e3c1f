/*
 * These tests drive a new user's first login under Robolectric against a local ApiServer. Each
 * test logs in with a fresh number, taps the man option and confirms, and so reaches
 * InputInviteCodeActivity. From there a test either types a code and checks the inviter name, the
 * confirm button and the account JSON the server returns, or takes the match button instead. setUp
 * starts the server before launching the app, and tearDown stops it, so no test sees another's
 * server state.
 */
package cn.lannenia.coupon.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.match.MatchMasterActivity;
import cn.lannenia.coupon.main.message.MessageP2PActivity;
import cn.lannenia.coupon.stub.server.ApiServer;
import cn.lannenia.coupon.util.UserInfoStore;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A new user's first login: the sex screen, then the invite code (looked up as typed, bound on confirm) or the match. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {
    /**
     * Created anew in setUp for each test; login, baseUrl and stop all use this same instance.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be up before launchApp, so that the app's first requests reach it.
        server = StartApp.serve();
        StartApp.launchApp();
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    /** Logs a new user in and picks a sex: the invite-code screen is then on top. */
    private Activity newUserAtInviteScreen() throws Exception {
        Activity sex = StartApp.login(server, "13900000021");
        assertTrue(String.valueOf(sex), sex instanceof SelectSexActivity);
        // runOn between the two clicks lets the sex choice settle before btn_sure reads it; the
        // second runOn returns whichever activity is now on top.
        sex.findViewById(R.id.ll_man).performClick();
        StartApp.runOn();
        sex.findViewById(R.id.btn_sure).performClick();
        Activity invite = StartApp.runOn();
        assertTrue(String.valueOf(invite), invite instanceof InputInviteCodeActivity);
        return invite;
    }

    /** The account as the stand-in answers it to the app's token. */
    private String account() throws Exception {
        // Uses the token that login saved, so this only works once a user is logged in; the \A
        // delimiter makes Scanner return the whole response body as one string.
        String token = UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).getAcctk();
        try (InputStream in = new URL(server.baseUrl() + "api/auth/user?acctk=" + token).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /**
     * setText fires the field's text listeners, and runOn then lets the lookup they start finish
     * before the caller asserts.
     */
    private static void type(Activity a, String code) throws Exception {
        ((TextView) a.findViewById(R.id.et_invite)).setText(code);
        StartApp.runOn();
    }

    @Test
    public void aKnownCodeShowsTheInviterAndBindsThemAsMaster() throws Exception {
        Activity invite = newUserAtInviteScreen();
        // The sex choice must already have reached the server before any code is typed; the man
        // option is expected to be stored as 1.
        assertTrue(account(), account().contains("\"sex\":1"));
        type(invite, "you001");
        assertEquals("小优", ((TextView) invite.findViewById(R.id.tv_name)).getText().toString());
        invite.findViewById(R.id.tv_confirm).performClick();
        // the chat with the master is the messages area's screen: its start is asked for
        Intent chat = null;
        // Polls at most 50 times, idling the main looper 100 ms and sleeping 20 ms each round, so
        // it waits about six seconds; if no start is seen, chat stays null and the assertion below
        // throws.
        for (int i = 0; i < 50 && chat == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MessageP2PActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(invite.isFinishing());
        // The confirmed code's inviter, uid 1001, is saved locally as master as well as on the
        // server.
        assertEquals(1001, UserInfoStore.getInstance(invite).getMasterUid());
        assertTrue(account(), account().contains("\"master\":{\"uid\":1001"));
        assertTrue(account(), account().contains("\"has_input\":true"));
    }

    @Test
    public void aCodeCutBelowFiveLettersWhileItsLookupRunsLeavesConfirmOff() throws Exception {
        Activity invite = newUserAtInviteScreen();
        ((TextView) invite.findViewById(R.id.et_invite)).setText("you001");
        type(invite, "you0");
        assertFalse(invite.findViewById(R.id.tv_confirm).isEnabled());
        // The name field still shows the R.string.inviter text, so the late answer for the longer
        // code was not applied.
        assertEquals(invite.getString(R.string.inviter), ((TextView) invite.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void anUnknownCodeLeavesConfirmOffAndTheMatchOpensTheMatchScreen() throws Exception {
        Activity invite = newUserAtInviteScreen();
        // The code has six letters, so here it is the failed lookup, not the length, that keeps
        // confirm off.
        type(invite, "NOSUCH");
        assertFalse(invite.findViewById(R.id.tv_confirm).isEnabled());
        assertEquals(invite.getString(R.string.inviter), ((TextView) invite.findViewById(R.id.tv_name)).getText().toString());
        // No master is bound on the server side.
        assertTrue(account(), account().contains("\"master\":null"));
        invite.findViewById(R.id.tv_match).performClick();
        Activity match = StartApp.runOn();
        assertTrue(String.valueOf(match), match instanceof MatchMasterActivity);
    }
}
