/*
 * Reads, extracts and builds zip archives kept under BASE_DIR on external storage. unzip and
 * unzipSingleEntry stream entries with ZipInputStream and pass every output path through
 * resolveEntryFile, which rejects names that resolve outside the target folder. getOrExtractFile
 * and replaceAndUnzip build on those extraction methods. zip and addToZip walk a folder
 * recursively to write an archive, and the remaining helpers open a single entry for reading or
 * list entry names.
 */
package com.fensazo.android.child.util;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    private static final String TAG = ZipUtils.class.getSimpleName();
    /**
     * Resolved once at class load. Relative paths below are appended to it directly, which is why
     * it keeps its trailing slash.
     */
    public final static String BASE_DIR = Environment.getExternalStorageDirectory().getPath() + "/buddyTeacher/";

    /**
     * An empty path returns null before anything is opened, and a missing .zip suffix is appended.
     * Entries are scanned in order, directories skipped. The first file entry whose name equals
     * subFile exactly is decoded through the separate ZipFile stream; no match returns null.
     */
    public static Drawable loadDrawableFromZip(String path, String subFile) throws Exception {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (!path.endsWith(".zip")) {
            path += ".zip";
        }

        ZipFile zipFile = new ZipFile(path);
        BufferedInputStream inZip = new BufferedInputStream(new FileInputStream(path));
        ZipInputStream zipInputStream = new ZipInputStream(inZip);
        ZipEntry zipEntry;
        try {
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            if (zipEntry.isDirectory()) {

            } else {
                Log.i("tag", "file - " + zipEntry.getName() + " : " + zipEntry.getSize() + " bytes need: " + subFile);

                String zipName = zipEntry.getName();
                if (zipName.equals(subFile)) {
                    return Drawable.createFromStream(zipFile.getInputStream(zipEntry), zipEntry.getName());

                }

            }
        }

        zipInputStream.closeEntry();
        return null;
        } finally {
            try {
                zipInputStream.close();
            } finally {
                zipFile.close();
            }
        }
    }


    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        // The path is relative to BASE_DIR; a null or empty path gives false.
        File file = new File(BASE_DIR + path);
        return file.exists();
    }

    public static boolean isPictureVoiceZipExists(String version) {
        // For example, version "3" checks BASE_DIR/pictureVoice3.zip.
        File file = new File(BASE_DIR + "pictureVoice" + version + ".zip");
        return file.exists();
    }

    /**
     * Returns BASE_DIR/folderName/fileName when it already exists. Otherwise it extracts the entry
     * named folderName/fileName from BASE_DIR/folderName.zip into BASE_DIR. The File is returned
     * even if no entry matched; only an exception gives null.
     */
    public static File getOrExtractFile(String folderName, String fileName) {
        File file = new File(BASE_DIR + folderName + "/" + fileName);
        if (file.exists()) {
            return file;
        }
        try {
            unzipSingleEntry(BASE_DIR + folderName + ".zip", BASE_DIR, folderName + "/" + fileName);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Deletes oldZipPath first, then extracts zipName into descPath. On success it returns the
     * File for the deleted path; on any failure it returns null.
     */
    public static File replaceAndUnzip(String oldZipPath, String descPath, String zipName) {
        File oldFile = new File(oldZipPath);
        if (oldFile.exists()) {
            FileUtils.deleteFile(oldFile.getAbsolutePath());
        }

        try {
            unzip(zipName, descPath);
            return oldFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Recreates every entry under descPath. Directory entries are created with mkdirs. File
     * entries get their parent folders created and are copied in 1 KB chunks. If resolveEntryFile
     * throws for an escaping name, extraction stops and the files already written stay in place.
     */
    public static void unzip(String zipPath, String descPath) throws Exception {
        File zipFile = null;
        FileOutputStream fileOut = null;
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry zipEntry = null;
        String entryName = null;
        byte[] buffer = new byte[1024];
        int length = 0;

        try {
        while ((zipEntry = zipIn.getNextEntry()) != null) {
            entryName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // Removes the trailing slash, e.g. "img/" becomes "img".
                entryName = entryName.substring(0, entryName.length() - 1);
                File folder = resolveEntryFile(descPath, entryName);
                folder.mkdirs();
                continue;
            }
            Log.e(TAG, descPath + File.separator + entryName);
            zipFile = resolveEntryFile(descPath, entryName);
            if (!zipFile.exists()) {
                Log.e(TAG, "Create the file:" + descPath + File.separator + entryName);
                File parentPath = zipFile.getParentFile();
                parentPath.mkdirs();
                zipFile.createNewFile();
            }
            // Opening the stream truncates an existing file, so extracting again replaces its
            // contents.
            fileOut = new FileOutputStream(zipFile);

            while ((length = zipIn.read(buffer)) != -1) {
                fileOut.write(buffer, 0, length);
                fileOut.flush();
            }
            fileOut.close();
        }
        } finally {
            // Closes a stream left open when an exception interrupts a copy; closing an already
            // closed stream does nothing.
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
            } finally {
                zipIn.close();
            }
        }
    }

    /**
     * 解压缩功能. 将指定zip文件中某个文件解压到指定的descPath目录下
     *
     * @param zipPath     指定需要解压的文件路径
     * @param descPath    解压缩后输出的目标文件目录
     * @param singleEntry 需要解压出的指定的文件
     * @throws Exception 当解压缩过程有问题时抛出
     */


    public static void unzipSingleEntry(String zipPath, String descPath, String singleEntry) throws Exception {
        // Works like unzip but writes only the first file entry whose full name equals
        // singleEntry, then stops. If nothing matches, nothing is written and no exception is
        // thrown.
        File zipFile = null;

        FileOutputStream fileOut = null;
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry zipEntry = null;
        String entryName = null;
        byte[] buffer = new byte[1024];
        int length = 0;

        try {
        while ((zipEntry = zipIn.getNextEntry()) != null) {
            entryName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                continue;
            }
            if (!entryName.equals(singleEntry)) {
                continue;
            }
            Log.e(TAG, descPath + File.separator + singleEntry);
            zipFile = resolveEntryFile(descPath, entryName);
            if (!zipFile.exists()) {
                Log.e(TAG, "Create the file:" + descPath + File.separator + entryName);
                File parentPath = zipFile.getParentFile();
                parentPath.mkdirs();
                zipFile.createNewFile();
            }
            fileOut = new FileOutputStream(zipFile);

            while ((length = zipIn.read(buffer)) != -1) {
                fileOut.write(buffer, 0, length);
                fileOut.flush();
            }
            fileOut.close();
            break;
        }
        } finally {
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
            } finally {
                zipIn.close();
            }
        }
    }


    private static File resolveEntryFile(String descPath, String entryName) throws IOException {
        // Both paths are made canonical, so .. segments are resolved before the comparison. For
        // example, descPath /a with entry ../b resolves to /b, which neither equals /a nor starts
        // with /a/, and so throws. The trailing separator in prefix keeps a sibling such as /ab
        // from passing as inside /a.
        String basePath = new File(descPath + File.separator).getCanonicalPath();
        File target = new File(descPath + File.separator + entryName);
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }


    /**
     * 压缩成ZIP
     *
     * @param srcDir 压缩文件夹路径
     * @param descFile   压缩文件输出路径
     * @throws Exception 压缩失败时抛出
     */

    public static void zip(String srcDir, String descFile) throws Exception {
        // Entry names start with srcDir's own name, e.g. zipping /x/data yields entries like
        // data/file.txt. finish writes the archive's closing structures, and close runs even when
        // adding fails.
        ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(descFile));
        try {
        File file = new File(srcDir);
        addToZip(file.getParent() + File.separator, file.getName(), zipOut);
        zipOut.finish();
        } finally {
            zipOut.close();
        }
    }

    /**
     * absPath stays fixed at the parent folder while relativePath grows by one segment per level,
     * and that relative path becomes the entry name. Files are copied in 4 KB chunks.
     */
    private static void addToZip(String absPath, String relativePath, ZipOutputStream zipOut) throws Exception {
        // 错误判定
        if (zipOut == null) {
            return;
        }

        File file = new File(absPath + relativePath);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(relativePath);

            FileInputStream fileIn = new FileInputStream(file);
            zipOut.putNextEntry(zipEntry);

            int len = 0;
            byte[] data = new byte[4096];
            while ((len = fileIn.read(data)) != -1) {
                zipOut.write(data, 0, len);
            }
            fileIn.close();
            zipOut.closeEntry();
        } else {
            String fileList[] = file.list();
            // 空目录也写入一个目录条目
            if (fileList.length <= 0) {
                // An empty folder gets an entry ending in the separator, so it still appears when
                // the archive is extracted.
                ZipEntry zipEntry = new ZipEntry(relativePath + File.separator);
                zipOut.putNextEntry(zipEntry);
                zipOut.closeEntry();
            }
            // 子文件递归压缩
            for (int i = 0; i < fileList.length; i++) {
                addToZip(absPath, relativePath + File.separator + fileList[i], zipOut);
            }
        }
    }


    public static InputStream getZipEntryStream(String zipPath, String entryPath) throws Exception {
        // The returned stream owns the ZipFile, and closing the stream also closes the archive, so
        // the caller must close it. If setup throws, the archive is closed here and the exception
        // is rethrown.
        final ZipFile zipFile = new ZipFile(zipPath);
        try {
        ZipEntry zipEntry = zipFile.getEntry(entryPath);
        return new FilterInputStream(zipFile.getInputStream(zipEntry)) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zipFile.close();
                }
            }
        };
        } catch (Exception e) {
            zipFile.close();
            throw e;
        }
    }

    /**
     * 列出目标ZIP中的全部条目
     *
     * @param zipPath    目标zip
     * @param isShowDir  是否显示目录
     * @param isShowFile 是否显示文件
     */
    public static List<File> listZipEntries(String zipPath, boolean isShowDir, boolean isShowFile) throws Exception {
        // Returns entry names wrapped as relative File objects, with the trailing slash removed
        // from directories. The two flags choose which kinds are kept; with both false the list is
        // empty.
        List<File> strList = new ArrayList<>();

        // 列出所有文件目录
        ZipInputStream zIn = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry zipEntry = null;
        String fileName = null;
        while ((zipEntry = zIn.getNextEntry()) != null) {
            fileName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                fileName = fileName.substring(0, zipEntry.getName().length() - 1);
                File folder = new File(fileName);
                if (isShowDir) {
                    strList.add(folder);
                }
            } else {
                File file = new File(fileName);
                if (isShowFile) {
                    strList.add(file);
                }
            }
        }
        zIn.close();
        return strList;
    }

}
