// Stand-in for the nend ad SDK's NendNativeAdConnector (not the real SDK).
package net.nend.android.internal.connectors;

public interface NendNativeAdConnector {
}
