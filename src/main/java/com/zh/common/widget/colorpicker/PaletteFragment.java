/*
 * Shows 81 fixed colours in a nine-column grid, marks the tapped one with a frame and broadcasts
 * it as a ChoiceColorEvent. initColorData interleaves the nine static arrays into colorList, which
 * the adapter binds directly. Each click rewrites every entry's isChoice flag, posts the tapped
 * bean and rebinds the whole grid. colorList and the selection belong to the fragment, not the
 * view, so they outlast a rebuilt view.
 */
package com.zh.common.widget.colorpicker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.common.R;
import com.zh.common.event.ChoiceColorEvent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 */
public class PaletteFragment extends Fragment {
    private RecyclerView rlvColorPalette;

    /**
     * Each of the nine arrays holds exactly nine colours and supplies one grid column, with its
     * index giving the row. initColorData reads indexes 0 to 8 of every array, so a shorter array
     * would throw.
     */
    private static final int[] FIRST_COLORS = {
            Color.rgb(115, 2, 1),
            Color.rgb(140, 0, 0),
            Color.rgb(179, 0, 3),
            Color.rgb(209, 1, 1),
            Color.rgb(233, 1, 0),
            Color.rgb(253, 38, 36),
            Color.rgb(255, 66, 70),
            Color.rgb(253, 107, 108),
            Color.rgb(255, 157, 157)
    };

    private static final int[] SECOND_COLORS = {
            Color.rgb(161, 93, 22),
            Color.rgb(195, 113, 27),
            Color.rgb(219, 130, 32),
            Color.rgb(240, 144, 39),
            Color.rgb(254, 152, 42),
            Color.rgb(255, 165, 68),
            Color.rgb(255, 189, 119),
            Color.rgb(255, 207, 166),
            Color.rgb(255, 223, 185)
    };
    private static final int[] THIRD_COLORS = {
            Color.rgb(175, 160, 5),
            Color.rgb(202, 181, 4),
            Color.rgb(219, 201, 2),
            Color.rgb(243, 218, 4),
            Color.rgb(253, 232, 1),
            Color.rgb(255, 239, 65),
            Color.rgb(255, 243, 125),
            Color.rgb(253, 247, 159),
            Color.rgb(254, 251, 198)
    };
    private static final int[] FOUR_COLORS = {
            Color.rgb(61, 127, 21),
            Color.rgb(75, 158, 28),
            Color.rgb(88, 177, 29),
            Color.rgb(101, 203, 39),
            Color.rgb(116, 227, 45),
            Color.rgb(129, 251, 57),
            Color.rgb(147, 255, 87),
            Color.rgb(170, 254, 116),
            Color.rgb(209, 255, 182)
    };
    private static final int[] FIVE_COLORS = {
            Color.rgb(45, 136, 131),
            Color.rgb(59, 163, 157),
            Color.rgb(70, 201, 192),
            Color.rgb(85, 231, 221),
            Color.rgb(88, 250, 237),
            Color.rgb(134, 253, 251),
            Color.rgb(166, 254, 246),
            Color.rgb(200, 255, 249),
            Color.rgb(223, 255, 254)
    };
    private static final int[] SIX_COLORS = {
            Color.rgb(18, 65, 137),
            Color.rgb(20, 80, 166),
            Color.rgb(25, 96, 192),
            Color.rgb(32, 107, 218),
            Color.rgb(36, 126, 239),
            Color.rgb(78, 150, 252),
            Color.rgb(104, 165, 250),
            Color.rgb(132, 186, 253),
            Color.rgb(181, 213, 254)
    };
    private static final int[] SEVEN_COLORS = {
            Color.rgb(58, 3, 120),
            Color.rgb(73, 1, 145),
            Color.rgb(89, 1, 181),
            Color.rgb(109, 1, 216),
            Color.rgb(126, 1, 249),
            Color.rgb(152, 41, 255),
            Color.rgb(164, 75, 253),
            Color.rgb(186, 113, 255),
            Color.rgb(221, 185, 249)
    };
    private static final int[] EIGHT_COLORS = {
            Color.rgb(71, 41, 20),
            Color.rgb(89, 54, 24),
            Color.rgb(110, 67, 24),
            Color.rgb(142, 82, 27),
            Color.rgb(167, 101, 36),
            Color.rgb(186, 114, 46),
            Color.rgb(217, 130, 51),
            Color.rgb(239, 148, 59),
            Color.rgb(255, 170, 89)
    };
    private static final int[] NINE_COLORS = {
            Color.rgb(0, 0, 0),
            Color.rgb(64, 63, 59),
            Color.rgb(88, 88, 88),
            Color.rgb(118, 118, 118),
            Color.rgb(143, 143, 143),
            Color.rgb(170, 170, 170),
            Color.rgb(189, 194, 190),
            Color.rgb(220, 220, 220),
            Color.rgb(247, 247, 247)
    };
    /**
     * The last tapped entry. It is the list's own object, not a copy, so the posted event carries
     * the same bean whose isChoice flag the grid shows.
     */
    private ColorBean colorBean;

    public PaletteFragment() {
        // Required empty public constructor
    }

    private List<ColorBean> colorList = new ArrayList<>();
    private CommonAdapter<ColorBean> commonAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_palette, container, false);
        rlvColorPalette = view.findViewById(R.id.rlvColorPalette);
        // A view made again for this fragment keeps the 81 colours (and the chosen one) it has.
        if (colorList.isEmpty()) initColorData();
        initColorPickerView();
        return view;
    }

    /**
     * Each pass adds one entry from each array, so list index = row * 9 + array number. For
     * example, index 10 is row 1, column 1, which is SECOND_COLORS[1]. All entries start
     * unselected.
     */
    private void initColorData() {
        for (int i = 0; i < 9; i++) {
            colorList.add(new ColorBean(false, FIRST_COLORS[i]));
            colorList.add(new ColorBean(false, SECOND_COLORS[i]));
            colorList.add(new ColorBean(false, THIRD_COLORS[i]));
            colorList.add(new ColorBean(false, FOUR_COLORS[i]));
            colorList.add(new ColorBean(false, FIVE_COLORS[i]));
            colorList.add(new ColorBean(false, SIX_COLORS[i]));
            colorList.add(new ColorBean(false, SEVEN_COLORS[i]));
            colorList.add(new ColorBean(false, EIGHT_COLORS[i]));
            colorList.add(new ColorBean(false, NINE_COLORS[i]));
        }
    }


    private void initColorPickerView() {
        // Nine spans match the nine entries added per pass, so each row shows one entry from each
        // array. requireNonNull throws if the fragment has no context, which only exists while it
        // is attached.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Objects.requireNonNull(getContext()), 9);
        rlvColorPalette.setLayoutManager(gridLayoutManager);

        // The adapter is given colorList itself, so flag changes made on click appear after
        // notifyDataSetChanged without building a new list.
        commonAdapter = new CommonAdapter<ColorBean>(Objects.requireNonNull(getContext()), R.layout.item_color_picker_choice, colorList) {


            @Override
            protected void convert(ViewHolder holder, ColorBean colorBean, int position) {
                ImageView ivColorlump = holder.getView(R.id.ivColorlump);
                ImageView ivChoiceFrame = holder.getView(R.id.ivFrame);
                // Both branches are needed because holders are recycled; setting only VISIBLE
                // would leave a frame on a holder that was last bound to the chosen entry.
                boolean isChoice = colorBean.isChoice();
                if (isChoice) {
                    ivChoiceFrame.setVisibility(View.VISIBLE);
                } else {
                    ivChoiceFrame.setVisibility(View.GONE);
                }
                int colorValue = colorBean.getColorValue();
                ivColorlump.setBackgroundColor(colorValue);
            }


        };

        rlvColorPalette.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

                // Clears every flag except the tapped one, so at most one entry is chosen. Tapping
                // the chosen entry again keeps it chosen and posts it again.
                for (int j = 0; j < colorList.size(); j++) {
                    ColorBean bean = colorList.get(j);
                    if (j == position) {
                        bean.setChoice(true);
                    } else {
                        bean.setChoice(false);
                    }
                }
                colorBean = colorList.get(position);
                // Posted before the rebind. A registered CirclePickerFragment repaints its preview
                // from this bean's colour value.
                EventBus.getDefault().post(new ChoiceColorEvent(colorBean));
                // Rebinds all 81 cells, because both the previous choice and the new one have
                // changed.
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unhandled by this listener.
                return false;
            }
        });
    }

}
