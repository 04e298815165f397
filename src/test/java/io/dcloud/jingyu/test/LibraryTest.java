/*
 * Tests the jingyu helpers against a local HttpServer whose replies each test sets through bodies
 * and failNext. Before every test the server starts on a free port, base holds its address, and
 * Utils.Folder and Utils.FolderCache point at fresh temporary folders. Downloads and refreshes run
 * in the background, so tests poll the disk, LastTime or the request counter through await rather
 * than checking at once.
 */
package io.dcloud.jingyu.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import io.dcloud.jingyu.MyVideoCache;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The io.dcloud.jingyu calls that the H5 pages make, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    /**
     * Mixes characters of one, two and three UTF-8 bytes, so byte length and char count differ and
     * a wrong charset shows.
     */
    private static final String TEXT = "线路 lines ü";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reply body per request path; a concurrent map because the server thread reads it while the
     * test thread writes.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    /**
     * When set, the next request for a known path fails with 500; getAndSet clears it, so only one
     * request fails.
     */
    private final AtomicBoolean failNext = new AtomicBoolean();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            if (body == null || failNext.getAndSet(false)) {
                // A path with no body gets 404 and an armed failure gets 500; -1 sends no body.
                exchange.sendResponseHeaders(body == null ? 404 : 500, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Utils.Folder = tmp.newFolder("pictures").getPath();
        Utils.FolderCache = tmp.newFolder("downloads").getPath();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, then asserts, so a condition never met
     * fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void imageCacheDownloadsThenReturnsTheCachedFile() throws Exception {
        Utils utils = new Utils();
        bodies.put("/img/a.png", PNG);
        String url = base + "/img/a.png?v=1";
        File file = new File(Utils.Folder, MD5Utils.MD5Encode("/img/a.png") + ".png");
        // The first call answers with the remote URL while the download runs; the file is named by
        // the MD5 of the path without the query, plus .png, and once it is written the same call
        // returns its local path.
        assertEquals(url, utils.FileExists(url));
        await(() -> file.length() == PNG.length);
        assertArrayEquals(PNG, Files.readAllBytes(file.toPath()));
        assertEquals(file.getPath(), utils.FileExists(url));

        // A path under /aesencipher/ is served encrypted bytes; FileExists answers "" for it, and
        // the cached file ends up holding the decrypted text.
        bodies.put("/aesencipher/b.jpg", Base64.decode(AESUtil.encrypt(TEXT), Base64.DEFAULT));
        File decrypted = new File(Utils.Folder, MD5Utils.MD5Encode("/aesencipher/b.jpg") + ".jpg");
        assertEquals("", utils.FileExists(base + "/aesencipher/b.jpg"));
        await(() -> decrypted.length() == TEXT.getBytes(StandardCharsets.UTF_8).length);
        assertEquals(TEXT, new String(Files.readAllBytes(decrypted.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void imageNameIsTheMd5OfThePathWithTheImageExtension() {
        Utils utils = new Utils();
        // A URL with no path still gets a name, with .jpg as the extension.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e.jpg", utils.getName("http://img.example"));
        assertTrue(utils.getName("http://img.example/x.gif").endsWith(".gif"));
        // The extension comes from the path, so the .gif in the query is ignored.
        assertTrue(utils.getName("http://img.example/x.png?y.gif").endsWith(".png"));
        assertEquals("", utils.getName("no url.png"));
    }

    @Test
    public void imageCacheSizeSumsTheFilesAndClearingEmptiesIt() throws Exception {
        Files.write(new File(Utils.Folder, "a.png").toPath(), PNG);
        Files.write(new File(Utils.Folder, "b.gif").toPath(), new byte[10]);
        Utils utils = new Utils();
        // The size is the sum of the file lengths, here 7 + 10 = 17 bytes.
        assertEquals(PNG.length + 10, utils.getImageCacheSize());
        utils.clearImageCache();
        assertEquals(0, utils.getImageCacheSize());
    }

    @Test
    public void linesAreRefreshedWithOneRetryAndOnlyHttpsAnswersKept() throws Exception {
        // The private static source URL is pointed at the local server by reflection; LastTime
        // starts at 0 because the second half waits for it to change.
        Field line = Utils.class.getDeclaredField("defualtLine");
        line.setAccessible(true);
        line.set(null, base + "/lines");
        Utils.LastTime = 0;
        Utils utils = new Utils();

        bodies.put("/lines", "no line".getBytes());
        failNext.set(true);
        // With nothing stored, getLines answers "" at once; the fetch gets 500 and its retry gets
        // a body that is not an https URL.
        assertEquals("", utils.getLines());
        await(() -> requests.get() == 2);
        Thread.sleep(200);
        // The sleep leaves time for a late write; the non-https answer must not reach the hotlines
        // file.
        assertFalse(new File(Utils.FolderCache, "hotlines").exists());

        bodies.put("/lines", "https://line.example/1".getBytes());
        utils.getLines();
        await(() -> Utils.LastTime != 0);
        assertEquals("https://line.example/1", utils.getLines());
        Thread.sleep(200);
        // Two requests from the first half plus one refresh: the call above served the stored line
        // without fetching again.
        assertEquals(3, requests.get());
    }

    @Test
    public void quitFinishesTheRegisteredActivity() {
        // Quit finishes whatever activity Utils.context holds.
        Utils.context = Robolectric.buildActivity(Activity.class).setup().get();
        new Utils().Quit();
        assertTrue(Utils.context.isFinishing());
    }

    @Test
    public void aesDecryptTurnsEncryptBack() throws Exception {
        // encrypt yields Base64 text while decrypt takes raw bytes, hence the decode between them.
        byte[] cipher = Base64.decode(AESUtil.encrypt(TEXT), Base64.DEFAULT);
        assertEquals(TEXT, new String(AESUtil.decrypt(cipher), StandardCharsets.UTF_8));
    }

    @Test
    public void httpReturnsTheBodyAndThrowsOnAnErrorStatus() throws Exception {
        bodies.put("/text", TEXT.getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(TEXT.getBytes(StandardCharsets.UTF_8), Http.get(base + "/text"));
        assertEquals(TEXT, Http.getStr(base + "/text"));
        // An error status such as 404 surfaces as IOException from both the byte and the string
        // call.
        assertThrows(IOException.class, () -> Http.get(base + "/missing"));
        assertThrows(IOException.class, () -> Http.getStr(base + "/missing"));
    }

    @Test
    public void videoCacheMapsACachedVideoToItsFile() throws Exception {
        String url = base + "/v/clip.mp4?t=1";
        File top = new File("/storage");
        boolean existed = top.exists();
        // The file getProxyURL is expected to use for this clip: named by the last path segment,
        // with the query dropped.
        File video = new File("/storage/emulated/0/Android/data/io.dcloud.xlive/apps/H5930B8FD/doc/test/clip.mp4");
        assertEquals(url, MyVideoCache.getProxyURL(RuntimeEnvironment.getApplication(), url));
        try {
            video.getParentFile().mkdirs();
            video.createNewFile();
            assertEquals(video.toURI().toString(), MyVideoCache.getProxyURL(RuntimeEnvironment.getApplication(), url));
            String slashInQuery = base + "/v/clip.mp4?next=/a";
            // A slash inside the query does not change which file is chosen.
            assertEquals(video.toURI().toString(), MyVideoCache.getProxyURL(RuntimeEnvironment.getApplication(), slashInQuery));
        } finally {
            video.delete();
            // The /storage tree is removed only if this test created it.
            if (!existed) {
                Files.walk(top.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }
}
