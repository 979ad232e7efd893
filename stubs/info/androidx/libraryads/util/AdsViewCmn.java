// Stand-in for the ads library's view helper: shows no ad. The end view's only remaining work
// is to close the activity, which the app leaves to it from onBackPressed.
package info.androidx.libraryads.util;

import android.app.Activity;

import info.androidx.memocalenf.FuncApp;

public class AdsViewCmn {

    public static void setAds(Activity activity, String free, FuncApp funcApp) {
    }

    public static void getEndViewsetAdsStatus(Activity activity, String free, FuncApp funcApp, boolean openEnd) {
        activity.finish();
    }

    public static void execFinish(Activity activity) {
    }
}
