/*
 * Called with the Download and each DownloadEvent as it happens.
 */
package net.melsafen.download;

public interface DownloadListener {
	void downloadUpdated(Download source, DownloadEvent de);
}
