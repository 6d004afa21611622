// Stand-in for the Umeng share SDK (com.umeng.socialize): how the share board looks.
package com.umeng.socialize.shareboard;

import android.graphics.Color;

/**
 * Keeps only four settings, which ShareAction.open reads back: position, item shape, cancel button
 * and background colour; Umeng's ShareBoardConfig also has title and page-indicator settings.
 */
public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;

    private int position = SHAREBOARD_POSITION_BOTTOM;
    private int menuItemBackgroundShape = BG_SHAPE_NONE;
    private boolean cancelButtonVisible = true;
    private int backgroundColor = Color.WHITE;

    public ShareBoardConfig setShareboardPostion(int position) {
        this.position = position;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public int getShareboardPostion() {
        return position;
    }

    public int getMenuItemBackgroundShape() {
        return menuItemBackgroundShape;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }

    public int getShareboardBackgroundColor() {
        return backgroundColor;
    }
}
