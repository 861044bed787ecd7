/*
 * Tests the Me tab fragment hosted in a bare activity, with a local notes server and a simulated
 * board that carries two offline notes and a set battery level. setUp prepares the board.
 * connectedTab signs in, sets the stored connection flag and connects the pen service, so the tab
 * starts out connected. The tests cover the header for an expired and a valid session, the rows
 * that open other screens, syncing offline notes with and without a battery limit, and what is
 * kept when the profile request or an upload fails.
 */
package com.zh.mine.ui;

import static com.zh.mine.MineTestSupport.click;
import static com.zh.mine.MineTestSupport.signIn;
import static com.zh.mine.MineTestSupport.startServer;
import static com.zh.mine.MineTestSupport.started;
import static com.zh.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obtafen.sdk.service.PenServiceImplTest;
import com.solravo.host.board.BoardStandIn;
import com.solravo.host.server.NotesServer;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.base.BaseApplication;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.SpUtil;
import com.zh.mine.R;
import com.zh.mine.appsetting.AppInfoActivity;
import com.zh.mine.dustbin.DustbinActivity;
import com.zh.mine.hardwaresettig.HardWareSettingActivity;
import com.zh.mine.net.response.UserMsgBean;
import com.zh.mine.shopping.ShoppingMallActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private NotesServer server;
    private Application app;
    private BoardStandIn board;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = startServer();
        BoardStandIn.hostPenService(app);
        board = BoardStandIn.install(app, "A5-Board", "AA:BB:CC:DD:EE:01");
        for (String name : new String[]{"a", "b"}) {
            // Each offline note is a small stroke file in the cache directory, written with three
            // lines of four numbers and handed to the board.
            File strokes = new File(app.getCacheDir(), name + ".strokes");
            Files.write(strokes.toPath(), "1000 2000 800 17\n1400 2600 1200 17\n1400 2600 0 16\n".getBytes(StandardCharsets.UTF_8));
            board.addOfflineNote(strokes);
        }
        // The level is in the board's raw units; the sync test works out the percentage shown from
        // it.
        board.setBattery(204);
        board.switchOn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AppCompatActivity host(MineFragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, and idling the main looper then runs work the
        // fragment posted while starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The Me tab of a signed-in account with the board connected. */
    private MineFragment connectedTab(String mobile) {
        signIn(server, mobile);
        // The flag is set before connecting and before the fragment is built, so the tab is
        // created in the connected state.
        SpUtil.setBooleanSF("CONNECT_BLUETOOTH_STATE", true);
        PenServiceImplTest.connect(app, board);
        MineFragment fragment = new MineFragment();
        host(fragment);
        return fragment;
    }

    @Test
    public void signedOutHeaderAsksToSignIn() {
        SpUtil.setBooleanSF("isLogin", true);
        // The server does not know this session, so the profile request is refused: the fragment
        // signs out, clears the session and asks for sign-in in the header.
        SpUtil.setStringSF("sessionId", "expired");
        MineFragment fragment = new MineFragment();
        AppCompatActivity activity = host(fragment);
        TextView name = fragment.getView().findViewById(R.id.tvName);
        waitFor(() -> !SpUtil.getBooleanSF("isLogin"));
        assertEquals(activity.getString(R.string.mine_to_login), name.getText().toString());
        assertEquals("", SpUtil.getStringSF("sessionId"));
    }

    @Test
    public void signedInTabShowsTheProfileAndOpensEachScreen() {
        signIn(server, "13800000101");
        server.account("13800000101").nickName = "Ann";
        MineFragment fragment = new MineFragment();
        AppCompatActivity activity = host(fragment);
        TextView name = fragment.getView().findViewById(R.id.tvName);
        waitFor(() -> "Ann".equals(name.getText().toString()));

        // The header opens the profile screen and passes the loaded profile as a serializable
        // extra.
        click(fragment.getView().findViewById(R.id.scHeader));
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonDataActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("Ann", ((UserMsgBean.DataBean.BussDataBean) person.getSerializableExtra("dataBean")).getNickName());
        // Rows and screens are paired by index, and each click is checked through started().
        int[] rows = {R.id.ivMessage, R.id.rlAppSetting, R.id.rlHardwareSetting, R.id.rlBin, R.id.rlShoppingMall};
        Class<?>[] screens = {MessageDetailActivity.class, AppInfoActivity.class, HardWareSettingActivity.class,
                DustbinActivity.class, ShoppingMallActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(fragment.getView().findViewById(rows[i]));
            assertEquals(screens[i].getName(), started(activity));
        }
    }

    @Test
    public void offlineNotesAreSyncedFromTheBoardAndUploaded() {
        MineFragment fragment = connectedTab("13800000102");
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
        TextView status = fragment.getView().findViewById(R.id.tvHardwareStatus);
        assertEquals(activity.getString(R.string.mine_connected), status.getText().toString());

        // 204 of 255 is 80%: below a limit of 90 the sync is refused.
        SPUtils.put(BaseApplication.getIns(), "USE_BATTERY", 90);
        // A new fragment is hosted after each change to the limit, and its sync row is clicked.
        MineFragment limited = new MineFragment();
        host(limited);
        click(limited.getView().findViewById(R.id.rlSynchronousNotes));
        Dialog low = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) low.findViewById(com.zh.common.R.id.tvCustomDialogMessage)).getText().toString().contains("80%"));
        low.dismiss();

        SPUtils.put(BaseApplication.getIns(), "USE_BATTERY", 0);
        MineFragment syncing = new MineFragment();
        host(syncing);
        click(syncing.getView().findViewById(R.id.rlSynchronousNotes));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirming the dialog starts the sync.
        click(ask.findViewById(com.zh.common.R.id.tvCustomDialogPositive));
        FileInfoDbEngine files = FileInfoDbEngine.getInstance(app);
        waitFor(() -> files.queryAll().size() == 2);
        List<FileInfo> synced = files.queryAll();
        for (FileInfo info : synced) {
            assertEquals("y", info.getIsOfflineNote());
            // Each synced note was uploaded: its path is a server URL, and the server holds the
            // object at that path.
            assertTrue(info.getFilePath().startsWith(server.baseUrl()));
            assertNotNull(server.storedObject(info.getFilePath()));
        }
        // The two notes get distinct uuids, and the board keeps no offline notes afterwards.
        assertFalse(synced.get(0).getUuid().equals(synced.get(1).getUuid()));
        assertEquals(0, board.offlineNoteCount());
    }

    @Test
    public void failedProfileRequestKeepsTheLogin() {
        signIn(server, "13800000103");
        String session = SpUtil.getStringSF("sessionId");
        // Stopping the server before the fragment is hosted makes the profile request fail.
        server.stop();
        host(new MineFragment());
        // The test waits two seconds of wall-clock time so the failing request can finish before
        // the login is checked.
        long until = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertTrue(SpUtil.getBooleanSF("isLogin"));
        assertEquals(session, SpUtil.getStringSF("sessionId"));
    }

    @Test
    public void offlineNoteWhoseUploadFailsStaysOnThePhone() {
        MineFragment fragment = connectedTab("13800000104");
        TextView name = fragment.getView().findViewById(R.id.tvName);
        waitFor(() -> "13800000104".equals(name.getText().toString()));
        // The header check above makes sure the profile has loaded before endSessions drops the
        // sessions, so only the upload fails.
        server.endSessions();
        click(fragment.getView().findViewById(R.id.rlSynchronousNotes));
        click(ShadowDialog.getLatestDialog().findViewById(com.zh.common.R.id.tvCustomDialogPositive));
        FileInfoDbEngine files = FileInfoDbEngine.getInstance(app);
        waitFor(() -> files.queryAll().size() == 2);
        for (FileInfo info : files.queryAll()) {
            // Both notes are still saved, each with a path to a non-empty local file instead of a
            // server URL.
            assertTrue(new File(info.getFilePath()).length() > 0);
        }
    }
}
