/*
 * Extracts a zip file into a destination given as a path prefix. The constructor stores both paths
 * and creates the destination folder. unzip() then walks the entries in order: it skips any entry
 * whose resolved path would leave the base folder, creates folders for directory entries and for
 * each file's parent, and copies file bytes. Output paths are _location joined directly to the
 * entry name, so a destination meant as a folder should end with a separator.
 */
package com.soldevik.dmrc;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {

	private String _zipFile;
	private String _location;

	public Decompress(final String zipFile_name, final String location_name) {
		_zipFile = zipFile_name;
		_location = location_name;
		_dirChecker("");
	}

	public void unzip() throws IOException {
		try (final FileInputStream fin = new FileInputStream(_zipFile);
				final ZipInputStream zin = new ZipInputStream(fin)) {
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				Log.v("Decompress", "Unzipping " + ze.getName());

				// Example: with _location "/sdcard/out/" the base is /sdcard/out. The entry
				// "../x.txt" resolves to /sdcard/x.txt, which lacks the "/sdcard/out/" prefix, so
				// it is skipped.
				if (!_isInsideLocation(ze.getName())) {
					Log.w("Decompress", "Skipping entry outside target folder: " + ze.getName());
					continue;
				}

				if (ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					// A file's folder may have no entry of its own, so it is made here.
					_dirChecker(ze.getName().substring(0, ze.getName().lastIndexOf('/') + 1));
					try (final FileOutputStream fout = new FileOutputStream(_location + ze.getName())) {
						int c;
						// Reads one byte per call until the current entry ends.
						while ((c = zin.read()) != -1) {
							fout.write(c);
						}
					}

					zin.closeEntry();
				}

			}
		} catch (final Exception e) {
			// Any failure stops extraction and goes on to the caller. Entries already written are
			// left in place.
			Log.e("Decompress", "unzip", e);
			throw e;
		}

	}

	private boolean _isInsideLocation(final String name) throws IOException {
		// A destination without a trailing separator is a filename prefix, so its parent folder
		// becomes the base. An empty destination means the current folder.
		final boolean isFolder = _location.length() == 0 || _location.endsWith("/") || _location.endsWith(File.separator);
		final File start = new File(_location.length() == 0 ? "." : _location).getAbsoluteFile();
		final File baseFile = isFolder ? start : start.getParentFile();
		if (baseFile == null) {
			return false;
		}
		final String base = baseFile.getCanonicalPath();
		final String target = new File(_location + name).getCanonicalPath();
		// Adding a separator to the base before the prefix test stops a sibling path such as
		// /sdcard/outer from passing for /sdcard/out.
		return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	private void _dirChecker(final String dir) {
		final File f = new File(_location + dir);

		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
}
