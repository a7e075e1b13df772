/*
 * File-system helpers built around a few core routines: deletePath and deleteRecursively remove
 * files, the private copy streams bytes into a file, readAllBytes loads a file, and
 * createParentDirs makes missing folders before a writer opens its output. Most public names are
 * aliases that forward to one of these and return its result. Errors become a false, null or ""
 * result, so a caller cannot tell a missing file from an unreadable one.
 */
package com.pribevel.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * File helpers. Paths are plain file-system paths; failures give false, null or "" rather than
 * exceptions.
 */
public class FileUtils {

    // ---- checks ----

    public static boolean fileExists(String path) {
        // Folders count as existing too; only the path's presence is checked.
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean exists2(String path) {
        return fileExists(path);
    }

    /** A file (not a folder) that holds at least one byte. */
    public static boolean isNonEmptyFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    public static boolean isDirectoryAvailable(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the file starts with the PNG signature. */
    public static boolean isPng(File file) {
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(file)) {
            // A short read of fewer than 8 bytes ends the check as not PNG, as does a file that
            // cannot be opened.
            if (in.read(head) != 8) return false;
        } catch (IOException e) {
            return false;
        }
        // Compares the first 8 bytes with the fixed PNG signature, byte for byte.
        return Arrays.equals(head, new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    }

    /** The name of the first entry of the folder in name order; null when there is none. */
    public static String getFirstFileName(String folder) {
        // File.list gives null for a missing path or a non-folder, so both end in null; subfolders
        // count as entries too.
        String[] names = folder != null ? new File(folder).list() : null;
        if (names == null || names.length == 0) return null;
        // String order is case-sensitive and goes character by character, so "B.png" sorts before
        // "a.png" and "img10.png" before "img2.png".
        Arrays.sort(names);
        return names[0];
    }

    // ---- folders ----

    public static boolean makeDirs(String path) {
        if (path == null) return false;
        File dir = new File(path);
        // An existing folder counts as success without calling mkdirs, which would return false
        // for it.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Makes the folders above the file at path. */
    public static boolean createParentDirs(String path) {
        if (path == null) return false;
        File parent = new File(path).getParentFile();
        // A bare name such as "a.txt" has no parent and needs no folder, so it gives true.
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    public static boolean createParentDir(String path) {
        return createParentDirs(path);
    }

    public static boolean mkParentDirs(String path) {
        return createParentDirs(path);
    }

    public static boolean ensureParentDir(String path) {
        return createParentDirs(path);
    }

    /** Makes the folder; with fresh 1 an existing folder is emptied first. */
    public static boolean recreateDir(String path, int fresh) {
        if (path == null) return false;
        // Only the value 1 empties the folder first; any other value keeps what is already in it.
        if (fresh == 1) deletePath(path, true);
        return makeDirs(path);
    }

    /** Makes an empty file and its folders; with fresh 1 an existing file is replaced. */
    public static boolean createFile(String path, int fresh) {
        if (path == null) return false;
        File file = new File(path);
        // Deletion is recursive, so with fresh 1 a folder at the path is removed with its contents
        // and a file is then made in its place.
        if (fresh == 1 && file.exists()) deletePath(path, true);
        // Without fresh 1, an existing entry, whether file or folder, is reported as success and
        // left untouched.
        if (file.exists()) return true;
        // createNewFile throws when the parent folder is missing, hence this step; its own result
        // is not checked, and a failure shows up as the IOException below.
        createParentDirs(path);
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    // ---- deleting ----

    /** Deletes a file, or a folder with everything in it. */
    public static boolean forceDelete(String path) {
        return deletePath(path, true);
    }

    public static boolean delete(String path) {
        return deletePath(path, true);
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && deleteRecursively(file);
    }

    public static boolean deleteIfExists(String path) {
        // A missing path is already the wanted end state and gives true.
        return !fileExists(path) || deletePath(path, true);
    }

    public static boolean deleteDir(String path) {
        return deletePath(path, true);
    }

    /** Deletes the path; withSelf false keeps a folder and deletes only what is in it. */
    public static boolean deletePath(String path, boolean withSelf) {
        if (path == null) return false;
        File file = new File(path);
        // Nothing to delete counts as success, in both modes.
        if (!file.exists()) return true;
        if (withSelf) return deleteRecursively(file);
        boolean ok = true;
        File[] children = file.listFiles();
        // &= keeps going after a failed child, so every child is tried and the result is false if
        // any of them failed.
        if (children != null) for (File child : children) ok &= deleteRecursively(child);
        return ok;
    }

    /** Empties the folder, keeping it. */
    public static boolean clearDirectory(String path) {
        return deletePath(path, false);
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) return true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        // Children go first because File.delete removes only empty folders; their results are not
        // collected, and the outcome is that of the final delete, which fails while anything is
        // left inside.
        if (children != null) for (File child : children) deleteRecursively(child);
        return file.delete();
    }

    // ---- copying and moving ----

    public static boolean copyFile(File src, File dest) {
        // src must be a regular file; folders are not copied here.
        if (src == null || dest == null || !src.isFile()) return false;
        try (InputStream in = new FileInputStream(src)) {
            // copy makes the destination's folders and overwrites any file already at dest.
            return copy(in, dest);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String src, String dest) {
        return src != null && dest != null && copyFile(new File(src), new File(dest));
    }

    public static boolean copyFileChannel(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) return false;
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        // Both channels are closed by try-with-resources, even when a transfer throws.
        try (FileChannel in = new FileInputStream(src).getChannel(); FileChannel out = new FileOutputStream(dest).getChannel()) {
            long size = in.size(), done = 0;
            while (done < size) done += in.transferTo(done, size - done, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyUriToFile(Context context, Uri uri, File dest) {
        if (context == null || uri == null || dest == null) return false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream can give null, which is reported as false instead of a copy.
            return in != null && copy(in, dest);
        } catch (Exception e) {
            return false;
        }
    }

    /** Renames src to dest, copying and deleting when a rename is not possible. */
    public static boolean moveFile(File src, File dest) {
        if (src == null || dest == null || !src.exists()) return false;
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        // renameTo can fail across file systems; then the bytes are copied and the source removed,
        // and a failed delete leaves two copies while the call returns false.
        if (src.renameTo(dest)) return true;
        return copyFile(src, dest) && src.delete();
    }

    /** Copies the assets folder (recursively) to the folder at dest. */
    public static boolean copyAssetsDir(Context context, String assetsDir, String dest) {
        try {
            String[] names = context.getAssets().list(assetsDir);
            // AssetManager.list gives no names for a plain asset file, so that case is opened and
            // written as one file at dest; a name with children is a folder, walked entry by entry
            // with dest mirrored below.
            if (names == null || names.length == 0) {
                try (InputStream in = context.getAssets().open(assetsDir)) {
                    return copy(in, new File(dest));
                }
            }
            makeDirs(dest);
            boolean ok = true;
            // &= keeps walking after a failure, so all other entries still get copied.
            for (String name : names) ok &= copyAssetsDir(context, assetsDir + "/" + name, dest + "/" + name);
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The caller owns in and closes it; only the output is closed here, and dest is truncated
     * before writing.
     */
    private static boolean copy(InputStream in, File dest) throws IOException {
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return true;
    }

    // ---- reading ----

    /** The whole file; null when it cannot be read. */
    public static byte[] readAllBytes(String path) {
        if (path == null) return null;
        try (InputStream in = new FileInputStream(path)) {
            // The whole file is held in memory before it is returned.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readFileBytes(String path) {
        return readAllBytes(path);
    }

    /** The file as UTF-8 text; "" when it cannot be read. */
    public static String readText(String path) {
        byte[] bytes = readAllBytes(path);
        // "" also comes back for an empty file, so the two cases look alike.
        return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : "";
    }

    public static String readString(String path) {
        return readText(path);
    }

    public static String readAssetText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The object written by writeObject; null when there is none. */
    public static Object readObject(String path) {
        // A missing or empty file would make ObjectInputStream fail on its header, so it is ruled
        // out first.
        if (!isNonEmptyFile(path)) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            // Any failure, including a stored class that no longer matches the loaded one, gives
            // null.
            return null;
        }
    }

    // ---- writing ----

    public static boolean writeBytes(String path, byte[] data) {
        if (path == null || data == null) return false;
        createParentDirs(path);
        // FileOutputStream without append truncates, so the file ends up holding exactly data.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the text as UTF-8, after what is there when append is true. */
    public static boolean writeText(String path, boolean append, String text) {
        if (path == null || text == null) return false;
        createParentDirs(path);
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeTextChannel(String path, boolean append, String text) {
        return writeText(path, append, text);
    }

    public static boolean writeObject(String path, Serializable object) {
        if (path == null) return false;
        createParentDirs(path);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            // A null object is written as a null reference, which readObject then returns as null.
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
