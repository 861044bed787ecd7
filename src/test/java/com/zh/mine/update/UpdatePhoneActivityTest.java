package com.zh.mine.update;

import static com.zh.mine.MineTestSupport.click;
import static com.zh.mine.MineTestSupport.signIn;
import static com.zh.mine.MineTestSupport.startServer;
import static com.zh.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.solravo.host.server.NotesServer;
import com.zh.common.utils.SpUtil;
import com.zh.mine.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneActivityTest {

    private NotesServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneIsChangedWithTheCodesOfBothNumbers() {
        server = startServer();
        signIn(server, "13800000061");
        UpdatePhoneActivity activity = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        assertEquals("+86 13800000061", ((TextView) activity.findViewById(R.id.tvOldPhone)).getText().toString());

        click(activity, R.id.tvGetAuthCode);
        waitFor(() -> server.lastSmsCode("13800000061") != null);
        ((TextView) activity.findViewById(R.id.edtAuthCode)).setText(server.lastSmsCode("13800000061"));

        click(activity, R.id.tvGetAuthCodeNew);
        assertEquals(activity.getString(R.string.update_phone_new_phone_input), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.edtPhoneNew)).setText("13800000062");
        click(activity, R.id.tvGetAuthCodeNew);
        waitFor(() -> server.lastSmsCode("13800000062") != null);

        click(activity, R.id.btnConfirm);
        assertEquals(activity.getString(R.string.update_phone_auth_code_input), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((TextView) activity.findViewById(R.id.edtAuthCodeNew)).setText(server.lastSmsCode("13800000062"));
        click(activity, R.id.btnConfirm);
        waitFor(activity::isFinishing);
        assertEquals("13800000062", SpUtil.getStringSF("mobile"));
        assertNotNull(server.account("13800000062"));
        assertNull(server.account("13800000061"));
    }
}
