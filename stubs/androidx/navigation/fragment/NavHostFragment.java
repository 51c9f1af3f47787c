package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;

/**
 * Stand-in for androidx.navigation's NavHostFragment, on the support library's Fragment (only androidx
 * builds of Navigation are served). Declared in a layout as
 * {@code <fragment android:id android:name="androidx.navigation.fragment.NavHostFragment"
 * app:navGraph="@xml/<graph>" app:defaultNavHost="true"/>}: it creates a {@link NavController} that
 * shows the graph's destinations in its own view, sets that controller on its view under the id
 * nav_controller_view_tag, and with defaultNavHost becomes the primary navigation fragment so the
 * Back key pops the graph's back stack first.
 */
public class NavHostFragment extends Fragment {

    private int mGraphId;
    private boolean mDefaultNavHost;
    private NavController mNavController;

    public NavHostFragment() {
    }

    @Override
    public void onInflate(@NonNull Context context, @NonNull AttributeSet attrs, @Nullable Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("navGraph".equals(name)) {
                mGraphId = attrs.getAttributeResourceValue(i, 0);
            } else if ("defaultNavHost".equals(name)) {
                mDefaultNavHost = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mDefaultNavHost) {
            requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavController = new NavController(requireContext());
        mNavController.setFragmentContainer(getChildFragmentManager(), getId());
        // After a re-creation the child fragments come back by themselves; only a fresh host opens
        // the start destination.
        if (mGraphId != 0 && savedInstanceState == null) {
            mNavController.setGraph(mGraphId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setId(getId());
        return frameLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int tagId = getResources().getIdentifier("nav_controller_view_tag", "id", requireContext().getPackageName());
        view.setTag(tagId, mNavController);
    }
}
