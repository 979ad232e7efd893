// Stand-in for the ads library's status task: the ad service is not rebuilt here, so this
// asks no server and leaves the app in its no-ad state.
package info.androidx.libraryads.util;

import android.app.Activity;

import info.androidx.memocalenf.FuncApp;

public class AdsStatusTask {

    public AdsStatusTask(Activity activity, String free, FuncApp funcApp) {
    }

    public void execute() {
    }
}
