/*
 * Lists and deletes the current user's saved recordings, video and image files kept in per-user
 * directories from FileUtil.
 */
package com.dallatia.smartcam.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.util.FileUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordingFiles {

    /**
     * Accepts only non-empty regular files whose name is two groups of digits, "%^%", text and
     * "%^%", then digits and ".mp4" or ".jpeg"; for example "1%^%a%^%2%^%b%^%3.mp4".
     */
    private static FileFilter recordFileFilter = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            return pathname.length() != 0 && !pathname.isDirectory() &&
                    RegexUtils.isMatch("^(\\d+%\\^%.+%\\^%){2}\\d+(\\.mp4|\\.jpeg)$",
                            pathname.getName());
        }
    };

    public static List<RecordFile> listRecordFiles() {

        List<RecordFile> files = new ArrayList<>();

        String userID = DallaTiaApplication.getInstance().extraInfo;
        // With no user id there are no directories to read, so the list is empty.
        if (TextUtils.isEmpty(userID)) return files;

        File imagesDir = new File(FileUtil.getImagesDir(userID));
        File videosDir = new File(FileUtil.getVideosDir(userID));

        File[] videos = videosDir.listFiles(recordFileFilter);
        for (File video : videos) {
            files.add(new RecordFile(video));
        }

        File[] images = imagesDir.listFiles(recordFileFilter);
        for (File image : images) {
            files.add(new RecordFile(image));
        }

        // Videos and images end up in one list, newest timestamp first, since compareByTime
        // compares r2 before r1.
        Collections.sort(files, (o1, o2) -> compareByTime(o1, o2));

        return files;
    }

    private static int compareByTime(RecordFile r1, RecordFile r2) {
        return Long.compare(r2.timestamp.get(), r1.timestamp.get());
    }

    /**
     * Deletion runs on the io scheduler after this returns; each file is deleted, and a video's
     * thumbnail too. The list is read on that thread.
     */
    public static void deleteFiles(List<RecordFile> files) {
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                for (RecordFile recordFile : files) {
                    FileUtils.delete(recordFile.filePath.get());

                    if (recordFile.isVideo()) {
                        FileUtils.delete(recordFile.thumbnail.get());
                    }
                }
            }
        });
    }

    /**
     * Same as deleteFiles for a single recording, also on the io scheduler.
     */
    public static void deleteFile(RecordFile recordFile) {
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                FileUtils.delete(recordFile.filePath.get());

                if (recordFile.isVideo()) {
                    FileUtils.delete(recordFile.thumbnail.get());
                }
            }
        });
    }

}
