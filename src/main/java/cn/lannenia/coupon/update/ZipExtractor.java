/*
 * Extracts a zip file into a directory and returns that directory's path, or "-1" when the source
 * file is missing. Each entry is checked by checkEntryName before anything is written. Directory
 * entries are created, and file entries are copied in 1 KB chunks after their parent folders are
 * made. Existing files are overwritten. An IOException stops extraction and leaves the entries
 * already written in place.
 */
package cn.lannenia.coupon.update;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 对zip文件进行解压
 */
public class ZipExtractor {

    public static String unzip(String filePath, String destDirPath) throws Exception {

        File srcFile = new File(filePath);
        if (!srcFile.exists()) {
            return "-1";
        }

        FileInputStream fis = new FileInputStream(srcFile);
        ZipInputStream zipInputStream = new ZipInputStream(fis);
        try {
        // The destination is created up front, so an empty archive still returns an existing
        // directory.
        new File(destDirPath).mkdirs();
        ZipEntry zipEntry;

        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            // Runs before any file or folder is made, so an entry that resolves outside the
            // destination aborts the whole extraction.
            checkEntryName(destDirPath, zipEntry.getName());
            if (zipEntry.isDirectory()) {
                File dirP = new File(destDirPath, zipEntry.getName());
                if (!(dirP.exists() || dirP.mkdirs())) {  // 创建目录
                    throw new IOException("Failed to create directory: " + dirP.getPath());
                }
                zipInputStream.closeEntry();
            }
            if (!zipEntry.isDirectory()) {
                File file = new File(destDirPath, zipEntry.getName());
                File parent = file.getParentFile();
                // Parent folders are created even when the archive has no directory entries for
                // them.
                if (parent != null && !(parent.exists() || parent.mkdirs())) {
                    throw new IOException("Failed to create directory: " + parent.getPath());
                }
                String fileN = file.getPath();  // 获取路径名称
                FileOutputStream fileOutputStream = new FileOutputStream(fileN); // 输出流
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                byte[] byt = new byte[1024];
                int c;
                try {
                while ((c = zipInputStream.read(byt)) != -1) {
                    bufferedOutputStream.write(byt, 0, c);
                }
                } finally {
                // The file's streams close even when a read fails, before the error leaves the
                // method.
                bufferedOutputStream.close();
                fileOutputStream.close();
                }
                zipInputStream.closeEntry();

            }
        }
        } finally {
        if (fis != null) {
            fis.close();
        }
        if (zipInputStream != null) {
            zipInputStream.close();
        }
        }
        return destDirPath;
    }

    private static void checkEntryName(String destDirPath, String entryName) throws IOException {
        // Canonical paths resolve ".." and links, so the check uses the real locations.
        String base = new File(destDirPath).getCanonicalPath();
        String target = new File(destDirPath, entryName).getCanonicalPath();
        // A trailing separator keeps a sibling such as /d/out2 from matching the base /d/out.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // An entry resolving to the base itself, such as "./", passes. "../x" resolves to /d/x,
        // which lacks the prefix /d/out/, so it is rejected.
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
    }

}
