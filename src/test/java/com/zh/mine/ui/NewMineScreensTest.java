/*
 * Drives three mine screens under Robolectric and checks what each leaves behind. The personal
 * data screen shows the profile handed in the intent and pushes an edited nickname to the local
 * NotesServer. The message screen lists stored messages newest first, deletes one on long press
 * and deletes all on tvOperation. The device name screen loads a board's name by MAC, refuses a
 * blank name, then stores and returns a new one. Database singletons are reset before every test;
 * only the profile test starts a server, so tearDown stops one only when it exists.
 */
package com.zh.mine.ui;

import static com.zh.mine.MineTestSupport.click;
import static com.zh.mine.MineTestSupport.resetDb;
import static com.zh.mine.MineTestSupport.signIn;
import static com.zh.mine.MineTestSupport.startServer;
import static com.zh.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solravo.host.server.NotesServer;
import com.zh.base.db.engine.DeviceInfoDbEngine;
import com.zh.base.db.engine.SystemMessageEngine;
import com.zh.base.db.table.DeviceInfo;
import com.zh.base.db.table.SystemMessage;
import com.zh.mine.R;
import com.zh.mine.hardwaresettig.UpdateDeviceNameActivity;
import com.zh.mine.net.response.UserMsgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the first commit opens by route but did not hold. */
@RunWith(RobolectricTestRunner.class)
public class NewMineScreensTest {

    private NotesServer server;

    @Before
    public void setUp() {
        resetDb();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void personDataShowsTheProfileAndSavesTheNickname() {
        // The server starts before sign-in because signIn registers the account on it and stores
        // the session id it returns.
        server = startServer();
        signIn(server, "13800000081");
        UserMsgBean.DataBean.BussDataBean bean = new UserMsgBean.DataBean.BussDataBean();
        bean.setMobile("13800000081");
        bean.setNickName("Ann");
        // The bean goes in as a Serializable extra under "dataBean", the key the screen reads its
        // profile from.
        PersonDataActivity activity = Robolectric.buildActivity(PersonDataActivity.class,
                new Intent().putExtra("dataBean", bean)).setup().get();
        assertEquals("13800000081", ((TextView) activity.findViewById(R.id.tvMobile)).getText().toString());
        TextView nick = activity.findViewById(R.id.edtNickName);
        assertEquals("Ann", nick.getText().toString());
        nick.setText("Annie");
        click(activity, R.id.tvOperation);
        // The save is a network call whose answer arrives on another thread, so the looper is spun
        // until the screen finishes before the server record is read.
        waitFor(activity::isFinishing);
        assertEquals("Annie", server.account("13800000081").nickName);
    }

    @Test
    public void messagesAreListedAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        SystemMessageEngine engine = SystemMessageEngine.getInstance(context);
        // Timestamps 1000 and 2000 make "New" the later message, so a newest-first list puts it in
        // row 0.
        engine.insertOrReplaceMessage(context, new SystemMessage(1L, "Old", "first", 1000L));
        engine.insertOrReplaceMessage(context, new SystemMessage(2L, "New", "second", 2000L));
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvMessage);
        // RecyclerView creates no child rows until it is measured and laid out; without this,
        // getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("New", ((TextView) list.getChildAt(0).findViewById(R.id.tvMsgTitle)).getText().toString());

        // A long press deletes row 0 at once, with no confirmation step, which leaves only "Old".
        list.getChildAt(0).performLongClick();
        assertEquals(1, engine.queryAll(context).size());
        assertEquals("Old", engine.queryAll(context).get(0).getTitle());
        // tvOperation removes the remaining messages, after which the empty view must be visible.
        click(activity, R.id.tvOperation);
        assertTrue(engine.queryAll(context).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void boardNameIsStoredAndHandedBack() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceInfoDbEngine.getInstance(context).insertInTx(
                new DeviceInfo("u1", "A5-Board", "AA:BB:CC:DD:EE:01", "y", 1L));
        UpdateDeviceNameActivity activity = Robolectric.buildActivity(UpdateDeviceNameActivity.class,
                new Intent().putExtra("deviceMac", "AA:BB:CC:DD:EE:01")).setup().get();
        TextView name = activity.findViewById(R.id.edtDeviceName);
        assertEquals("A5-Board", name.getText().toString());
        // A single space counts as blank, so saving it must leave the screen open.
        name.setText(" ");
        click(activity, R.id.tvOperation);
        assertTrue(!activity.isFinishing());
        name.setText("Desk board");
        click(activity, R.id.tvOperation);
        assertTrue(activity.isFinishing());
        // The result carries both the new name and the MAC, so the caller can tell which board was
        // renamed.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Desk board", result.getStringExtra("deviceName"));
        assertEquals("AA:BB:CC:DD:EE:01", result.getStringExtra("deviceMac"));
        assertEquals("Desk board", DeviceInfoDbEngine.getInstance(context).findByMac("AA:BB:CC:DD:EE:01").getDeviceName());
    }
}
