package com.zh.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solravo.host.server.NotesServer;
import com.zh.base.db.DbSingletons;
import com.zh.common.utils.SpUtil;

import java.util.function.BooleanSupplier;

/** Shared steps of the mine tests: the server stand-in, signing in, clicking and waiting. */
public final class MineTestSupport {

    private MineTestSupport() {
    }

    /** Forgets the database singletons of the previous test (each test has a new data folder). */
    public static void resetDb() {
        try {
            DbSingletons.reset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static NotesServer startServer() {
        resetDb();
        NotesServer server = NotesServer.start();
        System.setProperty("notes.baseUrl", server.baseUrl());
        return server;
    }

    /** Signs the account in as the login screen would leave it. */
    public static void signIn(NotesServer server, String mobile) {
        SpUtil.setStringSF("sessionId", server.signUp(mobile, "secret1"));
        SpUtil.setBooleanSF("isLogin", true);
        SpUtil.setStringSF("mobile", mobile);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The class name of the next activity started from this one, or null. */
    public static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
