package com.zh.login.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solravo.host.server.NotesServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-in server for each test and waits for the app's asynchronous answers. */
public abstract class LoginTestBase {
    protected NotesServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        server = NotesServer.start();
        System.setProperty("notes.baseUrl", server.baseUrl());
    }

    /** Destroys the screens (their SMS countdowns would tick on into the next test) and the server. */
    @After
    public void stopServer() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks and lets ButterKnife's debouncing listener accept the next click. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps get-code a second time before the first code is answered; one code must be sent. */
    protected void tapGetCodeTwice(View getCode, String phone) {
        ShadowToast.reset();
        click(getCode);
        click(getCode);
        await(() -> server.lastSmsCode(phone) != null);
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        assertEquals("one \"code sent\" toast", 1, ShadowToast.shownToastCount());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
