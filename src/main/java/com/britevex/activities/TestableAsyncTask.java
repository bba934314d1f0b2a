/*
 * A static mode, shared by all subclasses and read by executeTask, picks the run: normal execute,
 * doInBackground then onPostExecute on the calling thread, onCancelled(null) alone, or nothing.
 */
package com.britevex.activities;

import android.os.AsyncTask;

public abstract class TestableAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public static enum TaskMode {ASYNCHRONOUS, SYNCHRON_SUCCESS, SYNCHRON_CANCELED, DO_NOT_RUN}

    public static TaskMode mode = TaskMode.ASYNCHRONOUS;

	public void executeTask (Params... parameters) {
		if (mode==TaskMode.ASYNCHRONOUS) {
			this.execute(parameters);
		}
		else if (mode==TaskMode.SYNCHRON_SUCCESS) {
			Result result = this.doInBackground(parameters);
			onPostExecute(result);
		}
		else if (mode==TaskMode.SYNCHRON_CANCELED) {
			this.onCancelled(null);
		}
	}
}
