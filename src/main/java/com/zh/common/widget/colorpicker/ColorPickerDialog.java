/*
 * Shows the colour pages in a dialog anchored to the bottom edge, with two tab labels that jump
 * the ViewPager to a page. The window is sized in onStart, once the dialog exists, to full width
 * and content height, with the bottom enter and exit animation. showDialog adds a new instance
 * under TAG.
 */
package com.zh.common.widget.colorpicker;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zh.common.R;

/**
 * Bottom dialog holding the two colour pages of ColorPickerPageAdapter: the palette (page 0) and
 * the colour wheel (page 1). A chosen colour leaves through ChoiceColorEvent, posted by the pages.
 */
public class ColorPickerDialog extends DialogFragment {

    public static final String TAG = "ColorPickerDialog";

    public static void showDialog(FragmentManager fragmentManager) {
        new ColorPickerDialog().show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built; STYLE_NO_TITLE
        // drops the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_color_picker, container, false);
        ViewPager viewPager = view.findViewById(R.id.vpColorPicker);
        // The child fragment manager keeps the page fragments nested in this dialog rather than in
        // the host activity.
        viewPager.setAdapter(new ColorPickerPageAdapter(getChildFragmentManager()));
        // Tab indices follow the adapter's page order: 0 is the palette and 1 is the wheel.
        view.findViewById(R.id.tvColorPickerPalette).setOnClickListener(v -> viewPager.setCurrentItem(0));
        view.findViewById(R.id.tvColorPickerCircle).setOnClickListener(v -> viewPager.setCurrentItem(1));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then the window step
        // is skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Done after super.onStart, when the window exists, so the sheet spans the screen
            // width and is only as tall as its content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialogEnterAndExitAnimation);
        }
    }
}
