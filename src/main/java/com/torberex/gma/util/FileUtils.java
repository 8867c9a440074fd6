package com.torberex.gma.util;

import android.content.Context;

import com.torberex.gma.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * Class for the file utilities.
 * 
 */
public class FileUtils {
	/** The Constant DEFAULT_ENCODING. */
	private static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Copy the source to toPath.
	 *
	 * @param source
	 *            the source file path
	 * @param toPath
	 *            the destination path
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static void copy(String source, String toPath) throws IOException {
		FileUtils.copy(new File(source), new File(toPath));
	}

	/**
	 * Copy the source to toPath.
	 *
	 * @param source
	 *            the source file
	 * @param toPath
	 *            the destination
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static void copy(File source, File toPath) throws IOException {
		// A directory is recreated inside toPath under its own name, so copying a/dir to b gives
		// b/dir with the same contents.
		if (source.isDirectory()) {
			File directoryPath = new File(toPath, source.getName());
			directoryPath.mkdirs();
			for (File file : source.listFiles()) {
				FileUtils.copy(file, directoryPath);
			}
		} else {
			FileChannel inChannel = new FileInputStream(source).getChannel();
			try {
				FileChannel outChannel;
				// A file copied into an existing directory keeps its name. Otherwise toPath is taken
				// as the target file itself.
				if (toPath.isDirectory()) {
					outChannel = new FileOutputStream(new File(toPath, source.getName())).getChannel();
				} else {
					outChannel = new FileOutputStream(toPath).getChannel();
				}
				try {
					outChannel.transferFrom(inChannel, 0, inChannel.size());
				} finally {
					outChannel.close();
				}
			} finally {
				inChannel.close();
			}
		}
	}

	/**
	 * Copies the input stream to the output stream.
	 *
	 * @param from
	 *            the input stream
	 * @param to
	 *            the output stream
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static void copy(InputStream from, OutputStream to) throws IOException {
		// Neither stream is closed here; the caller owns both.
		byte[] buf = new byte[4096];
		int n;

		// read returns -1 at end of stream. With a non-empty buffer it never returns 0, so "> 0"
		// stops exactly at the end.
		while ((n = from.read(buf)) > 0) {
			to.write(buf, 0, n);
		}
	}

	/**
	 * Create a symlink.
	 *
	 * @param target
	 *            the target path
	 * @param linkPath
	 *            the symlink path
	 * @throws InterruptedException
	 *             Signals that an interrupt has occurred during the creation of symlink.
	 * @throws IOException
	 *             Signals that an I/O exception has occurred during the creation of symlink.
	 */
	public static void symlink(String target, String linkPath) throws InterruptedException, IOException {
		FileUtils.symlink(new File(target), new File(linkPath));
	}

	/**
	 * Create a symlink.
	 *
	 * @param target
	 *            the target path
	 * @param linkPath
	 *            the symlink path
	 * @throws InterruptedException
	 *             Signals that an interrupt has occurred during the creation of symlink.
	 * @throws IOException
	 *             Signals that an I/O exception has occurred during the creation of symlink.
	 */
	public static void symlink(File target, File linkPath) throws InterruptedException, IOException {
		// Runs the system ln command. waitFor comes before destroy so the process is only released
		// after ln has finished. Its exit code and output are not read.
		Process process = Runtime.getRuntime().exec(new String[] { "ln", "-s", target.getPath(), linkPath.getPath() });
		process.waitFor();
		process.destroy();
	}

	/**
	 * Delete a target.
	 *
	 * @param target
	 *            the target to delete
	 */
	public static void delete(String target) {
		// A null path is silently ignored.
		if (target != null) {
			FileUtils.delete(new File(target));
		}
	}

	/**
	 * Delete a target.
	 *
	 * @param target
	 *            the target to delete
	 * @return true, if successful
	 */
	public static boolean delete(File target) {
		// Depth-first: children are deleted before their directory, because File.delete fails on a
		// non-empty directory. Deletion stops at the first failure and leaves the rest in place. A
		// null target counts as success.
		if (target != null) {
			if (target.isDirectory()) {
				for (File child : target.listFiles()) {
					if (!delete(child)) {
						return false;
					}
				}
			}
			return target.delete();
		}
		return true;
	}

	public static boolean createFolder(String target) {
		return createFolder(new File(target));
	}

    public static boolean createFolder(File target) {
        // Also true when target exists as a plain file rather than a directory.
        return target.exists() || target.mkdirs();
    }

	/**
	 * Get the digest of the file.
	 *
	 * @param inputStream
	 *            the file to read
	 * @param algorithm
	 *            the algorithm for the digest
	 * @return the digest
	 * @throws NoSuchAlgorithmException
	 *             if the algorithm requested is not known
	 * @throws IOException
	 *             if reading the stream fails
	 */
	public static String getDigest(BufferedInputStream inputStream, String algorithm) throws NoSuchAlgorithmException, IOException {

		byte[] data = new byte[4096];
		int nRead;

		// An unknown algorithm throws before the stream is read. The stream is never closed here.
		MessageDigest digest = MessageDigest.getInstance(algorithm);

		// Loops until read returns -1; a zero-length read just adds nothing to the digest.
		while ((nRead = inputStream.read(data)) >= 0) {
			digest.update(data, 0, nRead);
		}

		byte[] sha1Binary = digest.digest();

		StringBuilder sha1Hex = new StringBuilder();

		for (byte aSha1Binary : sha1Binary) {
			// The mask maps the signed byte to 0..255. Values below 0x10 get a leading zero so
			// every byte becomes exactly two lowercase hex digits; for example, 0x0a gives "0a"
			// and -1 gives "ff".
			int intVal = aSha1Binary & 0xff;
			if (intVal < 0x10) {
				sha1Hex.append('0');
			}
			sha1Hex.append(Integer.toHexString(intVal));
		}
		return sha1Hex.toString();
	}

	/**
	 * Reads an asset file and return the content.
	 *
	 * @param context
	 *            the context
	 * @param asset
	 *            the asset name
	 * @return the content
	 */
	public static String readAsset(Context context, String asset) {
		return readAssetWithEncoding(context, asset, DEFAULT_ENCODING);
	}

	/**
	 * Reads an asset file and return the content.
	 *
	 * @param context
	 *            the context
	 * @param asset
	 *            the asset name
	 * @param encoding
	 *            the encoding used to read asset
	 * @return the content
	 */
	public static String readAssetWithEncoding(Context context, String asset, String encoding) {

		StringBuilder buf = new StringBuilder();
		BufferedReader in;
		try {
			InputStream assetStream = context.getAssets().open(asset);
			try {
				in = new BufferedReader(new InputStreamReader(assetStream, encoding));

				String str;
				while ((str = in.readLine()) != null) {
					buf.append(str);
					// Every line, including the last, is followed by the platform separator. The
					// result therefore always ends with one, and original line endings are replaced.
					buf.append(System.getProperty("line.separator"));
				}
				in.close();
			} finally {
				assetStream.close();
			}
		} catch (IOException e) {
			// On failure the error is logged, and the text read so far, possibly empty, is
			// returned.
			Log.e(e);
		}
		return buf.toString();
	}

	/**
	 * Read a file and return the content.
	 *
	 * @param path
	 *            the path to file
	 * @return the content
	 * @throws FileNotFoundException
	 *             the file is not found
	 */
	public static String readFile(String path) throws FileNotFoundException {
		File file = new File(path);
		if (file.exists()) {
			return readFile(file);
		}
		// Only this overload throws for a missing file; readFile(File) logs and returns what it
		// could read.
		throw new FileNotFoundException("the file " + path + " doesn't exists");
	}

	/**
	 * Read a file and return the content.
	 *
	 * @param file
	 *            the file
	 * @return the content
	 */
	public static String readFile(File file) {

		StringBuilder buf = new StringBuilder();
		try {
			// FileReader uses the platform default charset, not DEFAULT_ENCODING.
			FileReader fileStream = new FileReader(file);
			try {
				BufferedReader in = new BufferedReader(fileStream);

				String str;
				while ((str = in.readLine()) != null) {
					buf.append(str);
					buf.append(System.getProperty("line.separator"));
				}
				in.close();
			} finally {
				fileStream.close();
			}
		} catch (IOException e) {
			Log.e(e);
		}
		return buf.toString();
	}

	/**
	 * Whether file is baseDir itself or lies under it, by canonical paths, so a sibling whose
	 * name only begins with baseDir's name is outside.
	 */
	public static boolean isInsideDirectory(File baseDir, File file) throws IOException {
		final String base = baseDir.getCanonicalPath();
		final String target = file.getCanonicalPath();
		final String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(basePrefix);
	}

	/**
	 * Get the extension of a file.
	 *
	 * @param file
	 *            the file to get extension
	 * @return the extension
	 */
	public static String getExtension(String file) {
		return getExtension(new File(file));
	}

	/**
	 * Get the extension of a file.
	 *
	 * @param file
	 *            the file to get extension
	 * @return the extension
	 */
	public static String getExtension(File file) {
		String ext = "";
		String s = file.getName();
		int i = s.lastIndexOf('.');
		// i > 0 makes a leading dot not count. ".profile" gives "", "a.tar.gz" gives "gz" and "a."
		// gives "".
		if (i > 0) {
			ext = s.substring(i + 1);
		}
		return ext;
	}
}
