/*
 * Checks that EasyMenuPopupWindow reports the tapped entry through its listener and then closes.
 * The popup is shown against an anchor view placed in the activity. Its content is then measured
 * and laid out by hand at 480 pixels wide so the RecyclerView creates row views that can be
 * clicked. The listener collects the ids of the beans it receives.
 */
package com.zh.common.view.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.common.R;
import com.zh.common.view.list.ListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyMenuPopupWindowTest {

    @Test
    public void tappedItemIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        // The anchor gets a real size in the activity's content so the popup has a view to show
        // against.
        activity.setContentView(anchor, new FrameLayout.LayoutParams(100, 40));
        List<ListBean> beans = new ArrayList<>();
        // The item-type-3 bean comes first, so the rows sit at positions 0, 1 and 2, and the
        // "List" entry is child 2.
        beans.add(new ListBean.Builder().setItemType(3).setId("line").build());
        ListBean tiled = new ListBean.Builder().setItemType(2).setId("0").setMenuText("Tiled")
                .setMenuTextColor(R.color.color_text_333).setSelectMenuTextColor(R.color.color_FEC218).build();
        ListBean list = new ListBean.Builder().setItemType(2).setId("1").setMenuText("List")
                .setMenuTextColor(R.color.color_text_333).setSelectMenuTextColor(R.color.color_FEC218).build();
        beans.add(tiled);
        beans.add(list);
        List<String> clicked = new ArrayList<>();
        // tiled is passed in as the currently selected bean.
        EasyMenuPopupWindow popup = new EasyMenuPopupWindow(activity, beans, tiled, 120);
        popup.setOnPupItemClickListener(new EasyMenuPopupWindow.OnPupItemClickListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onPupItemClick(ListBean listBean) {
                clicked.add(listBean.getId());
            }
        });
        popup.show(anchor, 0, 0);

        View content = popup.getContentView();
        // This manual measure and layout pass makes the RecyclerView lay out its rows, so
        // getChildAt can reach them.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        RecyclerView recyclerView = content.findViewById(R.id.recyclerView);
        View third = recyclerView.getChildAt(2);
        assertEquals("List", ((TextView) third.findViewById(R.id.tv_menu_name)).getText().toString());
        third.performClick();

        // Only the tapped bean's id is reported, exactly once, and the popup has dismissed itself.
        assertEquals(List.of("1"), clicked);
        assertFalse(popup.isShowing());
    }
}
