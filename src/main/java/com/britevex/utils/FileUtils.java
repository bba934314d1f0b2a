package com.britevex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * File helpers: recursive removal, copying, and random file names that are not yet in use.
 */
public class FileUtils {
	private static final int NAME_LENGTH = 16;

	/**
	 * Removes the folder with everything below it. A plain file is removed as well.
	 */
	public static void removeFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				removeFolder(file);
			}
		}
		folder.delete();
	}

	public static void removeFolder(String folder) {
		removeFolder(new File(folder));
	}

	/**
	 * Errors are logged; the result tells whether the copy was complete.
	 */
	public static boolean copy(File source, File target) {
		boolean result = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[ZipUtils.DEFAULT_BUFFER_SIZE];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			result = true;
		} catch (IOException e) {
			LogEx.e(FileUtils.class, e);
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				LogEx.e(FileUtils.class, e);
			}
		}
		return result;
	}

	/**
	 * Names of the files in the folder; null when the folder cannot be listed.
	 */
	public static String[] determineFileNames(File folder) {
		return folder.list();
	}

	/**
	 * Draws random names until one is not in names, and adds it there, so later calls with the
	 * same set never return it again.
	 */
	public static String determineUniqueName(RandomName randomName, Set<String> names) {
		String name;
		do {
			name = randomName.generateName(NAME_LENGTH);
		} while (names.contains(name));
		names.add(name);
		return name;
	}
}
