/*
 * Backs the log list screen. The constructor scans the log directory for .log and .txt names,
 * wraps each in a StringHolder and builds the adapter with tap and long-press handlers. A tap
 * opens LogManagerDetailActivity with the file name; a long press copies the file into the share
 * directory and offers it through a send chooser. logFiles is the same list the adapter shows, so
 * adapter positions index it directly.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.PathUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.util.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class LogManagerViewModel extends BaseViewModel {
    private Context context;
    public LogFileAdapter adapter;
    /**
     * Shared with the adapter; loadLogFiles fills it before the adapter is created.
     */
    private List<StringHolder> logFiles = new ArrayList<>();
    private BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> onItemClick(adapter, view, position);
    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = (adapter, view, position) -> onItemLongClick(adapter, view, position);

    LogManagerViewModel(Context context) {
        this.context = context;
        // The directory is read once, here; files added later don't appear until a new view model
        // is made.
        loadLogFiles();
        adapter = new LogFileAdapter(logFiles);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String fileName = logFiles.get(position).text;
        // This repeats the loader's filter, so listed files open; any other name gets a toast
        // instead.
        if (fileName.endsWith(".log") || fileName.endsWith(".txt")) {
            Intent intent = new Intent(context, LogManagerDetailActivity.class);
            intent.putExtra("fileName", fileName);
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
        }else{
            ToastUtils.showShort("Not Support Format");
        }
    }

    /**
     * Shares a copy placed in FileUtil.getShareDir(), not the log file itself. Returning true
     * consumes the long press, so no click follows it.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        String fileName = logFiles.get(position).text;
        // A null external files path is treated as unavailable storage, and nothing is shared.
        if (PathUtils.getExternalAppFilesPath() == null) {
            ToastUtils.showShort(R.string.IDS_ABOUT_LOG_MANAGER_SDCARD_UNAVAILABLE);
        }else {
            File logFile = new File(FileUtil.getLogDir() + fileName);
            // Emptying the share directory first leaves only this copy there: sharing b.log
            // removes an earlier a.log copy.
            com.blankj.utilcode.util.FileUtils.deleteAllInDir(FileUtil.getShareDir());
            String tempFile = FileUtil.getShareDir() + fileName;
            com.blankj.utilcode.util.FileUtils.copyFile(logFile.getAbsolutePath(), tempFile);
            Uri uri = FileUtil.getFileUri(context, new File(tempFile));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/txt");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.IDS_ABOUT_LOG_MANAGER_SHARE)));
        }
        return true;
    }

    private void loadLogFiles() {
        File dirs = new File(FileUtil.getLogDir());
        // If the directory is missing, logFiles stays empty and the list shows no rows.
        if (dirs.exists()) {
            FilenameFilter filenameFilter = (dir, name) -> {
                if (name.endsWith(".log") || name.endsWith(".txt")) {
                    return true;
                } else {
                    return false;
                }
            };
            String[] files = dirs.list(filenameFilter);
            // Clearing before adding keeps a repeated load from duplicating rows.
            logFiles.clear();
            for (String fileName : files) {
                logFiles.add(new StringHolder(fileName));
            }
        }
    }

    /**
     * Rows use about_log_manager_recycle_item; each shows the file name and the same ic_collapsed
     * image.
     */
    final class LogFileAdapter extends BaseQuickAdapter<StringHolder, BaseViewHolder> {

        LogFileAdapter(@Nullable List<StringHolder> data) {
            super(R.layout.about_log_manager_recycle_item, data);
        }

        @Override
        public final void convert(BaseViewHolder helper, StringHolder stringHolder) {
            helper.setText(R.id.about_log_manager_recycle_item_text, stringHolder.text)
                    .setImageResource(R.id.about_log_manager_recycle_item_image, R.drawable.ic_collapsed);

        }
    }
}
