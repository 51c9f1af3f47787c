package androidx.navigation;

import android.util.SparseArray;

/**
 * Stand-in for androidx.navigation's NavDestination (no support-library-era Navigation is served):
 * one fragment destination of a navigation graph, with the actions that leave it.
 */
public class NavDestination {

    private final int mId;
    private final String mClassName;
    private final SparseArray<NavAction> mActions = new SparseArray<>();

    NavDestination(int id, String className) {
        this.mId = id;
        this.mClassName = className;
    }

    public int getId() {
        return mId;
    }

    String getClassName() {
        return mClassName;
    }

    void putAction(int actionId, NavAction action) {
        mActions.put(actionId, action);
    }

    NavAction getAction(int actionId) {
        return mActions.get(actionId);
    }

    /** An action of the graph: where it goes and what it pops first. */
    static final class NavAction {
        final int destinationId;
        final int popUpTo;
        final boolean popUpToInclusive;

        NavAction(int destinationId, int popUpTo, boolean popUpToInclusive) {
            this.destinationId = destinationId;
            this.popUpTo = popUpTo;
            this.popUpToInclusive = popUpToInclusive;
        }
    }
}
