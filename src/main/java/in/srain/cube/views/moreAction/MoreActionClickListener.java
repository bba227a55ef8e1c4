/*
 * Callback an item runs when clicked, given its controller, view and item.
 */
package in.srain.cube.views.moreAction;

public interface MoreActionClickListener {

    void onClick(MoreActionViewController maController, MoreActionItemView view, MoreActionItem item);
}
