// Stand-in for the device's calendar provider (authority com.android.calendar), which can't be had
// here: answers from its own rows the two queries GoogleCalendar makes, the calendars
// ("selected=1") and the event instances of a time window ("Calendars._id=N"); it stores nothing.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;

public class CalendarProvider2 extends ContentProvider {
    private static final List<String> CALENDAR_COLUMNS = Arrays.asList("_id", "displayName", "selected");
    private static final Object[][] CALENDARS = {{1, "Personal", 1}, {2, "Hidden", 0}};
    private static final List<String> INSTANCE_COLUMNS = Arrays.asList("calendar_id", "_id", "title", "begin",
            "end", "allDay", "color", "hasAlarm", "description", "eventLocation", "htmlUri");
    /** By start time, as the queries' sort asks. */
    private static final Object[][] INSTANCES = {
            {1, 4L, "Late call", utc("2025-05-02T23:00"), utc("2025-05-02T23:59"), 0, 0, 0, null, null, null},
            {1, 2L, "Trip", utc("2025-05-03T00:00"), utc("2025-05-04T00:00"), 1, 0xff33b679, 0, null, null, null},
            {1, 1L, "Meeting", utc("2025-05-03T09:00"), utc("2025-05-03T10:00"), 0, 0xff039be5, 1, "Agenda",
                    "Room 2", null},
            {2, 5L, "Hidden lunch", utc("2025-05-03T12:00"), utc("2025-05-03T13:00"), 0, 0, 0, null, null, null},
            {1, 3L, "Breakfast", utc("2025-05-04T00:00"), utc("2025-05-04T01:00"), 0, 0, 0, null, null, null}};

    private static long utc(String minute) {
        return Instant.parse(minute + ":00Z").toEpochMilli();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * content://com.android.calendar/calendars with selection "selected=1", or
     * content://com.android.calendar/instances/when/begin/end with "Calendars._id=N": the instances
     * of calendar N that overlap begin to end (both included).
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        int wanted = Integer.parseInt(selection.substring(selection.indexOf('=') + 1).trim());
        MatrixCursor cursor = new MatrixCursor(projection);
        if (path.get(0).equals("calendars")) {
            for (Object[] row : CALENDARS) {
                if (row[2].equals(wanted)) cursor.addRow(pick(projection, CALENDAR_COLUMNS, row));
            }
        } else {
            long begin = Long.parseLong(path.get(2));
            long end = Long.parseLong(path.get(3));
            for (Object[] row : INSTANCES) {
                if (row[0].equals(wanted) && (long) row[3] <= end && (long) row[4] >= begin) {
                    cursor.addRow(pick(projection, INSTANCE_COLUMNS, row));
                }
            }
        }
        return cursor;
    }

    private static Object[] pick(String[] projection, List<String> columns, Object[] row) {
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) values[i] = row[columns.indexOf(projection[i])];
        return values;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
