package com.miterex.pnrstatus.DataBaseClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.miterex.pnrstatus.AssetsClasses.Androp_AssetDatabaseOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Holds the schema for the PNR_Status_US database. The constructor has an empty body; Copydb puts
 * the bundled database in place on a first start, and CreateDB makes sure every table exists.
 */
public class Androp_DBHelper {

    public static final String DATABASE_NAME = "PNR_Status_US";


    public Androp_DBHelper(Object object) {

    }

    public void CreateDB(Context context) {
        SQLiteDatabase PNR_Status_US = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        ctTables(PNR_Status_US);
        PNR_Status_US.close();
    }

    /**
     * Copies the bundled asset only while the database file does not exist yet, since each copy
     * overwrites the saved PNRs.
     */
    public void Copydb(Context context) throws IOException {
        File dbfile = context.getDatabasePath(DATABASE_NAME);
        if (!dbfile.exists()) {
            // On a first start the databases folder may not exist yet.
            dbfile.getParentFile().mkdirs();
            new Androp_AssetDatabaseOpenHelper(context).openDatabase().close();
        }
    }

    /**
     * Every statement uses IF NOT EXISTS, so calling this on a database that already has these
     * tables changes nothing. Existing tables keep their old columns, since columns are never
     * added to them.
     */
    public void ctTables(SQLiteDatabase PNR_Status_US) {

        String ctStation = "CREATE TABLE IF NOT EXISTS " + "StationNames" + "("
                + "StationCode" + " VARCHAR , "
                + "StationName" + " VARCHAR"
                + ")";

        PNR_Status_US.execSQL(ctStation);


        String ctTrains = "CREATE TABLE IF NOT EXISTS " + "TrainNames" + "("
                + "TrainCode" + " VARCHAR , "
                + "TrainName" + " VARCHAR"
                + ")";
        PNR_Status_US.execSQL(ctTrains);

        // PNRsID has no key or autoincrement; the PNR helper sets its value by hand as the maximum
        // plus one.
        String ctPNRs = "CREATE TABLE IF NOT EXISTS " + "PNRs" + "("
                + "PNRsID" + " INTEGER , "
                + "PNR_No" + " VARCHAR, "
                + "PNRAddedDate" + " DATE, "
                + "IsConfirmed" + " BOOLEAN, "
                + "TravelDate" + " DATE, "
                + "PNR_Data" + "  VARCHAR, "
                + "LastCheckedAt" + " DATETIME, "
                + "Destination" + " VARCHAR"
                + ")";
        PNR_Status_US.execSQL(ctPNRs);


        String ctConfig = "CREATE TABLE IF NOT EXISTS " + "Config" + "("
                + "VersionNumber" + " INTEGER"
                + ")";
        PNR_Status_US.execSQL(ctConfig);


        String ctOfflineRoutes = "CREATE TABLE IF NOT EXISTS " + "OfflineTrainRoutes" + "("
                + "TrainCode" + " VARCHAR, "
                + "DateAdded" + " Date, "
                + "LastAccessed" + " Date, "
                + "RouteData" + " VarChar"
                + ")";
        PNR_Status_US.execSQL(ctOfflineRoutes);



    }

    /**
     * Copies the file DatabaseName, taken relative to the data directory, to a file named
     * EXPRTEDDB on external storage. An IOException is only printed; the channels are closed either
     * way.
     */
    public void exportDB(String DatabaseName) {

        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();

        FileChannel source = null;
        FileChannel destination = null;

        try {
            File currentDB = new File(data, DatabaseName);
            File backupDB = new File(sd, "EXPRTEDDB");
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            destination.transferFrom(source, 0, source.size());

        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            try {
                if (source != null) source.close();
                if (destination != null) destination.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
