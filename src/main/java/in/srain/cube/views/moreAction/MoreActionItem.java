/*
 * Holds an optional icon, a title and a click listener for one menu entry; the static factories
 * set these fields directly, and onClick forwards to the listener.
 */
package in.srain.cube.views.moreAction;

public class MoreActionItem {

    private int mIcon;

    private String mTitle;

    private MoreActionClickListener onClickListener;

    public static MoreActionItem createDropDown(int icon, String title, MoreActionClickListener onClickListener) {
        MoreActionItem ret = new MoreActionItem();
        ret.mIcon = icon;
        ret.mTitle = title;
        ret.onClickListener = onClickListener;
        return ret;
    }

    /**
     * Leaves mIcon at its default 0, so list-menu items carry no icon id.
     */
    public static MoreActionItem createListMenu(String title, MoreActionClickListener onClickListener) {
        MoreActionItem ret = new MoreActionItem();
        ret.mTitle = title;
        ret.onClickListener = onClickListener;
        return ret;
    }

    public void onClick(MoreActionViewController maController, MoreActionItemView view, MoreActionItem item) {
        // A null listener turns the click into a no-op.
        if (onClickListener != null) {
            onClickListener.onClick(maController, view, item);
        }
    }

    public int getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }
}
