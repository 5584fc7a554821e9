/*
 * Builds a per-version file path under an "apk" folder and downloads into it on an io thread.
 * After each chunk it pushes a progress event into one shared subject, which screens observe
 * separately from the file observable. isApkFileDownloaded lets a caller reuse a finished file,
 * deleteOldApk empties the folder, and installApk opens a file with the package installer. Every
 * path starts from LitePalApplication's context.
 */
package solrorix.com.ble.bloodglucosemeter.util.downLoad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.litepal.LitePalApplication;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Downloads the new version's APK into the app's external files dir (files dir when there is
 * none), reports the progress, and hands the file to the installer.
 */
public class BGAUpgradeUtil {

    /**
     * A PublishSubject does not replay: a subscriber gets only events emitted after it subscribes,
     * and every download feeds this one subject.
     */
    private static final PublishSubject<BGADownloadProgressEvent> PROGRESS = PublishSubject.create();

    private BGAUpgradeUtil() {
    }

    /**
     * Progress of every download, delivered on the main thread; only the latest event is kept
     * while the main thread is busy.
     */
    public static Observable<BGADownloadProgressEvent> getDownloadProgressEventObservable() {
        // Keeping only the latest event stops the per-chunk events from piling up while the main
        // thread is busy.
        return PROGRESS.onBackpressureLatest().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Downloads on an io thread and emits the saved file on the main thread. A failed download
     * leaves no file behind.
     */
    public static Observable<File> downloadApkFile(final String url, final String version) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                File apkFile = getApkFile(version);
                // The folder must exist before FileOutputStream can create the file. The result is
                // ignored because mkdirs also returns false when the folder is already there.
                apkFile.getParentFile().mkdirs();
                // try-with-resources closes the response, and with it the connection, on success
                // and on failure alike.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply becomes an IOException, so it reaches the same catch and
                        // the caller's onError.
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the length is unknown; that value is passed on as
                    // total.
                    long total = body.contentLength();
                    long progress = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            progress += read;
                            // One event per read. Reads of 8192 bytes on a 1 MB file give about
                            // 128 events.
                            PROGRESS.onNext(new BGADownloadProgressEvent(total, progress));
                        }
                    }
                } catch (IOException e) {
                    // A partial file is deleted so that isApkFileDownloaded does not report a
                    // truncated download as ready.
                    apkFile.delete();
                    throw e;
                }
                return apkFile;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static boolean isApkFileDownloaded(String version) {
        File apkFile = getApkFile(version);
        // Requiring a non-zero length means an empty leftover file does not count as downloaded.
        return apkFile.exists() && apkFile.length() > 0;
    }

    /**
     * Deletes every APK downloaded before.
     */
    public static void deleteOldApk() {
        // listFiles returns null when the folder does not exist yet.
        File[] files = getApkDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void installApk(File apkFile) {
        Context context = LitePalApplication.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(context, PermissionUtil.getFileProviderAuthority(), apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    private static File getApkDir() {
        Context context = LitePalApplication.getContext();
        File dir = context.getExternalFilesDir(null);
        // Falls back to internal storage when external storage is unavailable.
        return new File(dir != null ? dir : context.getFilesDir(), "apk");
    }

    public static File getApkFile(String version) {
        // For example, version "1.2" gives bloodglucosemeter_1.2.apk.
        return new File(getApkDir(), "bloodglucosemeter_" + version + ".apk");
    }
}
