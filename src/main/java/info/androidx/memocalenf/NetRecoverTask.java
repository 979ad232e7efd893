/*
 * Restores app data from a backup zip on a background thread while a spinner blocks the screen.
 * doInBackground checks the zip and reads the name of its top folder into mCheckdir. If that name
 * is set, it moves the existing folder aside, unzips, sets the gallery preference from the folder
 * name and recovers the encrypted files. The zip is deleted whether or not the check passed.
 * onPostExecute reopens the database, reinitialises MainActivity, and shows an error dialog when
 * mCheckdir is still empty or the result is false.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.memocalenf.db.DatabaseOpenHelper;
import info.androidx.memocalenf.db.HolidayDao;
import info.androidx.memocalenf.util.UtilCipher;
import info.androidx.memocalenf.util.UtilFile;
import info.androidx.memocalenf.util.UtilZip;

import java.io.File;

//---------------------------
//ネット復元タスク
//---------------------------
public class NetRecoverTask extends AsyncTask<String, Integer, Boolean> {

    public static final String TAG = "NetBackupTask";
    private ProgressDialog mProgressDialog = null;
    private Activity mActivity;
    private String mFilename;
    /**
     * Starts empty so that onPostExecute still reads "" when unzipCheckFile threw before assigning
     * it.
     */
    private String mCheckdir = "";

    public NetRecoverTask(Activity ac, String fname) {
        mActivity = ac;
        mFilename = fname;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // The dialog is not cancelable, so the user cannot leave the screen while files are being
        // replaced.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    // 非同期 methodA（ここがバックグランドで実装したい処理）
    @Override
    protected Boolean doInBackground(String... params) {
        try {
            //----------------------------------
            //ZIPファイル解凍チェック
            //----------------------------------
            mCheckdir = UtilZip.unzipCheckFile(mFilename, "memocalen", ".memocalen");
            //ファイル解凍できたら
            if (!mCheckdir.equals("")) {
                // The query result is discarded; only the call itself runs, before the helper
                // below is created and closed.
                HolidayDao holidayDao = new HolidayDao(mActivity);
                holidayDao.list("_id = 0", null);
                DatabaseOpenHelper dbh = new DatabaseOpenHelper(mActivity);
                // ↓↓↓↓↓↓↓↓↓↓ 重要 ↓↓↓↓↓↓↓↓↓↓
                try {
                    // Any error from close is swallowed so the restore goes on regardless.
                    dbh.close();
                } catch (Exception e) {
                }
                // ↑↑↑↑↑↑↑↑↑↑ 重要 ↑↑↑↑↑↑↑↑↑↑
                //----------------------------------
                //バックアップフォルダへ切りかえ
                //----------------------------------
                // The zip's top folder lands in the parent of APPDIR, where UtilCipher.recoverFile
                // reads the backup.
                final String path = MainActivity.ZIPDIR;
                // Example: with mCheckdir "memocalen", any old ZIPDIR/memocalenback is deleted
                // first, then ZIPDIR/memocalen is renamed to memocalenback, so the rename target
                // is free.
                File dirfile1 = new File(path + "/" + mCheckdir + "/");
                if (dirfile1.exists()) {
                    UtilFile.deleteDirectory(path + "/" + mCheckdir + "back");
                    dirfile1.renameTo(new File(path + "/" + mCheckdir + "back/"));
                }
                //----------------------------------
                // ZIPファイル解凍
                //----------------------------------
                UtilZip.unzipFile(mFilename, path);
                // バージョンチェック
                SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(mActivity);
                SharedPreferences.Editor editor1 = pref1.edit();
                // The gallery preference is true only when the top folder is exactly "memocalen";
                // any other folder name clears it.
                if (mCheckdir.equals("memocalen")) {
                    editor1.putBoolean("gallerydisp_key", true);
                } else {
                    editor1.putBoolean("gallerydisp_key", false);
                }
                // Committed before FuncApp re-reads the preferences on the next line, so it sees
                // the new value.
                editor1.commit();
                //運用コンテキストにプリフェレンス値を保存
                FuncApp.getSharedPreferences(pref1, mActivity);
                //----------------------------------
                //暗号化ファイル復元
                //----------------------------------
                UtilCipher.recoverFile(mActivity);
            }
            //ZipファイルはもとのPath
            UtilFile.deleteFile(mFilename);
        } catch (Exception e) {
            // A failure returns false, which shows the error dialog like an empty mCheckdir.
            Log.e("DEBUGTAG", "Exception", e);
            return false;
        }
        // Also reached when the check came back empty and only the zip was deleted; onPostExecute
        // tells that case apart by mCheckdir.
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        try {
            DatabaseOpenHelper dbh;
            // A writable database is opened and closed once more after the files were replaced,
            // before MainActivity.init runs.
            dbh = new DatabaseOpenHelper(mActivity);
            SQLiteDatabase db = dbh.getWritableDatabase();
            db.close();
            dbh.close();
        } catch (Exception e) {
        }

        // Only a MainActivity host is reinitialised; with any other Activity, only the dialog
        // steps follow.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).init();
        }
        mProgressDialog.dismiss();
        // The check result is empty when the zip check failed, and the result false when the
        // restore failed; either shows the restore error dialog.
        if (mCheckdir.equals("") || !result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.netrecover);
            builder.setMessage(R.string.msgerrnetrecover);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    }
}
