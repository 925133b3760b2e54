/*
 * Runs MultiDownloadManager and AXDownloadManager against the test host. A served file must arrive
 * intact, with start first and success last. A missing file must end in failure. A finished APK
 * must open the installer through a readable content URI. The listener records each callback by
 * name in events, which the tests poll until a final event appears.
 */
package com.ax.ad.cpc.multidownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ax.ad.cpc.http.AXDownloadManager;
import com.ax.ad.cpc.model.DownloadBean;
import com.ax.ad.cpc.multidownload.entitis.FileInfo;
import com.ax.ad.cpc.multidownload.service.LoadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class MultiDownloadManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final LoadListener listener = new LoadListener() {
        @Override
        public void onStart(FileInfo mFileInfo) {
            events.add("start");
        }

        @Override
        public void onUpdate(FileInfo mFileInfo) {
            events.add("update");
        }

        @Override
        public void onSuccess(FileInfo mFileInfo) {
            events.add("success");
        }

        @Override
        public void onFailed(FileInfo mFileInfo) {
            events.add("failed");
        }
    };

    @Before
    public void start() throws Exception {
        Host.start();
    }

    private FileInfo download(String name) throws Exception {
        // Every download is saved as "download" in the cache directory, which is where the byte
        // comparison reads it back.
        FileInfo fileInfo = new FileInfo(Host.SERVER + "files/" + name, "download", app.getCacheDir().getPath(), 3, 1, true, listener);
        MultiDownloadManager.startDownloadFile(app, fileInfo);
        // success and failed are the only final events, so either one ends the wait, and the
        // assertions that follow see the complete list.
        Host.until(() -> events.contains("success") || events.contains("failed"));
        return fileInfo;
    }

    @Test
    public void partsArriveByteForByteWithProgress() throws Exception {
        FileInfo fileInfo = download("reward.mp4");
        // The expected bytes are read straight from the host's stub file, so the comparison holds
        // whatever that file contains.
        byte[] served = Files.readAllBytes(Paths.get("stubs/host/files/reward.mp4"));
        assertEquals("start", events.get(0));
        assertEquals("success", events.get(events.size() - 1));
        assertTrue(events.contains("update"));
        // A finished count equal to the file length shows that the part threads together counted
        // every byte exactly once.
        assertEquals(served.length, fileInfo.getFinished());
        assertArrayEquals(served, Files.readAllBytes(new File(app.getCacheDir(), "download").toPath()));
    }

    @Test
    public void missingFileFails() throws Exception {
        // A name the host does not serve makes each attempt fail, so once the retries are used up
        // the last event is failed.
        download("none.mp4");
        assertEquals("failed", events.get(events.size() - 1));
    }

    @Test
    public void apkDownloadOpensTheInstaller() throws Exception {
        Host.sdk("reward");
        DownloadBean bean = new DownloadBean();
        bean.url = Host.SERVER + "files/quan.apk";
        AXDownloadManager.getInstance().download(bean);
        // The installer starts from the success callback on another thread, so the test waits
        // until an activity start has been recorded.
        Host.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // the installer is another app: it reads the APK through the URI that it is granted
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the granted URI through the content resolver must yield the served APK byte for
        // byte, which checks the FileProvider path as well as the download.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/host/files/quan.apk")),
                app.getContentResolver().openInputStream(installer.getData()).readAllBytes());
    }
}
