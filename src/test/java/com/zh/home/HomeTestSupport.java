/*
 * Shared fixture for the home-screen tests. start resets the database singletons, starts a
 * NotesServer and exposes its base URL as the "notes.baseUrl" system property. It also signs up a
 * user and saves the session and a signed-in flag through SpUtil. stop shuts the server down and
 * clears the property. serverNote inserts a note over HTTP with that session, and note reads one
 * back from the server. localNote builds an unsynced row for the local database. waitFor polls
 * while running the main looper, and texts and action search view trees by id and note title.
 * start must run before anything that uses server or session.
 */
package com.zh.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solravo.host.server.NotesServer;
import com.zh.base.db.DbSingletons;
import com.zh.base.db.table.FileInfo;
import com.zh.common.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Test helper for the home screens: the server stand-in with a signed-in user, notes, waiting, view lookups. */
public final class HomeTestSupport {
    public NotesServer server;
    public String session;

    public void start() throws Exception {
        DbSingletons.reset();
        server = NotesServer.start();
        // The property is set here, before tests build their screens, and cleared again in stop.
        System.setProperty("notes.baseUrl", server.baseUrl());
        session = server.signUp("13800000000", "secret1");
        SpUtil.setStringSF("sessionId", session);
        SpUtil.setBooleanSF("isLogin", true);
    }

    public void stop() {
        server.stop();
        System.clearProperty("notes.baseUrl");
    }

    /** Stores a note on the server as another device of the user would (spaceInfo/insert). */
    public void serverNote(String uuid, String nick, long createMillis, long size) throws Exception {
        // The JSON is built by concatenation, so uuid and nick must not contain quotes or
        // backslashes. createMillis appears only in fileName as Note-<millis>.note, the same name
        // localNote builds. A server note and a local row made from the same millis therefore
        // share a file name.
        String json = "[{\"uuid\":\"" + uuid + "\",\"fileNick\":\"" + nick + "\",\"fileName\":\"Note-" + createMillis
                + ".note\",\"fileSize\":" + size + ",\"status\":\"n\",\"fileState\":\"1\",\"fileType\":\"0\"}]";
        Request request = new Request.Builder().url(server.baseUrl() + "api/app/spaceInfo/insert").header("sessionId", session)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The response body must echo the uuid, or the test fails. try-with-resources closes
            // the response.
            assertTrue(response.body().string().contains(uuid));
        }
    }

    /**
     * Linear scan of the server's notes. It returns null when no note has this uuid, which tests
     * use to assert that a note was not uploaded.
     */
    public NotesServer.Note note(String uuid) {
        for (NotesServer.Note n : server.notes()) {
            if (uuid.equals(n.uuid)) return n;
        }
        return null;
    }

    /** A note made on this device and not yet on the server. */
    public static FileInfo localNote(String uuid, String nick, long createMillis, Long size) {
        FileInfo f = new FileInfo();
        f.setUuid(uuid);
        f.setFileNick(nick);
        f.setFileName("Note-" + createMillis + ".note");
        f.setCreateTimeStamp(createMillis);
        // fileDate is formatted in the default time zone. For example, a time of 10:00 local time
        // yields that same day as yyyy.MM.dd.
        f.setFileDate(new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(createMillis)));
        f.setTimeStamp(createMillis);
        f.setFileSize(size);
        f.setStatus("n");
        // Status "n" with fileState "0" is the unsynced form. Tests build a synced row by setting
        // fileState "1" and the server's id.
        f.setFileState("0");
        f.setFileType("0");
        return f;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This runs at most 1500 rounds of looper work, each followed by a 5 ms sleep, so roughly
        // 7.5 seconds of sleeping in total. The sleeps give background work time to progress
        // between looper runs. The final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the TextViews with this id under root, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // A matching view is recorded before its children are visited, a depth-first pre-order
        // walk that gives layout order. With View.NO_ID it collects every TextView that has no id.
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The first view with this id in the item whose tvContent shows nick. */
    public static View action(View root, String nick, int id) {
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            // A group qualifies only when exactly one tvContent under it shows nick. Whole lists
            // and multi-row groups are therefore skipped and the search descends to the single
            // row. The first match in child order wins.
            if (texts(g, R.id.tvContent).equals(List.of(nick)) && g.findViewById(id) != null) return g.findViewById(id);
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = action(g.getChildAt(i), nick, id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
