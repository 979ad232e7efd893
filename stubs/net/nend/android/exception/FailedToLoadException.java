// Stand-in for the nend ad SDK's FailedToLoadException (not the real SDK).
package net.nend.android.exception;

import net.nend.android.internal.utilities.video.NendVideoAdClientError;

public class FailedToLoadException extends Exception {
    public FailedToLoadException(NendVideoAdClientError error) {
        super(error.name());
    }

    public FailedToLoadException(int code, String message) {
        super(code + ": " + message);
    }
}
