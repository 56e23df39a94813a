/*
 * Installs a downloaded APK through the platform PackageInstaller after checking its signers, and
 * requests uninstalls of a job's package. Both operations attach a broadcast PendingIntent that
 * carries the package name and the job id. The outcome therefore arrives later as an
 * ACTION_PACKAGE_ADDED or ACTION_PACKAGE_REMOVED broadcast rather than as a return value.
 * installFile uses the job's filePath and packageName; uninstallPackage uses packageName and id.
 */
package app.job;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.download.job.Job;
import app.ralvomex.wallet.AppUtils;

import o.a.a;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ApkInstaller {

    /**
     * Installs only when the archive's signers match those of one of two installed reference
     * packages; otherwise it logs and throws, which fails the job. I/O errors propagate to the
     * caller.
     */
    public static void installFile(final Context context, Job job) throws IOException {

        a.d.a("installFile: %s", new Object[]{job});


        String path = job.filePath;

        // Validate signature
        Signature[] integratedSignatures = null;
        Signature[] releaseSignatures = null;
        Signature[] installingSignatures = null;

        // If a reference package is missing, the exception is caught, its signatures stay null,
        // and the other package and the archive are still read.
        try {

            try {
                // GET_SIGNING_CERTIFICATES fills signingInfo, and getApkContentsSigners gives the
                // signers of the installed reference package.
                PackageInfo integratedPackageInfo = context.getPackageManager()
                        .getPackageInfo("com.melvotor.themedesign", PackageManager.GET_SIGNING_CERTIFICATES);
                if (null != integratedPackageInfo && null != integratedPackageInfo.signingInfo) {

                    integratedSignatures = integratedPackageInfo.signingInfo.getApkContentsSigners();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            a.d.a("sign 1: %s", new Object[]{null != integratedSignatures ? "not null" : "nuLL"});

            // The archive is read with the older GET_SIGNATURES flag, which fills the signatures
            // array; an unparsable file gives null and leaves installingSignatures null.
            PackageInfo installingPackageInfo = context.getPackageManager()
                    .getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (null != installingPackageInfo) {
                installingSignatures = installingPackageInfo.signatures;
            }

            a.d.a("sign 2: %s", new Object[]{null != installingSignatures ? "not null" : "nuLL"});

            PackageInfo releasePackageInfo = context.getPackageManager()
                    .getPackageInfo("com.melvotor.themedefault", PackageManager.GET_SIGNING_CERTIFICATES);
            if (null != releasePackageInfo && null != releasePackageInfo.signingInfo) {

                releaseSignatures = releasePackageInfo.signingInfo.getApkContentsSigners();
            }

            a.d.a("sign 3: %s", new Object[]{null != releaseSignatures ? "not null" : "nuLL"});

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            a.d.a("error: %s", new Object[]{e.getMessage()});
        }

        // A result of 0 from either comparison counts as a match, and || skips the second
        // comparison once the first returns 0.
        boolean match = (AppUtils.compareSignatures(integratedSignatures, installingSignatures) == 0 ||
                AppUtils.compareSignatures(releaseSignatures, installingSignatures) == 0);

        a.d.d("match signatures: %s", new Object[]{match});
        if (match) {
            InputStream in = new FileInputStream(path);

            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();

            PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL);

            // The session id is also used as the PendingIntent request code below, so each install
            // gets its own broadcast PendingIntent.
            final int sessionId = packageInstaller.createSession(sessionParams);

            PackageInstaller.Session session = packageInstaller.openSession(sessionId);

            OutputStream out = session.openWrite(job.packageName, 0, 0);
            // The archive is copied into the session in 64 KiB chunks until read returns -1.
            byte[] buffer = new byte[65536];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // fsync forces the written bytes to storage before the streams close and the session
            // is committed.
            session.fsync(out);
            in.close();
            out.close();

            Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED);
            intent.putExtra("android.content.pm.extra.PACKAGE_NAME", job.packageName);
            intent.putExtra("job", job.id);

            // Create a PendingIntent and use it to generate the IntentSender
            PendingIntent pendingIntent = PendingIntent
                    .getBroadcast(context, sessionId, intent, 0);

            // commit returns at once and reports the outcome later through the IntentSender, so a
            // normal return only means the request was handed to the installer.
            session.commit(pendingIntent.getIntentSender());

            // Closing only releases this process's handle on the committed session; a failure here
            // is logged and does not fail the job.
            try {
                session.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            a.d.a("Signature not match, cancel installation %s", new Object[]{job.filePath});
            // JobHandler catches this exception and reports false for the install job.
            throw new IOException("Signature not match: " + job.filePath);
        }
    }

    /**
     * Returns true once the uninstall request has been submitted, not when removal finishes. Only
     * IllegalArgumentException yields false; other exceptions reach the caller.
     */
    public static boolean uninstallPackage(final Context context, Job job) {
        try {
            Intent intent = new Intent(Intent.ACTION_PACKAGE_REMOVED);
            intent.putExtra("android.content.pm.extra.PACKAGE_NAME", job.packageName);
            intent.putExtra("job", job.id);

            // The long id is narrowed to an int request code, so ids beyond the int range wrap:
            // 4294967297 becomes 1.
            int InstallId = (int) job.id;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, InstallId, intent, 0);

            context.getPackageManager()
                    .getPackageInstaller()
                    .uninstall(job.packageName, pendingIntent.getIntentSender());

            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
