/*
 * Declares the live screen's two injection points: one fills a LiveActivity, the other a
 * LiveViewModel.
 */
package com.dallatia.smartcam.ui.live.di;

import com.dallatia.smartcam.ui.live.LiveActivity;
import com.dallatia.smartcam.ui.live.LiveViewModel;

public interface LiveInjector {
    void injectActivity(LiveActivity activity);

    void injectViewModel(LiveViewModel viewModel);
}
