/*
 * A bottom action sheet shown in the anchor's window, with content built by findView for a given
 * type. findView must run before showPopup, because the window has no content until then. Any tap
 * on the action, cancel text or mask dismisses it, and only the action under TYPE_LOGOUT calls
 * onLoginout. After onDestroy drops the anchor and callback, showPopup and findView must not be
 * called.
 */
package cn.taltatra.elearns.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taltatra.elearns.R;

/**
 * 底部弹出的操作菜单，显示在anchor所在窗口的底部
 */
public class Popupwindow extends PopupWindow implements View.OnClickListener {

    /**
     * 菜单类型：退出登录
     */
    public static final int TYPE_LOGOUT = 1;

    private View anchor;
    /**
     * Kept from findView so onClick knows which action was confirmed.
     */
    private int type;
    private WindowCallBack windowCallBack;

    public Popupwindow(View anchor) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.anchor = anchor;
        // Focusable, so the sheet takes key input such as back while shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setWindowCallBack(WindowCallBack windowCallBack) {
        this.windowCallBack = windowCallBack;
    }

    /**
     * 按类型生成菜单内容，目前只有TYPE_LOGOUT
     */
    public void findView(int type) {
        this.type = type;
        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popwindow_bottom_action, null);
        // Other types keep the layout's default texts but still get the click listeners below.
        if (type == TYPE_LOGOUT) {
            ((TextView) view.findViewById(R.id.tv_popup_tip)).setText(R.string.logout_confirm_tip);
            ((TextView) view.findViewById(R.id.tv_popup_action)).setText(R.string.logout);
        }
        view.findViewById(R.id.tv_popup_action).setOnClickListener(this);
        view.findViewById(R.id.tv_popup_cancel).setOnClickListener(this);
        view.findViewById(R.id.popup_mask).setOnClickListener(this);
        setContentView(view);
    }

    public void showPopup() {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void onDestroy() {
        dismiss();
        windowCallBack = null;
        anchor = null;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_popup_action && type == TYPE_LOGOUT && windowCallBack != null) {
            windowCallBack.onLoginout();
        }
    }

    public interface WindowCallBack {
        void onLoginout();
    }
}
