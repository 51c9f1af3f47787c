package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

/**
 * Mapper of the data binding adapters library. adapters 1.3.1 has no layouts, so this mapper
 * knows none: every lookup falls through to the defaults of DataBinderMapper (null / 0).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
