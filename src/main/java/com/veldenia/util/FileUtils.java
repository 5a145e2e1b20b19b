package com.veldenia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.StringUtils;

public class FileUtils {
	/**
	 * Decodes original with options and writes it to compressed at quality 95. The options object
	 * is changed: its inBitmap ends up holding the new bitmap for reuse on the next call. The
	 * original is deleted only when both files share a parent directory.
	 */
	public static File compressImage(File original, File compressed, Bitmap.CompressFormat format, BitmapFactory.Options options) throws IOException {
		// load image
		String imgpath = original.getAbsolutePath();
		Bitmap imgbm = null;
		try {
			// If decoding with these options throws IllegalArgumentException, the exception is
			// swallowed and a plain decode without options is tried next.
			imgbm = BitmapFactory.decodeFile(imgpath, options);
		}
		catch (IllegalArgumentException e) {} // not supported, fall back to basic approach
		if (imgbm == null) {
			imgbm = BitmapFactory.decodeFile(imgpath);
		}
		if (imgbm == null) {
			// BitmapFactory failed to load image
			throw new IOException("Can't load " + imgpath);
		}
		
		// setup bitmap to be reused
		if (options.inBitmap != null && options.inBitmap != imgbm) {
			// no longer using this bitmap, recycle
			options.inBitmap.recycle();
		}
		// The previous inBitmap is recycled only when it is a different object from the one just
		// decoded. Callers must not recycle the bitmap kept here while the options are still used.
		options.inBitmap = imgbm;
		
		// write to disk
		FileOutputStream out = new FileOutputStream(compressed);
		imgbm.compress(format, /* quality */ 95, out);
		out.close();
		
		// getParent returns null for a bare file name, and calling equals on null throws
		// NullPointerException.
		if (original.getParent().equals(compressed.getParent())) {
			// file created in same dir as original, delete.
			original.delete();
		}
		return compressed;
	}
	
	/**
	 * Removes a directory.
	 */
	public static void deleteDirectory(File directory) throws IOException {
		org.apache.commons.io.FileUtils.deleteDirectory(directory);
	}
	
	/**
	 * Only JPEG and PNG have extensions. Every other format gives an empty string.
	 */
	public static String compressFormatToExtension(Bitmap.CompressFormat format) {
		switch (format) {
		case JPEG:
			return ".jpg";
		case PNG:
			return ".png";
		default:
			return "";
		}
	}
	
	/**
	 * Unzips an input stream to a given folder
	 */
	public static void unzipToFolder(InputStream input, File folder) throws IOException {
		// Canonical paths resolve "..", so an entry name pointing outside the folder fails the
		// prefix check below.
		final File canonicalFolder = folder.getCanonicalFile();
		final ZipInputStream inputStream = new ZipInputStream(input);
		ZipEntry entry;
		while ((entry = inputStream.getNextEntry()) != null) {
			// extract zip entry to destination file
			final File outputFile = new File(canonicalFolder, entry.getName()).getCanonicalFile();
			if (!isInsideFolder(outputFile, canonicalFolder)) {
				throw new SecurityException();
			}
			// Directory entries create nothing themselves. Only the parent directories of file
			// entries are made.
			if (!entry.isDirectory()) {
				// create parent dirs
				outputFile.getParentFile().mkdirs();
				
				FileOutputStream output = null;
				Exception failure = null;
				try {
					output = new FileOutputStream(outputFile);
					// The copy stops at the end of the current entry, not at the end of the whole
					// stream.
					IOUtils.copy(inputStream, output);
				}
				catch (Exception e) {
					failure = e;
					throw e;
				}
				finally {
					// Only output is closed here. The caller owns input, and this method leaves it
					// open.
					StreamUtils.closeStream(output, failure);
				}
			}
		}
	}
	
	private static boolean isInsideFolder(File file, File folder) {
		String prefix = folder.toString();
		if (!prefix.endsWith(File.separator)) {
			prefix += File.separator;
		}
		return file.equals(folder) || file.toString().startsWith(prefix);
	}
	
	/**
	 * Unzips a zip file to a given output directory.
	 */
	public static void unzipToFolder(File zipFile, File outputDirectory) throws IOException {
		// Uses the same canonical prefix check as the stream variant.
		final File canonicalOutputDirectory = outputDirectory.getCanonicalFile();
		ZipFile zipinfile = null;
		try {
			zipinfile = new ZipFile(zipFile);
			final Enumeration<? extends ZipEntry> entries = zipinfile.entries();
			
			while (entries.hasMoreElements()) {
				final ZipEntry entry = entries.nextElement();
				
				// extract zip entry to destination file
				final File outputFile = new File(canonicalOutputDirectory, entry.getName()).getCanonicalFile();
				if (!isInsideFolder(outputFile, canonicalOutputDirectory)) {
					throw new SecurityException();
				}
				if (!entry.isDirectory()) {
					// create parent dirs
					outputFile.getParentFile().mkdirs();
					InputStream input = zipinfile.getInputStream(entry);
					FileOutputStream output = null;
					IOException failure = null;
					try {
						output = new FileOutputStream(outputFile);
						IOUtils.copy(input, output);
					}
					catch (IOException e) {
						failure = e;
						throw e;
					}
					finally {
						StreamUtils.closeStream(input, failure);
						StreamUtils.closeStream(output, failure);
					}
				}
			}
		}	
		finally {
			if (zipinfile != null) {
				// The zip file is closed even when an entry fails part way.
				zipinfile.close();
			}
		}		
	}
	
	/**
	 * Returns the first 4 bytes of the file. If the file is shorter or cannot be read, the
	 * remaining bytes stay 0; the read count is not checked.
	 */
	public static byte[] getFileHeader(File file) {
		byte[] header = new byte[4];
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(file);
			stream.read(header);
		} catch (IOException e) {
			// ignore
		} finally {
			IOUtils.closeQuietly(stream);
		}
		return header;
	}

	/**
	 * Null and empty parts are skipped. For example, {"a", null, "", "b"} gives "a/b" with '/' as
	 * separator, and all-empty input gives "".
	 */
	public static String joinPaths(String[] paths) {
		StringBuilder paths_out = new StringBuilder();
		for (String path : paths) {
			if (path != null && !path.isEmpty()) {
				paths_out.append(path);
				paths_out.append(File.separator);
			}
		}
		// remove last separator
		if (paths_out.length() > 0) {
			paths_out.setLength(paths_out.length() - 1);
		}
		return paths_out.toString();
	}
	
	public static File relativize(File from, File to) {
		// Example: from /a/ and to /a/b/c.txt gives b/c.txt. If to is not under from,
		// URI.relativize returns to unchanged, so the result is absolute.
		return new File(from.toURI().relativize(to.toURI()).getPath());
	}
	
	/**
	 * Recursively get all files in a directory and sort them in order from most
	 * shallow path to most deep.
	 */
	public static LinkedList<File> getSortedFiles(File dir) {
		// The cast throws ClassCastException if listFiles returns anything other than a
		// LinkedList.
		@SuppressWarnings("unchecked")
		LinkedList<File> files = (LinkedList<File>) org.apache.commons.io.FileUtils.listFiles(dir, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
		// sort files by number of directories from source dir
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Depth is the separator count in the full path, for example /d/a.txt (2) sorts
				// before /d/x/b.txt (3). Equal depths fall back to string order, so the result is
				// deterministic.
				int seps_a = StringUtils.countMatches(a.toString(), File.separator);
				int seps_b = StringUtils.countMatches(b.toString(), File.separator);
				if (seps_a == seps_b) {
					return a.toString().compareTo(b.toString());
				}
				return seps_a < seps_b ? -1 : 1;
			}
		});
		return files;
	}
	
	/**
	 * When src is a file, dest is the target directory, not the target file name.
	 */
	public static void copyPath(File src, File dest, boolean move) throws IOException {
		if (move) {
			if (src.isDirectory()) {
				org.apache.commons.io.FileUtils.moveDirectory(src, dest);
			}
			else {
				// moving file to directory, dest is destination dir
				org.apache.commons.io.FileUtils.moveFileToDirectory(src, dest, true);
			}
		}
		else {
			if (src.isDirectory()) {
				// copying src dir to dest dir, creating dest dir if necessary
				org.apache.commons.io.FileUtils.copyDirectory(src, dest);
			}
			else {
				// copying file to directory, dest is destination dir
				org.apache.commons.io.FileUtils.copyFileToDirectory(src, dest, true);
			}
		}
	}
	
	public static interface FileTransformer {
		/**
		 * Transforms a file.
		 * Please note that if the transformer copies files from src to dest, then
		 * it is responsible for making sure that any parent directories exist for dest.
		 * @param src input file
		 * @param dest output file
		 * @return true if the file is transformed, false if no transformation applicable
		 * @throws IOException
		 */
		public boolean transform(File src, File dest) throws IOException;
	}
	
	/**
	 * Copies a file or directory from {@code src} to {@code dest}.
	 * @throws IOException
	 */
	public static void copyPathWithTransformations(File src, File dest, FileTransformer[] transformers) throws IOException {
		// Transformers are tried in order and the first that returns true wins. With none, or an
		// empty array, a plain copy is made unless src and dest are equal.
		if (!src.isDirectory()) {
			// file source, copy/transform if possible
			boolean transformed = false;
			for (FileTransformer transformer : transformers) {
				transformed = transformer.transform(src, dest);
				if (transformed) {
					// copied/transformed, stop checking other transformers.
					break;
				}
			}
			if (!transformed && !src.equals(dest)) {
				// src and dest are not the same
				org.apache.commons.io.FileUtils.copyFile(src, dest);
			}
		}
		else {
			// source is directory, copy directory contents recursively
			dest.mkdir();
			
			// list returns null on an I/O error, which leaves dest as an empty directory.
			String[] filenames = src.list();
			if (filenames == null) {
				// error listing directory contents, return and leave dest as empty directory
				return;
			}
			for (String filename : filenames) {
				copyPathWithTransformations(new File(src, filename), new File(dest, filename), transformers);
			}
		}
	}
	
	/**
	 * The suffix goes after any extension. For example, /tmp/a.jpg with "_small" gives
	 * /tmp/a.jpg_small.
	 */
	public static File appendName(File file, String addName) {
		return new File(file.getParentFile(), file.getName() + addName);
	}
}
