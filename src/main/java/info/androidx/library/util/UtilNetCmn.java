package info.androidx.library.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Network backup: the app folder, with fresh backup files, zipped and handed to another app.
 */
public class UtilNetCmn {

    /**
     * Writes the current database and settings as backup files into appDir, zips appDir under
     * the top folder appName into zipDir + appName + ".zip" and offers that zip to a share
     * intent. Opening the zip again with the app restores it.
     */
    public static void netbackupCmn(Activity activity, String dbName, String zipDir, String appDir, String appName, String packageName) {
        // Writes fresh backup files first, so the zip holds the current database and settings.
        writeBackup(activity, dbName, appDir);
        // zipDir is joined without a separator, so it must end with "/".
        File zip = new File(zipDir + appName + ".zip");
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            try {
                File[] files = new File(appDir).listFiles();
                if (files != null) {
                    for (File f : files) {
                        // Only top-level files of appDir go into the zip; subfolders are skipped.
                        if (!f.isFile()) continue;
                        // Every entry sits under "appName/", so the zip unpacks into a single
                        // folder.
                        out.putNextEntry(new ZipEntry(appName + "/" + f.getName()));
                        FileInputStream in = new FileInputStream(f);
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        in.close();
                        out.closeEntry();
                    }
                }
            } finally {
                // The zip is closed even when a file fails. The exception then reaches the catch,
                // and nothing is shared.
                out.close();
            }
            // The authority must match the FileProvider declared for packageName +
            // ".fileprovider", or this throws.
            Uri uri = FileProvider.getUriForFile(activity, packageName + ".fileprovider", zip);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/zip");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without the read grant the receiving app could not open the uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, appName));
        } catch (Exception e) {
            // Every failure, from the zip or from the share, is only logged.
            Log.e("DEBUGTAG", "netbackupCmn", e);
        }
    }

    /**
     * Run at every start: makes sure appDir holds a backup of the database and settings, writing
     * one when appDir has none yet.
     */
    public static void mustBackupCmn(Activity activity, String dbName, String zipDir, String appDir, String appName, String packageName) {
        // appDir must end with "/". The database backup file alone stands for a complete backup.
        if (!UtilFileCmn.existsFile(appDir + dbName)) {
            writeBackup(activity, dbName, appDir);
        }
    }

    private static void writeBackup(Activity activity, String dbName, String appDir) {
        // mkdirs lets the first backup write into a folder that does not exist yet.
        new File(appDir).mkdirs();
        UtilCipherCmn.backupFile(activity, dbName, appDir);
        UtilEtcCmn.saveSharedPreferencesToFile(new File(appDir + dbName + "-PREF"), activity);
    }
}
