/*
 * Tests the colour picker dialog fragment. Picks from its palette grid and its colour wheel must
 * each post a ChoiceColorEvent on the default EventBus. Recreating the palette page's view must
 * not duplicate its swatches. shownPicker shows the dialog through its static helper and runs the
 * main looper so the fragment transaction completes. It then measures and lays out the dialog's
 * decor view at 480x800 so child views exist for clicks and touches. Colors collects posted colour
 * values on the shared default bus, and tearDown unregisters it.
 */
package com.zh.common.widget.colorpicker;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.common.R;
import com.zh.common.event.ChoiceColorEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    public static class Colors {
        final List<Integer> posted = new ArrayList<>();

        @Subscribe
        public void on(ChoiceColorEvent event) {
            posted.add(event.getColorBean().getColorValue());
        }
    }

    private final Colors colors = new Colors();

    @After
    public void tearDown() {
        // The default bus lives across tests. Unregistering keeps this instance from collecting
        // events posted by later tests.
        EventBus.getDefault().unregister(colors);
    }

    /** The colour picker shown and laid out at 480x800. */
    private static DialogFragment shownPicker() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ColorPickerDialog.showDialog(activity.getSupportFragmentManager());
        // Running the main looper lets the pending show transaction complete before the lookup by
        // TAG.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ColorPickerDialog.TAG);
        View root = dialog.getDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return dialog;
    }

    @Test
    public void tappedSwatchAndWheelColourArePosted() {
        EventBus.getDefault().register(colors);
        View root = shownPicker().getDialog().getWindow().getDecorView();

        RecyclerView palette = root.findViewById(R.id.rlvColorPalette);
        // Position 10: second row, second column.
        palette.getChildAt(10).performClick();

        View wheel = root.findViewById(R.id.circlePicker);
        // The touch point lies on the horizontal line through the wheel's centre, 90% of the way
        // across. For a 400-pixel-wide wheel that is x = 400 - 40 = 360. The colour expected here
        // is Color.RED.
        float x = wheel.getWidth() - wheel.getWidth() / 10f;
        float y = wheel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event followed by an up event at the same point, 10 ms apart, forms a single tap.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));

        // The swatch colour must be posted first and the wheel colour second.
        assertEquals(List.of(Color.rgb(195, 113, 27), Color.RED), colors.posted);
    }

    @Test
    public void aPaletteViewMadeAgainShowsEachColourOnce() {
        FragmentManager pages = shownPicker().getChildFragmentManager();
        Fragment palette = pages.getFragments().stream().filter(f -> f instanceof PaletteFragment).findFirst().get();
        // Detaching and then attaching recreates the palette fragment's view on the same fragment
        // instance. The grid must still hold 81 items, not a multiple of them.
        pages.beginTransaction().detach(palette).commitNow();
        pages.beginTransaction().attach(palette).commitNow();
        RecyclerView grid = palette.getView().findViewById(R.id.rlvColorPalette);
        assertEquals(81, grid.getAdapter().getItemCount());
    }
}
