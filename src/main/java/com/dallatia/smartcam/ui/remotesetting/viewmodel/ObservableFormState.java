/*
 * Holds data-binding form state: an observable title string that starts empty, an observable
 * integer mode, and a public MutableLiveData field.
 */
package com.dallatia.smartcam.ui.remotesetting.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

public final class ObservableFormState {

    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableInt mode = new ObservableInt();
    public MutableLiveData lifecycleOwner;

}
