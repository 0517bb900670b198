package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos and writes the saved collages: a picked photo sized for the canvas,
 * the photo albums and their photos from MediaStore, and a saved collage's file and MediaStore
 * entry.
 */
public final class BitmapLoader {

    private static BitmapLoader instance;

    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * Decodes the photo at uri, halved while both sides stay at least the canvas size
     * (CollageUtils.pageIndex). Returns null when it cannot be read.
     */
    public Bitmap load(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int target = Math.max(CollageUtils.pageIndex, 1);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / (options.inSampleSize * 2) >= target
                    && bounds.outHeight / (options.inSampleSize * 2) >= target) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            AppLog.log("Cannot load " + uri + ": " + e);
            return null;
        }
    }

    /**
     * The albums of the device's photos, each with its photo count and newest photo as cover.
     */
    public static List<Album> loadAlbums(Context context) {
        List<Album> albums = new ArrayList<>();
        Map<Integer, Album> byId = new HashMap<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return albums;
        }
        try {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                Album album = byId.get(id);
                if (album == null) {
                    album = new Album();
                    album.id = id;
                    album.name = cursor.getString(1);
                    album.coverPath = cursor.getString(2);
                    byId.put(id, album);
                    albums.add(album);
                }
                album.count++;
            }
        } finally {
            cursor.close();
        }
        return albums;
    }

    /**
     * The content URIs of the album's photos, newest first.
     */
    public static List<Uri> loadPhotos(Context context, int albumId) {
        List<Uri> photos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{String.valueOf(albumId)}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                photos.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(0)));
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    /**
     * Writes the JPEG bytes to directory/filename and registers the file in MediaStore. Returns
     * its MediaStore URI, or null when the file cannot be written.
     */
    public Uri save(ContentResolver resolver, String title, long dateTaken, String directory,
                    String filename, Bitmap source, byte[] jpegData) {
        File file = new File(directory, filename);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpegData);
        } catch (IOException e) {
            AppLog.log("Cannot save " + file + ": " + e);
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, jpegData.length);
        values.put(MediaStore.Images.Media.WIDTH, source.getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, source.getHeight());
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
