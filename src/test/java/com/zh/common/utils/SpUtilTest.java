package com.zh.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    @Test
    public void keysMeanTheSameThroughEitherHelper() {
        Context app = RuntimeEnvironment.getApplication();
        SpUtil.setBooleanSF("isLogin", true);
        SpUtil.setStringSF("CONNECT_BLUETOOTH_MAC", "AA:BB");
        assertTrue((boolean) SPUtils.get(app, "isLogin", false));
        assertEquals("AA:BB", SPUtils.get(app, "CONNECT_BLUETOOTH_MAC", ""));

        SPUtils.put(app, "CONNECT_BLUETOOTH_STATE", true);
        SPUtils.put(app, "sessionId", "s-1");
        assertTrue(SpUtil.getBooleanSF("CONNECT_BLUETOOTH_STATE"));
        assertEquals("s-1", SpUtil.getStringSF("sessionId"));
    }
}
