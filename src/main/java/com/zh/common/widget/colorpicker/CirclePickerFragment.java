/*
 * Shows a colour picked on a circle slider or on a colour wheel, and keeps it in step with colours
 * picked elsewhere through EventBus ChoiceColorEvent messages. Both listener callbacks split the
 * incoming int into red, green and blue and pass that three-element array to the
 * ResourceColorView. Only the wheel path also wraps the colour in a ColorBean and posts it. While
 * started, the fragment subscribes to the same event, so colours posted from other pages, and its
 * own posts, repaint the view on the main thread.
 */
package com.zh.common.widget.colorpicker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zh.common.R;
import com.zh.common.event.ChoiceColorEvent;
import com.zh.common.widget.colorchoice.ColorPicker;
import com.zh.common.widget.colorchoice.OpacityBar;
import com.zh.common.widget.colorchoice.SVBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class CirclePickerFragment extends Fragment implements
        CircleSeekBar.OnColorChangeListener, ColorPicker.ColorChangeListener {

    private static final int REQUEST_MEDIA_PROJECTION = 1;
    private ResourceColorView resourceView;
    private CircleSeekBar circleSeekBar;
    private ColorPicker colorPicker;
    /**
     * One ColorBean is reused for every post from colorCalculate. It is created on the first wheel
     * change, so subscribers receive the same object each time, with its value overwritten.
     */
    private ColorBean colorBean = null;
    private SVBar svBar;
    private OpacityBar opacityBar;

    @Override
    public void onStart() {

        // The guard avoids registering twice, which EventBus rejects with an exception if the
        // fragment is started again without a matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();


    }

    public CirclePickerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_picker, container, false);
        resourceView = view.findViewById(R.id.resourceView);
        circleSeekBar = view.findViewById(R.id.circlePickerView);
        colorPicker = view.findViewById(R.id.circlePicker);
        svBar = view.findViewById(R.id.svbar);
        opacityBar = view.findViewById(R.id.opBar);
        //获取根据滑动位置计算的颜色
        colorPicker.setColorChangeListener(this);
        circleSeekBar.setOnColorChangeListener(this);
        // Attaches the OpacityBar and SVBar found in this same inflated layout to the wheel.
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.addSVBar(svBar);
        return view;
    }


    /**
     * Runs on the main thread for every ChoiceColorEvent posted while this fragment is registered,
     * including posts from the palette page and from colorCalculate here. Only the RGB part of the
     * colour reaches the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChoiceColor(ChoiceColorEvent colorEvent) {
        ColorBean colorBean = colorEvent.getColorBean();
        int colorValue = colorBean.getColorValue();
        int[] ints = convertArgbToRgb(colorValue);
        resourceView.setChoiceColor(ints);

    }

    /**
     * Masks, then shifts, each 8-bit channel out of a packed colour and drops alpha. Masking first
     * keeps the alpha byte and the sign bit out of the result. For example, 0xFF3366CC gives
     * {0x33, 0x66, 0xCC} = {51, 102, 204}.
     */
    private int[] convertArgbToRgb(int colorValue) {
        int red = (colorValue & 0xff0000) >> 16;
        int green = (colorValue & 0xff00) >> 8;
        int blue = (colorValue & 0xff);
        return new int[]{red, green, blue};
    }

    @Override
    public void onStop() {

        super.onStop();
        // Unregisters after super.onStop, so no events reach the fragment while it is stopped;
        // onStart registers it again.
        EventBus.getDefault().unregister(this);
    }

    private void seekBarValue() {
    }


    @Override
    public void onChanged(int color) {

        // Circle slider changes only repaint the preview. Unlike the wheel path, nothing is
        // posted, so other subscribers never see these colours.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0xff00) >> 8;
        int blue = (color & 0xff);
        int[] ints = {red, green, blue};
        resourceView.setChoiceColor(ints);


    }

    public void colorCalculate(int choiceColor) {
        int red = (choiceColor & 0xff0000) >> 16;
        int green = (choiceColor & 0xff00) >> 8;
        int blue = (choiceColor & 0xff);
        int[] ints = {red, green, blue};
        resourceView.setChoiceColor(ints);

        if (colorBean == null) {
            colorBean = new ColorBean();
        }

        // Color.rgb rebuilds the value with full alpha, so any transparency in the wheel's colour
        // is lost before posting; for example, 0x80FF0000 is posted as 0xFFFF0000.
        colorBean.setColorValue(Color.rgb(red, green, blue));
        // This event also reaches this fragment's own getChoiceColor while it is registered, which
        // sets the same RGB again.
        EventBus.getDefault().post(new ChoiceColorEvent(colorBean));
    }

    @Override
    public void changeColor(int choiceColor) {
        colorCalculate(choiceColor);
    }

}
