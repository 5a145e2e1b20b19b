package com.mirinix.hyprandroidcommon.uiadapter.adapters;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;

import java.io.Serializable;

/**
 * Fragment navigation helpers over the activity's support FragmentManager. The add paths look up
 * getTagName() first, so at most one fragment per tag name is added. IllegalStateException from
 * the transaction is caught and logged only when App.isShowDebug allows it.
 */
public abstract class HyprUiAdapter
        implements HyprUiAdapterInterface, Serializable {

    static int callCounter;
    static int callSeed = 1;
    /**
     * Uses the runtime subclass name, so a subclass FooAdapter logs under "HYPR_CM_FooAdapter".
     */
    final String logTag = "HYPR_CM_"+this.getClass().getSimpleName();

    /**
     * A fragment whose tag name is already registered is not added again. The duplicate is only
     * logged, and only when debug output is on.
     */
    public final void addFragmentUniqueByResId(final AppCompatActivity activity,
                                               final int resId,
                                               final HyprBaseFragment fragmentClass) {
        try {
            final boolean fragmentPopped =
                    activity.getSupportFragmentManager()
                            .findFragmentByTag
                                    (fragmentClass.getTagName()) != null;

            if (!fragmentPopped) {
                final FragmentTransaction ft =
                        activity.getSupportFragmentManager()
                                .beginTransaction();
                ft.add(resId, fragmentClass,
                        fragmentClass.getTagName())
                        .addToBackStack(fragmentClass.getTag())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);


                // commitAllowingStateLoss does not throw once the activity has saved state, but
                // the change can be lost if that state is later restored.
                ft.commitAllowingStateLoss();
            } else if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag,
                        "addFragmentUniqueByResId fragment already exists:"
                                + fragmentClass.getTagName());
            }
        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
    }

    /**
     * Same uniqueness rule as the plain variant, but the previous top fragment is hidden instead
     * of staying visible underneath.
     */
    public final void addFragmentUniqueByResId(
            final AppCompatActivity activity,
            final int resId,
            final HyprBaseFragment fragmentClass,
            final int enterAnim, final int exitAnim,
            final int popEnterAnim, final int popExitAnim) {

        try {
            // Read before the transaction so it is the fragment that was on top before this add,
            // which is the one to hide.
            final HyprBaseFragment currentFragment = getCurrentFragment(activity);
            final boolean fragmentPopped =
                    activity.getSupportFragmentManager()
                            .findFragmentByTag
                                    (fragmentClass.getTagName()) != null;

            if (!fragmentPopped) {

                final FragmentTransaction ft =
                        activity.getSupportFragmentManager()
                                .beginTransaction();

                // Custom animations apply only to operations added after them in the same
                // transaction, so this call must stay ahead of add.
                ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
                        .add(resId, fragmentClass, fragmentClass.getTagName())
                        .addToBackStack(fragmentClass.getTag());

                if(currentFragment !=null) {
                    ft.hide(currentFragment);
                }
                ft.commitAllowingStateLoss();
            } else if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag,
                        "addFragmentUniqueByResId fragment already exists:"
                                + fragmentClass.getTagName());
            }
        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
    }

    /**
     * Adds the fragment outside the back stack, then calls popFragmentFromBackstack once per entry
     * counted after that add. Finally it commits a transaction that only records a back stack
     * entry.
     */
    public final void clearThenAddFragmentUniqueByResId(
            final AppCompatActivity activity,
            final int resId,
            final HyprBaseFragment fragmentClass,
            final int enterAnimation,
            final int exitAnimation) {
        try {

            final FragmentTransaction ft =
                    activity.getSupportFragmentManager()
                            .beginTransaction();

            ft.setCustomAnimations(enterAnimation, exitAnimation)
                    .add(resId, fragmentClass,
                            fragmentClass.getTagName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            ft.commitAllowingStateLoss();

        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
        // The count is read once, so the loop runs a fixed number of times even as the stack
        // shrinks.
        final int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            popFragmentFromBackstack(activity);
        }
        final FragmentTransaction ft =
                activity.getSupportFragmentManager()
                        .beginTransaction();
        ft.addToBackStack(fragmentClass.getTag());

        // Plain commit() sits outside the try, so an IllegalStateException here, such as one
        // raised after the activity has saved its state, reaches the caller.
        ft.commit();
    }

    public final void clearThenAddFragmentUniqueByResId(
            final AppCompatActivity activity,
            final int resId,
            final HyprBaseFragment fragmentClass) {
        try {

            final FragmentTransaction ft =
                    activity.getSupportFragmentManager()
                            .beginTransaction();

            ft.add(resId, fragmentClass,
                    fragmentClass.getTagName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            ft.commitAllowingStateLoss();

        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
        final int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            popFragmentFromBackstack(activity);
        }
        final FragmentTransaction ft =
                activity.getSupportFragmentManager()
                        .beginTransaction();
        ft.addToBackStack(fragmentClass.getTag());

        ft.commit();
    }

    public final void replaceFragmentUniqueByResId(
            final AppCompatActivity activity,
            final int resId,
            final HyprBaseFragment fragmentClass,
            final int enterAnimation,
            final int exitAnimation) {
        try {

            // The top entry is popped only when there are at least two, so the first screen is
            // never removed here.
            if (activity.getSupportFragmentManager().getBackStackEntryCount()
                    > 1) {

                final HyprBaseFragment currentFragment = getCurrentFragment(activity);

                if (currentFragment != null) {
                    if (App.isShowDebug(activity, -1L)) {
                        currentFragment.getTagName();
                        currentFragment.getTag();
                    }
                    popFragmentFromBackstack(activity);
                }
            }

            // The uniqueness check runs after the pop attempt, not before it.
            final boolean fragmentPopped =
                    activity.getSupportFragmentManager()
                            .findFragmentByTag
                                    (fragmentClass.getTagName()) != null;

            if (!fragmentPopped) {
                final FragmentTransaction ft =
                        activity.getSupportFragmentManager()
                                .beginTransaction();

                ft.setCustomAnimations(enterAnimation, exitAnimation)
                        .add(resId, fragmentClass,
                                fragmentClass.getTagName())
                        .addToBackStack(fragmentClass.getTag())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                ft.commitAllowingStateLoss();

            } else if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag,
                        "replaceFragmentUniqueByResId fragment already exists:"
                                + fragmentClass.getTagName());
            }
        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
    }

    public final void replaceFragmentUniqueByResId(
            final AppCompatActivity activity,
            final int resId,
            final HyprBaseFragment fragmentClass) {

        try {

            if (activity.getSupportFragmentManager().getBackStackEntryCount()
                    > 1) {

                final HyprBaseFragment currentFragment = getCurrentFragment(activity);

                if (currentFragment != null) {
                    if (App.isShowDebug(activity, -1L)) {
                        currentFragment.getTagName();
                        currentFragment.getTag();
                    }
                    popFragmentFromBackstack(activity);
                }
            }

            final boolean fragmentPopped =
                    activity.getSupportFragmentManager()
                            .findFragmentByTag
                                    (fragmentClass.getTagName()) != null;

            if (!fragmentPopped) {
                final FragmentTransaction ft =
                        activity.getSupportFragmentManager()
                                .beginTransaction();

                ft.add(resId, fragmentClass,
                                fragmentClass.getTagName())
                        .addToBackStack(fragmentClass.getTag())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                ft.commitAllowingStateLoss();

            } else if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag,
                        "replaceFragmentUniqueByResId fragment already exists:"
                                + fragmentClass.getTagName());
            }
        } catch (final IllegalStateException e) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag, "exception", e);
            }
        }
    }


    @Override
    public void onNewAppProfileCreated(final Context context) {
    }


    /**
     * Returns false only when no fragment carries the tag. Otherwise it returns true, whether or
     * not anything was popped.
     */
    public final boolean clearToFragmentTag(final AppCompatActivity activity, final String tag) {
        final boolean fragmentPopped =
                activity.getSupportFragmentManager()
                        .findFragmentByTag
                                (tag) != null;
        if (!fragmentPopped) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(logTag,
                        "clearToFragmentTag tag:" + tag + " does not exist");
            }
            return false;
        } else {
            final int backStackEntryCount = activity.getSupportFragmentManager().getBackStackEntryCount();

            // The bound is the entry count at entry, and the body returns after its first pop, so
            // one call pops at most one entry.
            for (int i = 0 ; i < backStackEntryCount; ++i) {
                final HyprBaseFragment currentFragment = getCurrentFragment(activity);

                if (currentFragment != null) {
                    if (App.isShowDebug(activity, -1L)) {
                        currentFragment.getTagName();
                        currentFragment.getTag();
                    }
                    // pops a single fragment when the top one is not the requested tag
                    if (!currentFragment.getTagName().equals(tag)) {
                        popFragmentFromBackstack(activity);
                        return true;
                    }
                }
            }
        }

        return true;
    }


    /**
     * Treats the name of the top back stack entry as a fragment tag. Returns null when the stack
     * is empty or no fragment has that tag. Throws ClassCastException if the matching fragment is
     * not a HyprBaseFragment.
     */
    public final HyprBaseFragment getCurrentFragment(
            final AppCompatActivity activity) {

        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {

            final HyprBaseFragment currentHyprFragment =
                    (HyprBaseFragment)
                            activity.getSupportFragmentManager()
                                    .findFragmentByTag(
                            activity.getSupportFragmentManager().getBackStackEntryAt(
                                    activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName());

            return currentHyprFragment;
        }

        return null;
    }

    /**
     * Needs at least two entries. With three entries it reads index 1, the one just under the top.
     */
    public final HyprBaseFragment getPreviousFragment(final AppCompatActivity activity) {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            final HyprBaseFragment previousHyprFragment =
                    (HyprBaseFragment)
                            activity.getSupportFragmentManager()
                                    .findFragmentByTag(
                                            activity
                                                    .getSupportFragmentManager()
                                                    .getBackStackEntryAt(
                                                            activity.getSupportFragmentManager().getBackStackEntryCount() - 2)
                                                    .getName());
            return previousHyprFragment;
        }
            return null;
    }

    /**
     * With one entry or none, back finishes the activity, so the last screen is never popped.
     * Otherwise the top fragment handles back itself, and the adapter only tells the one below it
     * to refresh.
     */
    public final void onBackPressed(final AppCompatActivity activity) {
        App.isShowDebug(activity, -1L);
        if (activity.getSupportFragmentManager().
                getBackStackEntryCount() > 1) {
            final HyprBaseFragment currentFragment = getCurrentFragment(activity);

            App.isShowDebug(activity, -1L);

            if (currentFragment != null) {
                currentFragment.onBackPressed();
                final HyprBaseFragment previousFragment = getPreviousFragment(activity);
                App.isShowDebug(activity, -1L);
                if (previousFragment != null) {
                    previousFragment.onRefresh();
                }
            }

        } else {
            activity.finish();
        }
    }
}
