/*
 * Lays out the app's storage paths in a static initializer and hands them out through getters and
 * per-user path builders. It builds media file names from device and channel fields plus a
 * timestamp, and deletes stored device cover images by key prefix. It also exports recordings and
 * snapshots to the shared gallery through RxJava Observables. From Android Q this runs MediaStore
 * insert, then stream copy, then a boolean result; below Q it runs file copy into public folders,
 * then the media scanner. The username passed to the per-user builders is the application's
 * extraInfo field throughout this class.
 */
package com.dallatia.smartcam.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.db.ChannelModel;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileUtil {
    public static final String crashDir;
    public static final String recordPcmFile;
    private static final String baseDir;
    private static final String logDir;
    private static final String recordDir;
    private static final String streamInfoFile;
    private static final String tempDir;
    private static final String userHomeDir;
    private static final String qrCodeDir;
    private static final String shareDir;
    private static final String logTempDir;
    /**
     * Holds the yyMMdd-HHmmss pattern used by buildNamedFileName and buildTimestampedName; it is
     * static and shared by every caller.
     */
    private static SimpleDateFormat dateFormat;

    static {
        // Runs once, on first use of the class, so the application instance must already exist and
        // return its files directory by then. Each directory string ends with File.separator, so
        // callers append file names directly.
        dateFormat = new SimpleDateFormat("yyMMdd-HHmmss");
        baseDir = DallaTiaApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator;
        userHomeDir = baseDir + "UserHome" + File.separator;
        logDir = baseDir + "log" + File.separator;
        streamInfoFile = logDir + "StreamInfo.txt";
        recordDir = baseDir + "record" + File.separator;
        // Each of these four directories sits under PathUtils.getExternalAppFilesPath() when it returns a non-empty string,
        // otherwise under baseDir. PathUtils.getExternalAppFilesPath() is called twice per field.
        tempDir = TextUtils.isEmpty(PathUtils.getExternalAppFilesPath()) ? baseDir + "temp" + File.separator
                : PathUtils.getExternalAppFilesPath() + File.separator + "temp" + File.separator;
        logTempDir = TextUtils.isEmpty(PathUtils.getExternalAppFilesPath()) ? baseDir + "logTemp" + File.separator
                : PathUtils.getExternalAppFilesPath() + File.separator + "logTemp" + File.separator;
        shareDir = TextUtils.isEmpty(PathUtils.getExternalAppFilesPath()) ? baseDir + "share" + File.separator
                : PathUtils.getExternalAppFilesPath() + File.separator + "share" + File.separator;
        qrCodeDir = TextUtils.isEmpty(PathUtils.getExternalAppFilesPath()) ? baseDir + "qrCode" + File.separator
                : PathUtils.getExternalAppFilesPath() + File.separator + "qrCode" + File.separator;

        // Same fallback, keyed on PathUtils.getExternalAppCachePath() instead of PathUtils.getExternalAppFilesPath().
        crashDir = TextUtils.isEmpty(PathUtils.getExternalAppCachePath()) ? baseDir + "crash" + File.separator
                : PathUtils.getExternalAppCachePath() + File.separator + "crash" + File.separator;

        // Has no separator or extension; it is a file path inside recordDir, not a directory.
        recordPcmFile = recordDir + "RecordInfoPcm";
    }

    /**
     * Despite the name, nothing is deleted: each call to FileUtils.createOrExistsDir makes sure
     * one directory exists and leaves existing contents alone.
     */
    public static void clearCacheDirs() {
        FileUtils.createOrExistsDir(logDir);
        FileUtils.createOrExistsDir(tempDir);
        FileUtils.createOrExistsDir(qrCodeDir);
        FileUtils.createOrExistsDir(shareDir);
        FileUtils.createOrExistsDir(logTempDir);
        FileUtils.createOrExistsDir(recordDir);
    }

    /**
     * Example: username "u1" gives baseDir + "UserHome/u1/", and the public getters below append
     * one more fixed segment to this.
     */
    private static String getUserDir(@NonNull String username) {
        return userHomeDir + username + File.separator;
    }

    public static String getObjectboxDir(@NonNull String username) {
        return getUserDir(username) + "Objectbox" + File.separator;
    }

    public static String getImagesDir(@NonNull String username) {
        return getUserDir(username) + "Images" + File.separator;
    }

    public static String getVideosDir(@NonNull String username) {
        return getUserDir(username) + "Videos" + File.separator;
    }

    public static String getVideoCoversDir(@NonNull String username) {
        return getUserDir(username) + "VideoCovers" + File.separator;
    }

    public static String getDeviceCoversDir(@NonNull String username) {
        return getUserDir(username) + "DeviceCovers" + File.separator;
    }

    /**
     * Applies FileUtils.createOrExistsDir to the user root first, then to each subdirectory. "WirelessImages" has no
     * getter of its own.
     */
    public static void clearUserDirs(@NonNull String username) {
        FileUtils.createOrExistsDir(getUserDir(username));
        FileUtils.createOrExistsDir(getObjectboxDir(username));
        FileUtils.createOrExistsDir(getImagesDir(username));
        FileUtils.createOrExistsDir(getVideosDir(username));
        FileUtils.createOrExistsDir(getVideoCoversDir(username));
        FileUtils.createOrExistsDir(getUserDir(username) + "WirelessImages" + File.separator);
        FileUtils.createOrExistsDir(getDeviceCoversDir(username));
    }

    /**
     * Uses FileUtils.deleteDir on the user root, unlike clearUserDirs.
     */
    public static void clearUserHome(@NonNull String username) {
        FileUtils.deleteDir(getUserDir(username));
    }

    public static String getLogDir() {
        return logDir;
    }

    public static String getTempDir() {
        return tempDir;
    }

    public static String getLogTempDir() {
        return logTempDir;
    }

    public static String getShareDir() {
        return shareDir;
    }

    public static String getQrCodeDir() {
        return qrCodeDir;
    }

    public static String getStreamInfoFile() {
        return streamInfoFile;
    }

    /**
     * Sends the native logging layer a JSON config: the log directory, a size limit and a p2p-log
     * flag. If a put throws, the trace is printed and the config sent holds only the keys added so
     * far.
     */
    public static void initLog() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("directory", logDir);
            // 1024 * 1024 * 2 is 2097152 bytes.
            jsonObject.put("max size", 1024 * 1024 * 2);
            jsonObject.put("enable p2p log", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The native call receives the config as a JSON string with null as its second argument.
        JniHandler.rs_init_log_ex(jsonObject.toString(), null);
    }

    /**
     * Returns a two-slot array whose content depends on fileType. VIDEO fills slot 0 with the
     * video path and slot 1 with a cover path that shares the same timestamp, so the two files
     * pair up. IMAGE and VIDEOCOVER fill only slot 0, and any other type leaves both slots null.
     */
    public static String[] buildMediaPaths(ChannelViewModel selectedChannel, String fileType) {
        String[] paths = new String[2];
        RemoteDevice remoteDevice = selectedChannel.device;
        ChannelModel channelModel = selectedChannel.channel;
        DeviceModel deviceModel = remoteDevice.device;

        String devName = deviceModel.devName;
        // Swaps every "/" in the device name for "%", so the name cannot add a path segment under
        // the target directory.
        Pattern p = Pattern.compile("/");
        Matcher matcher = p.matcher(devName);
        if (matcher.find()) {
            devName = matcher.replaceAll("%");
        }

        // Example: device key 7, name "Cam/A", channel key 3 and channel "Door" give
        // "7%^%Cam%A%^%3%^%Door%^%". buildFileName then appends the timestamp and extension with
        // no separator.
        String imgFileName = deviceModel.primaryKey + "%^%" + devName + "%^%" + channelModel.primaryKey + "%^%" + channelModel.channelName + "%^%";
        long timestamp = System.currentTimeMillis();
        String fileName = buildFileName(fileType, imgFileName, timestamp);

        if (fileType.equals("VIDEO")) {
            String videoCoverFileName = buildFileName("VIDEOCOVER", imgFileName, timestamp);
            paths[0] = getVideosDir(DallaTiaApplication.getInstance().extraInfo) + fileName;
            paths[1] = getVideoCoversDir(DallaTiaApplication.getInstance().extraInfo) + videoCoverFileName;
        } else if (fileType.equals("IMAGE")) {
            paths[0] = getImagesDir(DallaTiaApplication.getInstance().extraInfo) + fileName;
        } else if (fileType.equals("VIDEOCOVER")) {
            String videoCoverFileName = buildFileName("VIDEOCOVER", imgFileName, timestamp);
            paths[0] = getVideoCoversDir(DallaTiaApplication.getInstance().extraInfo) + videoCoverFileName;
        }


        return paths;
    }

    /**
     * Uses selectedChannel as the raw file-name prefix. An unrecognised fileType makes
     * buildFileName return "", so the result stays "".
     */
    public static String getMediaPath(String selectedChannel, String fileType) {
        String fileName = buildFileName(fileType, selectedChannel, System.currentTimeMillis());
        String path = "";
        if (fileType.equals("VIDEO")) {
            path = getVideosDir(DallaTiaApplication.getInstance().extraInfo) + fileName;
        } else if (fileType.equals("IMAGE")) {
            path = getImagesDir(DallaTiaApplication.getInstance().extraInfo) + fileName;
        } else if (fileType.equals("VIDEOCOVER")) {
            path = getVideoCoversDir(DallaTiaApplication.getInstance().extraInfo) + fileName;
        }
        return path;
    }

    /**
     * VIDEO gets ".mp4"; IMAGE and VIDEOCOVER both get ".jpeg"; any other type yields "". The
     * prefix is trimmed first, so leading or trailing spaces in a channel name do not reach the
     * file name.
     */
    private static String buildFileName(String fileType, String deviceName, long timestamp) {
        String fileName = "";
        deviceName = deviceName.trim();
        if (fileType.equals("VIDEO")) {
            fileName = deviceName + timestamp + ".mp4";
        } else if (fileType.equals("IMAGE")) {
            fileName = deviceName + timestamp + ".jpeg";
        } else if (fileType.equals("VIDEOCOVER")) {
            fileName = deviceName + timestamp + ".jpeg";
        }
        return fileName;
    }

    /**
     * Only IMAGE produces a path: DeviceCovers/<device primaryKey>_<channelNO>.jpeg, which is the
     * pattern isImageOf matches. VIDEO, VIDEOCOVER and an empty extraInfo all return "". A null
     * device returns "_" + channelNO with no directory.
     */
    public static String buildMediaName(ChannelViewModel selectedChannel, String fileType) {
        RemoteDevice remoteDevice = selectedChannel.device;
        ChannelModel channelModel = selectedChannel.channel;
        if (remoteDevice == null) return "_" + channelModel.channelNO;
        String nameString = remoteDevice.device.primaryKey + "_" + channelModel.channelNO;
        String fileName = "";
        if (fileType.equals("VIDEO")) {
        } else if (fileType.equals("IMAGE")) {
            String extraInfo = DallaTiaApplication.getInstance().extraInfo;
            if (!TextUtils.isEmpty(extraInfo)) {
                fileName = getDeviceCoversDir(extraInfo) + nameString + ".jpeg";
            }
        } else if (fileType.equals("VIDEOCOVER")) {
        }
        return fileName;
    }

    /**
     * Does nothing when extraInfo is empty. Otherwise it lists and deletes, on the io scheduler,
     * the device covers whose names start with the given value and an underscore. The call returns
     * before the deletion runs.
     */
    public static void deleteImagesByTime(long time) {
        String extraInfo = DallaTiaApplication.getInstance().extraInfo;
        if (TextUtils.isEmpty(extraInfo)) return;
        Observable.just(getDeviceCoversDir(extraInfo))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((io.reactivex.functions.Function<String, io.reactivex.ObservableSource<File>>) dir -> listMatchingImages(time, dir))
                .subscribe(FileUtil::deleteFile);
    }

    /**
     * Emits an error when the covers directory is missing; otherwise it emits each file accepted
     * by isImageOf.
     */
    private static io.reactivex.ObservableSource listMatchingImages(long time, String dir) {
        File folder = new File(dir);
        if (!folder.exists()) return Observable.error(new Exception("File not exists"));

        File[] files = folder.listFiles(f -> isImageOf(time, f));
        return Observable.fromArray(files);
    }

    /**
     * Cover names are "<device primaryKey>_<channel>.jpeg", so time 12 matches "12_4.jpeg" but
     * not "123_4.jpeg".
     */
    private static boolean isImageOf(long time, File file) {
        String name = file.getName();
        return name.startsWith(time + "_") && name.endsWith(".jpeg");
    }

    /**
     * Ignores the boolean returned by File.delete.
     */
    private static void deleteFile(File file) {
        file.delete();
    }

    /**
     * From Android Q, a MediaStore entry is inserted and the file is streamed into it. Below Q,
     * the file is copied into the public folders and then scanned. The result of FileUtils.getFileExtension(token) picks
     * image or video handling.
     */
    public static Observable<Boolean> saveToGallery(Context context, String token, String filePath) {
        // In both branches, token is the source file and filePath is the name given to the gallery
        // copy. The returned Observable emits true or false on Q and above, but below Q it only
        // completes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return Observable.create((ObservableOnSubscribe<Uri>) emitter -> addFileToGallery(token, context, filePath, emitter))
                    .flatMap((io.reactivex.functions.Function<Uri, io.reactivex.ObservableSource<Boolean>>) uri -> copyFileToUri(context, token, uri));
        } else {
            // The extension is taken from the source path, and "jpeg" selects the pictures folder
            // and an image MIME type.
            String fileType = FileUtils.getFileExtension(token);
            return Observable.create((ObservableOnSubscribe<String>) emitter -> copyFileToPublic(fileType, filePath, token, emitter))
                    .flatMap((io.reactivex.functions.Function<String, io.reactivex.ObservableSource<Boolean>>) path -> addMediaToGallery(fileType, context, path));
        }
    }

    /**
     * Emits the new MediaStore Uri, or an error when insertMediaStore returns null; a null covers
     * an extension other than jpeg or mp4.
     */
    private static void addFileToGallery(String token, Context context, String filePath, ObservableEmitter emitter) {
        Uri uri = insertMediaStore(context, filePath, FileUtils.getFileExtension(token));
        if (uri != null) emitter.onNext(uri);
        else emitter.onError(new Exception("addFileToGalleryWithMediaStore"));
    }

    /**
     * copyStreamToUri runs synchronously, so the copy happens when this mapping function is
     * called, not when the Observable is subscribed.
     */
    private static io.reactivex.ObservableSource copyFileToUri(Context context, String token, Uri uri) {
        return Observable.just(copyStreamToUri(context, token, uri));
    }

    /**
     * Each array holds the source path at index 0 and the target name at index 1, and pairs whose
     * source file is missing are skipped. On Q and above it emits a single true only if every copy
     * returned true; an empty or fully filtered list also yields true. Below Q it copies every
     * file, then completes once scanning reports back, without emitting a value.
     */
    public static Observable<Boolean> saveFilesToGallery(Context context, List<String[]> strings) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return Observable.fromIterable(strings)
                    .filter((io.reactivex.functions.Predicate<String[]>) FileUtil::hasSourceFile)
                    .flatMap((io.reactivex.functions.Function<String[], io.reactivex.ObservableSource<Boolean>>) paths -> copyFileToAlbum(context, paths))
                    .toList()
                    .flatMapObservable(FileUtil::allSucceeded);
        } else {
            return Observable.fromIterable(strings)
                    .filter((io.reactivex.functions.Predicate<String[]>) FileUtil::hasSourceFileForCopy)
                    .flatMap((io.reactivex.functions.Function<String[], io.reactivex.ObservableSource<String>>) FileUtil::copyToPublicDir)
                    .toList()
                    .flatMapObservable(fileList -> scanFiles(context, fileList));
        }
    }

    private static boolean hasSourceFile(String[] paths) {
        String sourcePath = paths[0];
        return new File(sourcePath).exists();
    }

    /**
     * Inserts the MediaStore row named after paths[1] using the source's extension, then streams
     * the source into it. A null Uri makes the copy report false.
     */
    private static io.reactivex.ObservableSource copyFileToAlbum(Context context, String[] paths) {
        String sourcePath = paths[0];
        String fileType = FileUtils.getFileExtension(sourcePath);
        Uri uri = insertMediaStore(context, paths[1], fileType);
        return Observable.just(copyStreamToUri(context, sourcePath, uri));
    }

    /**
     * Stops at the first false; for example, results [true, false, true] emit false.
     */
    private static io.reactivex.ObservableSource allSucceeded(List list) {
        for (Object o : list) {
            Boolean result = (Boolean) o;
            if (!result) return Observable.just(false);
        }
        return Observable.just(true);
    }

    private static boolean hasSourceFileForCopy(String[] paths) {
        String sourcePath = paths[0];
        return new File(sourcePath).exists();
    }

    /**
     * Throwing here fails the whole flatMap, so one failed copy ends the batch with an error
     * instead of a false result.
     */
    private static io.reactivex.ObservableSource copyToPublicDir(String[] paths) throws Exception {
        File picturesPath = new File(PathUtils.getExternalPicturesPath(), "SmartCamLite");
        File moviesPath = new File(PathUtils.getExternalMoviesPath(), "SmartCamLite");
        FileUtils.createOrExistsDir(picturesPath);
        FileUtils.createOrExistsDir(moviesPath);
        String sourcePath = paths[0];
        String fileType = FileUtils.getFileExtension(sourcePath);
        File destFile;
        // Only the exact extension "jpeg" goes to pictures; everything else, including "jpg" or
        // "png", goes to movies.
        if ("jpeg".equals(fileType)) destFile = new File(picturesPath, paths[1]);
        else destFile = new File(moviesPath, paths[1]);
        boolean copyResult = FileUtils.copyFile(new File(sourcePath), destFile);
        if (copyResult) {
            return Observable.just(destFile.getAbsolutePath());
        }
        throw new Exception("copyFile failed");
    }

    /**
     * Maps each copied path to a MIME type in the same order, so the two arrays handed to the
     * scanner line up index by index.
     */
    private static io.reactivex.ObservableSource scanFiles(Context context, List list) {
        return Observable.fromIterable(list)
                .map((io.reactivex.functions.Function<Object, String>) f -> getMimeType((String) f))
                .toList()
                .flatMapObservable(mtList -> scanFilesToGallery(list, context, (List) mtList));
    }

    /**
     * "jpeg" gives "image/jpeg"; any other extension x gives "video/x", e.g. "video/mp4".
     */
    private static String getMimeType(String file) {
        String fileType = FileUtils.getFileExtension(file);
        return "jpeg".equals(fileType) ? "image/" + fileType : "video/" + fileType;
    }

    private static io.reactivex.ObservableSource scanFilesToGallery(List fileList, Context context, List mimeTypes) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> scanMediaFiles(fileList, mimeTypes, context, emitter));
    }

    /**
     * The scanner calls its callback once per file, but the emitter completes on the first call.
     * The calls after that do not change the already completed Observable.
     */
    private static void scanMediaFiles(List fileList, List mimeTypes, Context context, ObservableEmitter emitter) {
        String[] filePaths = new String[fileList.size()];
        String[] fileTypes = new String[mimeTypes.size()];
        fileList.toArray(filePaths);
        mimeTypes.toArray(fileTypes);
        Logger.info("FileUtil", "filePathList: %s", fileList.toString());
        Logger.info("FileUtil", "fileTypes: %s", mimeTypes.toString());
        MediaScannerConnection.scanFile(context, filePaths, fileTypes,
                (path, uri) -> onScanCompleted(emitter, path, uri));
    }

    private static void onScanCompleted(ObservableEmitter emitter, String path, Uri uri) {
        Logger.info("FileUtil", "onScanCompleted, path: %s", path);
        emitter.onComplete();
    }

    // Below Android Q: copy file to public dir
    private static void copyFileToPublic(String fileType, String file, String token, ObservableEmitter emitter) {
        File picturesPath = new File(PathUtils.getExternalPicturesPath(), "SmartCamLite");
        File moviesPath = new File(PathUtils.getExternalMoviesPath(), "SmartCamLite");
        FileUtils.createOrExistsDir(picturesPath);
        FileUtils.createOrExistsDir(moviesPath);
        File destFile;
        if ("jpeg".equals(fileType)) destFile = new File(picturesPath, file);
        else destFile = new File(moviesPath, file);
        Logger.debug("FileUtil", "copyFile from [%s] to [%s]", token, destFile.getAbsolutePath());
        boolean copyResult = FileUtils.copyFile(new File(token), destFile);
        if (copyResult) {
            emitter.onNext(destFile.getAbsolutePath());
            emitter.onComplete();
        } else {
            emitter.onError(new Exception("copyFile failed"));
        }
    }

    // Below Android Q: scan the copied file with the media scanner
    private static io.reactivex.ObservableSource addMediaToGallery(String fileType, Context context, String path) {
        // The Observable completes when the scanner reports the file, and it emits no value.
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> scanMediaFile(path, fileType, context, emitter));
    }

    /**
     * The MIME choice matches getMimeType: jpeg is an image, and anything else is
     * video/<extension>.
     */
    private static void scanMediaFile(String path, String fileType, Context context, ObservableEmitter emitter) {
        String[] filePaths = {path};
        String[] fileTypes = new String[1];
        if ("jpeg".equals(fileType)) {
            fileTypes[0] = "image/" + fileType;
        } else {
            fileTypes[0] = "video/" + fileType;
        }
        MediaScannerConnection.scanFile(context, filePaths, fileTypes,
                (_path, uri) -> onMediaScanned(emitter, _path, uri));
    }

    private static void onMediaScanned(ObservableEmitter emitter, String path, Uri uri) {
        emitter.onComplete();
    }

    // Android Q and above: Add to MediaStore
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static Uri insertMediaStore(Context context, String filePath, String fileType) {
        // Only "jpeg" and "mp4" create a row, in the pictures or movies collection under a fixed
        // subfolder. filePath is used as both display name and description.
        if ("jpeg".equals(fileType)) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filePath);
            values.put(MediaStore.Images.Media.DESCRIPTION, filePath);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + File.separator + "SmartCamLite");
            return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else if ("mp4".equals(fileType)) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, filePath);
            values.put(MediaStore.Video.Media.DESCRIPTION, filePath);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_MOVIES + File.separator + "SmartCamLite");
            return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            // Callers treat null as failure: addFileToGallery emits an error and copyStreamToUri
            // returns false.
            return null;
        }
    }

    // Get outputStream from Destination Uri and inputStream from original source file, then write data
    private static boolean copyStreamToUri(Context context, String token, Uri uri) {
        // Returns false for a null Uri, a null output stream, a missing source file or any
        // exception. Only a complete copy returns true.
        if (uri == null) return false;
        ContentResolver contentResolver = context.getContentResolver();
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            outputStream = contentResolver.openOutputStream(uri);
            if (outputStream != null) {
                File mediaFile = new File(token);
                if (mediaFile.exists()) {
                    inputStream = new FileInputStream(mediaFile);
                    return copyStream(outputStream, inputStream);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies until read returns -1 and flushes after every chunk. Both streams are closed here
     * whether the copy succeeds or not.
     */
    private static boolean copyStream(OutputStream outputStream, InputStream inputStream) {
        if (outputStream == null) return false;

        try {
            byte[] bytes = new byte[1444];
            int read;
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
                outputStream.flush();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                outputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // On Android N and above, use FileProvider
    public static Uri getFileUri(Context context, File file) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "com.techwin.smartcamlite.fileprovider", file)
                : Uri.fromFile(file);
    }

    /**
     * Result is prefix + extraInfo + "_" + the time formatted as yyMMdd-HHmmss + suffix, with no
     * separator between prefix and extraInfo.
     */
    public static String buildNamedFileName(String prefix, String extraInfo, long timeInMills, String suffix) {
        return prefix + extraInfo +
                "_" + TimeUtils.millis2String(timeInMills, dateFormat) +
                suffix;
    }

    /**
     * Same as buildNamedFileName without extraInfo: prefix, "_", the formatted time, then suffix.
     */
    public static String buildTimestampedName(String prefix, long timeInMills, String suffix) {
        return prefix + "_" + TimeUtils.millis2String(timeInMills, dateFormat) + suffix;
    }
}
