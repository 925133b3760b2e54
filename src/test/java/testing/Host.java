package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import com.ax.ad.cpc.sdk.AxAdSdk;
import com.brabevik.quan.api.BaseApi;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The host's part in the tests: the server stand-in, Fresco's start and waiting on the main looper. */
public final class Host {

    public static final String SERVER = BaseApi.BASE_URL;

    public static void start() throws Exception {
        StandInServer.start(SERVER);
    }

    /**
     * The SDK's init, with the ad server stand-in's slot. Each test has a new files folder, so FileProvider's
     * roots cached by an earlier test (the APK downloads' installer URIs) are dropped first.
     */
    public static void sdk(String slot) throws ReflectiveOperationException {
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        AxAdSdk.init(RuntimeEnvironment.getApplication(), SERVER + "ad?slot=" + slot, "wx_app_id");
    }

    public static void fresco() {
        // The buffer memory chunks and disabled native code let Fresco's pipeline run on the JVM
        // without native libraries.
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication(),
                ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                        .experiment().setNativeCodeDisabled(true)
                        .build());
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time because the work being waited on runs on other threads,
        // such as HTTP calls.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Background threads get time to post before the looper is idled again.
            Thread.sleep(20);
        }
    }
}
