/*
 * Exercises the main screen against an in-process notes server and a simulated pen board. It
 * covers tab switching and first-run setup, connecting the saved board, the low-battery warning,
 * offline-note sync and its refusals, Bluetooth being off or missing, the usage-time reminder and
 * the agreement prompt. setUp starts a new server for each test, points the app at it through the
 * notes.baseUrl property, signs a user up and stores login flags; tearDown stops the server. Tests
 * that need a board call board before launch, because launch waits only on a board that has been
 * installed. waitFor, click, confirm and answerPermissions each pump the main looper so that work
 * the screen posted is seen.
 */
package com.solravo.cloudnotes.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.internal.DebouncingOnClickListener;

import com.obtafen.sdk.utils.NoteFileHelperKt;
import com.solravo.cloudnotes.R;
import com.solravo.host.board.BoardStandIn;
import com.solravo.host.server.NotesServer;
import com.zh.base.db.DbSingletons;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.engine.PenInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.enumeration.CommonEnum;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.SpUtil;
import com.zh.home.ui.HomeFragment;
import com.zh.login.ui.UserAgreementDialogActivity;
import com.zh.mine.ui.MineFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen on the board and server stand-ins: tabs, connection, offline sync, first-run setup. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The board address used by the tests that expect a connection; the disconnect test uses a
     * different address so that it fails validation.
     */
    static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Content of every offline note file: three lines of four numbers. The sync tests expect each
     * synced copy to have a single line, so the content is not copied as it stands.
     */
    static final String STROKES = "1000 2000 800 17\n1400 2600 1200 17\n1400 2600 0 16\n";

    Application app;
    NotesServer server;
    BoardStandIn board;

    @Before
    public void setUp() throws Exception {
        // Clears the database singletons so that each test starts with an empty database instead
        // of rows left by an earlier test.
        DbSingletons.reset();
        // ButterKnife's click debounce is re-enabled by a main-looper message a finished test may have dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        app = RuntimeEnvironment.getApplication();
        server = NotesServer.start();
        // Set before any launch so that the screen talks to this test's server and not to one from
        // another test.
        System.setProperty("notes.baseUrl", server.baseUrl());
        // Stores a real session from this server, so requests from the screen are accepted; the
        // signed-out test then clears only isLogin.
        SpUtil.setStringSF("sessionId", server.signUp("13800000001", "secret1"));
        SpUtil.setBooleanSF("isLogin", true);
        // The agreement counts as accepted, so launches start no agreement screen;
        // agreementIsAskedUntilAccepted clears this to test the prompt.
        SpUtil.setBooleanSF("IS_FIRST_LOAD_AGREEMENT_KEY", true);
        BoardStandIn.hostPenService(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A switched-on board, saved from the board settings as the one to connect. */
    BoardStandIn board(String mac, int battery, int offlineNotes) throws Exception {
        // Keeps the board in the field so that launch knows to wait for it; the battery value is
        // raw, so 200 is read as 78% in the sync test.
        board = BoardStandIn.install(app, "A5-Board", mac);
        board.setBattery(battery);
        for (int i = 0; i < offlineNotes; i++) {
            // Each note gets its own file in the cache directory, named by its index.
            File f = new File(app.getCacheDir(), i + ".strokes");
            Files.write(f.toPath(), STROKES.getBytes(StandardCharsets.UTF_8));
            // Creation times start at a fixed value and are 60_000 ms apart, which gives the two
            // names the sync test finds on the home tab.
            board.addOfflineNote(f, 1_700_000_000_000L + i * 60_000L);
        }
        board.switchOn();
        SPUtils.put(app, "CONNECT_BLUETOOTH_MAC", mac);
        return board;
    }

    ActivityController<MainActivity> launch() {
        // setup runs create, start, post-create, resume and visible in order, so the screen is
        // fully shown before anything is asserted.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the board to go idle after the launch, so tests see the connection attempt
        // finished; with no board installed it returns at once.
        if (board != null) board.awaitIdle();
        return c;
    }

    static void waitFor(BooleanSupplier done) {
        // Each miss asserts that the 15-second deadline has not passed, runs pending main looper
        // work, then sleeps 10 ms so background threads can move on. A condition already true
        // returns without idling, and an interrupt becomes an AssertionError.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Dialogs shown so far whose text contains the given words. */
    static List<Dialog> dialogs(String text) {
        List<Dialog> found = new ArrayList<>();
        // Robolectric records every dialog shown during the test, even one already dismissed, so
        // counts such as exactly one warning cover the whole test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (contains(d.getWindow().getDecorView(), text)) found.add(d);
        }
        return found;
    }

    /**
     * Depth-first substring search of TextViews, so "90%" matches any dialog whose text includes
     * it.
     */
    static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Answers the screen's last permission request as the user would. */
    void answerPermissions(Activity a, boolean grant) {
        // Throws a NullPointerException if the screen made no request. The assert fails if the
        // screen asked for anything outside PERMISSIONS.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertTrue(Arrays.asList(PERMISSIONS).containsAll(Arrays.asList(r.requestedPermissions)));
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting also updates the application's permission state, so later permission checks by
        // the screen agree with the result it receives.
        if (grant) shadowOf(app).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The permissions the screen may ask for. Most tests grant them all before launch so that no
     * request is answered by hand.
     */
    static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    static <T extends Fragment> T fragment(MainActivity a, Class<T> type) {
        // Returns the first added fragment of the type, or null if there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm(Dialog d) {
        // The positive button of the common custom dialog; idling afterwards lets the action it
        // posts run.
        d.findViewById(com.zh.common.R.id.tvCustomDialogPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsNewNoteUserIdDefaultPensAndBack() {
        MainActivity activity = launch().get();
        // No board is installed, so launch does not wait. Denying the request yields the
        // app_given_permission toast.
        answerPermissions(activity, false);
        assertEquals(activity.getString(R.string.app_given_permission), ShadowToast.getTextOfLatestToast());
        HomeFragment home = fragment(activity, HomeFragment.class);
        assertNotNull(home);
        View rlHome = activity.findViewById(R.id.rlHome), rlMine = activity.findViewById(R.id.rlMine);
        // The home tab's first child starts selected. Switching to Mine selects Mine's second
        // child and deselects home's second child.
        assertTrue(((ViewGroup) rlHome).getChildAt(0).isSelected());

        click(activity, R.id.rlMine);
        MineFragment mine = fragment(activity, MineFragment.class);
        assertNotNull(mine);
        assertTrue(mine.isVisible());
        assertTrue(home.isHidden());
        assertTrue(((ViewGroup) rlMine).getChildAt(1).isSelected());
        assertFalse(((ViewGroup) rlHome).getChildAt(1).isSelected());

        click(activity, R.id.rlHome);
        assertTrue(home.isVisible());
        assertTrue(mine.isHidden());

        // "+" opens the drawing screen with no note (a new note).
        click(activity, R.id.ivAdd);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.solravo.palette.DrawingActivity.class.getName(), next.getComponent().getClassName());
        // A new note carries no extras, or an empty bundle.
        assertTrue(next.getExtras() == null || next.getExtras().isEmpty());

        // The user id is fetched from the server; the default pens are written once.
        String id = String.valueOf(server.account("13800000001").id);
        // The user id is fetched in the background, so the test polls until the stored value
        // equals the server account's id as a string.
        waitFor(() -> id.equals(SpUtil.getStringSF("userId")));
        int pens = CommonEnum.PenTypeEnum.values().length;
        assertEquals(pens, PenInfoDbEngine.getInstance(app).getAll().size());
        // A second launch must not add pens, so the count equals the number of PenTypeEnum values
        // before and after it.
        launch();
        assertEquals(pens, PenInfoDbEngine.getInstance(app).getAll().size());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back moves the task to the background instead of finishing the screen.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void connectsTheSavedBoardWarnsOfLowBatteryAndSyncsItsOfflineNotesOnce() throws Exception {
        board(MAC, 200, 2);
        // Sets the warning threshold to 90, above the board's 78%, so exactly one low-battery
        // warning should appear.
        SPUtils.put(app, "USE_BATTERY", 90);
        MainActivity activity = launch().get();
        answerPermissions(activity, true);
        click(activity, R.id.rlMine); // the Mine tab binds the pen service too
        board.awaitIdle();
        // First waits for the connected flag, then for the sync prompt built with a count of 2.
        waitFor(() -> SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE"));
        waitFor(() -> !dialogs(activity.getString(R.string.mine_offline_note_num, 2)).isEmpty());
        assertTrue(board.isConnected());
        // One validation, of the authorised connection: one warning, 200/255 = 78% under 90%.
        assertEquals(1, dialogs("90%").size());
        assertEquals(1, dialogs(activity.getString(R.string.low_battery, 78, 90)).size());

        confirm(dialogs(activity.getString(R.string.mine_offline_note_num, 2)).get(0));
        board.awaitIdle();
        // Confirming the prompt empties the board's offline store.
        assertEquals(0, board.offlineNoteCount());
        File offline = NoteFileHelperKt.getOffLineNotesDir();
        // Done when two rows exist and the offline folder is empty. The extra half-second and idle
        // then give a second sync time to add rows, which the size-2 check below would catch.
        waitFor(() -> FileInfoDbEngine.getInstance(app).queryAll().size() >= 2 && offline.listFiles().length == 0);
        board.awaitIdle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        List<FileInfo> rows = FileInfoDbEngine.getInstance(app).queryAll();
        assertEquals(2, rows.size());
        for (FileInfo row : rows) {
            // Every row is flagged "y", its synced copy holds one line, and its bytes equal the
            // object the server stores under the row's path.
            assertEquals("y", row.getIsOfflineNote());
            byte[] copy = Files.readAllBytes(new File(NoteFileHelperKt.getSyncNotesDir(), row.getFileName()).toPath());
            assertEquals(1, new String(copy, StandardCharsets.UTF_8).split("\n").length);
            assertTrue(Arrays.equals(copy, server.storedObject(row.getFilePath())));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Any progress dialog shown during the sync must have been dismissed.
            if (d instanceof android.app.ProgressDialog) assertFalse(d.isShowing());
        }
        HomeFragment home = fragment(activity, HomeFragment.class);
        click(activity, R.id.rlHome);
        // The home list shows both notes under names built from their board creation times.
        assertTrue(contains(home.getView(), "Note-1700000000000"));
        assertTrue(contains(home.getView(), "Note-1700000060000"));
    }

    @Test
    public void syncAsksForSignInAndBatteryAndAReconnectShowsTheNewCount() throws Exception {
        SpUtil.setBooleanSF("isLogin", false);
        // Signed out with a low battery and one note: confirming the first prompt is refused with
        // not_login_tip.
        board(MAC, BoardStandIn.LOW_BATTERY, 1);
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = launch().get();
        waitFor(() -> !dialogs(activity.getString(R.string.mine_offline_note_num, 1)).isEmpty());
        confirm(dialogs(activity.getString(R.string.mine_offline_note_num, 1)).get(0));
        assertEquals(activity.getString(R.string.not_login_tip), ShadowToast.getTextOfLatestToast());

        // A note added while the screen is open; switching the board off and on makes the screen
        // prompt again with the new count of 2.
        File f = new File(app.getCacheDir(), "late.strokes");
        Files.write(f.toPath(), STROKES.getBytes(StandardCharsets.UTF_8));
        board.addOfflineNote(f);
        board.switchOff();
        board.awaitIdle();
        board.switchOn();
        board.awaitIdle();
        waitFor(() -> !dialogs(activity.getString(R.string.mine_offline_note_num, 2)).isEmpty());
        // Signed in now, so the refusal comes from the battery instead: a main_low_power toast,
        // and the board keeps both notes.
        SpUtil.setBooleanSF("isLogin", true);
        confirm(dialogs(activity.getString(R.string.mine_offline_note_num, 2)).get(0));
        assertEquals(activity.getString(R.string.main_low_power), ShadowToast.getTextOfLatestToast());
        board.awaitIdle();
        assertEquals(2, board.offlineNoteCount());
    }

    @Test
    public void aBoardTheServerDoesNotKnowIsDisconnected() throws Exception {
        // An address other than MAC: the screen shows home_validte_devices and leaves the board
        // disconnected with the state flag false.
        board("AA:BB:CC:DD:EE:09", 200, 0);
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = launch().get();
        waitFor(() -> activity.getString(R.string.home_validte_devices).equals(ShadowToast.getTextOfLatestToast()));
        board.awaitIdle();
        assertFalse(board.isConnected());
        assertFalse(SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE"));
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndThenConnects() throws Exception {
        board(MAC, 200, 0);
        // With Bluetooth off, the screen shows a tip dialog; confirming it asks to enable
        // Bluetooth with request code 16.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = launch().get();
        confirm(dialogs(activity.getString(com.zh.common.R.string.common_bluetooth_no_open_tip)).get(0));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
        assertEquals(16, asked.requestCode);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is enabled before the OK result is delivered, so the connect that follows can
        // reach the board.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        board.awaitIdle();
        waitFor(() -> SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE"));
        assertTrue(board.isConnected());
    }

    @Test
    public void aPhoneWithoutBluetoothOpensTheMainScreen() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        shadowOf(app).grantPermissions(PERMISSIONS);
        List<Throwable> crashes = new ArrayList<>();
        // The thread's uncaught-exception handler is swapped so that crashes during launch are
        // collected instead of thrown. The finally block restores it so later tests keep the usual
        // handler.
        Thread.UncaughtExceptionHandler phone = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            MainActivity activity = launch().get();
            assertTrue(crashes.toString(), crashes.isEmpty());
            assertNotNull(fragment(activity, HomeFragment.class));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(phone);
        }
    }

    @Test
    public void bluetoothSwitchedOffAsTheScreenOpensLeavesNoScanAndDestroyStillUnbinds() throws Exception {
        board(MAC, 200, 0);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Built step by step without setup or the board wait, so Bluetooth can be turned off
        // before the pen service answers.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Off before the pen service answers: with Bluetooth off the phone has no LE scanner.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.isConnected());

        c.pause().stop().destroy();
        // A non-empty list of unbound connections shows the screen unbound its service on destroy.
        assertFalse(shadowOf(app).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void usageTimeReminderDisconnectsForGoodAndDestroyCleansUp() throws Exception {
        board(MAC, 200, 0);
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<MainActivity> c = launch();
        MainActivity activity = c.get();
        waitFor(() -> SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE"));
        // A 60_000 ms limit against a connection started 61_000 ms ago, so 61 s exceeds 60 s; the
        // pause and resume then lead to the use_out_of_time dialog.
        SPUtils.put(app, "USE_ALARM", 60_000L);
        SPUtils.put(app, "DEVICE_CONNECT_TIME", System.currentTimeMillis() - 61_000L);
        c.pause().resume();
        confirm(dialogs(activity.getString(R.string.use_out_of_time)).get(0));
        board.awaitIdle();
        assertFalse(board.isConnected());
        board.switchOff(); // the board advertises again: the running scan must not reconnect it
        board.switchOn();
        board.awaitIdle();
        assertFalse(board.isConnected());
        assertFalse(SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE"));

        c.pause().stop().destroy();
        // After destroy, no LE scan may be left running.
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        assertTrue(scanner.getActiveScans().isEmpty());
        assertFalse(shadowOf(app).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void agreementIsAskedUntilAccepted() {
        // Not yet accepted: launch asks with request code 20. Disagreeing leaves the flag false,
        // so the second launch asks again; agreeing sets the flag, and a third launch asks
        // nothing.
        SpUtil.setBooleanSF("IS_FIRST_LOAD_AGREEMENT_KEY", false);
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity first = launch().get();
        ShadowActivity.IntentForResult asked = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(UserAgreementDialogActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(20, asked.requestCode);
        shadowOf(first).receiveResult(asked.intent, UserAgreementDialogActivity.RESULT_CODE_DISAGREE, null);
        assertFalse(SpUtil.getBooleanSF("IS_FIRST_LOAD_AGREEMENT_KEY"));

        MainActivity second = launch().get();
        asked = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(UserAgreementDialogActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(second).receiveResult(asked.intent, UserAgreementDialogActivity.RESULT_CODE_AGREE, null);
        assertTrue(SpUtil.getBooleanSF("IS_FIRST_LOAD_AGREEMENT_KEY"));
        assertNull(shadowOf(launch().get()).getNextStartedActivityForResult());
    }

    @Test
    public void leftoverOfflineNotesWhoseUploadFailsAreSkippedOnce() throws Exception {
        // Two leftover notes in the offline folder and a stopped server, so every upload at launch
        // fails.
        File offline = NoteFileHelperKt.getOffLineNotesDir();
        offline.mkdirs();
        for (String name : new String[]{"Note-1700000000000.note", "Note-1700000060000.note"}) {
            Files.write(new File(offline, name).toPath(), "[1000, 2000, 800]\n".getBytes(StandardCharsets.UTF_8));
        }
        server.stop();
        shadowOf(app).grantPermissions(PERMISSIONS);
        launch();
        // Even when an upload fails, each file leaves the offline folder and its synced copy has
        // one line.
        waitFor(() -> offline.listFiles().length == 0);
        for (String name : new String[]{"Note-1700000000000.note", "Note-1700000060000.note"}) {
            assertEquals(1, Files.readAllLines(new File(NoteFileHelperKt.getSyncNotesDir(), name).toPath()).size());
        }
        // Each note whose upload failed stays on the phone as a local note, its synced copy.
        List<FileInfo> kept = FileInfoDbEngine.getInstance(app).queryAll();
        assertEquals(2, kept.size());
        for (FileInfo info : kept) {
            // The kept row points at a local file with content.
            assertTrue(new File(info.getFilePath()).length() > 0);
        }
    }
}
