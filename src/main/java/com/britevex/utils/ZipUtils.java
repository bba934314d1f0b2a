/*
 * Builds a zip archive from a folder tree and opens zip streams, from raw resources or files,
 * positioned at a named entry. addFolder walks the tree with an explicit stack and writes each
 * regular file as an entry named by its path relative to the folder. It deletes the partial
 * archive on failure. The open methods return a ZipInputStream that the caller must read and
 * close, or null when the entry is not found.
 */
package com.britevex.utils;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Public, not final, and read on each addFolder call, so changing it alters the buffer size of
     * later calls.
     */
    public static int DEFAULT_BUFFER_SIZE = 32768;

	public static boolean addFolder(String folder, String archiveFile) {
		return addFolder(new File(folder), new File(archiveFile));
	}

	public static boolean addFolder(File folder, File archive) {
        if ((folder == null) || (archive == null))
            return false;

        if (folder.isDirectory() == false)
            return false;

        // The trailing separator keeps a sibling such as /data/xy.zip from matching folder
        // /data/x. An archive inside the folder is refused because the walk would add the archive
        // to itself.
        final String folderPath = folder.getAbsolutePath()+File.separator;
        final String archivePath = archive.getAbsolutePath();
        final boolean archiveIsInFolder = archivePath.contains(folderPath);
        if (archiveIsInFolder)
            return false;

        final byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
        OutputStream os = null;
        ZipOutputStream zos = null;
        FileInputStream fis = null;

        try {
            os = new FileOutputStream(archive);
            zos = new ZipOutputStream(new BufferedOutputStream(os));

            Stack<File> stack = new Stack<File>();
            stack.push(folder);

            while (stack.isEmpty() == false)
            {
                File lastEntry = stack.pop();

                // Directories only push their children, so empty directories produce no entry in
                // the archive.
                if (lastEntry.isDirectory())
                {
                    File[] subfolder = lastEntry.listFiles();
                    // listFiles returns null when a directory cannot be read, which fails the
                    // whole archive rather than skipping that directory.
                    if (subfolder == null)
                        throw new IOException("Cannot list " + lastEntry.getAbsolutePath());
                    for (File f: subfolder)
                        stack.push(f);
                }
                else
                {
                    String path = lastEntry.getAbsolutePath();
                    // E.g. /data/x/a/b.txt under folder /data/x becomes entry a/b.txt.
                    String relativePath = path.replace(folderPath, "");
                    ZipEntry entry = new ZipEntry(relativePath);
                    zos.putNextEntry(entry);

                    fis = new FileInputStream(lastEntry);
                    int len;
                    while ((len = fis.read(buf)) > 0) {
                        zos.write(buf, 0, len);
                    }
                    fis.close();

                    zos.closeEntry();
                }
            }

            zos.close();
            return true;
        }
        catch (FileNotFoundException e)
        {
            com.britevex.base.LogEx.e(ZipUtils.class, e);
        }
        catch (IOException e)
        {
            com.britevex.base.LogEx.e(ZipUtils.class, e);
        }
        finally
        {
            if (fis != null)
                try { fis.close(); } catch (IOException e) { }
            // Closing zos also closes the underlying file stream, so os is closed directly only
            // when the zip stream was never created.
            if (zos != null)
                try { zos.close(); } catch (IOException e) { }
            else if (os != null)
                try { os.close(); } catch (IOException e) { }
        }

        // Reached only after an exception, so an incomplete archive is not left behind.
        if (archive.exists())
             archive.delete();

		return false;
	}

    /**
     * The stream is positioned before the first entry; the caller calls getNextEntry and later
     * closes the stream.
     */
    public static ZipInputStream openResource(Context context, int resourceId) {
        InputStream fis = context.getResources().openRawResource(resourceId);
        if (fis == null)
            return null;

        ZipInputStream result = new ZipInputStream(fis);
        return result;
    }

    public static ZipInputStream openResource(Context context, int resourceId, String filename) {
        InputStream fis = context.getResources().openRawResource(resourceId);
        if (fis == null)
            return null;

        ZipInputStream result = new ZipInputStream(fis);
        try {
            ZipEntry file = result.getNextEntry();
            while (file != null)
            {
                // Names compare exactly, including any folder prefix; on a match the stream is
                // left at that entry, so reads return its data.
                if (file.getName().equals(filename))
                    return result;

                file = result.getNextEntry();
            }
        } catch (IOException e) { }

        // Reached when no entry matched or reading failed; the stream is closed and null returned.
        if (result != null)
        {
            try { result.close(); } catch (IOException e) {  }
        }

        return null;
    }

    public static ZipInputStream openFile(File file, String filename) {
        if (file == null)
            return null;

        ZipInputStream result = null;

        try {
            // A missing file raises FileNotFoundException, an IOException, so that case also ends
            // in null.
            InputStream fis = new FileInputStream(file);
            result = new ZipInputStream(fis);
            ZipEntry zipEntry = result.getNextEntry();
            while (zipEntry != null)
            {
                if (zipEntry.getName().equals(filename))
                    return result;

                zipEntry = result.getNextEntry();
            }
        } catch (IOException e) {  }

        if (result != null)
        {
            try { result.close(); } catch (IOException e) {  }
        }

        return null;
    }
}
