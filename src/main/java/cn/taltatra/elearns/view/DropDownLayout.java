/*
 * Links a MenuLayout child with a generated MaskView. onFinishInflate finds the first MenuLayout
 * among the direct children, inserts a mask at its index so the mask sits between the content and
 * the menu, and hides both. showMenuAt asks the MenuLayout to show one fragment and only then
 * reveals the menu and the mask; closeMenu hides them and notifies the callback. menuOpen limits
 * that notice to one per opening.
 */
package cn.taltatra.elearns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉筛选菜单的外层：内容在下，直接子View中的MenuLayout在上，菜单打开时两者之间铺一层遮罩，
 * 点击遮罩关闭菜单。菜单关闭时回调 MenuDisMissCallBack.menudisMiss()
 */
public class DropDownLayout extends FrameLayout {

    private MenuLayout menuLayout;
    private MaskView maskView;
    private boolean menuOpen;
    private MenuDisMissCallBack disMissCallBack;

    public DropDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MenuLayout) {
                menuLayout = (MenuLayout) getChildAt(i);
                maskView = new MaskView(getContext());
                maskView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeMenu();
                    }
                });
                // The mask goes right under the menu, over the content.
                addView(maskView, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // The loop has to stop here because inserting the mask shifts the menu to the next
                // index, where it would be found again.
                break;
            }
        }
        // Runs even when there is no MenuLayout; setMenuVisible then does nothing.
        setMenuVisible(false);
    }

    public void setDisMissCallBack(MenuDisMissCallBack disMissCallBack) {
        this.disMissCallBack = disMissCallBack;
    }

    /**
     * Opens the menu at index; an index with no menu leaves the layout as it is.
     */
    public void showMenuAt(int index) {
        if (menuLayout != null && menuLayout.showMenu(index)) {
            setMenuVisible(true);
            // Calling this while a menu is open just switches menus, and no dismissal is reported.
            menuOpen = true;
        }
    }

    /**
     * Closes an open menu and reports it; with no menu open nothing happens.
     */
    public void closeMenu() {
        if (menuOpen) {
            menuOpen = false;
            setMenuVisible(false);
            if (disMissCallBack != null) {
                disMissCallBack.menudisMiss();
            }
        }
    }

    private void setMenuVisible(boolean visible) {
        // The mask exists exactly when a menu was found, so checking menuLayout covers both.
        if (menuLayout != null) {
            menuLayout.setVisibility(visible ? VISIBLE : GONE);
            maskView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public interface MenuDisMissCallBack {
        void menudisMiss();
    }
}
