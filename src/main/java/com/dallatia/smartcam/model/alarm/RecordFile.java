/*
 * Describes one saved recording or snapshot by decoding metadata packed into its file name. Both
 * constructors set the path and name and then call parseFileName. That method splits the name and
 * takes current device and channel names from DeviceRepository when the device is still known. It
 * then formats the timestamp and picks a thumbnail. Equality is by file name alone.
 */
package com.dallatia.smartcam.model.alarm;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableLong;

import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class RecordFile extends BaseObservable implements Serializable {
    /**
     * Shared by every instance; it yields "yyyy-MM-dd HH:mm:ss", so parseFileName can split date
     * from time at the single space.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public final ObservableField<String> fileName = new ObservableField<>();
    public final ObservableField<String> filePath = new ObservableField<>();
    public final ObservableLong channelId = new ObservableLong(-1L);
    public final ObservableField<String> deviceName = new ObservableField<>();
    public final ObservableLong channelNo = new ObservableLong(-1L);
    public final ObservableField<String> channelName = new ObservableField<>();
    public final ObservableField<String> date = new ObservableField<>();
    public final ObservableField<String> dateTime = new ObservableField<>();
    public final ObservableField<String> time = new ObservableField<>();
    public final ObservableField<String> extension = new ObservableField<>();
    public final ObservableField<String> thumbnail = new ObservableField<>();
    public final ObservableBoolean checked = new ObservableBoolean(false);
    public final ObservableLong timestamp = new ObservableLong();

    public RecordFile(File file) {
        filePath.set(file.getPath());
        fileName.set(file.getName());
        parseFileName();
    }

    public RecordFile(String path) {
        filePath.set(path);
        fileName.set(new File(path).getName());
        parseFileName();
    }

    private void parseFileName() {
        // The name must contain a dot. Text before the last dot holds the fields, and the rest,
        // dot included, is the extension, for example ".mp4".
        String name = fileName.get().substring(0, fileName.get().lastIndexOf("."));
        String ext  = fileName.get().substring(fileName.get().lastIndexOf("."));

        // Fields are separated by %^% in this order: channelId, device name, channelNo, channel
        // name, millisecond timestamp. For example, "12%^%Gate%^%3%^%Door%^%1700000000000" gives
        // ids 12 and 3. The limit 5 keeps any further separators inside the timestamp field, and
        // fewer than five fields make the indexing below throw.
        String[] parts = name.split("%\\^%", 5);

        extension.set(ext);

        channelId.set(Long.parseLong(parts[0]));
        channelNo.set(Long.parseLong(parts[2]));

        // channelId is passed as the device primary key. A known device supplies its current name;
        // otherwise the names stored in the file name are used, and the same fallback applies to
        // an unknown channel.
        RemoteDevice device = DeviceRepository.INSTANCE.findDeviceByPrimaryKey(channelId.get());
        if (device == null) {
            deviceName.set(parts[1]);
            channelName.set(parts[3]);
        } else {
            ChannelViewModel channel = device.findChannelByPrimaryKey(channelNo.get());
            deviceName.set(device.deviceName.get());
            if (channel != null) {
                channelName.set(channel.channelName.get());
            } else {
                channelName.set(parts[3]);
            }
        }

        long timestampMillis = Long.parseLong(parts[4]);
        String formatted = DateTimeUtils.formatWith(timestampMillis, dateFormat);
        String[] datetime = formatted.split(" ");

        timestamp.set(timestampMillis);
        dateTime.set(formatted);
        date.set(datetime[0]);
        time.set(datetime[1]);

        // load thumbnail
        if (".mp4".equals(ext)) {
            // A video's thumbnail is a file in the covers directory with the same base name plus
            // ".jpeg", set only if it exists. Any other extension uses the file's own path as the
            // thumbnail.
            String overlayFile = FileUtil.getVideoCoversDir(DallaTiaApplication.getInstance().extraInfo) + name + ".jpeg";
            if (com.blankj.utilcode.util.FileUtils.isFileExists(overlayFile)) {
                thumbnail.set(overlayFile);
            }
        } else {
            thumbnail.set(filePath.get());
        }
    }

    public final boolean isVideo() {
        return ".mp4".equals(extension.get());
    }

    @Override
    public final boolean equals(Object obj) {
        // Two instances with the same file name compare equal even when they sit in different
        // directories.
        return super.equals(obj) || (obj instanceof RecordFile && fileName.get().equals(((RecordFile) obj).fileName.get()));
    }
}
