/*
 * Loads train code/name pairs into TrainNames and searches them, in the same way the station
 * helper handles stations. insertTrainnNames reads a comma-separated list, and hasRecords reports
 * whether at least 6000 rows exist. Two searches, one by name and one by code, return matches as
 * code\name entries joined by commas.
 */
package com.miterex.pnrstatus.DataBaseClasses;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Androp_TrainsHelper {

    public void insertTrainnNames(SQLiteDatabase PNR_Status_US,String trains) {

        // Parsing works as for stations. An entry that does not split into exactly two parts on
        // "/" is skipped, so "12001/Express" is inserted but "12001" alone is not. Repeated calls
        // insert duplicates.
        String[] trainNames=trains.split(",",-1);
        for(String train:trainNames)
        {

            String[] eachTrain=train.split("/",-1);
            if(eachTrain.length==2){
                String strInsertTrain = "insert into TrainNames(TrainCode,TrainName) values (?, ?)";
                PNR_Status_US.execSQL(strInsertTrain, new Object[]{eachTrain[0], eachTrain[1]});
            }
        }
    }

    public boolean hasRecords(SQLiteDatabase PNR_Status_US) {
        int numRows=0;
        try {
        String strCountTrains = "select Count(*) as CountTrains from TrainNames ;";
        Cursor cT = PNR_Status_US.rawQuery(strCountTrains, null);
        cT.moveToFirst();

            numRows = cT.getInt(cT.getColumnIndex("CountTrains"));
            cT.close();

        }
        catch (Exception exx){
            // Any exception, such as a missing table, reports false, the same answer as a table
            // under 6000 rows.
            return false;
        }

        if (numRows >= 6000) {
            return true;
        } else {
            return false;
        }
    }

    public  String getTrains(SQLiteDatabase PNR_Status_US,String strKeyword) {

        // Matches on the train name only. getTrainsByCode below matches on the code but still
        // sorts by name.
        Cursor cT = PNR_Status_US.rawQuery("select TrainCode,TrainName from TrainNames where TrainName LIKE ? order by TrainName", new String[]{"%" + strKeyword + "%"});
        cT.moveToFirst();

        String allRows="";
        int counter = 0;

        while (cT.isAfterLast() == false) {
            counter++;
            allRows = allRows + cT.getString(cT.getColumnIndex("TrainCode"))+"\\" + cT.getString(cT.getColumnIndex("TrainName")) + ",";

            cT.moveToNext();


            // counter already counts the row just appended, so at most 101 entries are returned.
            if(counter >100){
                break;
            }
        }
        cT.close();

        // allRows starts as "" and is never null, so only the trailing-comma trim has an effect.
        // No match returns "".
        if (allRows == null) allRows = "";
        if (allRows.length() > 0)
            allRows = allRows.substring(0, allRows.length() - 1);
        return allRows;
    }

        public String  getTrainsByCode(SQLiteDatabase PNR_Status_US,String strKeyword) {

            Cursor cT = PNR_Status_US.rawQuery("select TrainCode,TrainName from TrainNames where TrainCode LIKE ? order by TrainName", new String[]{"%" + strKeyword + "%"});
            cT.moveToFirst();

            String allRows="";
            int counter = 0;

            while (cT.isAfterLast() == false) {
                counter++;
                allRows = allRows + cT.getString(cT.getColumnIndex("TrainCode"))+"\\" + cT.getString(cT.getColumnIndex("TrainName")) + ",";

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
