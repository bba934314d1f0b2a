/*
 * Reads a whole stream as UTF-8 text and opens buffered UTF-8 writers on files.
 */
package com.britevex.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class StreamUtils {
	/**
	 * Appends 2048-char chunks until read returns -1; the reader is not closed, so the caller
	 * still owns and closes is.
	 */
	public static String readStringUTF8(InputStream is) throws IOException {
		char[] buf = new char[2048];
		Reader r = new InputStreamReader(is, "UTF-8");
		StringBuilder s = new StringBuilder();
		while (true) {
			int n = r.read(buf);
			if (n < 0)
				break;
			s.append(buf, 0, n);
		}
	
		return s.toString();
	}

    /**
     * FileOutputStream truncates an existing target; the caller must close the writer, or up to
     * 8192 buffered chars are lost.
     */
    public static Writer createUTF8Stream(File target) throws IOException
    {
        final String UTF8 = "utf8";
        final int BUFFER_SIZE = 8192;

        FileOutputStream stream = new FileOutputStream(target);
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(stream, UTF8), BUFFER_SIZE);

        return bw;

    }
}
