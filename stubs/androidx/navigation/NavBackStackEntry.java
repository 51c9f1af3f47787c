/*
 * Holds only a destination and its arguments; unlike the library's entry, it has no lifecycle and
 * no ViewModel store.
 */
package androidx.navigation;

import android.os.Bundle;

/**
 * Stand-in for androidx.navigation's NavBackStackEntry (no support-library-era Navigation is served):
 * a destination on the NavController's back stack, with the arguments it was opened with.
 */
public final class NavBackStackEntry {

    private final NavDestination mDestination;
    private final Bundle mArgs;
    /** Name of the fragment back-stack entry that shows it (null for the first destination). */
    final String fragmentEntryName;
    /** Set once the fragment transaction has run, so a later disappearance means a system pop. */
    boolean committed;

    NavBackStackEntry(NavDestination destination, Bundle args, String fragmentEntryName) {
        this.mDestination = destination;
        this.mArgs = args;
        this.fragmentEntryName = fragmentEntryName;
    }

    public NavDestination getDestination() {
        return mDestination;
    }

    public Bundle getArguments() {
        return mArgs;
    }
}
