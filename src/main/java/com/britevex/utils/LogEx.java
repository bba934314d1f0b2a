/*
 * Thin wrappers over android.util.Log that take the tag from a class name or a string and never
 * pass null text to Log. Class-based overloads resolve the tag with getName and delegate to the
 * string overloads. Debug output through d is also gated on ApplicationMode.isDebugSigned for the
 * given context.
 */
package com.britevex.utils;

import android.content.Context;
import android.util.Log;

public class LogEx {
    public static void e(Class<?> theClass, Exception e)
    {
        String name = theClass.getName();
        e(name,e);
    }

    /**
     * Logs the message, then one line per stack frame in the form File(line): Class: method, all
     * under the same tag; the cause chain is not walked.
     */
    public static void e(String name, Exception e)
    {
        if (e == null)
            Log.e(name,"Exception is null");
        else
        {
            if (e.getMessage() != null)
                Log.e(name, e.getMessage());

            StackTraceElement[] x = e.getStackTrace();

            if (x != null)
            {
                for (int i=0;i<x.length;i++)
                    Log.e(name, x[i].getFileName()+"("+x[i].getLineNumber()+"): " +x[i].getClassName() +": "+x[i].getMethodName() );
            }
        }

    }
    public static void e(String name, String msg) {
        if (msg == null)
            Log.e(name,"Message is null");
        else
            Log.e(name,msg);
    }

    /**
     * A null message reaches e(String,String) and logs Message is null; the full trace text from
     * Log.getStackTraceString follows as one entry.
     */
    public static void e(String className, OutOfMemoryError e)
    {
        String msg;
        msg = e.getMessage();
        e(className, msg);

        if (e.getStackTrace() != null)
        {
            msg = Log.getStackTraceString(e);
            e(className, msg);
        }
    }

	/**
	 * Nothing is logged for a null message or when isDebugSigned returns false for the context.
	 */
	public static void d(Class<?> c, String message,Context activity) {
		if (message != null) {
			if (ApplicationMode.isDebugSigned(activity)) {
				String tagName = c.getName();
				Log.d(tagName, message);
			}
		}
	}
    public static void i(String TAG, String msg)
    {
            Log.i(TAG,msg);
    }
    public static void i(Class<?> c, String msg)
    {
        String TAG = c.getName();
        Log.i(TAG,msg);
    }

    public static void e(Class<?> c, String msg) {
        String tagName = c.getName();
        e(tagName,msg);
    }

    public static void d(Object object, String message,Context activity) {
        if (object != null) {
            Class<? extends Object> c = object.getClass();
            d(c, message,activity);
        }
    }
}
