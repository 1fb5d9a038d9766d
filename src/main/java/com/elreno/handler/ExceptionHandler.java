/*
 * Catches any uncaught exception, turns its stack trace plus device and firmware fields from
 * android.os.Build into one text report, and starts ExceptionActivity with that report in the
 * "error" extra. It then finishes the activity given to the constructor and ends the process.
 */
package com.elreno.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.elreno.dating.ExceptionActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    
    private final Activity   myContext;
    private final String     LINE_SEPARATOR = "\n";
    
    public ExceptionHandler ( Activity context ) {
        myContext = context;
    }
    
    public void uncaughtException( Thread thread, Throwable exception ) {
        
        StringWriter stackTrace = new StringWriter();
        // printStackTrace into a StringWriter captures the whole trace, including any chained
        // causes, as text instead of printing it to stderr.
        exception.printStackTrace( new PrintWriter( stackTrace ) );
        String cause = stackTrace.toString();
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String id = Build.ID;
        String product = Build.PRODUCT;
        String sdk = Build.VERSION.SDK;
        String release = Build.VERSION.RELEASE;
        String incremental = Build.VERSION.INCREMENTAL;
        
        Intent intent = new Intent(myContext, ExceptionActivity.class);
        intent.putExtra("error", "************ CAUSE OF ERROR ************\n\n" + cause + "\n" +
                "************ DEVICE INFORMATION ***********\nBrand: " +
                brand + "\nDevice: " + device + "\nModel: " + model + "\nId: " + id +
                "\nProduct: "
                + product + "\n" + "\n************ FIRMWARE ************\nSDK: " + sdk +
                "\nRelease: "
                + release + "\nIncremental: " + incremental + "\n");
        myContext.startActivity( intent );
        
        myContext.finish();
        // killProcess normally ends the process here; System.exit with status 10 follows as a
        // further exit call.
        android.os.Process.killProcess( android.os.Process.myPid() );
        System.exit( 10 );
        
    }
}
