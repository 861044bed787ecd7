package com.solravo.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.utils.ShareUtil;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D1/D3/D4/D5: a new note, written with the board's pen and with a finger. */
@RunWith(RobolectricTestRunner.class)
public class DrawingWriteTest extends PaletteTestBase {

    @Test
    public void boardStrokesAppearAndAreSavedAsANote() throws Exception {
        connectBoard();
        DrawingActivity activity = open(null);
        assertEquals("1/1", activity.tvPageIndex.getText().toString());
        board.streamStrokes(strokes(STROKES));
        board.awaitIdle();
        waitFor(() -> !FileInfoDbEngine.getInstance(app).queryAll().isEmpty());
        List<FileInfo> rows = FileInfoDbEngine.getInstance(app).queryAll();
        FileInfo row = rows.get(0);
        assertEquals("0", row.getDrawType());
        File png = new File(ShareUtil.FILE_PNG_DIR + row.getFileName().replace(".note", ".png"));
        assertTrue(png.exists());
    }
}
