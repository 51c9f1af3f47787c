/*
 * Routes every lookup of the data binding runtime through one root instance that fans out to a
 * flat list of mappers. The root builds that list once, on its first call, by walking the app
 * mapper and its declared dependencies depth first and keeping each class once. Each public lookup
 * then asks the list in order and returns the first answer that is not null or 0. Non-root
 * instances answer null or 0 to these same methods, so the fan-out happens only at the root.
 */
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bridge between the data binding runtime 1.3.1 and the generated-style mappers of the app.
 *
 * <p>The 1.3.1 runtime does not look for a generated mapper: DataBindingUtil creates this class
 * itself with {@code new DataBinderMapper()}, and ViewDataBinding reads {@link #TARGET_MIN_SDK}.
 * So the class has to exist under exactly this name, be concrete and have a no-arg constructor.
 *
 * <p>The instance that DataBindingUtil creates (the root, whose class is DataBinderMapper itself)
 * hands each call to com.dallatia.smartcam.DataBinderMapperImpl and to the mappers that one lists
 * in {@link #collectDependencies()}, recursively; the first non-null (or non-zero) answer wins.
 * Subclasses are the per-module mappers: a method they do not override answers null or 0 here,
 * so no call goes round in circles.
 */
public class DataBinderMapper {
    /**
     * Read by ViewDataBinding. At 14 or more the binding is kept in the root view with
     * setTag(R.id.dataBinding, binding), so the root keeps its "layout/..._0" string tag.
     */
    static final int TARGET_MIN_SDK = 14;

    // The app mapper and all its dependencies, each class once; built on first use by the root.
    private List<DataBinderMapper> mMappers;

    public DataBinderMapper() {
    }

    /**
     * Compares the exact class, so any subclass, the app mapper included, counts as a module
     * mapper and never fans out.
     */
    private boolean isRoot() {
        return getClass() == DataBinderMapper.class;
    }

    /**
     * Synchronized so that concurrent first lookups build the list only once; after that every
     * call returns the same list.
     */
    private synchronized List<DataBinderMapper> mappers() {
        if (mMappers == null) {
            List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>();
            // The app mapper goes in first, so its answer wins over any dependency that knows the
            // same layout or id.
            addMapper(mappers, new com.dallatia.smartcam.DataBinderMapperImpl(), new HashSet<Class<?>>());
            mMappers = mappers;
        }
        return mMappers;
    }

    private static void addMapper(List<DataBinderMapper> mappers, DataBinderMapper mapper, Set<Class<?>> seen) {
        // Set.add returns false for a class already listed, so a module reached on two paths is
        // kept once and a dependency cycle ends here. With the app depending on A and B, and A
        // depending on B, the list is app, A, B.
        if (!seen.add(mapper.getClass())) {
            return;
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(mappers, dependency, seen);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (!isRoot()) {
            return null;
        }
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (!isRoot()) {
            return null;
        }
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        if (!isRoot()) {
            return 0;
        }
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            // 0 is the no-answer value, so the search goes on to the next mapper.
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        if (!isRoot()) {
            return null;
        }
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /** The mappers of the modules this one depends on; none by default. */
    public List<DataBinderMapper> collectDependencies() {
        // An empty list ends the walk in addMapper at this mapper.
        return Collections.emptyList();
    }
}
