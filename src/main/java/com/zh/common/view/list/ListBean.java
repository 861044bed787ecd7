/*
 * Holds one menu row's description: its layout type, text, text color, selected text color, text
 * size and icon, plus an id and a position that the adapter here does not read. No setters exist,
 * so a bean keeps its values after construction, and Builder starts from the same defaults and
 * passes all eight values to the constructor in order. A value of -1 marks color, select color,
 * size and icon as unset, and the adapter swaps in fallback colors for those.
 */
package com.zh.common.view.list;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class ListBean {
    /**
     * The constructor assigns every field, so these initial values are never observed; the
     * defaults that matter are the Builder's.
     */
    private int mItemType = ListItemType.ITEM_TEXT;
    private int mPosition = 0;
    private String mId = null;
    private String mMenuText = null;
    @ColorInt
    private int mMenuTextColor = -1;
    /**
     * For ITEM_LINE rows this holds the line color, and for ITEM_LEFT_TEXT_IMAGE rows it holds the
     * text color of the selected row.
     */
    private int mSelectMenuTextColor = -1;
    private int mMenuTextSize = -1;
    @DrawableRes
    private int mMenuIcon = -1;

    public ListBean(int itemType, int position, String id, String text, @ColorInt int color, int selectColor, int size, int icon) {
        mItemType = itemType;
        mPosition = position;
        mId = id;
        mMenuText = text;
        mMenuTextColor = color;
        mSelectMenuTextColor = selectColor;
        mMenuTextSize = size;
        mMenuIcon = icon;
    }

    /**
     * Each setter returns this so calls can chain, and each build call creates a new bean from the
     * builder's current values.
     */
    public static final class Builder {
        private int mItemType = ListItemType.ITEM_TEXT;
        private int mPosition = 0;
        private String mId = null;
        private String mMenuText = null;
        @ColorInt
        private int mMenuTextColor = -1;
        @ColorInt
        private int mSelectMenuTextColor = -1;
        private int mMenuTextSize = -1;
        @DrawableRes
        private int mMenuIcon = -1;

        public Builder setItemType(int itemType) {
            mItemType = itemType;
            return this;
        }

        public Builder setPosition(int position) {
            mPosition = position;
            return this;
        }

        public Builder setId(String id) {
            mId = id;
            return this;
        }

        public Builder setMenuText(String menuText) {
            mMenuText = menuText;
            return this;
        }

        public Builder setMenuTextColor(@ColorInt int menuTextColor) {
            mMenuTextColor = menuTextColor;
            return this;
        }

        public Builder setSelectMenuTextColor(@ColorInt int selectMenuTextColor) {
            mSelectMenuTextColor = selectMenuTextColor;
            return this;
        }

        public Builder setMenuTextSize(int menuTextSize) {
            mMenuTextSize = menuTextSize;
            return this;
        }

        public Builder setMenuIcon(@DrawableRes int menuIcon) {
            mMenuIcon = menuIcon;
            return this;
        }

        public ListBean build() {
            return new ListBean(mItemType,
                    mPosition,
                    mId,
                    mMenuText,
                    mMenuTextColor,
                    mSelectMenuTextColor,
                    mMenuTextSize,
                    mMenuIcon);
        }
    }

    public String getId() {
        return mId;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Null text is reported as "", so callers can call equals on it without a null check, which
     * also makes two null texts compare equal.
     */
    public String getMenuText() {
        return mMenuText == null ? "" : mMenuText;
    }

    public @ColorInt
    int getMenuTextColor() {
        return mMenuTextColor;
    }

    public int getSelectMenuTextColor() {
        return mSelectMenuTextColor;
    }

    public int getMenuTextSize() {
        return mMenuTextSize;
    }

    public int getMenuIcon() {
        return mMenuIcon;
    }

    public int getItemType() {
        return mItemType;
    }
}
