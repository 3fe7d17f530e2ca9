/*
 * Creates a file along with any missing parent folders, and writes a byte array to such a file.
 */
package com.solmera.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Creates files with their folders, and writes bytes to them.
 */
public class FileUtils {
	public static File createFile(String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	public static void saveBytes(byte[] data, String path) throws IOException {
		// FileOutputStream opened this way truncates the file, so the new bytes replace whatever
		// it held.
		FileOutputStream out = new FileOutputStream(createFile(path));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
