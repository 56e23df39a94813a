/*
 * Dispatches a download Job by its numeric type to the matching action and returns whether it
 * succeeded. The actions are APK install or uninstall, sticker copy or delete, overlay enable or
 * disable, icon pack selection, and helper calls in z. Exceptions from install and uninstall
 * become false, and types without a case also return false.
 */
package app.job;

import android.content.Context;

import app.download.job.Job;
import app.ralvomex.wallet.StoragePaths;

import e.z.z;

public class JobHandler {

    public Context context;

    public JobHandler(Context context) {
        this.context = context;
    }

    public boolean handleJob(Job job) {

        String message = "handleJob: " + job;

        switch (job.type) {

            case 3: {
                // A true result only means the install session was committed; the final outcome
                // arrives later as a broadcast.
                try {
                    ApkInstaller.installFile(context, job);
                } catch (Exception e) {
                    e.printStackTrace();

                    return false;
                }
                return true;
            }

            case 8: {
                try {
                    ApkInstaller.uninstallPackage(context, job);
                } catch (Exception e) {
                    e.printStackTrace();

                    return false;
                }
                return true;
            }

            case 0: {

                boolean result;
                if (job.which != -1) {
                    result = z.q2(context, job.filePath, job.which);
                } else {
                    result = z.q2(context, job.filePath, -1);
                }

                return result;
            }

            case 1: {

                String source = job.filePath;
                // Stickers go into a folder named after the job's package under the sticker
                // directory, such as STICKER_DIR/pack.name.
                String destination = StoragePaths.STICKER_DIR + "/" + job.packageName;
                return StickerUtils.copyStickerDir(context, source, destination);
            }

            case 6: {

                String path = job.filePath;
                return StickerUtils.deletePath(path);
            }

            case 4: {
                // If the first enable call returns false it is tried once more; the job fails only
                // when both calls return false.
                if (!((OverlayManagerImpl) OverlayManagerImpl.getInstance())
                        .setOverlayEnabled(job.packageName, true, 0) && !((OverlayManagerImpl) OverlayManagerImpl.getInstance())
                        .setOverlayEnabled(job.packageName, true, 0)) {
                    return false;
                }

                break;
            }

            // The result of disabling is not checked, so this case always reports true.
            case 9: {
                ((OverlayManagerImpl) OverlayManagerImpl.getInstance()).setOverlayEnabled(job.packageName, false, 0);
                break;
            }

            // which picks one of three z helpers: 1 selects m2, 2 selects n2, and any other value
            // selects l2.
            case 5: {
                if (job.which == 1) {
                    return z.m2(context);
                }
                if (job.which == 2) {
                    return z.n2(context);
                }
                return z.l2(context);
            }

            case 2:
                // Scheduling returns immediately, so true here only means the provider insert was
                // queued.
                IconPackStore.scheduleSetIconPack(context, job.packageName);
                break;

            // Type 7 does nothing and reports success.
            case 7:
                break;

            default:
                return false;
        }

        return true;
    }
}
