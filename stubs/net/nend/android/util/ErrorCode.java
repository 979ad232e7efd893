// Stand-in for the nend ad SDK's ErrorCode (not the real SDK).
package net.nend.android.util;

public enum ErrorCode {
    ERR_HTTP_REQUEST, ERR_UNEXPECTED
}
