/*
 * Sets up, for each test, a fresh database, a running notes server whose base URL is published as
 * a system property, a signed-up session, granted permissions and a switched-on board with its pen
 * service. Afterwards it tears down the server and the last screen opened. Subclasses call
 * seedPens, connectBoard and open in that order when the board must draw, then drive the screen
 * with click, idle and waitFor. All three run queued main-looper work, because background saves
 * and uploads post their results back to it.
 */
package com.solravo.palette;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;

import com.obtafen.sdk.service.PenServiceImpl;
import com.obtafen.sdk.widget.BoardViewTest;
import com.solravo.host.board.BoardStandIn;
import com.solravo.host.server.NotesServer;
import com.zh.base.db.DbSingletons;
import com.zh.base.db.engine.PenInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.base.db.table.PenInfo;
import com.zh.common.enumeration.CommonEnum;
import com.zh.common.bluetooth.DrawingPadHelpManger;
import com.zh.common.utils.SpUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The drawing screen's host: the notes server, a signed-in user, the board stand-in and its pen service. */
public abstract class PaletteTestBase {
    /**
     * Streamed by tests through strokes(), which writes it to a temporary file for the board.
     */
    static final String STROKES = "1000 2000 800 17\n9000 9000 1200 17\n20000 15000 900 17\n20000 15000 0 16\n";

    Application app;
    NotesServer server;
    BoardStandIn board;
    PenServiceImpl pen;
    /**
     * Holds the activity from the latest open only; tearDown destroys that one.
     */
    ActivityController<DrawingActivity> controller;

    @Before
    public void setUpHost() throws Exception {
        // Reset first, so no database handle from an earlier test is reused with this test's
        // application.
        DbSingletons.reset();
        // Statics that outlive a test (whose clock starts again): the shared toast, the tap guards.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zh.common.utils.ViewClickUtils.class, "lastClickTime", -500L);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zh.common.utils.ToastUtils.class, "toast", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        app = RuntimeEnvironment.getApplication();
        server = NotesServer.start();
        // Published before any screen is opened; tearDown clears it again.
        System.setProperty("notes.baseUrl", server.baseUrl());
        // The session id the server returns for the new user is stored where OcrShareTest also
        // reads it for its own requests.
        SpUtil.setStringSF("sessionId", server.signUp("13800000000", "secret1"));
        SpUtil.setStringSF("userId", "1");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        pen = BoardStandIn.hostPenService(app);
        board = BoardStandIn.install(app, "A5-Board", "AA:BB:CC:DD:EE:01");
        board.switchOn();
    }

    @After
    public void tearDownHost() {
        // Null when the test opened no screen; only the screen from the last open is left to
        // destroy here.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        System.clearProperty("notes.baseUrl");
    }

    /** Scans for the board and connects the pen service to it, as MainActivity does. */
    void connectBoard() {
        DrawingPadHelpManger helper = DrawingPadHelpManger.getInstance();
        // An empty connection is enough; the idle that follows lets the bind complete.
        helper.connectDeviceService(app, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        idle();
        // A one-element array, so the anonymous callback can hand its result out of its method.
        ScanResult[] found = new ScanResult[1];
        ScanCallback scan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                found[0] = result;
            }
        };
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        helper.scanDevice(adapter, Collections.singletonList(new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(BoardStandIn.SERVICE_UUID)).build()), new ScanSettings.Builder().build(), scan);
        // The scan is stopped right away and found[0] is read next, so the result must have been
        // delivered during scanDevice, or connectDevice is given null.
        helper.stopScanDevice(adapter, scan);
        helper.connectDevice(pen, found[0]);
        // The connection completes on the board's side; awaitIdle waits for it before the
        // assertion.
        board.awaitIdle();
        assertTrue(pen.isConnected());
    }

    /** The four default pens, as the main screen stores them on its first start. */
    PenInfoDbEngine seedPens() {
        PenInfoDbEngine pens = PenInfoDbEngine.getInstance(app);
        // One row per pen type, uuid "pen" plus the type, e.g. type 0 gives "pen0", the uuid
        // ReadModeTest gives its own pen.
        for (CommonEnum.PenTypeEnum value : CommonEnum.PenTypeEnum.values()) {
            PenInfo pen = new PenInfo();
            pen.setUuid("pen" + value.getType());
            pen.setPenType(value.getType());
            pen.setPenAlpha(value.getAlpha());
            pen.setPenColor(value.getColor());
            pen.setPenSize(value.getSize());
            pen.setMaxSize(value.getMaxSize());
            pen.setMaxAlpha(value.getMaxAlpha());
            pens.replace(pen);
        }
        return pens;
    }

    DrawingActivity open(FileInfo fileInfo) {
        Intent intent = new Intent(app, DrawingActivity.class);
        // Without a row the screen opens a new note, which is what writeDigits and openWithBoard
        // use.
        if (fileInfo != null) intent.putExtra("FILE_INFO", fileInfo);
        // setup takes the activity through create, start and resume before the looper is idled.
        controller = Robolectric.buildActivity(DrawingActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    File strokes(String text) throws Exception {
        File f = File.createTempFile("strokes", ".txt", app.getCacheDir());
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** A tap, after the half second the screen's double-tap guard asks for. */
    static void click(android.app.Activity activity, int id) {
        // 600 ms is past the guard's 500 ms, so back-to-back clicks in one test are not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        idle();
    }

    /** Runs the page load that the board's render thread was handed, then the main looper. */
    static void loaded(DrawingActivity activity) {
        BoardViewTest.loaded(activity.boardView);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done (background saves and uploads post back to it). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 3000 rounds of a looper run plus a 10 ms sleep, about 30 seconds; the final
        // assertion turns a timeout into a test failure.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
