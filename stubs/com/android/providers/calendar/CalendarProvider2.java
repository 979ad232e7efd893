// Stand-in for the device's calendar provider (authority com.android.calendar), which can't be had
// here: it starts empty and keeps the calendars and events inserted into it (insert, update and
// delete on content://com.android.calendar/calendars and .../events, a row by its id in the uri or
// by a "column=value" selection), and answers from them the two queries GoogleCalendar makes, the
// calendars ("selected=1") and the event instances of a time window ("Calendars._id=N").
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarProvider2 extends ContentProvider {
    /** Rows of "calendars" and of "events", each holding an "_id". */
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        tables.put("calendars", new ArrayList<>());
        tables.put("events", new ArrayList<>());
        return true;
    }

    /**
     * content://com.android.calendar/calendars with selection "selected=1", or
     * content://com.android.calendar/instances/when/begin/end with "Calendars._id=N": the events
     * of calendar N that overlap begin to end (both included), by start, their dtstart and dtend
     * given as begin and end.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        // Here args and sort are ignored, unlike the real provider, which binds args into the
        // selection and orders rows by sort.
        MatrixCursor cursor = new MatrixCursor(projection);
        if (path.get(0).equals("calendars")) {
            for (ContentValues row : rows(uri, selection)) cursor.addRow(pick(projection, row));
        } else {
            long begin = Long.parseLong(path.get(2));
            long end = Long.parseLong(path.get(3));
            String calendar = selection.substring(selection.indexOf('=') + 1).trim();
            List<ContentValues> found = new ArrayList<>();
            for (ContentValues event : tables.get("events")) {
                long start = event.getAsLong("dtstart");
                long stop = event.containsKey("dtend") ? event.getAsLong("dtend") : start;
                if (calendar.equals(event.getAsString("calendar_id")) && start <= end && stop >= begin) {
                    ContentValues row = new ContentValues(event);
                    row.put("begin", start);
                    row.put("end", stop);
                    found.add(row);
                }
            }
            found.sort(Comparator.comparing(row -> row.getAsLong("begin")));
            for (ContentValues row : found) cursor.addRow(pick(projection, row));
        }
        return cursor;
    }

    private static Object[] pick(String[] projection, ContentValues row) {
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
        return values;
    }

    /** The rows of the uri's table that its id, or else the selection "column=value", names. */
    private List<ContentValues> rows(Uri uri, String selection) {
        String id = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null;
        String column = null, value = null;
        if (selection != null) {
            column = selection.substring(0, selection.indexOf('=')).trim();
            value = selection.substring(selection.indexOf('=') + 1).trim();
        }
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : tables.get(uri.getPathSegments().get(0))) {
            if ((id == null || id.equals(row.getAsString("_id")))
                    && (column == null || value.equals(row.getAsString(column)))) {
                found.add(row);
            }
        }
        return found;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null here, whereas the real provider gives a MIME type for its calendar and
        // event uris.
        return null;
    }

    /** Adds a row with the next id; an event's allDay and hasAlarm are 0 unless given. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // A single counter serves both tables here, so calendar and event ids never coincide. The
        // real provider numbers each table on its own.
        row.put("_id", nextId++);
        if (uri.getPathSegments().get(0).equals("events")) {
            if (!row.containsKey("allDay")) row.put("allDay", 0);
            if (!row.containsKey("hasAlarm")) row.put("hasAlarm", 0);
        }
        tables.get(uri.getPathSegments().get(0)).add(row);
        return ContentUris.withAppendedId(uri, row.getAsLong("_id"));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> found = rows(uri, selection);
        tables.get(uri.getPathSegments().get(0)).removeAll(found);
        return found.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<ContentValues> found = rows(uri, selection);
        for (ContentValues row : found) row.putAll(values);
        return found.size();
    }
}
