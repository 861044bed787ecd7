/*
 * Adapts a two-level list of filter groups and options to an ExpandableListView, keeping each
 * option's choiceState and choiceMap in step. refreshData loads a list and rebuilds the map from
 * the marked options, and clearMap only unchooses. A tap runs choose, which clears every option,
 * marks the tapped one and hands the map to the listener. Because choose clears all groups first,
 * the map holds exactly one entry after a tap, even though it is keyed by group.
 */
package com.zh.home.fliter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zh.home.R;
import com.zh.home.fliter.bean.FliterLevelOne;
import com.zh.home.fliter.bean.FliterLevelTwo;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * The home filter panel: the sort and type groups, each with its options. One option is chosen
 * at a time (its choiceState); tapping an option chooses it and reports the choice as a map of
 * group index to option index.
 */
public class ExPandableListViewAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private ArrayList<FliterLevelOne> list;
    private final OnChoiceListener listener;
    /**
     * Maps a group index to its chosen option index. The listener receives this same object each
     * time, so whatever it keeps changes on the next choice or clear.
     */
    private final WeakHashMap<Integer, Integer> choiceMap = new WeakHashMap<>();

    public interface OnChoiceListener {
        void onChoice(WeakHashMap<Integer, Integer> groupToChild);
    }

    public ExPandableListViewAdapter(Context context, ArrayList<FliterLevelOne> list, OnChoiceListener listener) {
        this.context = context;
        this.listener = listener;
        refreshData(list);
    }

    /** Takes new data; the options marked chosen in it become the current choice. */
    public void refreshData(ArrayList<FliterLevelOne> list) {
        this.list = list;
        choiceMap.clear();
        // When a group has several marked options, the last one wins because put replaces the
        // earlier entry: options 1 and 3 marked in group 0 leave 0 -> 3.
        for (int g = 0; g < list.size(); g++) {
            for (int c = 0; c < list.get(g).getList().size(); c++) {
                if (list.get(g).getList().get(c).getChoiceState()) {
                    choiceMap.put(g, c);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Unchooses every option. */
    public void clearMap() {
        choiceMap.clear();
        for (FliterLevelOne one : list) {
            for (FliterLevelTwo two : one.getList()) {
                two.setChoiceState(false);
            }
        }
        notifyDataSetChanged();
    }

    private void choose(int groupPosition, int childPosition) {
        // Clearing first makes the choice exclusive across all groups, not only within this one,
        // so tapping a type option drops a sort choice.
        clearMap();
        list.get(groupPosition).getList().get(childPosition).setChoiceState(true);
        choiceMap.put(groupPosition, childPosition);
        notifyDataSetChanged();
        if (listener != null) {
            // The listener gets the live map, not a copy.
            listener.onChoice(choiceMap);
        }
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list view does not rely
        // on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_fliter_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvLevelOne)).setText(list.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_fliter_child, parent, false);
        }
        FliterLevelTwo item = list.get(groupPosition).getList().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tvLevelTwo)).setText(item.getLevelTwoTitle());
        // INVISIBLE rather than GONE keeps the check mark's space, so titles line up whether an
        // option is chosen or not.
        convertView.findViewById(R.id.ivLevelTwoChoice).setVisibility(item.getChoiceState() ? View.VISIBLE : View.INVISIBLE);
        // Set again on every bind because convertView may be recycled from another position; the
        // lambda captures this call's positions.
        convertView.setOnClickListener(v -> choose(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
