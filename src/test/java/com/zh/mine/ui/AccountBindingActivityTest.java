/*
 * Checks the account-binding screen against a local notes server. Bound accounts show as bound, a
 * click on a bound row unbinds it, and a click on an unbound WeChat row binds it. The server's
 * record of the account is read directly to confirm each change.
 */
package com.zh.mine.ui;

import static com.zh.mine.MineTestSupport.click;
import static com.zh.mine.MineTestSupport.signIn;
import static com.zh.mine.MineTestSupport.startServer;
import static com.zh.mine.MineTestSupport.started;
import static com.zh.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solravo.host.server.NotesServer;
import com.zh.mine.R;
import com.zh.mine.update.UpdatePhoneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountBindingActivityTest {

    private NotesServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void boundAccountsAreShownBoundAndUnbound() {
        server = startServer();
        signIn(server, "13800000051");
        // The QQ binding is added on the server before the screen opens, so the first load must
        // show it bound.
        server.account("13800000051").bindings.put("QQ", "qq-openid");
        AccountBindingActivity activity = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        TextView qq = activity.findViewById(R.id.tvQQValue);
        waitFor(() -> activity.getString(R.string.mine_is_binding).equals(qq.getText().toString()));
        assertEquals("13800000051", ((TextView) activity.findViewById(R.id.tvPhoneValue)).getText().toString());

        // Clicking a bound row unbinds it: the label is cleared and the server holds no bindings.
        click(activity, R.id.rlQQ);
        waitFor(() -> qq.getText().length() == 0);
        assertTrue(server.account("13800000051").bindings.isEmpty());

        // WeChat's account on this phone is bound, then unbound.
        TextView weChat = activity.findViewById(R.id.tvWeChatValue);
        click(activity, R.id.rlWeChat);
        waitFor(() -> activity.getString(R.string.mine_is_binding).equals(weChat.getText().toString()));
        // The WeChat binding stored on the server is a 32-character id.
        assertEquals(32, server.account("13800000051").bindings.get("WEIXIN").length());
        click(activity, R.id.rlWeChat);
        waitFor(() -> weChat.getText().length() == 0);
        assertTrue(server.account("13800000051").bindings.isEmpty());
        // Facebook is not supported, so the click only shows a toast.
        click(activity, R.id.rlFacebook);
        assertEquals(activity.getString(R.string.mine_nonsupport), ShadowToast.getTextOfLatestToast());

        // The phone row opens the phone-change screen, and back finishes this one.
        click(activity, R.id.rlPhone);
        assertEquals(UpdatePhoneActivity.class.getName(), started(activity));
        click(activity, R.id.ivBack);
        assertTrue(activity.isFinishing());
    }
}
