/*
 * Builds an ordered list of menu items through chainable add calls, each returning this factory.
 */
package in.srain.cube.views.moreAction;

import java.util.ArrayList;
import java.util.List;

public class MoreActionItemFactory {

    protected List<MoreActionItem> mMoreActionItems = new ArrayList<MoreActionItem>();

    public MoreActionItemFactory add(int icon, String title, MoreActionClickListener onClick) {
        mMoreActionItems.add(MoreActionItem.createDropDown(icon, title, onClick));
        return this;
    }

    public MoreActionItemFactory add(MoreActionItem item) {
        mMoreActionItems.add(item);
        return this;
    }

    /**
     * Returns the backing list itself, not a copy, so later adds show up in it.
     */
    public List<MoreActionItem> getList() {
        return mMoreActionItems;
    }

}
