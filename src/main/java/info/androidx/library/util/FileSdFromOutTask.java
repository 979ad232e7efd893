/*
 * Runs the copy of FileSdToOutTask in reverse. It uses the same two folder paths, with the SD
 * folder as source and the app folder as target.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.widget.Toast;

import info.androidx.library.R;

/**
 * Copies the app folder back from the external SD card into external storage.
 */
public class FileSdFromOutTask extends FileSdToOutTask {

    public FileSdFromOutTask(Activity activity, String appName) {
        super(activity, appName);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String sdDir = getSdDir();
        // When no SD card is found this gives false without copying, and no toast is shown.
        return !sdDir.equals("") && UtilFileCmn.copyDirectry(sdDir, getAppDir());
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            Toast.makeText(mActivity, R.string.sdcopyfromout, Toast.LENGTH_SHORT).show();
        }
    }
}
