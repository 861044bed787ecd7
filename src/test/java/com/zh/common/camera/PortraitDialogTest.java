/*
 * Robolectric test that opens the portrait dialog three times over a plain activity and clicks its
 * gallery, camera and cancel rows in turn. It then checks which request codes reached the
 * listener.
 */
package com.zh.common.camera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zh.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortraitDialogTest {

    @Test
    public void galleryAndCameraChoicesReachTheCanvasWithTheirRequestCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        // The listener is codes::add, so every code the dialog reports is kept in call order for
        // the final comparison.
        PortraitDialog dialog = new PortraitDialog(activity, R.style.Dialog, codes::add);
        dialog.show();
        dialog.findViewById(R.id.tvPortraitGallery).performClick();
        dialog.show();
        dialog.findViewById(R.id.tvPortraitCamera).performClick();
        dialog.show();
        // Cancel must report nothing: the list has to hold exactly 160 then 161, so any extra
        // code, or a changed order, fails the assertion.
        dialog.findViewById(R.id.tvPortraitCancel).performClick();
        assertEquals(List.of(160, 161), codes);
    }
}
