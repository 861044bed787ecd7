/*
 * Holds the view type codes shared by ListBean and ListAdapter, each selecting one row layout and
 * holder.
 */
package com.zh.common.view.list;

public class ListItemType {
    public static final int ITEM_TEXT = 0;
    public static final int ITEM_TEXT_IMAGE = 1;
    public static final int ITEM_LEFT_TEXT_IMAGE = 2;
    public static final int ITEM_LINE = 3;
}
