/*
 * Plain holder for one PNRs row, with each column kept as a public String field.
 */
package com.miterex.pnrstatus.DataBaseClasses.DataBaseObjects;

public class Androp_PNRObject {
    public String PnrId;
    public String PNR_No;
    public String PNRAddedDate;
    public String IsConfirmed;
    public String TravelDate;
    public String PNR_Data;
    public String LastCheckedAt;
    public String Destination;
}
