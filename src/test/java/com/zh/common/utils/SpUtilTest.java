/*
 * Robolectric checks that SpUtil and SPUtils read each other's stored values under the same keys,
 * and that SPUtils.get returns the very ScanResult object that was put. It also checks that
 * ToastUtils shows a string resource's text, and that the message after cancelCurrentToast appears
 * in a toast that is not cancelled.
 */
package com.zh.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.le.ScanResult;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    @Test
    public void keysMeanTheSameThroughEitherHelper() {
        Context app = RuntimeEnvironment.getApplication();
        // Values written through SpUtil are read through SPUtils with defaults that differ from
        // them, so a miss fails; the second half writes through SPUtils and reads through SpUtil.
        SpUtil.setBooleanSF("isLogin", true);
        SpUtil.setStringSF("CONNECT_BLUETOOTH_MAC", "AA:BB");
        assertTrue((boolean) SPUtils.get(app, "isLogin", false));
        assertEquals("AA:BB", SPUtils.get(app, "CONNECT_BLUETOOTH_MAC", ""));

        SPUtils.put(app, "CONNECT_BLUETOOTH_STATE", true);
        SPUtils.put(app, "sessionId", "s-1");
        assertTrue(SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE"));
        assertEquals("s-1", SpUtil.getStringSF("sessionId"));
    }

    @Test
    public void savedScanResultComesBackAsItself() {
        Context app = RuntimeEnvironment.getApplication();
        ScanResult scanResult = new ScanResult(ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF"), null, -50, 0L);
        SPUtils.put(app, "CONNECT_BLUETOOTH_DEVICE", scanResult);
        // assertSame rather than assertEquals: the stored object itself must come back, which no
        // copy would pass.
        assertSame(scanResult, SPUtils.get(app, "CONNECT_BLUETOOTH_DEVICE", null));
    }

    @Test
    public void toastOfAStringIdShowsTheText() {
        ToastUtils.showMessage(com.zh.common.R.string.tips_ok);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.zh.common.R.string.tips_ok), ShadowToast.getTextOfLatestToast());

        // A message after a cancelled one is shown by a toast that is not cancelled.
        ToastUtils.cancelCurrentToast();
        ToastUtils.showMessage("next");
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }
}
