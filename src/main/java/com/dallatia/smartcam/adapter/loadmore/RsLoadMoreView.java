/*
 * Load-more footer definition for the adapter library: it supplies the footer layout and the ids
 * of its loading, failed and end-of-list child views, which the library toggles as the load state
 * changes.
 */
package com.dallatia.smartcam.adapter.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dallatia.smartcam.R;

public final class RsLoadMoreView extends LoadMoreView {
    @Override
    public final int getLayoutId() {
        return R.layout.layout_load_more;
    }

    @Override
    public final int getLoadingViewId() {
        return R.id.loading;
    }

    @Override
    public final int getLoadFailViewId() {
        return R.id.load_fail;
    }

    @Override
    public final int getLoadEndViewId() {
        return R.id.load_end;
    }
}
