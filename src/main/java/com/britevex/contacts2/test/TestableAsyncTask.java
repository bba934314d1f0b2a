/*
 * Lets tests choose, through the static mode, whether executeTask starts a real AsyncTask, runs
 * the work on the caller's thread, reports cancellation, or does nothing.
 */
package com.britevex.contacts2.test;

import android.os.AsyncTask;

public abstract class TestableAsyncTask<Params, Progress, Result>
extends AsyncTask<Params,Progress,Result>
{
    /**
     * Static, so one setting applies to every subclass at once.
     */
    public static TaskMode mode = TaskMode.ASYNCHRONOUS;

    public void executeTask(Params... params)
    {
        if (mode==TaskMode.ASYNCHRONOUS)
        {
            execute(params);
        }
        else if (mode==TaskMode.SYNCHRON_SUCCESS)
        {
            // In this mode onPreExecute is not called, and onPostExecute runs directly on the
            // caller's thread.
            Result result=doInBackground(params);
            onPostExecute(result);
        }
        else if (mode==TaskMode.SYNCHRON_CANCELED)
        {
            // doInBackground is never run in this mode.
            onCancelled(null);
        }
    }


    public enum TaskMode
    {
        ASYNCHRONOUS,
        SYNCHRON_SUCCESS,
        SYNCHRON_CANCELED,
        DO_NOT_RUN
    }

}
