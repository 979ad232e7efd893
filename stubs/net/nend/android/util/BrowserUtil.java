// Stand-in for the nend ad SDK's BrowserUtil (not the real SDK): opens an address in the browser.
package net.nend.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtil {
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
