package net.melsafen.download;

/**
 * One step of a download, told apart by its event code. Two events are equal when their codes are,
 * so a listener can compare a fresh event with the constants below.
 */
public class DownloadEvent {
	/**
	 * Compare events against these constants. An event passed to a listener may be reused, so copy
	 * its fields to keep them.
	 */
	public static final DownloadEvent DOWNLOAD_STARTED = new DownloadEvent(1);
	public static final DownloadEvent DOWNLOAD_UPDATE = new DownloadEvent(2);
	public static final DownloadEvent DOWNLOAD_SUCCESS = new DownloadEvent(3);
	public static final DownloadEvent DOWNLOAD_FAIL = new DownloadEvent(4);
	public static final DownloadEvent DOWNLOAD_FAIL_CRC = new DownloadEvent(5);
	public static final DownloadEvent DOWNLOAD_ABORT = new DownloadEvent(6);

	public int event;
	/**
	 * The expected total in bytes; 0 or less when unknown.
	 */
	public long length;
	public int percent;
	/**
	 * Bytes a second.
	 */
	public long speed;
	public long position;

	public DownloadEvent(int event) {
		this.event = event;
	}

	public DownloadEvent(int event, long length) {
		this.event = event;
		this.length = length;
	}

	/**
	 * Returns this event with the new progress, so one UPDATE event is reused for a whole run.
	 */
	public DownloadEvent update(int percent, long speed, long position) {
		this.percent = percent;
		this.speed = speed;
		this.position = position;
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the code counts: two UPDATE events with different progress are equal.
		return obj instanceof DownloadEvent && ((DownloadEvent) obj).event == event;
	}

	@Override
	public int hashCode() {
		// Matches equals, which compares the code alone.
		return event;
	}
}
