/*
 * Keeps downloaded image bytes as files in one directory, shared through a single lazily created
 * instance. The first getInstance call fixes that directory from its Context, and later calls
 * reuse it. Lookups turn a URL into a file name with convertUrlToFilename. A hit stamps the file's
 * modification time with the current time, so recently read images look newest. Saves are skipped
 * for null data or when external storage has less than 20 MB free. Every instance method
 * synchronizes on the one instance, so reads and writes do not interleave.
 */
package app.net;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import app.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk cache for downloaded images, stored in the app's cache folder under a name derived
 * from the hash of the image URL.
 */
public class ImageCache {

    private static final String TAG = ImageCache.class.getSimpleName();
    private static int cacheSize = 10;
    private static ImageCache mImageCache = null;
    /**
     * Static, so it keeps the directory the single constructor call picked; every load and save
     * builds its paths from it.
     */
    private static String tempDir;

    /**
     * Bytes per megabyte (1,048,576), held as a double so the free-space division keeps fractions
     * until the final cast.
     */
    private static final double MB = 1024 * 1024;

    /**
     * Minimum free space, in whole megabytes, that saveToFile requires before writing.
     */
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 20;

    /**
     * getExternalCacheDir returns null when external storage is unavailable, so the internal cache
     * dir is used instead; the image subdirectory is not created here.
     */
    private ImageCache(Context context) {
        if (context.getExternalCacheDir() != null) {
            tempDir = context.getExternalCacheDir() + File.separator + "image";
        } else {
            tempDir = context.getCacheDir() + File.separator + "image";
        }

    }

    public static synchronized ImageCache getInstance(Context context) {
        if (mImageCache == null) {
            mImageCache = new ImageCache(context);
        }
        return mImageCache;
    }

    /**
     * The same URL always gives the same name: hashCode 255 gives "ff" and -1 gives "ffffffff".
     * URLs with equal hash codes therefore share one file.
     */
    public static String convertUrlToFilename(String url) {
        return Integer.toHexString(url.hashCode());
    }

    public synchronized File loadFile(String imageUrl) {
        String imageName = convertUrlToFilename(imageUrl);
        File cacheDir = new File(tempDir);
        // The directory is created on demand, so a later save into it can succeed.
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        File imageFile = new File(tempDir + File.separator + imageName);
        if (imageFile.exists()) {
            updateFileTime(tempDir, imageName);
        } else {
            // A miss returns null rather than a File that does not exist.
            imageFile = null;
        }
        return imageFile;
    }

    public synchronized byte[] loadFromFile(String imageUrl) {
        String imageName = convertUrlToFilename(imageUrl);
        File cacheDir = new File(tempDir);
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        File imageFile = new File(tempDir + File.separator + imageName);
        if (imageFile.exists()) {
            updateFileTime(tempDir, imageName);
            try {
                // The buffer is sized from the file length and filled by one read; an IOException
                // is printed and the method falls through to null.
                int length = (int) imageFile.length();
                byte[] data = new byte[length];
                FileInputStream in = new FileInputStream(imageFile);
                in.read(data);
                in.close();
                return data;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public synchronized void saveImage(String imageUrl, byte[] image) {
        saveToFile(imageUrl, image);
    }

    private synchronized void saveToFile(String imageUrl, byte[] image) {
        if (image == null) {
            if (LogUtil.DEBUG) {
                Log.w(TAG, " trying to save null image file");
            }
            return;
        }

        // Free space is measured on the external storage root, whichever cache directory is in
        // use; 19 MB free skips the write, while 20 MB goes ahead.
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            if (LogUtil.DEBUG) {
                Log.w(TAG, "Low free space onsd, do not cache");
            }
            return;
        }

        String filename = convertUrlToFilename(imageUrl);
        File imageFile = new File(tempDir + File.separator + filename);
        try {
            // If no load call has created the directory yet, this throws IOException and the image
            // is dropped, logged only in debug builds; an existing file is overwritten by the
            // stream below.
            imageFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(imageFile);
            try {
                fos.write(image);
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            if (LogUtil.DEBUG) {
                Log.w(TAG, "FileNotFoundException");
            }
        } catch (IOException e) {
            if (LogUtil.DEBUG) {
                Log.w(TAG, "IOException");
            }
        }
    }

    private synchronized int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available blocks times block size gives bytes, then converts to MB: 1000 blocks of 4096
        // bytes is 4,096,000 bytes, about 3.9 MB, which truncates to 3.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;
        return (int) sdFreeMB;
    }

    private synchronized void updateFileTime(String dir, String fileName) {
        File file = new File(dir, fileName);
        long newModifiedTime = System.currentTimeMillis();
        file.setLastModified(newModifiedTime);
    }

    private synchronized void removeCache(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null)
            return;

        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            dirSize += files[i].length();
        }

        if (dirSize > cacheSize * MB || FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            int removeFactor = (int) ((0.4 * files.length) + 1);
            Arrays.sort(files, new FileLastModifSort());
            for (int i = 0; i < removeFactor; i++) {
                files[i].delete();
            }
        }
    }

    class FileLastModifSort implements Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            return lhs.lastModified() > rhs.lastModified() ? 1
                    : (lhs.lastModified() == rhs.lastModified() ? 0 : -1);
        }
    }

}
