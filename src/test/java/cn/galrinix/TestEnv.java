/*
 * Shared setup for the Robolectric tests. start copies the stub data into a new temporary folder,
 * stops any server an earlier sandbox left running, starts StubServer on that copy, and points
 * Constants and the HTTP proxy properties at it. Tests then change the copy with write and read,
 * and settle drains the loaders' executor and the main looper. All state is static, and write and
 * read need start to have set data first.
 */
package cn.galrinix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.galrinix.service.start.ConfigServiceimpl;
import cn.galrinix.stub.server.StubServer;
import cn.galrinix.util.Constants;
import cn.galrinix.util.NetDataLoader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;

/**
 * What every test shares: the server stand-in on this machine (port 8080, or -Dstub.port; serving a copy of
 * stubs/server/data that a test may rewrite), config.xml loaded, the JVM's HTTP proxy pointed at the
 * stand-in for the geocoder's fixed host, a fresh SD card folder, and a way to let the loaders and the
 * main looper finish.
 */
public final class TestEnv {

	/**
	 * Key in the JVM-wide system properties under which the stop action of the running server is
	 * kept.
	 */
	private static final String STOP = "cn.galrinix.stub.stop";

	public static StubServer server;
	/**
	 * The temporary copy of the server data; write and read resolve file names against it.
	 */
	public static File data;

	private TestEnv() {
	}

	public static StubServer start() {
		try {
			// A new folder on every call, so files one test rewrites never reach the next test.
			data = Files.createTempDirectory("stubdata").toFile();
			copy(new File("stubs/server/data").toPath(), data.toPath());
			// Each Robolectric sandbox has its own copy of this class: the stop of the running
			// stand-in is kept where every sandbox sees it.
			Object stop = System.getProperties().get(STOP);
			if (stop instanceof Runnable) {
				((Runnable) stop).run();
			}
			server = StubServer.start(Integer.getInteger("stub.port", 8080), data);
			// The final local is what the Runnable captures, so the stored stop closes this server
			// even after the field points to a later one.
			final StubServer running = server;
			System.getProperties().put(STOP, new Runnable() {
				@Override
				public void run() {
					running.stop();
				}
			});
			// HttpURLConnection reads http.proxyHost and http.proxyPort for plain http requests,
			// so every such request goes to the local server whatever host it names.
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			// The config is parsed only when the tab list is empty, so a list that is already
			// filled is not parsed into again.
			if (Constants.TAB_PART_LIST.isEmpty()) {
				new ConfigServiceimpl().tryParseResponse(
						RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.config));
			}
			Constants.ACCESS_SERVICE_LINK = "http://localhost:" + server.port();
			// Ends in a slash because callers append sub-paths directly, as in SDCARD_PATH +
			// PATH_TEMP.
			Constants.SDCARD_PATH = Files.createTempDirectory("sdcard").toString() + "/";
			return server;
		} catch (Exception e) {
			// Wraps checked failures so that the @Before methods calling this need no throws
			// clause.
			throw new RuntimeException(e);
		}
	}

	/** Empties what config.xml fills, so that StartActivity reads it again. */
	public static void clearConfig() {
		Constants.TAB_PART_LIST.clear();
		Constants.PRODUCT_PART_LIST.clear();
		Constants.HOT_PART_LIST.clear();
		Constants.FULL_VIEW_LIST.clear();
		// The video list sits inside a bean, so the bean's inner list is the one emptied.
		Constants.VIDEO_LIST.getVideoInfoBeans().clear();
	}

	/** Replaces a data file of the running stand-in. */
	public static void write(String name, String text) throws IOException {
		Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	/** Runs the main looper until the loaders' threads are done and nothing is left to post. */
	public static void settle() {
		// At most 200 rounds of about 20 ms each, roughly 4 s; after that it returns without any
		// signal.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = NetDataLoader.executor != null
					&& (NetDataLoader.executor.getActiveCount() > 0 || !NetDataLoader.executor.getQueue().isEmpty());
			// Even when nothing is busy, it returns no earlier than round 11, after 11 sleeps of
			// about 220 ms in total, which leaves time for work that was not yet submitted. The
			// final idle runs whatever finishing threads posted.
			if (!busy && i > 10) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				// Maps each source path under the copy, for example stubs/server/data/pics/red.png
				// to <data>/pics/red.png.
				Path target = to.resolve(from.relativize(p).toString());
				// Files.walk yields a directory before its contents, so each parent folder exists
				// before its files are copied into it.
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
