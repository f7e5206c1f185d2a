/*
 * Runs RESTDownloader against a local HttpServer and checks its work. The server echoes the
 * request body, sends a CRC header taken from the query string, and can answer plain, gzipped,
 * slowly or with 404. A listener copies every event into a thread-safe list. The tests then check
 * the file contents, the event order, CRC checking, status and message capture, exception handling
 * in startSync and start, and cancelling.
 */
package net.melsafen.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RESTDownloaderTest {
	/**
	 * 25000 bytes, filled in startServer with the pattern (byte) (i * 31).
	 */
	private static final byte[] BODY = new byte[25000];
	private HttpServer server;
	private String received;
	/**
	 * CopyOnWriteArrayList because start() calls the listener on another thread while the test
	 * thread polls the list.
	 */
	private final List<DownloadEvent> events = new CopyOnWriteArrayList<DownloadEvent>();
	private final DownloadListener listener = new DownloadListener() {
		@Override
		public void downloadUpdated(Download source, DownloadEvent de) {
			// Copies each event because DownloadEvent.update reuses one UPDATE object; storing de
			// itself would leave every update showing the last progress.
			events.add(new DownloadEvent(de.event, de.length).update(de.percent, de.speed, de.position));
		}
	};

	/** Serves BODY at /file (with the CRC header given in the query), gzipped at /gzip, 404 elsewhere. */
	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < BODY.length; i++) {
			BODY[i] = (byte) (i * 31);
		}
		// Port 0 takes any free port; url() reads back the one actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			// Kept so a test can check that the RESTParam value was the whole request body.
			received = new String(readAll(ex.getRequestBody()), "UTF-8");
			String path = ex.getRequestURI().getPath();
			if (ex.getRequestURI().getQuery() != null) {
				// The query string is echoed as the download-crc header, so each test chooses the
				// CRC it expects.
				ex.getResponseHeaders().set("download-crc", ex.getRequestURI().getQuery());
			}
			if (path.equals("/file")) {
				ex.sendResponseHeaders(200, BODY.length);
				ex.getResponseBody().write(BODY);
			} else if (path.equals("/gzip")) {
				ex.getResponseHeaders().set("Content-Encoding", "gzip");
				// Length 0 makes the answer chunked, so no total length is known ahead.
				ex.sendResponseHeaders(200, 0);
				GZIPOutputStream zip = new GZIPOutputStream(ex.getResponseBody());
				zip.write(BODY);
				zip.finish();
			} else if (path.equals("/slow")) {
				// Twice the body length is announced, but only half is sent before a 1500 ms
				// pause, so cancel arrives mid-transfer.
				ex.sendResponseHeaders(200, BODY.length * 2);
				ex.getResponseBody().write(BODY);
				ex.getResponseBody().flush();
				sleep(1500);
				ex.getResponseBody().write(BODY);
			} else {
				byte[] msg = "no such file".getBytes();
				ex.sendResponseHeaders(404, msg.length);
				ex.getResponseBody().write(msg);
			}
			ex.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private Download download(String path, File file) throws Exception {
		Download download = new Download(url(path));
		// A null key means only the value is written, so the body is exactly {"id":7}.
		download.paramsMap.put("param", new RESTParam(null, "{\"id\":7}"));
		download.setOutputStream(new FileOutputStream(file));
		download.setFileForCRCValidation(file);
		return download;
	}

	/** Whether this process still holds a descriptor on the file, as Linux's /proc lists them. */
	private static boolean isOpen(File file) throws IOException {
		// The real path is needed because the /proc links name resolved paths, not the temp file's
		// path as given; this works only where /proc/self/fd exists.
		Path path = file.toPath().toRealPath();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(path)) {
					return true;
				}
			} catch (IOException e) {
				// closed while listing
			}
		}
		return false;
	}

	private DownloadEvent last() {
		return events.get(events.size() - 1);
	}

	@Test
	public void postDownloadIntoAFile() throws Exception {
		File file = File.createTempFile("download", ".bin");
		new RESTDownloader(download("/file", file), listener).startSync();
		assertEquals("{\"id\":7}", received);
		assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
		assertEquals(DownloadEvent.DOWNLOAD_STARTED, events.get(0));
		assertEquals(DownloadEvent.DOWNLOAD_UPDATE, events.get(1));
		// The event before SUCCESS is the last UPDATE: 100 percent, with length taken from the
		// 25000 announced.
		assertEquals(100, events.get(events.size() - 2).percent);
		assertEquals(BODY.length, events.get(events.size() - 2).length);
		assertEquals(DownloadEvent.DOWNLOAD_SUCCESS, last());
	}

	@Test
	public void crcHeaderIsCheckedAgainstTheFile() throws Exception {
		CRC32 crc = new CRC32();
		crc.update(BODY);
		File file = File.createTempFile("download", ".bin");
		new RESTDownloader(download("/file?" + crc.getValue(), file), listener).startSync();
		assertEquals(DownloadEvent.DOWNLOAD_SUCCESS, last());
		// The same file again, with the CRC off by one; the assertion after it checks that the
		// file was closed even on this failure.
		new RESTDownloader(download("/file?" + (crc.getValue() + 1), file), listener).startSync();
		assertEquals(DownloadEvent.DOWNLOAD_FAIL_CRC, last());
		assertFalse(isOpen(file));
	}

	@Test
	public void gzipAnswerIsDecoded() throws Exception {
		Download download = new Download(url("/gzip"));
		// No output stream is set, so the decoded bytes are read back through getData.
		download.gzipped = true;
		new RESTDownloader(download, listener).startSync();
		assertArrayEquals(BODY, download.getData());
		assertEquals(DownloadEvent.DOWNLOAD_SUCCESS, last());
	}

	@Test
	public void errorStatusIsKept() throws Exception {
		Download download = new Download(url("/missing"));
		new RESTDownloader(download, listener).startSync();
		assertEquals(404, download.errorCode);
		assertEquals("no such file", download.errorMsg);
		assertEquals(DownloadEvent.DOWNLOAD_FAIL, last());
	}

	@Test
	public void startAfterStartSyncReportsAFailure() throws Exception {
		// Records each event and then throws on the first UPDATE, failing the download part way.
		DownloadListener refusing = new DownloadListener() {
			@Override
			public void downloadUpdated(Download source, DownloadEvent de) {
				listener.downloadUpdated(source, de);
				if (DownloadEvent.DOWNLOAD_UPDATE.equals(de)) {
					throw new DownloadException();
				}
			}
		};
		RESTDownloader downloader = new RESTDownloader(new Download(url("/file")), refusing);
		try {
			downloader.startSync();
			fail();
		} catch (DownloadException e) {
			// startSync hands the failure to its caller
		}
		events.clear();
		// The same downloader, started on a thread, reports DOWNLOAD_FAIL to the listener instead
		// of throwing. The loop waits up to 250 × 20 ms = 5 s.
		downloader.start();
		for (int i = 0; i < 250 && !events.contains(DownloadEvent.DOWNLOAD_FAIL); i++) {
			sleep(20);
		}
		assertTrue(events.contains(DownloadEvent.DOWNLOAD_FAIL));
	}

	@Test
	public void cancelAborts() throws Exception {
		Download download = new Download(url("/slow"));
		RESTDownloader downloader = new RESTDownloader(download, listener);
		downloader.start();
		// Waits up to 2 s for the first UPDATE so the download is under way, then up to 4 s for
		// DOWNLOAD_ABORT.
		for (int i = 0; i < 100 && !events.contains(DownloadEvent.DOWNLOAD_UPDATE); i++) {
			sleep(20);
		}
		downloader.cancel();
		for (int i = 0; i < 200 && !events.contains(DownloadEvent.DOWNLOAD_ABORT); i++) {
			sleep(20);
		}
		assertTrue(events.contains(DownloadEvent.DOWNLOAD_ABORT));
		assertTrue(!events.contains(DownloadEvent.DOWNLOAD_SUCCESS));
	}
}
