/*
 * Wraps android.util.Log, handling null messages, writing stack traces one frame per line, and
 * writing debug messages only for debug-signed builds.
 */
package com.britevex.base;

import android.content.Context;
import android.util.Log;

import com.britevex.utils.ApplicationMode;

public class LogEx {

	/**
	 * Logs the message if there is one, then each stack frame as "File(line): Class: method".
	 */
	public static void e(String tag, Exception e){
        if (e==null) {
            Log.e(tag, "Exception is null");
            return;
        }
		if (e.getMessage()!=null) Log.e(tag,e.getMessage());
		StackTraceElement[] trace = e.getStackTrace();
        if (trace!=null) {
			for (int i = 0; i < trace.length; i++) {
				Log.e(tag,trace[i].getFileName() + "(" + trace[i].getLineNumber() + "): " + trace[i].getClassName() + ": " + trace[i].getMethodName());
			}
        }
	}

    public static void e(String tag, String msg) {
        if (msg==null) {
            Log.e(tag, "Message is null");
        } else {
            Log.e(tag, msg);
        }
    }

    /**
     * Sends the message through e(tag, String), so a null message logs "Message is null" before
     * the frames.
     */
    public static void e(String tag, OutOfMemoryError e) {
        e(tag, e.getMessage());
        if (e.getStackTrace()!=null) {
            for (StackTraceElement el : e.getStackTrace()) {
                Log.e(tag, el.getFileName() + "(" + el.getLineNumber() + "): " + el.getClassName() + ": " + el.getMethodName());
            }
        }
    }

	/**
	 * Drops null text and writes only when ApplicationMode.isDebugSigned returns true, tagged with
	 * the class name.
	 */
	public static void d(Class<?> theClass, String string, Context context) {
		if (string==null) return;
		if (ApplicationMode.isDebugSigned(context))
		{
			Log.d(theClass.getName(), string);
		}
    }

    public static void i(String tag, String msg)
	{
		Log.i(tag, msg);
	}
	
	public static void i(Class<?> theClass, String string)
	{
		Log.i(theClass.getName(), string);
	}
	
	public static void e(Class<?> theClass, String string)
	{
		e(theClass.getName(), string);
	}

    public static void e(Class<?> theClass, Exception e) {
        e(theClass.getName(),e);
    }

    /**
     * Tags the message with the object's runtime class; a null object logs nothing.
     */
    public static void d(Object object, String string, Context context)
    {
        if (object==null) return;
        d(object.getClass(),string, context);
    }

}
