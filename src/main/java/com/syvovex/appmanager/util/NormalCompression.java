/*
 * Unpacks a standard zip archive into destDir using ZipInputStream, going through the archive one
 * entry at a time. Folder entries create folders. File entries are written with their parent
 * folders created as needed. Entries whose resolved path leaves destDir are skipped. A failure
 * inside one entry is logged and the next entry is tried. A failure to open or read the archive
 * itself ends the unpacking.
 */
package com.syvovex.appmanager.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 普通解压缩
 */
public class NormalCompression implements FileUtil.Compression {

	@Override
	public void unpack(File orgFile, File destDir, String pwd) {
		try (FileInputStream fin = new FileInputStream(orgFile);
				ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin))) {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				try {
					byte data[] = new byte[4096];
					// Adding File.separator to the prefix check below keeps a sibling folder from
					// passing. With destDir /data/out, the entry ../outX/a resolves to
					// /data/outX/a, which does not start with /data/out/, so it is skipped.
					File destFile = new File(destDir, entry.getName());
					// 跳过解压路径超出目标目录的条目
					if (!destFile.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
						continue;
					}
					// A folder entry only makes its folder; the files inside follow as entries of
					// their own.
					if (entry.isDirectory()) {
						destFile.mkdirs();
						continue;
					}
					// A zip does not have to list a folder entry before the files in it, so each
					// file creates its own missing parents.
					File parent = destFile.getParentFile();
					if (parent != null && (!parent.exists())) {
						parent.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(destFile);
					try (BufferedOutputStream bos = new BufferedOutputStream(fos, 4096)) {
						int count;
						// zin.read returns -1 at the end of the current entry, not the whole
						// archive, so this loop copies exactly one entry.
						while ((count = zin.read(data, 0, 4096)) != -1) {
							bos.write(data, 0, count);
						}
						bos.flush();
					}
				} catch (Exception e) {
					// Catching here keeps one bad entry, such as a file that cannot be created,
					// from stopping the entries after it.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Reached when the archive cannot be opened or its stream breaks. Files already
			// unpacked stay in destDir.
			e.printStackTrace();
		}
	}

}
