// Stand-in for the nend ad SDK's StatusCode (not the real SDK).
package net.nend.android.utils;

public enum StatusCode {
    SUCCESS(200);

    private final int code;

    StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
