/*
 * When created, this content provider starts a logcat dump into logfile.txt in the cache folder;
 * it then serves read-only files from that folder, each named by a single path segment. Query,
 * insert, update, delete and type lookups do nothing and return null or 0.
 */
package com.elnero.bpbaselib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LogFileProvider extends ContentProvider {
    private UriMatcher uriMatcher;

    /**
     * UriMatcher only matches URIs under this package-derived authority, so it must equal the
     * authority the provider is registered with.
     */
    public static String getAuthority(Context context) {
        Log.d("LogFileProvider", context.getPackageName() + ".logfileprovider");
        return context.getPackageName() + ".logfileprovider";
    }

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(getAuthority(getContext()), "*", 1);
        try {
            File logfile = new File(getContext().getCacheDir() + File.separator + "logfile" + ".txt");
            // exec starts the process without waiting for it, so a file opened soon after may
            // still be incomplete; -t 10000 asks logcat for the last 10000 lines.
            Runtime.getRuntime().exec("logcat -t 10000 -f " + logfile.getAbsolutePath());
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {

        Log.v(getClass().getSimpleName(),
                "Called with uri: '" + uri + "'." + uri.getLastPathSegment());
        switch (uriMatcher.match(uri)) {
            case 1:
                File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
                // Verify that the path lies inside the cache directory.
                try {
                    String basePath = getContext().getCacheDir().getCanonicalPath();
                    // Appending the separator rejects the cache folder itself and any sibling
                    // folder whose name merely begins with the same path; that throws
                    // IllegalArgumentException, which is not caught here, while a failure to
                    // resolve the paths becomes FileNotFoundException.
                    if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
                        throw new IllegalArgumentException();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new FileNotFoundException("Unsupported uri: " + uri.toString());
                }
                // Opened read-only whatever mode the caller asked for.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            default:
                Log.v(getClass().getSimpleName(),
                        "Unsupported uri: '" + uri + "'.");
                throw new FileNotFoundException("Unsupported uri: " + uri.toString());
        }
    }
}
