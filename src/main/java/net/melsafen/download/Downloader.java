/*
 * Drives one HTTP transfer for a Download and reports its progress to a DownloadListener as
 * DownloadEvents. start runs the work on a new thread and startSync on the caller's thread; both
 * do nothing while busy. run asks the subclass's openHttpConnection for a stream, copies it into
 * download.outputStream, then picks a success, CRC failure, failure or abort event from the byte
 * count, the expected length and an optional CRC32 of download.file. The busy, abort and sync
 * flags are volatile because cancel and start may be called from other threads.
 */
package net.melsafen.download;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import net.melsafen.jhub.CharkhoneSdkApp;

public abstract class Downloader implements Runnable {

	protected Download download;
	protected DownloadListener downloadListener;
	/**
	 * Checked before each read; set by cancel or by an interrupt of the running thread.
	 */
	protected volatile boolean abort;
	/**
	 * Guards against a second start while a transfer runs; cleared in run's finally block.
	 */
	protected volatile boolean busy = false;
	/**
	 * When true, a DownloadException from the transfer is thrown to the caller rather than
	 * reported as an event.
	 */
	protected volatile boolean sync;

	public Downloader(Download download, DownloadListener downloadListener) {
		super();
		this.download = download;
		this.downloadListener = downloadListener;
	}

	public void start() {
		if (!busy) {
			// A thread has no caller to rethrow to, so an earlier startSync must not leave sync set.
			sync = false;
			busy = true;
			abort = false;
			Thread thread = new Thread(this);
			thread.start();
		}
	}

	public void startSync() {
		if (!busy) {
			sync = true;
			busy = true;
			abort = false;
			run();
		}
	}

	@Override
	public void run() {
		InputStream is = null;
		downloadListener.downloadUpdated(download,
				new DownloadEvent(DownloadEvent.DOWNLOAD_STARTED.event));
		Throwable failure = null;
		try {
			is = openHttpConnection(download);

			if (download.outputStream == null) {
				download.outputStream = new ByteArrayOutputStream();
			}

			// The finally block still runs on this early return, so the connection is closed and
			// busy cleared.
			if (is == null) {
				downloadListener.downloadUpdated(download, new DownloadEvent(
						DownloadEvent.DOWNLOAD_FAIL.event));
				return;
			}

			int n = 0;
			long sessionBytes = 0;
			byte[] buffer = new byte[10240];
			long fpos;
			if (download.beginRange == -1) {
				fpos = 0;
			} else {
				fpos = download.beginRange;
			}
			// Whole seconds; the rate below divides by elapsed seconds plus one so the first
			// second does not divide by zero.
			long startSeconds = System.currentTimeMillis() / 1000;
			DownloadEvent ustatus = new DownloadEvent(
					DownloadEvent.DOWNLOAD_UPDATE.event, download.lengthOfFile);

			// number of updates sent while the total length is unknown
			int pulseCount = 0;

			while (!abort && -1 != (n = is.read(buffer))) {
				Thread.yield();
				if (Thread.currentThread().isInterrupted()) {
					abort = true;
					break;
				}
				fpos += n;
				sessionBytes += n;

				download.outputStream.write(buffer, 0, n);

				long nowSeconds = System.currentTimeMillis() / 1000;
				// With a known length, progress is a percentage: fpos 250 of 1000 gives 25, at
				// 3000 bytes over 2 elapsed seconds a rate of 3000 / 3 = 1000.
				if (download.lengthOfFile > 0) {
					downloadListener.downloadUpdated(
							download,
							ustatus.update(
									(int) (100 * fpos / download.lengthOfFile),
									sessionBytes / (nowSeconds - startSeconds + 1),
									fpos));
				} else {
					// Unknown length: the progress value cycles 0 to 98 just to show activity.
					downloadListener.downloadUpdated(
							download,
							ustatus.update(
									pulseCount % 99,
									sessionBytes / (nowSeconds - startSeconds + 1),
									fpos));
					pulseCount++;
				}

			}

			if (!abort) {
				download.outputStream.flush();
				download.outputStream.close();

				// Compressed or unknown length: the byte count cannot be compared, so only the CRC
				// decides, except an uncompressed body with length -1 succeeds outright.
				if (download.gzipped || download.lengthOfFile <= 0) {
					if (download.gzipped || download.lengthOfFile != -1) {
						if (checkForCRCValidation()) {
							downloadListener.downloadUpdated(download,
									new DownloadEvent(
											DownloadEvent.DOWNLOAD_SUCCESS.event));
						} else {
							downloadListener.downloadUpdated(download,
									new DownloadEvent(
											DownloadEvent.DOWNLOAD_FAIL_CRC.event));
						}
					} else {
						downloadListener.downloadUpdated(download,
								new DownloadEvent(
										DownloadEvent.DOWNLOAD_SUCCESS.event));
					}
				} else {
					// Exact length still needs the CRC to pass; more bytes than announced is
					// reported as a CRC failure, fewer as a plain failure.
					if (fpos == download.lengthOfFile) {
						if (checkForCRCValidation()) {
							downloadListener.downloadUpdated(download,
									new DownloadEvent(
											DownloadEvent.DOWNLOAD_SUCCESS.event));
						} else {
							downloadListener.downloadUpdated(download,
									new DownloadEvent(
											DownloadEvent.DOWNLOAD_FAIL_CRC.event));
						}
					} else if (fpos > download.lengthOfFile) {
						downloadListener.downloadUpdated(download,
								new DownloadEvent(
										DownloadEvent.DOWNLOAD_FAIL_CRC.event));
					} else if (fpos < download.lengthOfFile) {
						downloadListener.downloadUpdated(download,
								new DownloadEvent(
										DownloadEvent.DOWNLOAD_FAIL.event));
					}
				}

			} else {
				// Lets the subclass cancel the request before the abort event goes out.
				abortRequest();
				downloadListener.downloadUpdated(download, new DownloadEvent(
						DownloadEvent.DOWNLOAD_ABORT.event));
			}

		} catch (Throwable e) {
			failure = e;
		} finally {
			try {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				// An abort or a failure leaves the output stream open, so it is closed here too.
				if (download.outputStream != null) {
					try {
						download.outputStream.close();
					} catch (IOException e) {
					}
				}
			} finally {
				// In an inner finally so the connection is released and busy cleared even if
				// closing a stream throws.
				closeConnection();
				busy = false;
			}
		}

		// failures are reported only after the connection has been released
		if (failure != null) {
			download.error = failure;
			// Only a DownloadException during startSync is rethrown; anything else, or any failure
			// on a thread started by start, becomes a DOWNLOAD_FAIL event.
			if (sync && failure instanceof DownloadException) {
				throw (RuntimeException) failure;
			}
			Log.e(CharkhoneSdkApp.TAG, "#Downloader Unable to Download ", failure);
			downloadListener.downloadUpdated(download, new DownloadEvent(
					DownloadEvent.DOWNLOAD_FAIL.event));
		}
	}

	/**
	 * Checks the file, not the received bytes; if the file cannot be read the CRC is null and the
	 * check passes.
	 */
	protected boolean checkForCRCValidation() {
		if (download.file != null && download.crc32 != 0) {
			Long crc32 = calcCRC32(download.file);
			if (crc32 != null && crc32 != download.crc32)
				return false;
		}
		return true;
	}

	/**
	 * Reads the file in 10 KB chunks; any exception, including a missing file, yields null.
	 */
	private Long calcCRC32(File file) {
		Long rv;
		try (FileInputStream in = new FileInputStream(file)) {
			Checksum checksum = new CRC32();

			byte[] buffer = new byte[10240];
			int length;
			while (true) {
				length = in.read(buffer, 0, buffer.length);
				if (-1 == length)
					break;
				checksum.update(buffer, 0, length);
			}
			rv = checksum.getValue();

		} catch (Exception e) {
			rv = null;
		}
		return rv;
	}

	protected abstract void abortRequest();

	protected abstract void closeConnection();

	/**
	 * May return null, which run reports as DOWNLOAD_FAIL.
	 */
	protected abstract InputStream openHttpConnection(Download download);

	/**
	 * Only sets the flag; run notices it before the next read and reports DOWNLOAD_ABORT.
	 */
	public void cancel() {
		if (busy) {
			abort = true;
		}
	}

	/**
	 * Returns the full URL with every parameter appended; parameter values must be Strings or the
	 * cast throws.
	 */
	protected String attachQueryString(Download download) {
		Uri.Builder uriBuilder = Uri.parse(download.url).buildUpon();
		if (download.paramsMap != null) {
			for (String key : download.paramsMap.keySet()) {
				uriBuilder.appendQueryParameter(key,
						(String) download.paramsMap.get(key));
			}
		}
		return uriBuilder.build().toString();
	}

	/**
	 * Returns only the encoded query part, e.g. a=1&b=2, for use as a request body.
	 */
	protected String makeQueryString(Download download) {
		Uri.Builder uriBuilder = Uri.parse(download.url).buildUpon();
		if (download.paramsMap != null) {
			for (String key : download.paramsMap.keySet()) {
				uriBuilder.appendQueryParameter(key,
						(String) download.paramsMap.get(key));
			}
		}
		return uriBuilder.build().getEncodedQuery();
	}

	/**
	 * Decodes with the platform default charset; on abort or interrupt it returns what was read so
	 * far.
	 */
	protected String readStringStream(InputStream is) throws IOException {
		int n = -1;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		while (!abort && -1 != (n = is.read(buffer))) {
			Thread.yield();
			if (Thread.currentThread().isInterrupted()) {
				abort = true;
				break;
			}

			baos.write(buffer, 0, n);
		}

		return new String(baos.toByteArray());
	}

}
