/*
 * Tests the date, time, number and day-count helpers of UtilString and RecodeDateTime, the
 * escaping that lets database text pass through a tab-separated CSVReader, and UtilZip's
 * backup-zip check and extraction. Dates are written as zero-padded "yyyy-MM-dd" strings and read
 * into a Calendar that rejects impossible days instead of rolling them over.
 */
package info.androidx.memocalenf.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import au.com.bytecode.opencsv.CSVReader;

@RunWith(RobolectricTestRunner.class)
public class UtilStringTest {

    @Test
    public void datesAreZeroPaddedAndImpossibleDaysThrowUntilClamped() {
        // Month and day are padded to two digits, whether they come as numbers or inside a string;
        // a time part is kept as is, and empty or null input gives an empty string.
        assertEquals("2024-03-07", UtilString.dateformat(2024, 3, 7));
        assertEquals("2024-03-07", UtilString.dateformat("2024-3-7"));
        assertEquals("2024-03-07 09:05:00", UtilString.dateformat("2024-3-7 09:05:00"));
        assertEquals("", UtilString.dateformat(""));
        assertEquals("", UtilString.dateformat(null));
        assertEquals("09:05", UtilString.timeFormat(9, 5));
        // With true the 24-hour text is returned unchanged; with false only the "1:05" prefix is
        // checked, since any suffix after it depends on the locale.
        assertEquals("", UtilString.getHour12("", false));
        assertEquals("13:05", UtilString.getHour12("13:05", true));
        assertTrue(UtilString.getHour12("13:05", false).startsWith("1:05"));

        Calendar cal = Calendar.getInstance();
        // toCalendar fills and returns the calendar it was given; a date without a time sets the
        // hour to 0.
        assertSame(cal, UtilString.toCalendar("2024-03-07 10:20:30", cal));
        assertEquals(10, cal.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, cal.get(Calendar.SECOND));
        assertSame(cal, UtilString.toCalendar("2024-03-07", cal));
        assertEquals(0, cal.get(Calendar.HOUR_OF_DAY));
        // Each of the three bad inputs returns null and leaves the calendar's time untouched;
        // 2024-02-30 is refused rather than moved to March 1.
        long before = cal.getTimeInMillis();
        assertNull(UtilString.toCalendar("", cal));
        assertNull(UtilString.toCalendar("2024-02-30", cal));
        assertNull(UtilString.toCalendar(" 10:00:00", cal));
        assertEquals(before, cal.getTimeInMillis());

        // the callers' clamp: reading Feb 30 throws, then the month's last day is taken
        UtilString.toCalendar(2023, 2, 30, cal);
        try {
            cal.get(Calendar.DAY_OF_WEEK);
            fail("Feb 30 must not roll over");
        } catch (IllegalArgumentException e) {
            cal.set(2023, 1, 1);
            assertEquals(28, cal.getActualMaximum(Calendar.DATE));
        }
        // 2024 is a leap year, so February 29 is accepted and falls on a Thursday.
        assertEquals(Calendar.THURSDAY, UtilString.toCalendar(2024, 2, 29, cal).get(Calendar.DAY_OF_WEEK));
        assertFalse(RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis()).isEmpty());

        // An optional minus sign and a single decimal point are allowed; empty text, letters, a
        // second point and null are all rejected.
        assertTrue(UtilString.checkNum("12") && UtilString.checkNum("-3") && UtilString.checkNum("4.0"));
        assertFalse(UtilString.checkNum("") || UtilString.checkNum("x1") || UtilString.checkNum("1.2.3") || UtilString.checkNum(null));
        long today = UtilString.getJuliusGetL(2024, 3, 1);
        // Day numbers subtract across month and year ends: March 1 minus February 28, 2024 is 2
        // days because of February 29, and January 1, 2024 minus December 31, 2023 is 1.
        assertEquals(2, UtilString.differenceDays(today, UtilString.getJuliusGetL(2024, 2, 28)));
        assertEquals(1, UtilString.differenceDays(UtilString.getJuliusGetL(2024, 1, 1), UtilString.getJuliusGetL(2023, 12, 31)));
    }

    @Test
    public void csvFieldsSurviveTheTabReader() throws Exception {
        // The fields cover a tab, LF and CRLF line ends, quotes, backslashes, percent sequences,
        // empty text, null and padding spaces; null must come back as an empty string.
        String[] fields = {"a\tb", "line1\nline2\r\n", "say \"hi\"", "C:\\dir\\", "100% %09 %", "", null, "  x  "};
        StringBuilder line = new StringBuilder();
        for (String f : fields) line.append(UtilString.replaceDbtoCsv(f)).append('\t');
        line.append("end\n");
        // Writing the line twice checks that each escaped record ends where it should; each record
        // holds the eight fields plus the closing "end" column.
        CSVReader reader = new CSVReader(new StringReader(line.toString() + line), '\t');
        for (int row = 0; row < 2; row++) {
            String[] read = reader.readNext();
            assertEquals(fields.length + 1, read.length);
            for (int i = 0; i < fields.length; i++) {
                assertEquals(fields[i] == null ? "" : fields[i], UtilString.replaceCsvtoDb(read[i]));
            }
        }
        assertNull(reader.readNext());
    }

    @Test
    public void backupZipIsRecognisedByItsTopFolderAndUnpacked() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "a.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("memocalen/MEMOCALEN.db"));
            zos.write("db".getBytes());
        }
        // The check returns the top folder's name when the zip has an entry under it, and an empty
        // string for another folder name or for a zip file that does not exist.
        assertEquals("memocalen", UtilZip.unzipCheckFile(zip.getPath(), "memocalen", ".memocalen"));
        assertEquals("", UtilZip.unzipCheckFile(zip.getPath(), "other", ".other"));
        assertEquals("", UtilZip.unzipCheckFile(new File(dir, "none.zip").getPath(), "memocalen", ".memocalen"));
        File out = new File(dir, "out");
        // Extraction keeps the entry's folder path, so the file lands at
        // out/memocalen/MEMOCALEN.db.
        UtilZip.unzipFile(zip.getPath(), out.getPath());
        assertEquals("db", new String(Files.readAllBytes(new File(out, "memocalen/MEMOCALEN.db").toPath())));
    }
}
