package com.solravo.cloudnotes.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen on the board and server stand-ins: tabs, connection, offline sync, first-run setup. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String MAC = "AA:BB:CC:DD:EE:01";
    static final String STROKES = "1000 2000 800 17\n1400 2600 1200 17\n1400 2600 0 16\n";

    Application app;
    NotesServer server;
    BoardStandIn board;

    @Before
    public void setUp() throws Exception {
        DbSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        server = NotesServer.start();
        System.setProperty("notes.baseUrl", server.baseUrl());
        SpUtil.setStringSF("sessionId", server.signUp("13800000001", "secret1"));
        SpUtil.setBooleanSF("isLogin", true);
        SpUtil.setBooleanSF("IS_FIRST_LOAD_AGREEMENT_KEY", true);
        BoardStandIn.hostPenService(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A switched-on board, saved from the board settings as the one to connect. */
    BoardStandIn board(String mac, int battery, int offlineNotes) throws Exception {
        board = BoardStandIn.install(app, "A5-Board", mac);
        board.setBattery(battery);
        for (int i = 0; i < offlineNotes; i++) {
            File f = new File(app.getCacheDir(), i + ".strokes");
            Files.write(f.toPath(), STROKES.getBytes(StandardCharsets.UTF_8));
            board.addOfflineNote(f, 1_700_000_000_000L + i * 60_000L);
        }
        board.switchOn();
        SPUtils.put(app, "CONNECT_BLUETOOTH_MAC", mac);
        return board;
    }

    ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        if (board != null) board.awaitIdle();
        return c;
    }

    static void waitFor(BooleanSupplier done) {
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
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (contains(d.getWindow().getDecorView(), text)) found.add(d);
        }
        return found;
    }

    static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void confirm(Dialog d) {
        d.findViewById(com.zh.common.R.id.tvCustomDialogPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsNewNoteUserIdDefaultPensAndBack() throws Exception {
        MainActivity activity = launch().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertNotNull(home);
        View rlHome = activity.findViewById(R.id.rlHome), rlMine = activity.findViewById(R.id.rlMine);
        assertTrue(((ViewGroup) rlHome).getChildAt(0).isSelected());

        rlMine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        assertNotNull(mine);
        assertTrue(mine.isVisible());
        assertTrue(home.isHidden());
        assertTrue(((ViewGroup) rlMine).getChildAt(1).isSelected());
        assertFalse(((ViewGroup) rlHome).getChildAt(1).isSelected());

        rlHome.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible());
        assertTrue(mine.isHidden());

        // "+" opens the drawing screen with no note (a new note).
        Class<?> drawing = routeTarget("/palette/drawing");
        activity.findViewById(R.id.ivAdd).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(drawing.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras() == null || next.getExtras().isEmpty());

        // The user id is fetched from the server; the default pens are written once.
        String id = String.valueOf(server.account("13800000001").id);
        waitFor(() -> id.equals(SpUtil.getStringSF("userId")));
        int pens = CommonEnum.PenTypeEnum.values().length;
        assertEquals(pens, PenInfoDbEngine.getInstance(app).getAll().size());
        launch();
        assertEquals(pens, PenInfoDbEngine.getInstance(app).getAll().size());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    /** The class the route table names for a path (a test screen while the drawing screen's group is not in). */
    static Class<?> routeTarget(String path) throws Exception {
        com.alibaba.android.arouter.facade.Postcard card = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(card);
        } catch (RuntimeException e) {
            LogisticsCenter.addRouteGroupDynamic("palette", atlas -> atlas.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, "palette", null, -1, Integer.MIN_VALUE)));
            return Activity.class;
        }
        return card.getDestination();
    }
}
