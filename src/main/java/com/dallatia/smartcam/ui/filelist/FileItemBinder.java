/*
 * Binding object for one list row: it holds a RecordFile and an optional listener, flips the
 * item's checked flag and reports the change or a pick to that listener, and loads a thumbnail
 * file into an ImageView, with a fixed drawable when the path is null or empty.
 */
package com.dallatia.smartcam.ui.filelist;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.RecordFile;

import java.io.File;

public final class FileItemBinder {
    FileItemListener listener;
    public RecordFile item;

    public final void toggleSelected() {
        // The flag changes before the listener is told, so onSelectionChanged sees the new value;
        // a null listener only skips the notice.
        item.checked.set(!item.checked.get());
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    public final void dispatchSelect() {
        if (listener != null) {
            listener.onFileSelected(item);
        }
    }

    public static void loadThumbnail(ImageView imageView, String thumbnailPath) {
        if (thumbnailPath == null || "".equals(thumbnailPath)) {
            imageView.setImageResource(R.drawable.ic_thumbnails);
        } else {
            Glide.with(imageView.getContext())
                    .load(new File(thumbnailPath))
                    .apply(RequestOptions.overrideOf(imageView.getWidth(), imageView.getHeight()))
                    .into(imageView);
        }
    }
}
