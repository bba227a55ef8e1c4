/*
 * Cancel entry for the more-action menu; its title is read from the app's string resource on each
 * call.
 */
package in.srain.cube.views.moreAction;

import in.srain.cube.Cube;
import in.srain.cube.R;

public class CancelActionItem extends MoreActionItem {

    @Override
    public String getTitle() {
        return Cube.getInstance().getContext().getString(R.string.cube_cancel);
    }

    /**
     * Empty, so clicking cancel runs no listener.
     */
    @Override
    public void onClick(MoreActionViewController controller, MoreActionItemView itemView, MoreActionItem item) {

    }
}
