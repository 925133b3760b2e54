/*
 * Checks AppUpDate.Companion.checkAppInfo with versionCode 2 and versionCode 1. The tests rely on
 * 2 being above the installed code and 1 not. Code 2 opens a dialog with no visible cancel button,
 * and clicking upgrade downloads quan.apk from the local HTTP server into the cache directory. It
 * then fires an ACTION_VIEW intent for that file, whose bytes must match the served file. Code 1
 * returns false and shows no dialog.
 */
package com.brabevik.quan.induce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class AppUpDateTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static AppUpdateInfo version(int versionCode) {
        return new AppUpdateInfo(1, "修复已知问题", "75KB", versionCode, "1.1.0", "quan.apk",
                Host.SERVER + "files/quan.apk", 1, "", "", "com.brabevik.quan");
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Host.start();
        assertTrue(AppUpDate.Companion.checkAppInfo(activity, version(2)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(dialog).getTitle());
        assertFalse("forced upgrade has no cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The installer starts only after the download ends, so the main looper runs until an
        // activity has been started.
        Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        File apk = new File(activity.getCacheDir(), "quan.apk");
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/host/files/quan.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void installedVersionOffersNothing() throws Exception {
        // There is no Host.start here, because nothing is fetched when no update is offered.
        assertFalse(AppUpDate.Companion.checkAppInfo(activity, version(1)));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
