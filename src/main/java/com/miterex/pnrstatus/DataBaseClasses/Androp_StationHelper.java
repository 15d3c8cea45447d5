/*
 * Loads station code/name pairs into StationNames and searches them. insertStationNames parses a
 * comma-separated list, and hasRecords reports whether at least 6000 rows exist. getStations
 * matches the keyword against name or code and joins up to 101 rows into one string.
 */
package com.miterex.pnrstatus.DataBaseClasses;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Androp_StationHelper {


    public void insertStationNames(SQLiteDatabase PNR_Status_US,String stations) {

         // Input is "code/name" entries joined by commas. The -1 limit keeps empty parts, so
         // "ABC/Alpha,bad,XY/" inserts ABC/Alpha and XY with an empty name, while "bad" is
         // skipped. Nothing checks for existing rows, so loading twice stores each pair twice.
         String[] stationsNames=stations.split(",",-1);
        for(String station:stationsNames)
        {

            String[] eachStation=station.split("/",-1);
            if(eachStation.length==2){
                String strInsertStation = "insert into StationNames(StationCode,StationName) values (?, ?)";
                PNR_Status_US.execSQL(strInsertStation, new Object[]{eachStation[0], eachStation[1]});
            }
        }
    }

    public boolean hasRecords(SQLiteDatabase PNR_Status_US) {
        int Count=0;
        try {

        String strCountStations = "select Count(*) as CountTrains from StationNames ;";
        Cursor cT = PNR_Status_US.rawQuery(strCountStations, null);
        cT.moveToFirst();

            Count = cT.getInt(cT.getColumnIndex("CountTrains"));
            cT.close();

        }
        catch (Exception exx){
            // Any exception, such as a missing table, reports false, the same answer as a table
            // under 6000 rows.
            return false;
        }

        if (Count >= 6000) {
            return true;
        } else {
            return false;
        }
    }

    public  String getStations(SQLiteDatabase PNR_Status_US,String strKeyword) {

        String pattern = "%" + strKeyword + "%";
        Cursor cT = PNR_Status_US.rawQuery("select StationCode,StationName from StationNames where StationName LIKE ? or StationCode LIKE ? order by StationName", new String[]{pattern, pattern});
        cT.moveToFirst();

        String allRows="";
        int counter = 0;

        while (cT.isAfterLast() == false) {
            counter++;
            // Each row becomes the code, a single backslash, then the name. The count is checked
            // after appending, so the loop stops after the 101st row.
            allRows = allRows + cT.getString(cT.getColumnIndex("StationCode"))+"\\" + cT.getString(cT.getColumnIndex("StationName")) + ",";

            cT.moveToNext();


            if(counter >100){
                break;
            }
        }
        cT.close();

        if (allRows == null) allRows = "";
        if (allRows.length() > 0)
            allRows = allRows.substring(0, allRows.length() - 1);
        return allRows;
    }
}
