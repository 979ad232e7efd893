// Stand-in for the nend ad SDK's NativeAdConnectorImpl (not the real SDK): holds the native ad.
package net.nend.android.nativead;

import net.nend.android.NendAdNative;
import net.nend.android.internal.connectors.NendNativeAdConnector;

public class NativeAdConnectorImpl implements NendNativeAdConnector {
    private final NendAdNative ad;

    public NativeAdConnectorImpl(NendAdNative ad) {
        this.ad = ad;
    }
}
