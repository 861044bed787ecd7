/*
 * Opens the shop screen against a local notes server and checks the package list, the buy button
 * and both payment methods. Each payment is expected to fail, leaving an unpaid order on the
 * server and opening no screen. A refresh at the end must drop the picked package.
 */
package com.zh.mine.shopping;

import static com.zh.mine.MineTestSupport.click;
import static com.zh.mine.MineTestSupport.signIn;
import static com.zh.mine.MineTestSupport.startServer;
import static com.zh.mine.MineTestSupport.started;
import static com.zh.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solravo.host.server.NotesServer;
import com.zh.common.view.dialog.PayDialog;
import com.zh.mine.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShoppingMallActivityTest {

    private NotesServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void packagesAreListedAndEitherPaymentFailsUnpaid() {
        server = startServer();
        signIn(server, "13800000031");
        ShoppingMallActivity activity = Robolectric.buildActivity(ShoppingMallActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The three packages load asynchronously.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A spec of 0 is UNSPECIFIED with size 0; the fixed layout that follows creates the rows
        // that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView size = list.getChildAt(1).findViewById(R.id.tvSize);
        assertEquals("2048M", size.getText().toString());
        TextView buy = activity.findViewById(R.id.tvDoBuy);
        // Buy stays disabled until a package is picked.
        assertFalse(buy.isEnabled());

        click(list.getChildAt(1));
        assertTrue(buy.isEnabled());

        String[] methods = {"ALIPAY", "WEIXIN"};
        for (int i = 0; i < methods.length; i++) {
            // Clearing toasts means the wait below can match only this round's failure toast, not
            // the one from the round before.
            ShadowToast.reset();
            click(buy);
            PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
            // The first round picks Alipay and the second WeChat, so order i matches methods[i].
            dialog.findViewById(i == 0 ? R.id.rl_alipay : R.id.rl_wechat_pay).performClick();
            dialog.findViewById(R.id.tvConfirm).performClick();
            waitFor(() -> activity.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(i + 1, server.orders().size());
            assertEquals(methods[i], server.orders().get(i).payType);
            // Product id 2 belongs to the picked second row.
            assertEquals(2, server.orders().get(i).productId);
            assertFalse(server.orders().get(i).paid);
        }
        // No screen was started, so a failed payment never opens the success screen.
        assertEquals(null, started(activity));

        // A refresh drops the pick, which pointed into the old list.
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> !buy.isEnabled());
    }

    @Test
    public void paySuccessGoesBackToTheMainScreen() {
        PaySuccessActivity activity = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
        // The success screen's back button finishes it.
        click(activity, R.id.btnBack);
        assertTrue(activity.isFinishing());
    }
}
