/*
 * Builds a title-less dialog whose content is a vertical column with one MoreActionItemView for
 * each entry in the factory's list, in list order. show and dismiss only forward to that dialog,
 * and each row calls dismiss before running its item.
 */
package in.srain.cube.views.moreAction;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * 更多操作菜单：把 MoreActionItemFactory 里的各项排成一列放在对话框里，点了哪项就关掉菜单再执行它
 */
public class MoreActionViewController {

    private Dialog mDialog;

    public MoreActionViewController(Context context, MoreActionItemFactory factory) {
        mDialog = new Dialog(context);
        // requestWindowFeature has to be called before the dialog's content is set, which is why
        // it comes first.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (MoreActionItem item : factory.getList()) {
            layout.addView(new MoreActionItemView(context, this, item));
        }
        mDialog.setContentView(layout);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
