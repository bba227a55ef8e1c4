package com.umeng.socialize.shareboard;

// 代替友盟分享 SDK 的 ShareBoardConfig（未上仓库）：分享面板的样式，面板只看标题和取消键。
public class ShareBoardConfig {

    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;

    int menuItemBackgroundShape = BG_SHAPE_CIRCULAR;
    boolean cancelButtonVisibility = true;
    boolean titleVisibility = true;
    boolean indicatorVisibility = true;

    /**
     * Stored but never read in this stub, whereas Umeng's share board draws its item backgrounds
     * in this shape.
     */
    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visibility) {
        cancelButtonVisibility = visibility;
        return this;
    }

    public ShareBoardConfig setTitleVisibility(boolean visibility) {
        titleVisibility = visibility;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visibility) {
        indicatorVisibility = visibility;
        return this;
    }

    public boolean isCancelButtonVisibility() {
        return cancelButtonVisibility;
    }

    public boolean isTitleVisibility() {
        return titleVisibility;
    }
}
