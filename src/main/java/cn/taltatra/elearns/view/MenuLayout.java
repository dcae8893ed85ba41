/*
 * Hosts menu fragments in this container and shows at most one at a time. setFragmentManager must
 * come before bindFragments or showMenu, since both build transactions from it. showMenu returns
 * false for an unknown index, so DropDownLayout keeps its mask closed.
 */
package cn.taltatra.elearns.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 筛选菜单的容器：绑定的菜单Fragment都放在这里，一次只显示一个(由DropDownLayout控制)
 */
public class MenuLayout extends FrameLayout {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Adds the menus to this container, all hidden. Menus bound before are removed.
     */
    public void bindFragments(List<Fragment> fragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (this.fragments != null) {
            for (Fragment fragment : this.fragments) {
                transaction.remove(fragment);
            }
        }
        this.fragments = fragments;
        for (Fragment fragment : fragments) {
            // Added under this layout's id, so the layout needs one; each fragment starts hidden.
            transaction.add(getId(), fragment).hide(fragment);
        }
        // commitAllowingStateLoss lets this run after the state has been saved, and the change is
        // then lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the menu at index and hides the others. Returns false when there is no such menu.
     */
    public boolean showMenu(int index) {
        // e.g. with three menus, index 3 or -1 returns false and starts no transaction.
        if (fragments == null || index < 0 || index >= fragments.size()) {
            return false;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
        return true;
    }
}
