/*
 * Drives the pen service end to end under Robolectric against a BoardStandIn board. setUp hosts
 * the service and installs a switched-on board with a battery level and one offline note. connect
 * binds the service, scans, connects and waits for the board to go idle before any assertion runs.
 * The tests check the connect result, authorisation failure, the foreground notification, failed
 * connection attempts, button commands, offline sync into note files and their later listing and
 * copying, and a sync stopped at low battery. The static strokes, connect and waitFor helpers are
 * shared with BoardViewTest.
 */
package com.obtafen.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;

import com.obtafen.sdk.bean.BleBoardInfo;
import com.solravo.host.board.BoardStandIn;
import com.zh.common.bluetooth.DrawingPadHelpManger;

import com.obtafen.sdk.bean.NoteDescription;
import com.obtafen.sdk.bean.SyncResult;
import com.obtafen.sdk.utils.NoteFileHelperKt;
import com.obtafen.sdk.utils.SyncNotesHelper;
import com.wq.board.module.note.NotesRepository;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pen service as the app joins it: bound through DrawingPadHelpManger, talking to the stand-in board. */
@RunWith(RobolectricTestRunner.class)
public class PenServiceImplTest {
    /**
     * Four points, one per line, each as four numbers. The sync test expects only the first three,
     * whose third number is nonzero, in the stored note, and expects 900 to read back as 896.
     */
    public static final String STROKES = "1000 2000 800 17\n1400 2600 1200 17\n1800 3200 900 17\n1800 3200 0 16\n";

    Application app;
    BoardStandIn board;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BoardStandIn.hostPenService(app);
        board = BoardStandIn.install(app, "A5-Board", "AA:BB:CC:DD:EE:01");
        board.setBattery(200);
        // The note is added before switchOn, so the board already reports one offline note when it
        // is connected.
        board.addOfflineNote(strokes("a", STROKES), 1_700_000_000_000L);
        board.switchOn();
    }

    File strokes(String name, String text) throws Exception {
        return strokes(app, name, text);
    }

    /**
     * Writes the text as a UTF-8 .strokes file in the app's cache dir, replacing any file of that
     * name, so it can be handed to addOfflineNote or streamStrokes.
     */
    public static File strokes(Application app, String name, String text) throws Exception {
        File f = new File(app.getCacheDir(), name + ".strokes");
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    PenServiceImpl connect() {
        return connect(app, board);
    }

    /** Binds the service, scans for the board and connects, as MainActivity and DrawingActivity do. */
    public static PenServiceImpl connect(Application app, BoardStandIn board) {
        // A one-element array lets the anonymous connection callback hand the service back out of
        // connect.
        PenServiceImpl[] pen = new PenServiceImpl[1];
        DrawingPadHelpManger helper = DrawingPadHelpManger.getInstance();
        helper.connectDeviceService(app, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                pen[0] = ((PenServiceImpl.ConnBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        // Runs the queued bind so that onServiceConnected has filled pen[0] before connectDevice
        // uses it.
        shadowOf(Looper.getMainLooper()).idle();
        ScanResult[] found = new ScanResult[1];
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanCallback scan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                found[0] = result;
            }
        };
        helper.scanDevice(adapter, Collections.singletonList(new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(BoardStandIn.SERVICE_UUID)).build()), new ScanSettings.Builder().build(), scan);
        // This is checked straight after scanDevice with no waiting, so the board must be reported
        // during that call.
        assertNotNull("board seen in the scan", found[0]);
        helper.stopScanDevice(adapter, scan);
        helper.connectDevice(pen[0], found[0]);
        // Blocks until the board's exchange has settled, so callers see the final connection and
        // board-info state.
        board.awaitIdle();
        return pen[0];
    }

    @Test
    public void bindScanConnectAndAuthorise() {
        PenService service = connect();
        BleConnectResult state = service.getConnLiveData().getValue();
        assertTrue(state.getResult());
        assertEquals("A5-Board", state.getDevice().getName());
        assertTrue(service.isConnected());
        // The board info comes from the connected board: battery 200, the one note from setUp, and
        // the MAC it was installed with.
        BleBoardInfo info = service.getBoardInfo();
        assertEquals(200, info.getBattery());
        assertEquals(1, info.getOffLineNoteCount());
        assertEquals("AA:BB:CC:DD:EE:01", info.getMac());
        assertTrue(board.isConnected());
    }

    @Test
    public void wrongAnswerToTheCheckFailsAuthorisation() {
        board.setAuthorisationFault(true);
        PenService service = connect();
        // With the fault set, the connection result must carry this failure message and a false
        // result, and the service must stay disconnected.
        assertEquals("鉴权失败", service.getConnLiveData().getValue().getMsg());
        assertFalse(service.getConnLiveData().getValue().getResult());
        assertFalse(service.isConnected());
    }

    @Test
    public void foregroundNotificationHasASmallIcon() {
        PenServiceImpl service = BoardStandIn.hostPenService(app);
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
    }

    @Test
    public void aBoardOutOfReachLeavesNoLinkOpenAndFailedDiscoveryNoCrash() {
        PenServiceImpl pen = BoardStandIn.hostPenService(app);
        board.switchOff();
        // Two attempts against a switched-off board. The first GATT must be closed by the time the
        // second is made, and a failed service discovery on the second must leave the service
        // disconnected without throwing.
        pen.connectPen(board.scanResult());
        pen.connectPen(board.scanResult());
        List<BluetoothGatt> tries = shadowOf(board.getDevice()).getBluetoothGatts();
        assertTrue(shadowOf(tries.get(0)).isClosed());
        BluetoothGatt last = tries.get(1);
        shadowOf(last).getGattCallback().onServicesDiscovered(last, BluetoothGatt.GATT_FAILURE);
        assertFalse(pen.isConnected());
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 s and idles the main looper on each turn so that work posted there
        // runs. The final assertTrue fails the test if the deadline passes with the condition
        // still false.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void boardButtonsReachCommandLiveData() {
        PenService service = connect();
        List<Byte> extras = new ArrayList<>();
        // observeForever needs no lifecycle owner; null values are skipped so that only real
        // commands are collected.
        service.getCommandLiveData().observeForever(c -> { if (c != null) extras.add(c.getExtra()); });
        board.pressButton(BoardStandIn.BUTTON_NEXT_PAGE);
        board.awaitIdle();
        board.pressButton(BoardStandIn.BUTTON_CLEAR);
        board.awaitIdle();
        // Each button press must produce one command, with extra 1 for next page and then 2 for
        // clear, and the last value held must be CMD_88.
        assertEquals(Arrays.asList((byte) 1, (byte) 2), extras);
        assertEquals(Command.CMD_88, service.getCommandLiveData().getValue());
    }

    @Test
    public void offlineNotesSyncIntoNoteFilesThatTheAppListsAndCopies() throws Exception {
        // A second note stamped 60 s after the first, so two separate files are expected.
        board.addOfflineNote(strokes("b", "4000 400 2048 17\n4400 800 2048 17\n4400 800 0 0\n"), 1_700_000_060_000L);
        PenService service = connect();
        assertEquals(2, service.getBoardInfo().getOffLineNoteCount());
        List<Integer> remain = new ArrayList<>();
        service.getSyncLiveData().observeForever(r -> { if (r != null) remain.add(r.getRemain()); });
        service.syncOffLineNotes();
        board.awaitIdle();

        // The last remain must be -1 and each earlier value must be strictly smaller than the one
        // before it, so a sequence such as 1, 0, -1 passes.
        assertEquals(-1, (int) remain.get(remain.size() - 1));
        for (int i = 1; i < remain.size(); i++) assertTrue(remain.get(i) < remain.get(i - 1));
        assertEquals(0, board.offlineNoteCount());
        File dir = NoteFileHelperKt.getOffLineNotesDir();
        // Each file is named Note-<timestamp>.note after the time its note was added with.
        File a = new File(dir, "Note-1700000000000.note"), b = new File(dir, "Note-1700000060000.note");
        // The files are written off the test thread, so the test polls until both have content.
        waitFor(() -> a.length() > 0 && b.length() > 0);
        // Each note becomes one line of flat triples made from the points whose third number is
        // nonzero. The final point, with third number 0, is left out, and 900 reads back as 896
        // and 2048 as 2040.
        assertEquals(Collections.singletonList("[1000, 2000, 800, 1400, 2600, 1200, 1800, 3200, 896]"), Files.readAllLines(a.toPath()));
        assertEquals(Collections.singletonList("[4000, 400, 2040, 4400, 800, 2040]"), Files.readAllLines(b.toPath()));

        NotesRepository repository = new NotesRepository();
        // loadNotes fills its LiveData asynchronously, so the test waits for a value. The
        // timestamps are then sorted because the listing order is not asserted.
        androidx.lifecycle.LiveData<List<NoteDescription>> notes = repository.loadNotes(dir);
        waitFor(() -> notes.getValue() != null);
        List<Long> stamps = new ArrayList<>();
        for (NoteDescription n : notes.getValue()) stamps.add(n.getTimeStamp());
        Collections.sort(stamps);
        assertEquals(Arrays.asList(1_700_000_000_000L, 1_700_000_060_000L), stamps);

        SyncNotesHelper helper = new SyncNotesHelper();
        for (NoteDescription n : notes.getValue()) helper.syncOffLineNote(n.getNoteFile(dir));
        // The offline dir is expected to end up empty only after every note has been copied; the
        // copy of b must keep b's line unchanged in the sync dir.
        helper.cleanNotes();
        waitFor(() -> dir.listFiles().length == 0);
        assertEquals(Files.readAllLines(new File(NoteFileHelperKt.getSyncNotesDir(), b.getName()).toPath()),
                Collections.singletonList("[4000, 400, 2040, 4400, 800, 2040]"));
    }

    @Test
    public void lowBatteryErrorFrameEndsTheSync() {
        board.setBattery(3);
        // With battery 3, the sync result must end at remain -1 with the expected message, and the
        // board must still hold its one note.
        PenService service = connect();
        service.syncOffLineNotes();
        board.awaitIdle();
        SyncResult result = service.getSyncLiveData().getValue();
        assertEquals(-1, result.getRemain());
        assertEquals("低电量", result.getMsg());
        assertEquals(1, board.offlineNoteCount());
    }
}
