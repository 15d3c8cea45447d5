/*
 * Stores and looks up PNR numbers in the PNRs table of a database the caller opens. insertPNR
 * takes only 10-character numbers and skips any already present via isDuplicatePNR. Each new row
 * gets the next ID from GetNextPNRID and the current date and time. getPNRs returns the matching
 * numbers as one comma-joined string, highest ID first.
 */
package com.miterex.pnrstatus.DataBaseClasses;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Androp_PNRHelper {

    /**
     * Counts rows holding exactly this PNR number. Any exception during the query or the read
     * gives false, the same answer as for an absent number.
     */
    public boolean isDuplicatePNR(SQLiteDatabase PNR_Status_US,String PNR_No) {
        int Count=0;

        try {
        String strCountPNR = "select Count(PNR_No) as PNRCount from PNRs where PNR_No = ?;";
        Cursor cT = PNR_Status_US.rawQuery(strCountPNR, new String[]{PNR_No});
        cT.moveToFirst();

                Count = cT.getInt(cT.getColumnIndex("PNRCount"));
            cT.close();

        }  catch (Exception ex){
            return false;
        }

        if (Count > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void insertPNR(SQLiteDatabase PNR_Status_US,String PNR_No) {

        if (PNR_No.length() == 10) {

            int nextPNRID = GetNextPNRID(PNR_Status_US);

            // Both formats use the device's default locale and time zone and read the same Date,
            // so the stored date and LastCheckedAt always agree.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String CurrentDate = dateFormat.format(date);

            DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String CurrentDateTime = dateTimeFormat.format(date);

            // A duplicate is skipped without a message, and the ID and timestamps computed above
            // then go unused.
            if (!isDuplicatePNR(PNR_Status_US,PNR_No)) {
                String strInsertPNR = "insert into PNRs " +
                        "(PNRsID, PNR_No, PNRAddedDate, LastCheckedAt) " +
                        " values( ?, ?, ?, ?);";
                PNR_Status_US.execSQL(strInsertPNR,
                        new Object[]{String.valueOf(nextPNRID), PNR_No, CurrentDate, CurrentDateTime});
            }
        }
    }
    /**
     * The next ID is one above the current maximum, so IDs 1, 2 and 5 give 6 and gaps are never
     * reused. Any thrown exception gives 1.
     */
    int GetNextPNRID(SQLiteDatabase PNR_Status_US) {
        int PNRID=0;

        try {
            Cursor cT = PNR_Status_US.rawQuery("select Max(PNRsID)+1 as pnr  from PNRs ;", null);
            cT.moveToFirst();

            PNRID = cT.getInt(cT.getColumnIndex("pnr"));
            cT.close();
        }
        catch (Exception exx){
            return 1;
        }

        return PNRID;
    }

    /**
     * With keyword "45", rows 1234567890 (ID 1) and 4567890123 (ID 2) return
     * "4567890123,1234567890" with the trailing comma cut. No match gives "".
     */
    public String getPNRs(SQLiteDatabase PNR_Status_US,String strKeyword) {

            String allRows="";
            Cursor cT = PNR_Status_US.rawQuery("select PNR_No from PNRs where PNR_No LIKE ? order by PNRsID DESC", new String[]{"%" + strKeyword + "%"});
            cT.moveToFirst();
            while (cT.isAfterLast() == false) {
                allRows+=cT.getString(cT.getColumnIndex("PNR_No"))+",";
                cT.moveToNext();
            }
            cT.close();
            if(allRows==null)allRows="";
            if(allRows.length()>0)
                allRows=allRows.substring(0,allRows.length()-1);

            return allRows;
    }

}
