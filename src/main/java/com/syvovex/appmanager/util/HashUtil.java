/*
 * Computes hex digests of strings and files with MessageDigest, using SHA-1 unless another
 * algorithm is named, and compares a file's digest with an expected value. Every failure, such as
 * an unknown algorithm, a missing file or a read error, turns into a null checksum, which
 * checkFileIntegrity treats as a mismatch.
 */
package com.syvovex.appmanager.util;

import com.syvovex.stronguninstall.BuildConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 哈希工具
 */
public class HashUtil {
	/**
	 * Files are hashed 1024 bytes at a time, so memory use stays the same whatever the file size.
	 */
	private static final int BUFFER_SIZE = 1 * 1024; // 缓冲大小 1K

	/**
	 * The comparison ignores case, so an expected hash in upper-case or lower-case hex both match.
	 * A null hashCode never matches.
	 */
	public static boolean checkFileIntegrity(File file, String hashCode) {
		String checkCode = getFileChecksum(file);
		// A file that can't be read fails the check.
		if (checkCode != null && checkCode.equalsIgnoreCase(hashCode)) {
			return true;
		}
		return false;
	}

	public static String getStringChecksum(String str) {
		return getStringChecksum(str, "SHA-1");
	}

	public static String getStringChecksum(String str, String algorithm) {
		String checksum = null;
		if (str != null) {
			final MessageDigest digest = getMessageDigest(algorithm);
			if (digest != null) {
				try {
					// getBytes uses the platform default charset, so the same text can give a
					// different digest if it is encoded differently elsewhere.
					digest.update(str.getBytes());
					checksum = ConvertUtil.bytesToHexString(digest.digest());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return checksum;
	}

	public static String getFileChecksum(File file) {
		return getFileChecksum(file, "SHA-1");
	}

	public static String getFileChecksum(File file, String algorithm) {
		String checksum = null;
		// A missing file returns null without opening a stream. A file that disappears after this
		// check is caught below, and the result is also null.
		if (file.exists()) {
			final MessageDigest digest = getMessageDigest(algorithm);
			if (digest != null) {
				try (FileInputStream fis = new FileInputStream(file)) {
					byte[] buffer = new byte[BUFFER_SIZE];
					int len;
					// For a non-zero length, read returns at least one byte or -1 at the end, so
					// testing > 0 stops exactly at end of file.
					while ((len = fis.read(buffer, 0, buffer.length)) > 0) {
						digest.update(buffer, 0, len);
					}
					checksum = ConvertUtil.bytesToHexString(digest.digest());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return checksum;
	}

	private static MessageDigest getMessageDigest(String algorithm) {
		MessageDigest messageDigest = null;
		try {
			// getInstance returns a new digest object for each call, so concurrent hashing calls
			// do not share state. An unsupported name gives null here.
			messageDigest = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			if (BuildConfig.DEBUG) {
				e.printStackTrace();
			}
		}
		return messageDigest;
	}
}
