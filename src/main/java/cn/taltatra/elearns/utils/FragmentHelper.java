/*
 * Runs fragment transactions whose container id and back-stack choice travel in the target
 * fragment's arguments Bundle. addFragment writes them with putArguments, then switchFragment
 * reads them back, applies the transaction type chosen by a bit constant and commits with state
 * loss allowed. switchFragment returns the target, or null when it skipped the switch.
 */
package cn.taltatra.elearns.utils;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.orhanobut.logger.Logger;

public class FragmentHelper {

    /**
     * replace in FragmentManager
     * @param fm fragment manager
     * @param id id of the container layout the fragment is put into
     * @param fragment fragment
     * @param isAddStack add to stack
     */
    public static Fragment addFragment(@NonNull FragmentManager fm, int id,
                                              @NonNull Fragment fragment, boolean isAddStack) {
        //打包arguments
        putArguments(fragment, new FragmentArgs(id, false, isAddStack));
        // Uses the replace type, so any fragment already in container id is removed and this one
        // takes its place; the hide flag is written as false.
        return switchFragment(fm, null, fragment, TRANSACTION_REPLACE);
    }

    /**
     * Each type is a separate bit, but switchFragment matches them with switch cases, so a value
     * combining two bits falls to default and commits an empty transaction.
     */
    private final static int TRANSACTION_ADD = 1;
    private final static int TRANSACTION_REMOVE = 1 << 1;
    private final static int TRANSACTION_REPLACE = 1 << 2;
    private final static int TRANSACTION_HIDE = 1 << 3;
    private final static int TRANSACTION_SHOW = 1 << 4;
    private final static int TRANSACTION_SHOW_HIDE = 1 << 5;
    private final static int TRANSACTION_REPLACE_NOT_ADD_BACKSTACK = 1 << 6;

    private static Fragment switchFragment(@NonNull FragmentManager fm, Fragment from,
                                           @NonNull Fragment to, int type, TransactionOption... opts) {

        //如果切换自己，则不用执行
        if (from == to) {
            to = null;
        } else if (from != null && from.isRemoving()) {
            //如果正在做删除动作（removing），则不做切换
            Logger.d(from.getClass().getName() + " is isRemoving");
            to = null;
        } else {
            String name = to.getClass().getName();
            //从fragment的arguments中拆包
            Bundle bundle = to.getArguments();

            FragmentTransaction transaction = fm.beginTransaction();
            switch (type) {
                case TRANSACTION_ADD:

                    transaction.add(bundle.getInt(ARGS_ID), to, name);
                    if (bundle.getBoolean(ARGS_IS_HIDE)) {
                        transaction.hide(to);
                    }
                    if (bundle.getBoolean(ARGS_IS_ADD_STACK)) {
                        transaction.addToBackStack(name);
                    }
                    break;
                case TRANSACTION_REMOVE:

                    transaction.remove(to);
                    break;
                case TRANSACTION_HIDE:

                    transaction.hide(to);
                    break;
                case TRANSACTION_SHOW:

                    transaction.show(to);
                    break;
                case TRANSACTION_REPLACE:

                    if (bundle.getBoolean(ARGS_IS_ADD_STACK)) {
                        transaction.addToBackStack(name);
                    }
                    transaction.replace(bundle.getInt(ARGS_ID), to, name);
                    break;
                case TRANSACTION_SHOW_HIDE:

                    transaction.hide(from).show(to);
                    break;
                case TRANSACTION_REPLACE_NOT_ADD_BACKSTACK:

                    // Pops the top back-stack entry immediately, outside this transaction; the
                    // target is then added to the container rather than replacing its contents.
                    popBackStack(fm);
                    if (bundle.getBoolean(ARGS_IS_ADD_STACK)) {
                        transaction.addToBackStack(name);
                    }
                    transaction.add(bundle.getInt(ARGS_ID), to, name);
                    break;
                default:
                    break;
            }
            // Unlike commit, this does not throw after the host's state is saved, but the change
            // may be lost on restore.
            transaction.commitAllowingStateLoss();

        }
        return to;
    }

    public static class TransactionOption {}

    static class FragmentArgs {
        int argId;
        boolean hideFlag;
        boolean addToStackFlag;

        FragmentArgs(int argId, boolean hideFlag, boolean addToStackFlag) {
            this.argId = argId;
            this.hideFlag = hideFlag;
            this.addToStackFlag = addToStackFlag;
        }
    }


    private final static String ARGS_ID = "args_id";
    private final static String ARGS_IS_HIDE = "args_is_hide";
    private final static String ARGS_IS_ADD_STACK = "args_is_add_stack";

    /**
     * put add arguments info
     * 把args_id和add的到layout的id一起打包
     * @param fragment 要加入新的对象，从其中拿出arguments，然后打包新的arguments
     */
    private static void putArguments(@NonNull Fragment fragment, FragmentArgs args) {

        // Existing arguments are kept; the three keys overwrite any earlier values.
        Bundle argsBundle = fragment.getArguments();

        if (argsBundle == null) {
            //如果argsBundle不存在，需要新建一个Bundle，因为接下来马上就会用到
            argsBundle = new Bundle();
            fragment.setArguments(argsBundle);
        }

        argsBundle.putInt(ARGS_ID, args.argId);
        argsBundle.putBoolean(ARGS_IS_HIDE, args.hideFlag);
        argsBundle.putBoolean(ARGS_IS_ADD_STACK, args.addToStackFlag);
    }


    /**
     * Runs the pop synchronously and returns false when the back stack was empty.
     */
    public static boolean popBackStack(@NonNull FragmentManager fm) {
        return fm.popBackStackImmediate();
    }

}
