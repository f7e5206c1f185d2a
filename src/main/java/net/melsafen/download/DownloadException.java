package net.melsafen.download;

/**
 * A download failure that Downloader rethrows to a startSync caller.
 */
public class DownloadException extends RuntimeException {
}
