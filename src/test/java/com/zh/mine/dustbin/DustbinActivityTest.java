/*
 * Fills the local file database with binned notes, opens the dustbin screen and checks that a
 * chosen note is restored and the rest are deleted for good. The test signs in to a local notes
 * server before opening the screen. It waits for the batch-delete toast, which arrives
 * asynchronously, before reading the database.
 */
package com.zh.mine.dustbin;

import static com.zh.mine.MineTestSupport.click;
import static com.zh.mine.MineTestSupport.signIn;
import static com.zh.mine.MineTestSupport.startServer;
import static com.zh.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solravo.host.server.NotesServer;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.mine.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DustbinActivityTest {

    private NotesServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Inserts a note marked as binned, with status "y" and file state "0"; both timestamps take
     * the given time, and the uuid comes from the nick.
     */
    private static void binned(Context context, String nick, long created) {
        FileInfo info = new FileInfo();
        info.setUuid("bin-" + nick);
        info.setFileNick(nick);
        info.setStatus("y");
        info.setFileState("0");
        info.setTimeStamp(created);
        info.setCreateTimeStamp(created);
        FileInfoDbEngine.getInstance(context).insertFileInfo(info);
    }

    /**
     * Robolectric runs no layout pass on its own, so the list is measured and laid out at a fixed
     * 1080×1920 size; without this, getChildAt would find no rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void selectedNotesAreRestoredOrDeletedForEver() {
        server = startServer();
        signIn(server, "13800000071");
        Context context = RuntimeEnvironment.getApplication();
        binned(context, "Note-a", 3000);
        binned(context, "Note-b", 2000);
        binned(context, "Note-c", 1000);
        DustbinActivity activity = Robolectric.buildActivity(DustbinActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlvRuish);
        layout(list);
        assertEquals(3, list.getAdapter().getItemCount());

        // The operation button changes the rows, so the list is laid out again before the first
        // row's choice icon is clicked.
        click(activity, R.id.tvOperation);
        layout(list);
        click(list.getChildAt(0).findViewById(R.id.ivChoice));
        // A redraw keeps the single pick.
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        click(activity, R.id.btnRecover);
        // Restoring takes the picked row out of the bin: two rows stay listed and two notes are
        // still binned, while Note-a, the newest, is back in the table.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, FileInfoDbEngine.getInstance(context).queryByStatus().size());
        assertEquals("Note-a", FileInfoDbEngine.getInstance(context).queryAll().get(0).getFileNick());

        // Deleting with nothing picked only shows a tip.
        click(activity, R.id.btnDelete);
        assertEquals(activity.getString(R.string.mine_dustbin_delete_tip), ShadowToast.getTextOfLatestToast());
        // After select-all and delete, the bin is empty and only the restored note is left in the
        // table.
        click(activity, R.id.rlayChocice);
        click(activity, R.id.btnDelete);
        waitFor(() -> activity.getString(R.string.batch_delete_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(FileInfoDbEngine.getInstance(context).queryByStatus().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(1, FileInfoDbEngine.getInstance(context).queryAll().size());
    }
}
