/*
 * Reads a stream to its end into memory, closes it and decodes all the bytes as UTF-8 at once, so
 * a multibyte character split across two 4096-byte reads still decodes correctly.
 */
package com.sollevo.en.pword4.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取课文txt的全部内容
 */
public class TxtReader {

	public static String getString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = inputStream.read(buffer)) > 0) {
			bos.write(buffer, 0, count);
		}
		inputStream.close();
		return bos.toString("UTF-8");
	}
}
