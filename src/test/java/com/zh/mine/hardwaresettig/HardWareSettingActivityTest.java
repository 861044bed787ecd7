/*
 * Exercises the board-pairing screen against a simulated board and a local notes server. setUp
 * grants the runtime permissions the screen uses, hosts the pen service on the simulated board and
 * signs in. Each test installs a board with a name and MAC, switches it on and opens the screen
 * through scan, which waits out the device scan and lays out the list. The first test follows a
 * registered board through selection, rename, connect and disconnect. The second checks that an
 * unknown board is refused and that photos handed to the QR scanner are decoded or ignored.
 */
package com.zh.mine.hardwaresettig;

import static com.zh.mine.MineTestSupport.click;
import static com.zh.mine.MineTestSupport.signIn;
import static com.zh.mine.MineTestSupport.startServer;
import static com.zh.mine.MineTestSupport.started;
import static com.zh.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solravo.host.board.BoardStandIn;
import com.solravo.host.server.NotesServer;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.SpUtil;
import com.zh.mine.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HardWareSettingActivityTest {

    private NotesServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These are granted before any screen is built, so the permission checks succeed without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BoardStandIn.hostPenService(app);
        server = startServer();
        signIn(server, "13800000091");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen and lets its 2 s scan run out. */
    private HardWareSettingActivity scan(RecyclerView[] list) {
        HardWareSettingActivity activity = Robolectric.buildActivity(HardWareSettingActivity.class).setup().get();
        // The list comes back through a one-element array, so the lambda below can read it while
        // the method returns the activity.
        list[0] = activity.findViewById(R.id.mRecyclerView);
        // One device row is expected once the board is found.
        waitFor(() -> list[0].getAdapter().getItemCount() == 1);
        // Advancing the main looper by 2 s lets the scan's timer run out before the rows are laid
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 1920);
        return activity;
    }

    /** The scan icon, with the camera's photo of this picture: the scanner's answer goes back to the screen. */
    private void scanPhotoOf(HardWareSettingActivity activity, Bitmap picture) throws Exception {
        // The scan icon must start the barcode scanner, which in turn asks the camera for a photo;
        // the camera intent's EXTRA_OUTPUT Uri names the file to fill.
        click(activity, R.id.ivOperation);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Intent camera = shadowOf(scanner).getNextStartedActivity();
        try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            // The picture is saved as a JPEG at quality 95 where the camera would have written its
            // photo.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // RESULT_OK tells the scanner that the photo is ready; the scanner's own result code and
        // intent are then delivered to the settings screen as if the scanner had finished.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void registeredBoardIsFoundRenamedConnectedAndDisconnected() {
        BoardStandIn board = BoardStandIn.install(app, "A5-Board", "AA:BB:CC:DD:EE:01");
        board.switchOn();
        RecyclerView[] list = new RecyclerView[1];
        HardWareSettingActivity activity = scan(list);
        TextView connect = activity.findViewById(R.id.tvConnect);
        assertEquals("AA:BB:CC:DD:EE:01", ((TextView) list[0].getChildAt(0).findViewById(R.id.tvDeviceMac)).getText().toString());
        // The only board found is picked, so connect is enabled.
        assertTrue(connect.isEnabled());

        // Picking the chosen row again leaves nothing to connect.
        click(list[0].getChildAt(0));
        assertFalse(connect.isEnabled());
        click(list[0].getChildAt(0));
        assertTrue(connect.isEnabled());

        click(list[0].getChildAt(0).findViewById(R.id.ivDeviceEdit));
        Intent rename = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateDeviceNameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:01", rename.getStringExtra("deviceMac"));
        // The rename screen's result carries the MAC and the new name; laying the list out again
        // rebinds the row so the new name shows.
        shadowOf(activity).receiveResult(rename, Activity.RESULT_OK,
                new Intent().putExtra("deviceMac", "AA:BB:CC:DD:EE:01").putExtra("deviceName", "Desk board"));
        list[0].layout(0, 0, 1080, 1920);
        assertEquals("Desk board", ((TextView) list[0].getChildAt(0).findViewById(R.id.tvDeviceName)).getText().toString());

        click(activity, R.id.tvConnect);
        // Connecting shows the success toast, and awaitIdle lets the board finish its side before
        // its state is read.
        waitFor(() -> activity.getString(R.string.mine_connect_success).equals(ShadowToast.getTextOfLatestToast()));
        board.awaitIdle();
        assertTrue(board.isConnected());
        assertTrue(SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE"));
        long connectedAt = (Long) SPUtils.get(app, "DEVICE_CONNECT_TIME", 0L);
        // Connecting sets the stored connection flag and a positive connect time.
        assertTrue(connectedAt > 0);

        // Opening the screen again while connected does not restart the usage clock.
        HardWareSettingActivity again = Robolectric.buildActivity(HardWareSettingActivity.class).setup().get();
        // The button label becomes "disconnect" once the new screen sees the existing connection.
        waitFor(() -> ((TextView) again.findViewById(R.id.tvConnect)).getText().toString()
                .equals(again.getString(R.string.mine_disconnect_device)));
        assertEquals(connectedAt, (long) (Long) SPUtils.get(app, "DEVICE_CONNECT_TIME", 0L));

        // Disconnecting finishes the screen, clears the connection flag and records that the user
        // disconnected on purpose.
        click(again, R.id.tvConnect);
        waitFor(again::isFinishing);
        assertFalse(SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE"));
        assertTrue(SpUtil.getBooleanSF("IS_ACTIVE_DISCONNECT_BLUE"));
    }

    @Test
    public void unregisteredBoardIsRefusedAndAScannedCodeIsShown() throws Exception {
        BoardStandIn board = BoardStandIn.install(app, "A5-Board", "AA:BB:CC:DD:EE:77");
        board.switchOn();
        RecyclerView[] list = new RecyclerView[1];
        HardWareSettingActivity activity = scan(list);
        // The server does not accept this board's MAC: a validation toast appears, the board ends
        // disconnected and the stored flag stays false.
        click(activity, R.id.tvConnect);
        waitFor(() -> activity.getString(R.string.mine_validate_devices).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !board.isConnected());
        assertFalse(SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE"));

        // A photo of a QR code shows its text; a photo with no code shows nothing.
        BitMatrix code = new QRCodeWriter().encode("A5-Board AA:BB:CC:DD:EE:77", BarcodeFormat.QR_CODE, 300, 300);
        // The 300×300 QR matrix is copied pixel by pixel into a bitmap, with set bits drawn black
        // on white.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        scanPhotoOf(activity, picture);
        // The decoded text is shown as a toast.
        assertEquals("A5-Board AA:BB:CC:DD:EE:77", ShadowToast.getTextOfLatestToast());
        // Toasts are cleared so that the count below covers only the blank photo.
        ShadowToast.reset();
        picture.eraseColor(Color.WHITE);
        scanPhotoOf(activity, picture);
        assertEquals(0, ShadowToast.shownToastCount());

        click(activity, R.id.ivBack);
        assertTrue(activity.isFinishing());
    }
}
