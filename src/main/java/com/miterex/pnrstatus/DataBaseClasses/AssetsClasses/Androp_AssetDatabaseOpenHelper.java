package com.miterex.pnrstatus.DataBaseClasses.AssetsClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Same as the helper in the AssetsClasses package: each open recopies the asset over the database
 * file and returns it read-only.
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
                // Every open overwrites the live file, so rows inserted by other helpers do not
                // survive the next open.
                copyDatabase(dbfile);
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }

        return SQLiteDatabase.openDatabase(dbfile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private void copyDatabase(final File dbfile) throws IOException {
        final InputStream in =  context.getAssets().open("PNR_Status_US.db");
        final OutputStream output = new FileOutputStream(dbfile);
        final byte[] buffer = new byte[1024];
        int size;
        while ((size = in.read(buffer)) > 0) {
            output.write(buffer, 0, size);
        }
        output.flush();
        output.close();
        in.close();
    }

}
