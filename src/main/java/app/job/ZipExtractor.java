/*
 * Extracts every entry of a zip file into a destination folder, creating that folder and any
 * subfolders the entries need, and returns false on an I/O failure. Entries whose canonical path
 * falls outside the destination are skipped instead of written. Files that already exist are
 * overwritten.
 */
package app.job;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import o.a.a;

public class ZipExtractor {


    public static boolean unzip(String source, String destination) {
        a.d.a("source: %s", new Object[]{source});
        a.d.a("destination: %s", new Object[]{destination});

        try {
            FileInputStream fis = new FileInputStream(source);
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fis));
            BufferedOutputStream bo;

            File destDir = new File(destination);
            if (!destDir.isDirectory()) {
                destDir.mkdirs();
            }
            // The trailing separator makes the prefix check exact: with destination /a/b, the path
            // /a/bc/x does not start with /a/b/ and is skipped.
            String destPath = destDir.getCanonicalPath() + File.separator;

            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                a.d.a("name: %s", new Object[]{fileName});

                // Skip entries that would land outside the destination folder
                if (!new File(destination + "/" + fileName).getCanonicalPath().startsWith(destPath)) {
                    continue;
                }

                // A slash after index 0 means the entry sits in a subfolder, so img/x.png creates
                // destination/img before the file is written.
                if (fileName.lastIndexOf("/") > 0) {
                    String subFolder = fileName.substring(0, fileName.lastIndexOf("/"));
                    File da = new File(destination + "/" + subFolder);
                    if (!da.isDirectory()) {
                        da.mkdirs();
                    }
                }

                File file = new File(destination + "/" + fileName);
                // Directory entries only create the folder and never open an output stream.
                if (zipEntry.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    continue;
                }

                // Each entry gets a fresh 4 KiB buffer, and read returns -1 at the end of the
                // current entry, not at the end of the archive.
                byte[] buffer = new byte[4096];
                FileOutputStream fot = new FileOutputStream(file);
                bo = new BufferedOutputStream(fot, buffer.length);
                int read;
                while ((read = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                    bo.write(buffer, 0, read);
                }

                bo.flush();
                bo.close();
            }

            zipInputStream.close();
        } catch (FileNotFoundException e) {
            // A missing source file, or an entry file that cannot be created, ends here with
            // false; entries already written stay on disk.
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
