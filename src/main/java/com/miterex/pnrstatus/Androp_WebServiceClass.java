package com.miterex.pnrstatus;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Thin ksoap2 wrappers, one per web service method. They all share the static strResponse field,
 * so calls made at the same time from different threads can overwrite each other's result.
 */
public class Androp_WebServiceClass {
    public static String strPNR;

    //Target namespace of the Asmx
    private static String NAMESPACE = "http://tempuri.org/";
    //URL of the asmx
    private static String URL = "http://railservice.example/Webservices/RailwaysServices.asmx";
    //variable to hold the response
    public static String strResponse;

    /**
     * The method name is supplied by the caller, and the PNR is sent as "pnrno". On any failure it
     * returns a fixed message instead of null.
     */
    public static String invokeHelloWorldWS(String pnrNumber, String methodName) {

        String SOAP_ACTION = NAMESPACE + methodName;

        //Create the request object
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        //Add input parameter to the request object
        request.addProperty("pnrno", pnrNumber);

        //Create the Envelope Object
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Uses .NET-style encoding so the ASMX service matches the parameters by name.
        envelope.dotNet = true;
        //Set output SOAP object
        envelope.setOutputSoapObject(request);
        //Create the HTTP Tranport Object
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        try {
            //invoke the web service
            httpTransport.call(SOAP_ACTION, envelope);
            //get the response
            strResponse = envelope.getResponse().toString();
        } catch (Exception networkex) {
            // Callers cannot tell this message apart from real service output, because it comes
            // back as an ordinary string.
            strResponse = "Check your internet connection and try again.";
        }
        return strResponse;
    }

    public static String invokeStationPassingBy(String stationCode, String hours) {
        String METHOD_NAME = "getArrivals";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        //Create the request object
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        //Add input parameter to the request object
        request.addProperty("stnCode", stationCode);
        request.addProperty("strHours", hours);

        //Create the Envelope Object
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        //Set output SOAP object
        envelope.setOutputSoapObject(request);
        //Create the HTTP Tranport Object
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        try {
            //invoke the web service
            httpTransport.call(SOAP_ACTION, envelope);
            //get the response
            strResponse = envelope.getResponse().toString();
        } catch (Exception networkex) {
            strResponse = "Check your internet connection and try again.";
        }
        return strResponse;
    }

    /**
     * The train number goes out as "trainNumber". The day selector "", "1" or "2" goes out as
     * "yesterday".
     */
    public static String invokeTrainRunningStatus(String trainNumber, String yesterday) {
        String METHOD_NAME = "getTrainRunningStatusBefore";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        //Create the request object
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        //Add input parameter to the request object
        request.addProperty("trainNumber", trainNumber);
        request.addProperty("yesterday", yesterday);

        //Create the Envelope Object
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        //Set output SOAP object
        envelope.setOutputSoapObject(request);
        //Create the HTTP Tranport Object
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        try {
            //invoke the web service
            httpTransport.call(SOAP_ACTION, envelope);
            //get the response
            strResponse = envelope.getResponse().toString();
        } catch (Exception networkex) {
            strResponse = "Check your internet connection and try again.";
        }
        return strResponse;
    }

    /**
     * Unlike the methods above, this one returns null on failure, so callers must check for null.
     */
    public static String invokeGetCancelled(String cancelledDate) {
        String METHOD_NAME = "getCancelledTrains";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        //Create the request object
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        //Add input parameter to the request object
        request.addProperty("cancelledDate", cancelledDate);


        //Create the Envelope Object
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        //Set output SOAP object
        envelope.setOutputSoapObject(request);
        //Create the HTTP Tranport Object
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        try {
            //invoke the web service
            httpTransport.call(SOAP_ACTION, envelope);
            //get the response
            strResponse = envelope.getResponse().toString();
        } catch (Exception networkex) {
            strResponse = null;
        }
        return strResponse;
    }

    /**
     * Returns null on failure, as invokeGetCancelled does.
     */
    public static String invokeGetReschduled(String reSchDate) {
        String METHOD_NAME = "getReSchduledTrains";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        //Create the request object
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        //Add input parameter to the request object
        request.addProperty("reSchDate", reSchDate);


        //Create the Envelope Object
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        //Set output SOAP object
        envelope.setOutputSoapObject(request);
        //Create the HTTP Tranport Object
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        try {
            //invoke the web service
            httpTransport.call(SOAP_ACTION, envelope);
            //get the response
            strResponse = envelope.getResponse().toString();
        } catch (Exception networkex) {
            strResponse = null;
        }
        return strResponse;
    }


    /**
     * Sends no parameters and returns null on failure.
     */
    public static String invokeCountFood() {
        String METHOD_NAME = "countFoodClicks";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        //Create the request object
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


        //Create the Envelope Object
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        //Set output SOAP object
        envelope.setOutputSoapObject(request);
        //Create the HTTP Tranport Object
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        try {
            //invoke the web service
            httpTransport.call(SOAP_ACTION, envelope);
            //get the response
            strResponse = envelope.getResponse().toString();
        } catch (Exception networkex) {
            strResponse = null;
        }
        return strResponse;
    }
    /**
     * The destination parameter is named "strToCode", not "stnToCode", so the names must match the
     * service exactly.
     */
    public static String invokeTrainBetweenStations(String fromCode, String toCode) {
        String METHOD_NAME = "getTrainsBetweenStation";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        //Create the request object
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        //Add input parameter to the request object
        request.addProperty("stnFromCode", fromCode);
        request.addProperty("strToCode", toCode);

        //Create the Envelope Object
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        //Set output SOAP object
        envelope.setOutputSoapObject(request);
        //Create the HTTP Tranport Object
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        try {
            //invoke the web service
            httpTransport.call(SOAP_ACTION, envelope);
            //get the response
            strResponse = envelope.getResponse().toString();
        } catch (Exception networkex) {
            strResponse = "Check your internet connection and try again.";
        }
        return strResponse;
    }
}
