package com.miterex.pnrstatus.AssetsClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives a read-only handle on the app's database, first copying the bundled asset in place when
 * the database file is missing.
 */
public class Androp_AssetDatabaseOpenHelper {
    private static final String DB_NAME ="PNR_Status_US";
    private Context context;

    public Androp_AssetDatabaseOpenHelper(Context context) {
        this.context = context;
    }

    public SQLiteDatabase openDatabase() {
        final File dbfile = context.getDatabasePath(DB_NAME);

        try {
            // Only a missing file is copied, so rows written since the first open are kept.
            if (!dbfile.exists()) {
                copyDatabase(dbfile);
            }
        } catch (IOException e) {
            throw new RuntimeException("Error creating source database", e);
        }

        // The handle is opened read-only; writes through it such as inserts will throw.
        return SQLiteDatabase.openDatabase(dbfile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private void copyDatabase(final File dbfile) throws IOException {
        final InputStream in =  context.getAssets().open("PNR_Status_US.db");
        final OutputStream output = new FileOutputStream(dbfile);
        final byte[] buffer = new byte[1024];
        int size;
        try {
            // A read of zero or less ends the copy; the buffer holds 1024 bytes per round.
            while ((size = in.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
            output.flush();
        } finally {
            output.close();
            in.close();
        }
    }

}
