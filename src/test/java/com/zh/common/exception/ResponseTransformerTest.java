/*
 * Robolectric tests of how RequestManager calls report back to a BaseObserver_mvc. A good answer
 * reaches onNext, while a refused update, an unknown session and an unreachable host reach onError
 * as an ApiException with a code and message. With no active network, only onComplete runs and a
 * toast is shown. request() builds the observer, hands it to the call under test and polls the
 * main looper until a result is stored. The last test sends a path request through GetMethod and
 * waits for its HTTP status.
 */
package com.zh.common.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solravo.host.server.NotesServer;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.NodeUpdateBody;
import com.zh.common.base.bean.UserSpaceSizeBean;
import com.zh.common.base.mvp.BaseImpl;
import com.zh.common.net.GetMethod;
import com.zh.common.utils.SpUtil;
import com.zh.mine.net.RequestManager;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Requests through a RequestManager (handleResult_mvc, SchedulerProvider) to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResponseTransformerTest {

    private NotesServer server;

    @Before
    public void startServer() {
        server = NotesServer.start();
        System.setProperty("notes.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("notes.baseUrl");
    }

    /**
     * The Consumer receives the observer and starts the request with it. The result is either the
     * bean or the ApiException, so callers cast to the outcome they expect, and a wrong outcome
     * fails as a ClassCastException. Polling runs up to 400 rounds of 25 ms, about 10 seconds, and
     * an interrupt only cuts one sleep short.
     */
    private <T> Object request(Consumer<BaseObserver_mvc<T>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        BaseImpl host = new BaseImpl() {
            @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
            @Override public boolean addDisposable(Disposable d) { return true; }
        };
        call.accept(new BaseObserver_mvc<T>(host) {
            @Override public void onNext(T bean) { result.set(bean); }
            @Override public void onError(ApiException e) { result.set(e); }
        });
        for (int i = 0; i < 400 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(25); } catch (InterruptedException ignored) { }
        }
        assertNotNull(result.get());
        return result.get();
    }

    @Test
    public void answerReachesOnNextAndFailuresReachOnErrorWithTheirMessages() throws Exception {
        SpUtil.setStringSF("sessionId", server.signUp("13800000001", "secret1"));
        UserSpaceSizeBean size = (UserSpaceSizeBean) request(RequestManager.getInstance()::userSpaceSize);
        // The account's quotaMb on the server, turned into a String, must equal the allSpaceSize
        // reported in the bean.
        assertEquals(String.valueOf(server.account("13800000001").quotaMb), size.getData().getBussData().getAllSpaceSize());

        NodeUpdateBody unknown = new NodeUpdateBody();
        // No note on the freshly started server has id 999, and the test expects the update to be
        // refused with code 500 and the server's message text.
        unknown.setId(999L);
        ApiException refused = (ApiException) request(
                (BaseObserver_mvc<CustomBean> o) -> RequestManager.getInstance().userUpdateSpace(Collections.singletonList(unknown), o));
        assertEquals(500, refused.getCode());
        assertEquals("笔记不存在", refused.getMessage());

        // A session id the server never issued must give code 401 with its matching message.
        SpUtil.setStringSF("sessionId", "expired");
        ApiException noLogin = (ApiException) request(RequestManager.getInstance()::userSpaceSize);
        assertEquals(401, noLogin.getCode());
        assertEquals("未登录或登录已过期", noLogin.getMessage());

        int deadPort;
        // Binding port 0 obtains a free port, and closing the socket at once leaves nothing
        // listening there. The connection is then refused and must be reported as code 1002;
        // stopServer clears this base URL afterwards.
        try (ServerSocket socket = new ServerSocket(0)) { deadPort = socket.getLocalPort(); }
        System.setProperty("notes.baseUrl", "http://127.0.0.1:" + deadPort + "/");
        ApiException dead = (ApiException) request(RequestManager.getInstance()::userSpaceSize);
        assertEquals(1002, dead.getCode());
        assertEquals("Could not connect to the server", dead.getMessage());
    }

    @Test
    public void offlineRequestEndsAtOnCompleteWithoutAnAnswer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline before the request
        // starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        SpUtil.setStringSF("sessionId", server.signUp("13800000003", "secret3"));
        List<String> events = new ArrayList<>();
        BaseImpl host = new BaseImpl() {
            @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
            @Override public boolean addDisposable(Disposable d) { return true; }
        };
        RequestManager.getInstance().userSpaceSize(new BaseObserver_mvc<UserSpaceSizeBean>(host) {
            @Override public void onNext(UserSpaceSizeBean bean) { events.add("next"); }
            @Override public void onError(ApiException e) { events.add("error"); }
            @Override public void onComplete() { events.add("complete"); }
        });
        // Waits a fixed 40 rounds of 25 ms, about 1 second, rather than stopping at the first
        // callback. A late onNext or onError would then still be recorded and fail the exact-list
        // check.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(Collections.singletonList("complete"), events);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asyncPathRequestPutsThePathAfterTheApiAsTheSyncOneDoes() throws Exception {
        // The OkHttp Callback runs off the test thread, so the status code crosses over through a
        // CompletableFuture. get waits at most 10 seconds and rethrows an onFailure error wrapped
        // in ExecutionException.
        CompletableFuture<Integer> status = new CompletableFuture<>();
        GetMethod.getInstance().pathEnqueue("api/indexBanner/findOne", "1", new Callback() {
            @Override public void onFailure(Call call, IOException e) { status.completeExceptionally(e); }
            @Override public void onResponse(Call call, Response response) { status.complete(response.code()); }
        });
        assertEquals(200, (int) status.get(10, TimeUnit.SECONDS));
    }
}
