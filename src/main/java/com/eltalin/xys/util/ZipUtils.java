/*
 * Extracts every entry of a zip archive into a folder, streaming each one to disk. Before anything
 * is written, each entry's target path is resolved canonically and compared with the folder's
 * canonical path. This rejects names whose ".." or absolute parts would resolve outside the
 * folder.
 */
package com.eltalin.xys.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Zip archives.
 */
public class ZipUtils {

    /**
     * Unpacks zipFile into folderPath; entries that would land outside it are refused.
     */
    public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
        File folder = new File(folderPath);
        folder.mkdirs();
        // The trailing separator stops a sibling folder such as "out2" from passing the prefix
        // test for "out".
        String root = folder.getCanonicalPath() + File.separator;
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    // The exception stops the whole unpack; entries written before it stay in
                    // place.
                    throw new ZipException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created because an archive need not list its directory
                // entries before their files.
                out.getParentFile().mkdirs();
                InputStream in = zf.getInputStream(entry);
                // An existing file at this path is overwritten.
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    // Both streams close even when the copy fails, and the outer finally closes
                    // the archive.
                    os.close();
                    in.close();
                }
            }
        } finally {
            zf.close();
        }
    }
}
