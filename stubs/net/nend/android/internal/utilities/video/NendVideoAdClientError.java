// Stand-in for the nend ad SDK's NendVideoAdClientError (not the real SDK).
package net.nend.android.internal.utilities.video;

public enum NendVideoAdClientError {
    FAILED_AD_DOWNLOAD, NETWORK_IS_NOT_ACTIVE
}
