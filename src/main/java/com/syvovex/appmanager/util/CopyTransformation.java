/*
 * Pumps input to output in 4096-byte chunks; neither stream is closed here, and an I/O failure is
 * printed and ends the copy early.
 */
package com.syvovex.appmanager.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bytes as they are.
 */
public class CopyTransformation implements FileUtil.Transformation {

	@Override
	public void transform(InputStream in, OutputStream out) {
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
