package com.miterex.pnrstatus.Results;

/**
 * The same page as the running-status result: it shows the last response held in
 * Androp_WebServiceClass.strResponse.
 */
public class Androp_ResultTrainBetweenStations extends Androp_ResultTrainRunningStatus {
}
