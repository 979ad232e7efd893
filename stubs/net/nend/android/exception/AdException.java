// Stand-in for the nend ad SDK's AdException (not the real SDK).
package net.nend.android.exception;

import net.nend.android.util.ErrorCode;

public class AdException extends Exception {
    public AdException(ErrorCode code) {
        super(code.name());
    }
}
