package com.blankj.utilcode.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AndroidUtilCode's FragmentUtils over the support library's FragmentManager (library
 * not served in a support-library version). Transactions are committed with
 * commitAllowingStateLoss. An added fragment carries its options in its arguments ("args_id",
 * "args_tag", "args_is_hide", "args_is_add_stack"), which MainActivity reads back.
 */
public final class FragmentUtils {

    private static final String ARGS_ID = "args_id";
    private static final String ARGS_TAG = "args_tag";
    private static final String ARGS_IS_HIDE = "args_is_hide";
    private static final String ARGS_IS_ADD_STACK = "args_is_add_stack";

    private FragmentUtils() {
    }

    public static void add(FragmentManager fm, Fragment add, int containerId, String tag) {
        add(fm, add, containerId, tag, false, false);
    }

    public static void add(FragmentManager fm, Fragment add, int containerId, String tag, boolean isHide) {
        add(fm, add, containerId, tag, isHide, false);
    }

    /**
     * Adds {@code add} to the container under {@code tag}; a fragment already added under that tag
     * is removed in the same transaction. It is hidden at once when {@code isHide}, and the
     * transaction goes on the back stack (named by the tag) when {@code isAddStack}.
     */
    public static void add(FragmentManager fm, Fragment add, int containerId, String tag, boolean isHide,
                           boolean isAddStack) {
        Bundle args = add.getArguments();
        if (args == null) {
            args = new Bundle();
            add.setArguments(args);
        }
        args.putInt(ARGS_ID, containerId);
        args.putString(ARGS_TAG, tag);
        args.putBoolean(ARGS_IS_HIDE, isHide);
        args.putBoolean(ARGS_IS_ADD_STACK, isAddStack);

        FragmentTransaction ft = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing != null && existing.isAdded()) {
            ft.remove(existing);
        }
        ft.add(containerId, add, tag);
        if (isHide) {
            ft.hide(add);
        }
        if (isAddStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    public static void show(Fragment show) {
        Bundle args = show.getArguments();
        if (args != null) {
            args.putBoolean(ARGS_IS_HIDE, false);
        }
        FragmentManager fm = show.getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().show(show).commitAllowingStateLoss();
        }
    }

    public static void hide(Fragment hide) {
        Bundle args = hide.getArguments();
        if (args != null) {
            args.putBoolean(ARGS_IS_HIDE, true);
        }
        FragmentManager fm = hide.getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().hide(hide).commitAllowingStateLoss();
        }
    }

    /** Removes every fragment of the manager in one transaction. */
    public static void removeAll(FragmentManager fm) {
        List<Fragment> fragments = getFragments(fm);
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /** Pops the whole back stack at once. */
    public static void popAll(FragmentManager fm) {
        if (fm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
            fm.popBackStackImmediate(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public static Fragment findFragment(FragmentManager fm, String tag) {
        return fm.findFragmentByTag(tag);
    }

    /** The manager's fragments in the order they were added (never null). */
    public static List<Fragment> getFragments(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return Collections.emptyList();
        }
        List<Fragment> result = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                result.add(fragment);
            }
        }
        return result;
    }

    /** The most recently added fragment that is resumed and shown, or null. */
    public static Fragment getTopShow(FragmentManager fm) {
        List<Fragment> fragments = getFragments(fm);
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isResumed() && fragment.isVisible() && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }
}
