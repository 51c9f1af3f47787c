/*
 * Data-binding adapter for event items that, in pager mode, also loads each item's thumbnail with
 * Glide from the string in the item's label. EventSelView flips pagerMode and the item layout when
 * it switches orientation. When a pager row binds, its ImageView is tagged with the item and a
 * change listener is put on the item, so a later setLabel reloads the image. Each load records its
 * outcome in the item's thumbnailReady flag.
 */
package com.dallatia.smartcam.ui.remoteplayback.widget;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.BaseDatabindingAdapter;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;
import com.dallatia.smartcam.ui.remoteplayback.entity.ItemChangeListener;
import com.dallatia.smartcam.ui.remoteplayback.entity.RemoteEventItemViewMode;

import java.util.List;

public final class EventThumbnailAdapter extends BaseDatabindingAdapter {

    /**
     * False binds row data only; true also loads thumbnails. Package-private so EventSelView can
     * set it.
     */
    boolean pagerMode;

    public EventThumbnailAdapter(List data) {
        super(data);
    }

    @Override
    public final void bindItem(ViewDataBinding binding, BaseAbstractExpandleItem item) {
        // Every item is cast to RemoteEventItemViewMode; any other item type throws
        // ClassCastException here.
        final RemoteEventItemViewMode mode = (RemoteEventItemViewMode) item;
        binding.setVariable(2, mode);
    }

    @Override
    public final void bindItemWithHolder(ViewDataBinding binding, BaseDatabindingAdapter.BindingViewHolder holder, BaseAbstractExpandleItem item) {
        final RemoteEventItemViewMode mode = (RemoteEventItemViewMode) item;
        super.bindItemWithHolder(binding, holder, mode);

        if (pagerMode) {
            final View view = holder.getView(R.id.iv_thumbnail);
            if (view instanceof ImageView) {
                // reload the thumbnail whenever the item's label changes, unless the view now
                // shows another item
                view.setTag(R.id.iv_thumbnail, mode);
                mode.changeListener = new ItemChangeListener() {
                    @Override
                    public final void onChanged() {
                        // Compared by identity: once the view is recycled its tag holds the new
                        // item, so a label change on the old item does nothing.
                        if (view.getTag(R.id.iv_thumbnail) != mode) {
                            return;
                        }
                        loadThumbnail((ImageView) view, mode);
                    }
                };

                loadThumbnail((ImageView) view, mode);
            }
        }
    }

    private void loadThumbnail(ImageView imageView, final RemoteEventItemViewMode item) {
        // Shows a placeholder color while loading and cross-fades in the result. Both listener
        // methods return false, so Glide still updates the ImageView itself; they only set
        // thumbnailReady.
        Glide.with(imageView.getContext()).load(item.label.get()).transition(DrawableTransitionOptions.withCrossFade()).apply(
                    new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.color.colorPrimaryDark)
        ).listener(
                new RequestListener<Drawable>() {
                    @Override
                    public final boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        item.thumbnailReady = false;
                        return false;
                    }

                    @Override
                    public final boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        item.thumbnailReady = true;
                        return false;
                    }
                }
        ).into(imageView);
    }
}
