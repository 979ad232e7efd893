// Stand-in for the nend ad SDK's RequestFactory (not the real SDK). No user data is sent, so the
// user feature is left out.
package net.nend.android.request;

import android.content.Context;

import java.util.Map;

import net.nend.android.NendAdUserFeature;

public class RequestFactory {
    public static AdRequest create(Context context, AdRequest.Builder<?> builder, NendAdUserFeature userFeature,
                                   Map<String, String> defaultInfo, String userId) {
        return new AdRequest(builder, defaultInfo, userId);
    }
}
