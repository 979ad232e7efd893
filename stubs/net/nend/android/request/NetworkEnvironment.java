// Stand-in for the nend ad SDK's NetworkEnvironment (not the real SDK): asks the ConnectivityManager
// of the context it was given whether a network is up.
package net.nend.android.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkEnvironment {
    private static final NetworkEnvironment INSTANCE = new NetworkEnvironment();
    private Context context;

    public static NetworkEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isNetworkActive() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
