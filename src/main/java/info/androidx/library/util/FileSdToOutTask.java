/*
 * Copies the app folder to the SD card on a background thread and shows a short toast on the
 * activity when the copy succeeds. The two path getters are shared with the subclass that copies
 * the other way, and the params of execute are not read.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import info.androidx.library.R;

/**
 * Copies the app folder (external storage + "/" + appName) to the same folder name on the
 * external SD card that UtilEtcCmn.getExternalSdPath finds.
 */
public class FileSdToOutTask extends AsyncTask<String, Integer, Boolean> {

    protected Activity mActivity;
    protected String mAppName;

    public FileSdToOutTask(Activity activity, String appName) {
        mActivity = activity;
        mAppName = appName;
    }

    protected String getAppDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/" + mAppName;
    }

    protected String getSdDir() {
        String extSdPath = UtilEtcCmn.getExternalSdPath();
        // An empty path from getExternalSdPath means no card was found. "" is passed on so that
        // doInBackground stops before copying.
        return extSdPath.equals("") ? "" : extSdPath + "/" + mAppName;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String sdDir = getSdDir();
        return !sdDir.equals("") && UtilFileCmn.copyDirectry(getAppDir(), sdDir);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            Toast.makeText(mActivity, R.string.sdcopytoout, Toast.LENGTH_SHORT).show();
        }
    }
}
