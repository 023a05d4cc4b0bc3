package com.norbetro.analysis.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

	/**
	 * The app's internal files folder, ending with a separator so a file name can be appended.
	 */
	public static String getInternalFileDir() {
		// Throws NullPointerException when ActivityHelper.init has not run.
		return ActivityHelper.getGlobalApplicationContext().getFilesDir().getAbsolutePath()
				.concat(File.separator);
	}

	/**
	 * The whole file as text, or "" when it does not exist.
	 */
	public static String readContent(String path) throws Exception {
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	public static void writeContent2File(String content, String dir, String fileName) throws Exception {
		File folder = new File(dir);
		// When the folder cannot be made, the FileOutputStream below throws instead.
		folder.mkdirs();
		// Overwrites any existing file, and the stream is closed even when write throws.
		try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}
}
