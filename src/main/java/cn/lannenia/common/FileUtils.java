package cn.lannenia.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Deletes a file, or a directory with everything under it. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteByPath(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    /**
     * Copies a file into a directory (made when missing) under the given name and returns the
     * copy.
     */
    public static File copyToDirectory(String sourcePath, String fileName, String directory) throws IOException {
        File dest = new File(directory, fileName);
        copy(new File(sourcePath), dest);
        return dest;
    }

    /** Copies a file to the destination path, making its parent directories when missing. */
    public static void copyFile(String sourcePath, String destPath) throws IOException {
        copy(new File(sourcePath), new File(destPath));
    }

    private static void copy(File source, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
