/*
 * Runs as a task that syncs one contact's Facebook profile picture into the app's profile image
 * folder and reports what changed through a DownloadPictureFinishedInterface callback. run() reads
 * the url, size and silhouette flag from the JSON and merges them with the contact's existing
 * ProfilePicture. It downloads when the dimensions or URL changed, the local file is missing, or
 * the server's Last-Modified time is absent or differs; a silhouette deletes the stored data
 * instead. Bytes are copied through a single-thread executor so each read can be abandoned after
 * one second. The static helpers derive file extensions and write PNG cache files.
 */
package com.britevex.fb;

import android.content.Context;
import android.graphics.Bitmap;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.data.local.ProfilePicture.ProfilePictureSource;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.utils.ApiLevel;
import com.britevex.utils.LogEx;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

//DownloadPicture is a class that is used to download profile Pictures
public class DownloadPicture implements Runnable {
	Context context;
    String fileNameWithoutExtension;
    /**
     * Stays 0 unless the copy loop reaches end of stream; it is the byte count passed to the
     * callback.
     */
    int downloadedNumberOfBytes = 0;
    Contact contact;
    JSONObject pictureData;
    File externalDir;
    /**
     * Receiver of the outcome; run() locks on it while calling finished, so tasks sharing one
     * receiver report one at a time.
     */
    DownloadPictureFinishedInterface result;

    public DownloadPicture(Context context, DownloadPictureFinishedInterface result, Contact contact, JSONObject pictureData, File externalDir, String fileNameWithoutExtension){
	    this.context = context;
        this.fileNameWithoutExtension = fileNameWithoutExtension;
        this.contact = contact;
        this.pictureData = pictureData;
        this.externalDir = externalDir;
        this.result = result;
    }

	@Override
	public void run() {
        // At most one of picAdded, picUpdated and picRemoved is set by a run; the others stay null
        // for the callback.
        ProfilePicture profilePicture = null;
        ProfilePicture picAdded = null;
        ProfilePicture picUpdated = null;
        ProfilePicture picRemoved = null;
        InputStream in = null;
        FileOutputStream out = null;
        HttpURLConnection urlConnection = null;
        try {
            disableConnectionReuseIfNecessary();

            boolean mustDownload = false;

            String url = SafeJSON.getString(pictureData, "url");
            // Returning here still runs the outer finally, so the callback fires with zero bytes
            // and three null pictures.
            if (url.equals("")) return;
            boolean isSilhouette = SafeJSON.getBool(pictureData, "is_silhouette", false);

            int width = SafeJSON.getInt(pictureData, "real_width", 0);
            int height = SafeJSON.getInt(pictureData, "real_height", 0);

            if (contact == null) return;

            String fileExtension = extensionFromURL(url);
            String fileName = fileNameWithoutExtension + fileExtension;
            // Row id -1 marks a picture not yet stored; it is replaced below when the contact
            // already has one, which later selects picUpdated over picAdded.
            profilePicture = new ProfilePicture(-1, contact.getLocalContactId(), width, height, -1, url, ProfilePictureSource.FACEBOOK, true, fileName);
            ProfilePicture existingPicture = contact.getProfilePicture();

            if (existingPicture != null) {
                profilePicture.setRowId(existingPicture.getRowId());
                // Keeping the existing file name means new bytes overwrite the old file even if
                // the URL's extension changed.
                profilePicture.setFileName(existingPicture.getFileName());
                profilePicture.setLastModifiedInMS(existingPicture.getLastModifiedInMS());

                // For example, an existing 200x200 picture and new data of 400x400 makes this true
                // and forces a download.
                boolean dimensionsHaveChanged = !((existingPicture.getHeight() == profilePicture.getHeight()) && (existingPicture.getWidth() == profilePicture.getWidth()));
                boolean urlHasChanged = !(existingPicture.getUrl().equals(profilePicture.getUrl()));

                if (dimensionsHaveChanged) mustDownload = true;
                if (urlHasChanged) mustDownload = true;

                contact = null;
            }

            if (isSilhouette) {
                //we don't have to download anything, we just have to remove the old data ...
                profilePicture.removeData(context);
                picRemoved = profilePicture;
            } else {
                File profileImagePath = ContactPhoto.getApplicationProfileImageFolder(context);
                // Without a folder nothing can be written; this return also reaches the callback.
                if (profileImagePath == null) return;
                if (!profileImagePath.exists())
                    profileImagePath.mkdirs();
                File dest = new File(profileImagePath, profilePicture.getFileName());

                try {
                    // A missing local file forces a download even when URL, size and timestamp all
                    // match.
                    if (!dest.exists()) mustDownload = true;

                    URL urlObj = new URL(url);

                    // Get the value of the LAST_MODIFIED header, to
                    //   determine if the image is already in the cache
                    urlConnection = (HttpURLConnection) urlObj.openConnection();
                    // Asking for identity encoding keeps the body uncompressed, so the bytes
                    // written are the image itself.
                    urlConnection.setRequestProperty("Accept-Encoding", "identity");
                    urlConnection.setDoInput(true);
                    urlConnection.setConnectTimeout(1000);
                    urlConnection.setReadTimeout(1000);

                    //connect and check if there was a redirect to a different host
                    urlConnection.connect();

                    // A host mismatch throws a plain Exception, which passes the inner
                    // MalformedURLException and IOException handlers and is logged by the outer
                    // catch.
                    if (!urlObj.getHost().equals(urlConnection.getURL().getHost())) {
                        throw new Exception("Redirected to " + urlConnection.getURL().getHost());
                    }
                    ///Now it's time to check if the file has already been download
                    //and if we need to download it again ...
                    long lastModified = urlConnection.getLastModified();
                    long knownLastModified = profilePicture.getLastModifiedInMS();

                    // getLastModified returns 0 when the header is absent, so such a server causes
                    // a download on every run.
                    final boolean noTimeNotFoundOnServer = (lastModified <= 0);
                    final boolean timeHasChanged = lastModified != knownLastModified;

                    if (noTimeNotFoundOnServer) mustDownload = true;
                    if (timeHasChanged) mustDownload = true;

                    // The server's time is stored even when no download happens, so the next run
                    // compares against it.
                    profilePicture.setLastModifiedInMS(lastModified);

                    if (mustDownload)
                        in = new BufferedInputStream(urlConnection.getInputStream());

                    //we download the image only if we need to ...

                    if (mustDownload) {
                        // Opening the stream truncates dest before any byte arrives; if the copy
                        // fails, the finally below deletes it.
                        out = new FileOutputStream(dest);
                        int bufferSize = 1024 * 48;

                        // A new one-thread pool per download, shut down in the finally below.
                        ExecutorService ex = Executors.newFixedThreadPool(1);


                        byte[] buffer = new byte[bufferSize];

                        // One callable is reused for every chunk, sharing the same streams and
                        // buffer.
                        TransferDataCallable transferDataCallable = new TransferDataCallable(in, out, buffer);

                        int bytesRead = 0;
                        int totalBytesRead = 0;

                        try {
                            do {
                                //There _could_ be a freeze with the read-routine
                                //so we execute it in a separate thread
                                //and wait at most 1000 MS for the data
                                //a failed read aborts the download

                                try {
                                    Future<Integer> f = ex.submit(transferDataCallable);
                                    // Each chunk waits at most 1000 ms; -1 ends the loop as end of
                                    // stream and positive values add to the total. For example,
                                    // chunks of 49152, 49152 and 1696 bytes followed by -1 give
                                    // 100000.
                                    bytesRead = f.get(1000, TimeUnit.MILLISECONDS);
                                    if (bytesRead > 0) totalBytesRead += bytesRead;
                                } catch (CancellationException e) {
                                    LogEx.e(DownloadPicture.class, e);
                                    // Any of these aborts the whole run; bytesRead is then not -1,
                                    // so the partial file is deleted, and the outer finally still
                                    // reports to the callback.
                                    return;
                                } catch (ExecutionException e) {
                                    LogEx.e(DownloadPicture.class, e);
                                    return;
                                } catch (InterruptedException e) {
                                    LogEx.e(DownloadPicture.class, e);
                                    return;
                                } catch (TimeoutException e) {
                                    LogEx.e(DownloadPicture.class, e);
                                    return;
                                }

                            } while (bytesRead != -1);
                        } finally {
                            // Only a loop that reached -1 keeps the file.
                            if (bytesRead != -1) dest.delete();
                            ex.shutdown();
                            // shutdown does not interrupt a read still blocked in the worker; this
                            // waits 100 ms and then moves on.
                            ex.awaitTermination(100, TimeUnit.MILLISECONDS);
                        }

                        downloadedNumberOfBytes = totalBytesRead;

                        // A row id copied from an existing picture means the stored row is updated
                        // rather than added.
                        if (profilePicture.getRowId() != -1) {
                            picUpdated = profilePicture;
                        } else {
                            picAdded = profilePicture;
                        }
                    }


                } catch (MalformedURLException e) {
                    LogEx.e(DownloadPicture.class, e);
                } catch (IOException e) {
                    LogEx.e(DownloadPicture.class, e);
                }
            }
        } catch (Exception e) {
            LogEx.e(DownloadPicture.class, e);
        } finally {
            // Each resource is closed in its own try, so a failure closing one does not skip the
            // others.
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    LogEx.e(DownloadPicture.class, e);
                } catch (ArrayIndexOutOfBoundsException e) {
                    //Ignore ...
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    LogEx.e(DownloadPicture.class, e);
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            // Reached on every exit from the try, including early returns and logged exceptions.
            synchronized (result) {
                result.finished(downloadedNumberOfBytes, picAdded, picUpdated, picRemoved);
            }

        }
    }

    /**
     * Takes the text from the last dot and keeps only a known image prefix: "host.net/pic.jpg?x=1"
     * gives ".jpg?x=1" and then ".jpg", while "host.net/photo" gives ".net/photo" and then "".
     */
    public static String extensionFromURL(String url){
        String fileExtension;
        if (url.contains(".")){
            fileExtension = url.substring(url.lastIndexOf("."));
            if (fileExtension.startsWith(".jpg"))
                fileExtension = ".jpg";
            else if (fileExtension.startsWith(".jpeg"))
                fileExtension = ".jpeg";
            else if (fileExtension.startsWith(".png"))
                fileExtension = ".png";
            else
                fileExtension = "";
        } else
            fileExtension = "";

        return fileExtension;
    }

    /**
     * A null bitmap or missing folder writes nothing; the inner finally closes fos even if
     * compress or flush throws.
     */
    public static void storeCacheImage(String id, Bitmap profileImage, File externalDir, Context context){
        if (profileImage != null) {

            File profileImagePath = ContactPhoto.getApplicationProfileImageFolder(context);
            if (profileImagePath == null) return;

            ProfilePicture.createNoMediaFile(profileImagePath);
            try {
                File file = new File(profileImagePath, getCacheFilename(id));

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(fos, 8192);
                    profileImage.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                LogEx.e(ReadPhotosThread.class.getName(), e);
            } catch (IOException e) {
                LogEx.e(ReadPhotosThread.class.getName(), e);
            }
        }
    }



    /**
     * For example, id 42 gives 42.png, the name storeCacheImage writes under.
     */
    protected static String getCacheFilename(String id) {
        return (id + ".png");
    }



    private void disableConnectionReuseIfNecessary() {
        // Disable HTTP connection reuse below API level 8.
        if (ApiLevel.lessThan8()) {
            // This is a process-wide system property, so it affects every later HTTP connection in
            // the process, not just this task's.
            System.setProperty("http.keepAlive", "false");
        }
    }

}
