package color.call.caller.screen.callerscreen.phonethemes.flash;

import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.RecyclerThemeMainAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.DataBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.MainActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okserver.OkDownload;
import com.sun.net.httpserver.HttpServer;
import com.themeserver.ThemeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Theme files come from the theme server. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest {
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        Host.reset();
    }

    private static List<Path> files(String folder) throws Exception {
        try (Stream<Path> walk = Files.walk(new File(folder).toPath())) {
            return walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
    }

    private static File local(String path) {
        return new File(MyApp.themePath, path);
    }

    /** The calls the app's HTTP client has finished so far. */
    private static long calls() {
        return ((ThreadPoolExecutor) OkGo.getInstance().getOkHttpClient().dispatcher().executorService())
                .getCompletedTaskCount();
    }

    private static boolean allFailed() {
        return OkDownload.getInstance().getTaskMap().values().stream().allMatch(task -> task.progress.status == Progress.ERROR);
    }

    @Test
    public void theGridsThemesGetTheirImagesAndMicroFilesAsTheServerHoldsThem() throws Exception {
        server = Host.serveThemes();
        // no micro files in the theme folder, and no theme images yet
        Host.openMain(() -> {
            if (DataBean.parseFromLocalJson().version != 2) {
                return false;
            }
            IOUtils.delFileOrFolder(local("micro_image").getPath());
            IOUtils.delFileOrFolder(local("micro_lottie_json").getPath());
            return true;
        });
        Host.waitFor(() -> OkDownload.getInstance().getTaskMap().isEmpty() && local("star/image.jpg").exists());
        int compared = 0;
        for (Path file : files(Host.THEME_DATA.getPath())) {
            String path = Host.THEME_DATA.toPath().relativize(file).toString();
            if (!path.endsWith("video.mp4") && !path.equals("main")) {
                assertArrayEquals(path, Files.readAllBytes(file), Files.readAllBytes(local(path).toPath()));
                compared++;
            }
        }
        assertEquals(4 + 6 + 3, compared);
        // the videos wait for the detail page; nothing is left in the download folder
        assertFalse(local("love/video.mp4").exists());
        assertEquals(0, files(MyApp.tempPath).size());
    }

    @Test
    public void failedDownloadsRetryEveryFiveSecondsUntilTheServerAnswers() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        MyApp.serverUrl = "http://localhost:" + port + "/";
        MainActivity main = Host.openMain(() -> local(".nomedia").exists()).get();
        RecyclerThemeMainAdapter grid = Host.themeAdapter(main);
        // the bundled main's three themes: their images fail, and fail again when tried 5 s later
        assertEquals(4, grid.getData().size());
        Host.waitFor(ThemeDownloadTest::allFailed);
        Host.advance(5000);
        Host.waitFor(ThemeDownloadTest::allFailed);
        assertEquals(3, OkDownload.getInstance().getTaskMap().size());

        server = ThemeServer.start(port, Host.THEME_DATA);
        // the next tries reach it: the newer main with its fourth theme, and every image (the clock
        // runs on, as a failure that answered late has its retry 5 s after it)
        Host.waitFor(() -> {
            Host.advance(500);
            return local("love/image.jpg").exists() && local("star/image.jpg").exists();
        });
        assertEquals(2, DataBean.parseFromLocalJson().version);
        assertEquals(5, grid.getData().size());
    }

    @Test
    public void theServersMainIsTakenOnlyWhenItsVersionIsNewer() throws Exception {
        server = Host.serveThemes();
        // a main of the server's version is in place already, its theme's tone in a dotted folder
        new File(MyApp.themePath).mkdirs();
        Files.write(local("main").toPath(), "{\"version\": 2, \"themes\": [{\"id\": \"love\", \"music\": \"tones.v2/chime\"}]}".getBytes(StandardCharsets.UTF_8));
        long before = calls();
        MainActivity main = Host.openMain(() -> calls() > before).get();
        assertEquals(1, DataBean.parseFromLocalJson().themeList.size());
        assertTrue(local("ringtone.json").exists());
        RecyclerThemeMainAdapter grid = Host.themeAdapter(main);
        assertEquals(local("ringtone/chime.wav").getPath(), ((ThemeBean) grid.getData().get(1)).getMusicPath());
    }
}
