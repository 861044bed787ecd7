/*
 * Exercises three common dialogs under Robolectric. Each test shows a dialog, clicks its views by
 * id, and checks two things: what reaches the caller's listener, and whether the dialog is still
 * showing. setUp builds a fresh resumed activity before every test and initialises ToastUtils from
 * its application context before any dialog is built.
 */
package com.zh.common.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zh.base.db.table.FileInfo;
import com.zh.common.R;
import com.zh.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() moves the activity through create, start and resume, so dialogs built on it can
        // be shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastUtils.init(activity.getApplicationContext());
    }

    @Test
    public void customDialogRunsItsPositiveAndNegativeActions() {
        // Each listener appends the `which` code it receives, so the list records both which
        // buttons fired and in what order.
        List<Integer> pressed = new ArrayList<>();
        CustomDialog dialog = new CustomDialog.Builder(activity).setTitle("Tips").setMessage("Delete?")
                .setPositiveButton("OK", (d, which) -> { pressed.add(which); d.dismiss(); })
                .setNegativeButton("Cancel", (d, which) -> { pressed.add(which); d.dismiss(); })
                .create();
        dialog.show();
        assertTrue(dialog.isShowing());
        // The listener's own d.dismiss() closes the dialog. It is shown again before the negative
        // click so that click acts on a visible dialog.
        dialog.findViewById(R.id.tvCustomDialogPositive).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tvCustomDialogNegative).performClick();
        assertFalse(dialog.isShowing());
        // The expected order, positive then negative, matches the click order. A missing or
        // repeated callback fails here.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), pressed);
    }

    @Test
    public void payDialogReportsTheChosenMethodAndAsksWhenNoneIsChosen() {
        List<Integer> chosen = new ArrayList<>();
        PayDialog dialog = new PayDialog(activity, R.style.CustomDialog);
        dialog.setOnClickPayListener(chosen::add);
        dialog.show();

        // Confirming with no payment method chosen must show the select-payment toast, report
        // nothing and keep the dialog open.
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals(activity.getString(R.string.dialog_select_payment), ShadowToast.getTextOfLatestToast());
        assertTrue(chosen.isEmpty());
        assertTrue(dialog.isShowing());

        // Tapping the row only selects the method. The listener fires on the confirm click,
        // receives PayDialog.WXPAY_TYPE, and the dialog closes.
        dialog.findViewById(R.id.rl_wechat_pay).performClick();
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals(List.of(PayDialog.WXPAY_TYPE), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareDialogReportsTheChosenFormatAndPlatform() {
        List<String> results = new ArrayList<>();
        ShareDialog.OnThirdShareListener listener = new ShareDialog.OnThirdShareListener() {
            @Override
            public void onResult(int type, SHARE_MEDIA shareMedia) {
                // Each result is flattened to "type media" so one list of strings can be compared
                // in call order.
                results.add(type + " " + shareMedia);
            }

            @Override
            public void onGenerateVideo() {
                results.add("video");
            }
        };
        // A default FileInfo builds the note form of the dialog. The dialog is shown again after
        // the first platform tap so the format tap and the second platform tap act on a showing
        // dialog.
        ShareDialog note = new ShareDialog(activity, R.style.CustomDialog, new FileInfo());
        note.setOnThirdShareListener(listener);
        note.show();
        note.findViewById(R.id.tvQQ).performClick();
        note.show();
        // Choosing the image format before a platform changes the reported type. This tap is
        // expected as type 3 rather than the 0 of the first tap.
        note.findViewById(R.id.tvPNG).performClick();
        note.findViewById(R.id.tvWeChat).performClick();

        FileInfo video = new FileInfo();
        // File type "1" builds the dialog for a video. Its platform tap is expected to report type
        // 4 and close the dialog.
        video.setFileType("1");
        ShareDialog videoDialog = new ShareDialog(activity, R.style.CustomDialog, video);
        videoDialog.setOnThirdShareListener(listener);
        videoDialog.show();
        videoDialog.findViewById(R.id.tvTwitter).performClick();

        assertEquals(List.of("0 QQ", "3 WEIXIN", "4 TWITTER"), results);
        assertFalse(videoDialog.isShowing());
    }
}
