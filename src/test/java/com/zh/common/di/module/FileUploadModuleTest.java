/*
 * Robolectric round trip for a note file: it is uploaded through FileUploadModule, and the bytes
 * NotesServer stored under the returned download URL are compared with the local file.
 * UploadNoteService is then started with that URL and must fetch the file into the sync notes
 * directory. startServer points the notes.baseUrl system property at the server and saves a fresh
 * session id before each test. stopServer undoes both so later tests do not reach a stopped
 * server. Both waits poll the main looper so that work posted to the main thread can run.
 */
package com.zh.common.di.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.obtafen.sdk.utils.NoteFileHelperKt;
import com.solravo.host.server.NotesServer;
import com.zh.base.db.table.FileInfo;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.mvp.BaseImpl;
import com.zh.common.exception.ApiException;
import com.zh.common.http.OSSUploadUrlBean;
import com.zh.common.service.UploadNoteService;
import com.zh.common.utils.GsonTools;
import com.zh.common.utils.SpUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Upload through a signed URL and download back, against the server stand-in at the notes.baseUrl setting. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadModuleTest {

    private NotesServer server;

    @Before
    public void startServer() {
        server = NotesServer.start();
        System.setProperty("notes.baseUrl", server.baseUrl());
        // The session id returned by signUp is saved under the sessionId key before any request is
        // made.
        SpUtil.setStringSF("sessionId", server.signUp("13800000002", "secret2"));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("notes.baseUrl");
    }

    @Test
    public void uploadedNoteComesBackThroughItsDownloadUrlIntoNotesSync() throws Exception {
        // The file sits in the app cache directory, and its name is reused later as the expected
        // name of the synced copy.
        File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Note-1700000000001.note");
        byte[] bytes = "1,2,3,1\n4,5,6,0\n".getBytes(StandardCharsets.UTF_8);
        Files.write(note.toPath(), bytes);
        AtomicReference<Object> result = new AtomicReference<>();
        // Minimal host: it supplies the application as context and accepts every disposable
        // without keeping it, so nothing is disposed during the test.
        BaseImpl host = new BaseImpl() {
            @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
            @Override public boolean addDisposable(Disposable d) { return true; }
        };
        new FileUploadModule(ClientModule.getInstance()).startUploadFile(host, note.getPath(), "application/octet-stream",
                new BaseObserver_mvc<OSSUploadUrlBean>(host) {
                    @Override public void onNext(OSSUploadUrlBean bean) { result.set(bean); }
                    @Override public void onError(ApiException e) { result.set(e); }
                });
        // Polls up to 200 rounds of 25 ms, about 5 seconds, idling the main looper each round. The
        // loop stops early once onNext or onError has stored a result.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // If onError stored an ApiException, this cast throws ClassCastException and the test
        // fails here.
        String downloadUrl = ((OSSUploadUrlBean) result.get()).getData().getBussData().getDownloadUrl();
        assertArrayEquals(bytes, server.storedObject(downloadUrl));

        FileInfo info = new FileInfo();
        info.setFileName(note.getName());
        info.setFilePath(downloadUrl);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadNoteService.class)
                .putExtra("UPLOAD_NOTES_KEY", GsonTools.createGsonString(Collections.singletonList(info)));
        // create() runs only onCreate, so the foreground notification is checked before
        // startCommand delivers the intent.
        ServiceController<UploadNoteService> service = Robolectric.buildService(UploadNoteService.class, intent).create();
        // The system rejects a foreground notification without a small icon.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification().getSmallIcon());
        service.startCommand(0, 1);
        File synced = new File(NoteFileHelperKt.getSyncNotesDir(), note.getName());
        // Waits until the synced file exists and has the full byte count, so a partly written file
        // does not end the wait. The bound is the same 5 seconds.
        for (int i = 0; i < 200 && !(synced.exists() && synced.length() == bytes.length); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(synced.exists());
        assertArrayEquals(bytes, Files.readAllBytes(synced.toPath()));
    }
}
