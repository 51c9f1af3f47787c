/*
 * Unlike the library, it reads only flat graphs: nested navigation elements, activity destinations
 * and argument elements are not supported, and calling setGraph again keeps the old back stack
 * instead of resetting it.
 */
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Stand-in for androidx.navigation's NavController (only androidx builds from 2.1 on are served, and
 * this app uses the support library). It runs a graph of fragment destinations read from an XML
 * resource (res/xml, since this build's aapt has no res/navigation):
 * {@code <navigation android:id app:startDestination>} holding
 * {@code <fragment android:id android:name>} elements, each holding
 * {@code <action android:id app:destination [app:popUpTo app:popUpToInclusive]>} (an action directly
 * under navigation is global). navigate() replaces the fragment in the host's container and puts the
 * transaction on the fragment back stack (except for the first destination); popBackStack() pops it.
 * A pop made by the system Back key (through the host as primary navigation fragment) is followed.
 * {@link androidx.navigation.fragment.NavHostFragment} creates it and sets it on its view under the
 * id nav_controller_view_tag.
 */
public class NavController {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Context mContext;
    private final Deque<NavBackStackEntry> mBackStack = new ArrayDeque<>();
    private final SparseArray<NavDestination> mNodes = new SparseArray<>();
    private final SparseArray<NavDestination.NavAction> mGlobalActions = new SparseArray<>();
    private int mStartDestination;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private int mEntryCounter;

    public NavController(Context context) {
        this.mContext = context;
    }

    /**
     * Stand-in wiring (done by NavHostFragment): destinations are shown in {@code containerId} of
     * {@code fragmentManager}.
     */
    public void setFragmentContainer(FragmentManager fragmentManager, int containerId) {
        this.mFragmentManager = fragmentManager;
        this.mContainerId = containerId;
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                syncWithFragmentBackStack();
            }
        });
    }

    /** Reads the graph and, when nothing is shown yet, navigates to its start destination. */
    public void setGraph(int graphResId) {
        readGraph(graphResId);
        // A back stack already shown is kept here. The library's setGraph pops it and starts the
        // new graph, whereas here the old entries may name destinations missing from the new
        // mNodes.
        if (mBackStack.isEmpty()) {
            navigate(mStartDestination);
        }
    }

    public NavDestination getCurrentDestination() {
        return mBackStack.isEmpty() ? null : mBackStack.getLast().getDestination();
    }

    public void navigate(int resId) {
        navigate(resId, null);
    }

    /**
     * Follows the action {@code resId} of the current destination (or a global action), or goes to
     * the destination with that id.
     */
    public void navigate(int resId, Bundle args) {
        NavDestination current = getCurrentDestination();
        NavDestination.NavAction action = current != null ? current.getAction(resId) : null;
        if (action == null) {
            action = mGlobalActions.get(resId);
        }
        int destId = action != null ? action.destinationId : resId;
        if (action != null && action.popUpTo != 0) {
            popBackStack(action.popUpTo, action.popUpToInclusive);
        }
        NavDestination node = mNodes.get(destId);
        if (node == null) {
            throw new IllegalArgumentException("navigation destination " + resourceName(destId)
                    + " is unknown to this NavController");
        }
        // args reach the fragment exactly as given; the library would first merge in the
        // destination's default arguments, which this graph reader never parses.
        Fragment fragment = Fragment.instantiate(mContext, node.getClassName(), args);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(mContainerId, fragment);
        ft.setPrimaryNavigationFragment(fragment);
        String entryName = null;
        if (!mBackStack.isEmpty()) {
            entryName = "nav-" + (++mEntryCounter);
            ft.addToBackStack(entryName);
        }
        ft.setReorderingAllowed(true);
        ft.commit();
        mBackStack.addLast(new NavBackStackEntry(node, args, entryName));
    }

    /** Pops the current destination; false when the back stack is empty. */
    public boolean popBackStack() {
        NavDestination current = getCurrentDestination();
        return current != null && popBackStack(current.getId(), true);
    }

    /**
     * Pops destinations down to {@code destinationId} (that one too when {@code inclusive}); false
     * when it is not on the back stack or nothing was popped.
     */
    public boolean popBackStack(int destinationId, boolean inclusive) {
        int toPop = 0;
        boolean found = false;
        Iterator<NavBackStackEntry> iterator = mBackStack.descendingIterator();
        while (iterator.hasNext()) {
            NavBackStackEntry entry = iterator.next();
            if (entry.getDestination().getId() == destinationId) {
                found = true;
                if (inclusive) {
                    toPop++;
                }
                break;
            }
            toPop++;
        }
        if (!found || toPop == 0) {
            return false;
        }
        String lowestFragmentEntry = null;
        for (int i = 0; i < toPop; i++) {
            NavBackStackEntry entry = mBackStack.removeLast();
            if (entry.fragmentEntryName != null) {
                lowestFragmentEntry = entry.fragmentEntryName;
            }
        }
        if (lowestFragmentEntry != null) {
            mFragmentManager.popBackStack(lowestFragmentEntry, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return true;
    }

    /** Drops the destinations whose fragment transaction was popped by someone else (Back key). */
    private void syncWithFragmentBackStack() {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
            names.add(mFragmentManager.getBackStackEntryAt(i).getName());
        }
        NavBackStackEntry firstGone = null;
        for (NavBackStackEntry entry : mBackStack) {
            if (entry.fragmentEntryName == null) {
                continue;
            }
            if (names.contains(entry.fragmentEntryName)) {
                entry.committed = true;
            } else if (entry.committed && firstGone == null) {
                firstGone = entry;
            }
        }
        if (firstGone != null) {
            while (!mBackStack.isEmpty()) {
                if (mBackStack.removeLast() == firstGone) {
                    break;
                }
            }
        }
    }

    private void readGraph(int graphResId) {
        mNodes.clear();
        mGlobalActions.clear();
        XmlResourceParser parser = mContext.getResources().getXml(graphResId);
        try {
            NavDestination current = null;
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.END_TAG && "fragment".equals(parser.getName())) {
                    current = null;
                }
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("navigation".equals(tag)) {
                    // A nested navigation element overwrites the start destination here, and its
                    // fragments join the one flat node table, where the library would build a
                    // separate nested graph.
                    mStartDestination = refAttribute(parser, "startDestination");
                } else if ("fragment".equals(tag)) {
                    String className = parser.getAttributeValue(ANDROID_NS, "name");
                    if (className != null && className.startsWith(".")) {
                        className = mContext.getPackageName() + className;
                    }
                    current = new NavDestination(refAttribute(parser, "id"), className);
                    mNodes.put(current.getId(), current);
                } else if ("action".equals(tag)) {
                    NavDestination.NavAction action = new NavDestination.NavAction(
                            refAttribute(parser, "destination"), refAttribute(parser, "popUpTo"),
                            booleanAttribute(parser, "popUpToInclusive"));
                    int actionId = refAttribute(parser, "id");
                    if (current != null) {
                        current.putAction(actionId, action);
                    } else {
                        mGlobalActions.put(actionId, action);
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("cannot read navigation graph " + resourceName(graphResId), e);
        } finally {
            parser.close();
        }
    }

    private static int refAttribute(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) {
                return parser.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    private static boolean booleanAttribute(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) {
                return parser.getAttributeBooleanValue(i, false);
            }
        }
        return false;
    }

    private String resourceName(int id) {
        try {
            return mContext.getResources().getResourceName(id);
        } catch (RuntimeException e) {
            return Integer.toString(id);
        }
    }
}
