/*
 * Copies and deletes sticker folders and marks the sticker directory as changed by updating its
 * modification time. Copying goes one level deep: each child of the source is passed to z.f0 under
 * the same name. Results are combined with &=, so every step still runs and any single failure
 * makes the whole result false.
 */
package app.job;

import android.content.Context;

import e.z.z;

import app.ralvomex.wallet.StoragePaths;

import io.reactivex.Completable;

import java.io.File;

import o.a.a;

public class StickerUtils {

    public static boolean copyStickerDir(final Context context, String src, String des) {
        boolean result = true;

        File desFolder = new File(des);
        boolean dirExisted = desFolder.exists();
        if (!dirExisted) {
            result &= desFolder.mkdirs();
        }

        File dir = new File(src);
        // listFiles returns null for a path that is not a directory, so a plain file given as the
        // source also returns false.
        if (dir.exists() && dir.listFiles() != null) {
            for (File child : dir.listFiles()) {
                String fileName = child.getName();
                result &= z.f0(context, src, fileName, des, fileName);
            }

            return result;
        }

        // A missing source folder counts as a failed copy
        return false;
    }

    public static Object touchStickerFile() {
        File file = new File(StoragePaths.STICKER_DIR);
        if (file.exists()) {
            // Only the timestamp changes; a missing sticker directory is not created.
            file.setLastModified(System.currentTimeMillis());

            a.d.d("sticker last modified: %s", new Object[]{file.lastModified()});
        }

        return null;
    }

    public static void notifyStickerUpdated() {
        a.d.d("notifyStickerUpdated", new Object[0]);

        Completable.fromCallable(StickerTouchTask.INSTANCE)
                .subscribeOn(h.c.c0.a.c)
                .subscribe();
    }

    public static boolean deleteRecursively(File file) {
        // A null or missing path counts as already deleted and returns true.
        if (file == null || !file.exists()) {
            return true;
        }

        boolean result = true;

        if (file.isDirectory()) {
            // Children are deleted before the directory itself, because delete fails on a
            // directory that is not empty.
            for (File fileInDir : file.listFiles()) {
                result &= deleteRecursively(fileInDir);
            }

            result &= file.delete();
        } else {
            result &= file.delete();
        }

        return result;
    }

    public static boolean deletePath(String path) {
        return deleteRecursively(new File(path));
    }
}
