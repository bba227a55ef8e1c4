/*
 * One row of the more-actions menu: a text view showing the item's title with its icon on the
 * left, padded by 12 dp. A click first dismisses the controller's dialog, then calls the item's
 * onClick with the controller, this view and the item.
 */
package in.srain.cube.views.moreAction;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 更多操作菜单里的一项：图标和标题
 */
public class MoreActionItemView extends TextView {

    public MoreActionItemView(Context context, final MoreActionViewController controller, final MoreActionItem item) {
        super(context);
        // 12 dp converted to pixels; at density 2.0 this gives 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setText(item.getTitle());
        setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.dismiss();
                item.onClick(controller, MoreActionItemView.this, item);
            }
        });
    }
}
