/*
 * A bottom confirmation sheet built from a shared action layout and relabelled for deletion. A tap
 * on the action, the cancel text or the mask always closes it, and only the action then calls the
 * registered DeleteCallback.
 */
package cn.taltatra.elearns.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taltatra.elearns.R;

/**
 * 底部弹出的删除确认，确认后回调DeleteCallback
 */
public class DeletePopupWindow extends PopupWindow implements View.OnClickListener {

    private DeleteCallback callback;

    public DeletePopupWindow(Context context) {
        // The last argument makes the window focusable, so it takes key input such as back while
        // it is shown.
        super(LayoutInflater.from(context).inflate(R.layout.popwindow_bottom_action, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_popup_tip)).setText(R.string.delete_confirm_tip);
        TextView action = view.findViewById(R.id.tv_popup_action);
        action.setText(R.string.delete);
        action.setOnClickListener(this);
        view.findViewById(R.id.tv_popup_cancel).setOnClickListener(this);
        view.findViewById(R.id.popup_mask).setOnClickListener(this);
        // A transparent background drawable lets the layout's own mask show.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setDeleteCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the callback runs with the sheet already closed.
        dismiss();
        if (v.getId() == R.id.tv_popup_action && callback != null) {
            callback.delete();
        }
    }

    public interface DeleteCallback {
        void delete();
    }
}
