package info.androidx.library.util;

/**
 * Shared text helpers of the library part.
 */
public class UtilStringCmn {

    /** Year, month 1 to 12 and day as zero-padded "yyyy-MM-dd". */
    public static String dateformat(int year, int month, int day) {
        // Locale.US keeps ASCII digits whatever the device language.
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
