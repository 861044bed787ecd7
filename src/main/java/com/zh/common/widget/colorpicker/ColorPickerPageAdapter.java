/*
 * Supplies the two pages of the colour picker: position 0 is the palette grid and position 1 the
 * circle picker.
 */
package com.zh.common.widget.colorpicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ColorPickerPageAdapter extends FragmentPagerAdapter {

    /**
     * Both fragments are built once per adapter and returned on every getItem call for their
     * position. Since getCount is 2, the pager only asks for positions 0 and 1, so the null
     * default is never returned.
     */
    private CirclePickerFragment circlePickerFragment = new CirclePickerFragment();
    private PaletteFragment paletteFragment = new PaletteFragment();

    public ColorPickerPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = paletteFragment;
                break;
            case 1:

                fragment = circlePickerFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }


}
