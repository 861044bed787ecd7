/*
 * Drives two widget dialogs through their views and checks the values passed to the callbacks
 * given at construction. The pen dialog's seek bars update their labels as they move, and the
 * dialog reports one width and opacity pair after the taps on its content views. The speed dialog
 * reports an integer code per button tap.
 */
package com.zh.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zh.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetDialogsTest {

    @Test
    public void penSettingDialogReportsTheChosenWidthAndOpacity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<int[]> values = new ArrayList<>();
        PenSettingDialog dialog = new PenSettingDialog(activity, R.style.Dialog, 0,
                (pix, alpha) -> values.add(new int[]{pix, alpha}));
        dialog.show();
        ((SeekBar) dialog.findViewById(R.id.seekBarPix)).setProgress(50);
        assertEquals(activity.getString(R.string.dialog_set_pen_pix, 20),
                ((TextView) dialog.findViewById(R.id.tvSeekValue)).getText().toString());
        ((SeekBar) dialog.findViewById(R.id.seekAlpha)).setProgress(30);
        assertEquals(activity.getString(R.string.dialog_set_pen_alpha, "70%"),
                ((TextView) dialog.findViewById(R.id.tvSeekValueAlpha)).getText().toString());
        // Two clicks on nested content views must produce a single report, after which the dialog
        // is closed.
        dialog.findViewById(R.id.rl_content).performClick();
        dialog.findViewById(R.id.llContent).performClick();

        assertEquals(1, values.size());
        assertEquals(20, values.get(0)[0]);
        assertEquals(77, values.get(0)[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playSpeedDialogReportsTheChosenSpeed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> speeds = new ArrayList<>();
        PlaySpeedDialog dialog = new PlaySpeedDialog(activity, R.style.Dialog, speeds::add);
        dialog.show();
        // Each tap reports at once and in tap order: btnSped075 as 1, then btnSpeed2 as 5.
        dialog.findViewById(R.id.btnSped075).performClick();
        dialog.findViewById(R.id.btnSpeed2).performClick();
        assertEquals(List.of(1, 5), speeds);
    }
}
