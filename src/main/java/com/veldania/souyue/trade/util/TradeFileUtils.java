package com.veldania.souyue.trade.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the files AQueryHelper leaves the trade answers in.
 */
public class TradeFileUtils {

	/**
	 * The file's text (UTF-8); an empty string when it can't be read, which the callers' JSON
	 * parsing then refuses.
	 */
	public static String readDataFromFile(File file) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[4096];
				int len;
				// Stops at end of file, where read returns -1.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				// Closed even when a read fails. A failure to close also yields the empty string.
				in.close();
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
