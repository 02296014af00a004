/*
 * Storage helpers: picture and image-cache paths under the external directories, recursive
 * deletion and size measuring, readable byte counts, and turning a Uri into a file path. Deletion
 * is mutually recursive. deleteFile empties a directory through deleteChildren, which calls
 * deleteFile on each child, and only then deletes the entry itself. The variants without a Context
 * use AppApplication's application context.
 */
package com.fensazo.android.child.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fensazo.android.child.AppApplication;

import java.io.File;
import java.util.Locale;

/**
 * 文件、目录和缓存
 */
public class FileUtils {

    /**
     * @return 扩展名（不含"."），没有时为""
     */
    public static String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last separator belongs to a folder name, so "a.b/c" gives "".
        // "photo.jpg" gives "jpg", and "file." gives "".
        return dot < 0 || dot < path.lastIndexOf(File.separatorChar) ? "" : path.substring(dot + 1);
    }

    /**
     * 拍照保存的目录，以"/"结尾
     */
    public static String getPictureDir() {
        return AppApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator;
    }

    /**
     * 压缩、裁剪后的图片目录（在外部缓存目录下，清除缓存时删除）
     */
    public static File getImageCacheDir(Context context) {
        File dir = new File(context.getExternalCacheDir(), "image");
        // Creating the folder here lets callers write into it at once. The result of mkdirs is
        // ignored, so a folder that already exists is fine.
        dir.mkdirs();
        return dir;
    }

    public static String getImageCacheDir() {
        return getImageCacheDir(AppApplication.getAppContext()).getPath();
    }

    public static File getExtraCacheDir() {
        return AppApplication.getAppContext().getExternalCacheDir();
    }

    public static void clearExtraCache() {
        deleteChildren(getExtraCacheDir());
    }

    public static void clearAppCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        // A null dir or a plain file has no children, because listFiles returns null for a
        // non-directory, so nothing is deleted.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
    }

    /**
     * 删除文件，目录连同其中的文件一起删除
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        // Children are removed first because File.delete does not remove a directory that still
        // has contents.
        deleteChildren(file);
        file.delete();
    }

    public static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // A directory's size is the sum of its children, found recursively; a directory that
        // cannot be listed adds 0.
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 如"12.50MB"
     */
    public static String formatSize(long size) {
        // Sizes below 1 MB are shown in KB, so 512 bytes gives "0.50KB". 13107200 bytes is 12800
        // KB, which gives "12.50MB". The default locale may use a comma as the decimal mark.
        float kb = size / 1024f;
        if (kb < 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", kb);
        }
        float mb = kb / 1024f;
        if (mb < 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", mb);
        }
        return String.format(Locale.getDefault(), "%.2fGB", mb / 1024f);
    }

    /**
     * 文件路径：file地址或无scheme的地址直接取路径，content地址从媒体库查询
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A Uri with any other scheme, or with no scheme, returns its path unchanged.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the DATA column of the first row is read. The result stays null when the query
        // returns no cursor or no rows.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
