/*
 * Stands in for the device's image store as an in-memory content provider registered under the
 * MediaStore authority. addPhoto draws a striped PNG into the test folder and goes through insert,
 * which assigns an id and fills DATA and DATE_ADDED when they are missing. query filters the rows
 * by the id in the Uri and by bucket, sorts them newest first on request, and returns only the
 * projected columns. openFile opens the file at a row's DATA path, and update and delete change
 * nothing.
 */
package com.smart.collage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore as the host gives it, for tests: images kept in a list, their files in
 * a folder of the test's own.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * Rows are kept in insertion order and are package-visible, so tests can read what the app
     * inserted.
     */
    final List<ContentValues> rows = new ArrayList<>();
    /**
     * This folder is set by install; inserts without DATA get their paths inside it.
     */
    File folder;
    /** Set where the device cannot take a new image. */
    boolean refuseInserts;
    /**
     * Ids start at 1. addPhoto names its file from nextId before insert increments it, so
     * photoN.png always belongs to row N.
     */
    private long nextId = 1;

    static TestMediaStore install(File folder) {
        // Registering under MediaStore.AUTHORITY makes the app's resolver calls for media Uris
        // reach this provider. The folder is set after the provider is created.
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        store.folder = folder;
        folder.mkdirs();
        return store;
    }

    /** A photo of one colour, with a stripe of another, in the named album. */
    Uri addPhoto(String album, int color, int stripe, long dateAdded) throws IOException {
        File file = new File(folder, "photo" + nextId + ".png");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        Canvas canvas = new Canvas(photo);
        // The stripe is rows 120 to 180 of 300 across the full width: the middle 20% of the
        // height.
        canvas.clipRect(0, 120, 400, 180);
        canvas.drawColor(stripe);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        // The bucket id is the album name's hash, so photos in the same album share a bucket;
        // query compares it as a string with args[0].
        values.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // DATE_ADDED is in the same unit as insert's default of seconds; query's sort uses only
        // this value.
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            boolean idMatches = uri.getPathSegments().size() < 4 || row.getAsLong("_id") == ContentUris.parseId(uri);
            // The selection text itself is ignored: any non-null selection filters on bucket_id
            // equal to args[0].
            boolean albumMatches = selection == null || row.getAsString("bucket_id").equals(args[0]);
            if (idMatches && albumMatches) {
                found.add(row);
            }
        }
        // Only a descending date_added sort is honoured; List.sort is stable, so equal dates keep
        // insertion order, and any other sort keeps insertion order.
        if (sort != null && sort.endsWith("DESC")) {
            found.sort((a, b) -> Long.compare(b.getAsLong("date_added"), a.getAsLong("date_added")));
        }
        // Each requested column is copied from the row, and a column the row lacks becomes null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (refuseInserts) {
            throw new IllegalStateException("no room for a new image");
        }
        // The caller's values are copied, so adding _id and defaults leaves them unchanged.
        ContentValues row = new ContentValues(values);
        // When refuseInserts is set, the exception above is thrown before this line, so no id is
        // used.
        long id = nextId++;
        row.put("_id", id);
        if (!row.containsKey(MediaStore.Images.Media.DATA)) {
            // A row without DATA gets "inserted<id>.jpg" in the folder; after one addPhoto, the
            // next such insert gets id 2 and the name inserted2.jpg.
            row.put(MediaStore.Images.Media.DATA, new File(folder, "inserted" + id + ".jpg").getAbsolutePath());
        }
        if (!row.containsKey(MediaStore.Images.Media.DATE_ADDED)) {
            row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        rows.add(row);
        // The returned Uri is always built on EXTERNAL_CONTENT_URI, whatever Uri was passed in.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // This is a linear search by the Uri's trailing id. The mode string, such as "r" or "w",
        // is converted by ParcelFileDescriptor.parseMode.
        for (ContentValues row : rows) {
            if (row.getAsLong("_id") == ContentUris.parseId(uri)) {
                return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.Images.Media.DATA)),
                        ParcelFileDescriptor.parseMode(mode));
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports the generic image type.
        return "image/*";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates are ignored and report 0 rows changed.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes are ignored and report 0 rows removed.
        return 0;
    }
}
