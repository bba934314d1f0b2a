/*
 * Base listener for asynchronous Facebook requests. It handles each error callback by logging it
 * under this class's name and ignores the request state; subclasses supply the remaining callbacks
 * of AsyncFacebookRunner.RequestListener.
 */
package com.britevex.fb;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.britevex.utils.LogEx;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/*
 * Logs all request errors. Extend this abstract class and override the required methods.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

    @Override
    public void onFacebookError(FacebookError e, Object state) {
        // Only the message is logged here, while the other handlers log the whole exception.
        LogEx.e(BaseRequestListener.class.getName(), e.getMessage());
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e, Object state) {
        LogEx.e(BaseRequestListener.class.getName(),e);
    }

    @Override
    public void onIOException(IOException e, Object state) {
        LogEx.e(BaseRequestListener.class.getName(),e);
    }

    @Override
    public void onMalformedURLException(MalformedURLException e, Object state) {
        LogEx.e(BaseRequestListener.class.getName(),e);
    }

}
