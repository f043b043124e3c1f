/*
 * Exercises the logged-in account screens against a local ApiServer. Each test starts the server,
 * launches the app from its launcher intent and logs in as 13800000001; tearDown stops the server.
 * The server must be running before launch and login, because login is handed it. click and text
 * drive views and read labels, while get and account read the server's record of the account over
 * HTTP, so each change is checked both on screen and where the server stored it. Album and
 * NewerAlbum are registered under the MediaStore authority so the avatar picker lists one prepared
 * file.
 */
package cn.lannenia.coupon.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.lannenia.coupon.QueryOnlyProvider;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.stub.server.ApiServer;
import cn.lannenia.coupon.util.UserInfoStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The settings a logged-in user reaches from the my tab: nick name, avatar, phone binding, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSettingsTest {
    /**
     * Started fresh in each setUp and stopped in tearDown; its baseUrl prefixes every direct
     * request the tests make.
     */
    private ApiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = StartApp.serve();
        StartApp.launch(launcher());
        main = StartApp.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    /**
     * The package manager's launch intent, so the app opens through its declared entry activity,
     * the same way the restart in the nick-name test does.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Clicks the view, then returns whatever StartApp.runOn yields; the tests use that as the
     * screen the click opened.
     */
    private static Activity click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        return StartApp.runOn();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole response as one string: the \A delimiter matches only at the start of input,
     * so next() returns everything; an empty body makes next() throw NoSuchElementException.
     */
    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The account as the stand-in answers it to the app's token. */
    private String account() throws Exception {
        // Reads the token from UserInfoStore on every call, so it always asks about whoever the
        // app is logged in as at that moment.
        return get("api/auth/user?acctk=" + UserInfoStore.getInstance(main).getAcctk());
    }

    @Test
    public void aChangedNickNameReachesTheStandInAndShowsAfterANewStart() throws Exception {
        Activity setting = click(main, R.id.tv_name);
        assertEquals("小优", text(setting, R.id.tv_nick));
        click(setting, R.id.ll_nick);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_content)).setText("优选达人");
        dialog.findViewById(R.id.tv_ok).performClick();
        StartApp.runOn();
        assertTrue(account(), account().contains("\"nickName\":\"优选达人\""));

        // the user leaves the app; the new start takes the name from the stand-in
        UserInfoStore.getInstance(main).setNickName("");
        // finish only marks these screens as finishing; calling onDestroy on main explicitly means
        // the relaunch below starts without a live main screen.
        setting.finish();
        main.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        Activity restarted = StartApp.launch(launcher());
        restarted.findViewById(R.id.tab_my).performClick();
        StartApp.runOn();
        // The local nick name was blanked before the restart, so this value can only have come
        // from the server's account.
        assertEquals("优选达人", text(restarted, R.id.tv_name));
    }

    @Test
    public void thePictureTakenFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        // A 200x200 solid green PNG; its green is sampled at the centre of the shown avatar at the
        // end, which proves the same picture went through crop and upload.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        picture.getParentFile().mkdirs();
        Bitmap green = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // path is static and is read inside the provider's query, so it must be set before the
        // picker queries; setupContentProvider then registers Album for the media store authority.
        Album.path = picture.getPath();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

        Activity setting = click(main, R.id.fl_user_avatar);
        Activity picker = click(setting, R.id.ll_touxiang);
        GridView grid = picker.findViewById(R.id.gridView1);
        assertEquals(2, grid.getCount());   // the camera, then the album's picture
        // Position 1 is the picture, since position 0 is the camera cell.
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.tv_sure).performClick();
        // Robolectric does not pass one activity's result to another, so the picker's result code
        // and intent are delivered to the settings screen by hand.
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StartApp.runOn();
        // the system's crop screen writes the square it cut to the output the app named
        Intent crop = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request must carry the picked file as its data.
        assertEquals(picture.getName(), crop.getData().getLastPathSegment());
        // Writing the green square to the output URI's path does the crop screen's work;
        // receiveResult with RESULT_OK then lets the app upload it.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, null);
        StartApp.runOn();

        String avatar = UserInfoStore.getInstance(main).getAvatar();
        // The stored avatar must be a URL on this same server under /avatar/1001/; the rest of the
        // name is not fixed, so only the prefix is checked.
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "coupon-avatar?file=/avatar/1001/"));
        assertTrue(account(), account().contains("\"avatar\":\"" + avatar + "\""));
        setting.finish();
        ImageView shown = main.findViewById(R.id.iv_user_avatar);
        // The avatar loads asynchronously; up to 20 runOn rounds are allowed, and if none yields a
        // bitmap the cast below throws ClassCastException.
        for (int i = 0; i < 20 && !(shown.getDrawable() instanceof BitmapDrawable); i++) {
            StartApp.runOn();
        }
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(Color.GREEN, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void theAlbumStillListsItsPicturesWhereTheMediaStoreRefusesTheGroupedFolderQuery() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        picture.getParentFile().mkdirs();
        // An empty file is enough here: only the listing is checked, not the picture's content.
        picture.createNewFile();
        Album.path = picture.getPath();
        Robolectric.setupContentProvider(NewerAlbum.class, MediaStore.AUTHORITY);
        Activity picker = click(click(main, R.id.fl_user_avatar), R.id.ll_touxiang);
        // Two cells, the camera and the picture, show that the picker still got the listing from a
        // query the provider accepts.
        assertEquals(2, ((GridView) picker.findViewById(R.id.gridView1)).getCount());
    }

    @Test
    public void aPhoneIsBoundWithTheCodeSentToIt() throws Exception {
        Activity setting = click(main, R.id.iv_setting);
        // Before binding, the state label shows the phone number used to log in.
        assertEquals("13800000001", text(setting, R.id.tv_bind_phone_state));
        // the row opens the binding only for an account without a phone (Taobao or WeChat sign-in)
        setting.startActivity(new Intent(setting, BindPhoneActivity.class));
        Activity bind = StartApp.runOn();
        ((TextView) bind.findViewById(R.id.et_phone)).setText("13700000005");
        click(bind, R.id.btn_identify);
        String code = server.verifyCodeFor("13700000005");
        ((TextView) bind.findViewById(R.id.et_identify_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.btn_next);
        // A wrong code must keep the screen open and leave the server's tel unchanged.
        assertFalse(bind.isFinishing());
        assertTrue(account(), account().contains("\"tel\":13800000001"));
        ((TextView) bind.findViewById(R.id.et_identify_code)).setText(code);
        click(bind, R.id.btn_next);
        // The right code finishes the screen and stores the new number on the server; the settings
        // label updates without the screen being reopened.
        assertTrue(bind.isFinishing());
        assertTrue(account(), account().contains("\"tel\":13700000005"));
        assertEquals("13700000005", text(setting, R.id.tv_bind_phone_state));
    }

    @Test
    public void logoutEndsTheSessionAndTheTabShowsTheLoginEntry() throws Exception {
        // YOU001 appears on main only while logged in; its absence is checked after logout.
        assertTrue(StartApp.texts(main).contains("YOU001"));
        String token = UserInfoStore.getInstance(main).getAcctk();
        Activity setting = click(main, R.id.iv_setting);
        setting.findViewById(R.id.btn_logout).performClick();
        // Logout asks for confirmation first; tv_ok on the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Activity login = StartApp.runOn();
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        assertTrue(setting.isFinishing());
        assertEquals(0, UserInfoStore.getInstance(main).getUid());
        // The token was read before logout, and the server now answers it with status 1001.
        assertTrue(get("api/auth/user?acctk=" + token).contains("\"status\":1001"));
        login.finish();
        // Back on main, the logged-out panel is visible and the balance reads 0.00.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_un_login).getVisibility());
        assertFalse(StartApp.texts(main).toString(), StartApp.texts(main).contains("YOU001"));
        assertEquals("0.00", text(main, R.id.tv_last_money));
    }

    /** The same album where the media store, as from Android 10, rejects GROUP BY in a selection. */
    public static class NewerAlbum extends Album {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any selection that contains GROUP BY throws. Every other query falls through to
            // Album, so the app lists pictures only if it retries without grouping.
            if (selection != null && selection.contains("GROUP BY")) {
                throw new IllegalArgumentException("Invalid token GROUP");
            }
            return super.query(uri, projection, selection, args, order);
        }
    }

    /** The device's media store: one album ("Camera") holding one picture. */
    public static class Album extends QueryOnlyProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; it is shared by
         * every instance and by NewerAlbum.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds one row shaped to whatever projection the app asks for: COUNT(...) columns
            // give 1, DATA gives path, BUCKET_DISPLAY_NAME gives Camera, _ID gives 1L and any
            // other column gives 0. For example, {_ID, DATA} yields {1L, path}.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.startsWith("COUNT(") ? (Object) 1 : column.equals(MediaStore.Images.Media.DATA) ? path
                        : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera"
                        : column.equals(MediaStore.Images.Media._ID) ? (Object) 1L : (Object) 0;
            }
            // Video queries get the empty cursor, so only the image counts toward the grid.
            if (!uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(row);
            }
            return cursor;
        }
    }
}
