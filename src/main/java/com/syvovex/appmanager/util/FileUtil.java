/*
 * File helpers for picking cache folders, measuring free space, emptying folders, unpacking
 * archives through a pluggable Compression, and reading or copying asset files through a pluggable
 * Transformation. API checks through AdaptUtil choose between newer framework calls and older
 * fallbacks. Failures are caught inside; callers get an empty string, a skipped copy or nothing,
 * never an exception. Log output appears only in debug builds.
 */
package com.syvovex.appmanager.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.syvovex.stronguninstall.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

	private static final String TAG = FileUtil.class.getSimpleName();

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageRemovable() {
		// Before Gingerbread there is no way to ask, so storage is assumed to be removable.
		return AdaptUtil.hasGingerbread() ? Environment
				.isExternalStorageRemovable() : true;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context) {
		final File externalCacheDir;
		if (AdaptUtil.hasFroyo()) {
			externalCacheDir = context.getExternalCacheDir();
		} else {
			// Before Froyo this builds by hand the same path that getExternalCacheDir returns on
			// later versions, for example /sdcard/Android/data/<package>/cache/. The folder is not
			// created here.
			final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
			externalCacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
		}
		return externalCacheDir;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getUsableSpace(File path) {
		if (AdaptUtil.hasGingerbread()) {
			return path.getUsableSpace();
		}
		final StatFs stats = new StatFs(path.getPath());
		// Both values are cast to long before multiplying, so 4096-byte blocks times 1,000,000
		// free blocks gives 4,096,000,000 instead of overflowing int.
		return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	}

	/**
	 * 获取缓存路径
	 */
	public static File getDiskCacheDir(Context context) {
		// Internal cache is chosen only when external storage is both unmounted and removable.
		// Built-in storage that is not mounted still leads to the external path.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isExternalStorageRemovable()) {
			return context.getCacheDir();
		} else {
			return getExternalCacheDir(context);
		}
	}

	public static boolean isFileExist(File dir, String name) {
		File file = new File(dir, name);
		return file.exists();
	}

	/**
	 * Empties destDir but keeps the folder itself. A folder that does not exist is left alone.
	 */
	public static void cleanDir(File destDir) {
		if (destDir.exists()) {
			for (File file : destDir.listFiles()) {
				if (file.isDirectory()) {
					// A subfolder is emptied before its own delete on the next line, because
					// File.delete fails on a folder that still holds entries.
					cleanDir(file);
				}
				file.delete();
			}
		}
	}

	public static void unzip(File zipFile, File destDir) {
		unzip(zipFile, destDir, null, new NormalCompression());
	}

	public static void unzip(File zipFile, File destDir, Compression compression) {
		unzip(zipFile, destDir, null, compression);
	}

	/**
	 * The destination folder is created before unpacking, so Compression implementations can write
	 * into it directly. pwd is passed through as given and is null from the shorter overloads.
	 */
	public static void unzip(File zipFile, File destDir, String pwd, Compression compression) {
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		compression.unpack(zipFile, destDir, pwd);
	}

	/**
	 * 从assets目录的文件中获取内容
	 */
	public static String getStringFromAssetsFile(Context context, String filepath) {
		String result = "";
		try {
			InputStream is = context.getAssets().open(filepath);
			// Returns "" when the asset cannot be opened or read, so callers cannot tell a missing
			// file from an empty one.
			result = ConvertUtil.inputStreamToString(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 从assets目录的异或加密文件中获取内容
	 */
	public static String getStringFromXorAssetsFile(Context context, String filepath, int xorKey) {
		String result = "";
		try {
			InputStream is = context.getAssets().open(filepath);
			// The asset bytes pass through XorInputStream with xorKey before they are turned into
			// text.
			XorInputStream xis = new XorInputStream(is, xorKey);
			result = ConvertUtil.inputStreamToString(xis);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getFileNameFromAssetsWithFirstLetter(Context context, String filepath, String letter) {
		try {
			// Returns the first name in the listing that starts with the prefix, in the order list
			// returns them. It returns "" when nothing matches or the listing fails.
			String[] namelist = context.getAssets().list(filepath);
			for (String name : namelist) {
				if (name.startsWith(letter)) {
					return name;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void copyAssetsFile(Context context, String assetsFilePath, String destFilePath) {
		copyAssetsFile(context, assetsFilePath, destFilePath, new CopyTransformation());
	}

	public static void copyAssetsFile(Context context, String assetsFilePath, String destFilePath,
			Transformation transformation) {
		// An existing target is deleted first, so the result contains only what the transformation
		// writes.
		File destFile = new File(destFilePath);
		if (destFile.exists()) {
			destFile.delete();
		}
		File destDir = destFile.getParentFile();
		if (!destDir.exists()) {
			// If the parent folder cannot be created, the copy is dropped without an error
			// reaching the caller.
			if (!destDir.mkdirs()) {
				if (BuildConfig.DEBUG) {
					Log.e(TAG, "can not make dest dir - " + destFilePath);
				}
				return;
			}
		}

		// try-with-resources closes both streams, even when the transformation or flush fails.
		try (InputStream in = context.getResources().getAssets().open(assetsFilePath);
				OutputStream out = new FileOutputStream(destFile)) {
			// Transformation.transform declares no IOException, so the catch below handles
			// failures from opening the asset, creating the output file, flush and close.
			transformation.transform(in, out);
			out.flush();
		} catch (IOException e) {
			if (BuildConfig.DEBUG) {
				Log.w(TAG, "can not copy dest file - " + destFile.getPath());
			}
			return;
		}
	}

	public static void copyAssetsDir(Context context, String assetsDirPath, String destDirPath) {
		copyAssetsDir(context, assetsDirPath, destDirPath, new CopyTransformation());
	}

	public static void copyAssetsDir(Context context, String assetsDirPath, String destDirPath,
			Transformation transformation) {
		String[] files;
		try {
			// list returns only the direct entries of the folder, so this copies one level, and
			// every entry lands flat in destDirPath.
			files = context.getResources().getAssets().list(assetsDirPath);
		} catch (IOException e) {
			if (BuildConfig.DEBUG) {
				e.printStackTrace();
			}
			return;
		}

		File destDir = new File(destDirPath);
		if (!destDir.exists()) {
			if (!destDir.mkdirs()) {
				if (BuildConfig.DEBUG) {
					Log.e(TAG, "can not make dest dir - " + destDirPath);
				}
				return;
			}
		}

		// Each entry is copied on its own. An entry that fails to open or copy is logged in debug
		// builds and skipped, and the loop goes on with the rest.
		for (String fileName : files) {
			File destFile = new File(destDir, fileName);
			if (destFile.exists()) {
				destFile.delete();
			}

			try (InputStream in = context.getResources().getAssets().open(assetsDirPath + "/" + fileName);
					OutputStream out = new FileOutputStream(destFile)) {
				transformation.transform(in, out);
				out.flush();
			} catch (IOException e) {
				if (BuildConfig.DEBUG) {
					Log.w(TAG, "can not copy dest file - " + destFile.getPath());
				}
				continue;
			}
		}
	}

	public interface Compression {
		/**
		 * Unpacks orgFile into destDir, which already exists when called from unzip. pwd may be
		 * null.
		 */
		public void unpack(File orgFile, File destDir, String pwd);
	}

	public interface Transformation {
		/**
		 * Must copy or change the bytes from in to out. The caller opens, flushes and closes both
		 * streams.
		 */
		public void transform(InputStream in, OutputStream out);
	}
}
