/*
 * Tests the app update. The HealthServer stub announces a version, MainActivity shows an update
 * dialog, and tapping its positive button opens a DownloadingDialog and a progress notification.
 * The APK is saved under the external files dir as apk/bloodglucosemeter_<version>.apk and handed
 * to an ACTION_VIEW intent through a FileProvider URI. The @After method announces the installed
 * version again from system properties, so later tests are not offered an update.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import solrorix.com.ble.bloodglucosemeter.stubs.HealthServer;
import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.widget.DownloadingDialog;

/** App update. */
public class UpdateTest extends AppTest {

    /**
     * Kept so the test can call downloadApkFile again after the first download.
     */
    private ActivityController<MainActivity> main;

    @After
    public void announceTheInstalledVersionAgain() {
        // The version defaults to "1"; the URL property may be absent and then passes null.
        health.announce(System.getProperty("health.ver", "1"), System.getProperty("health.url"));
    }

    @Test
    public void newerVersionIsDownloadedWithProgressShownAndHandedToTheInstaller() throws Exception {
        // With a null URL the download comes from the stub's APK_PATH, as the byte comparison
        // below shows.
        health.announce("2", null);
        DownloadingDialog downloading = updateNow();
        assertTrue(downloading.isShowing());
        // The first notification starts at 0%.
        assertEquals("0%", shadowOf(notifications().get(0)).getContentText());

        // A one-element array lets the lambda hand out the intent, since a local variable it
        // captures must be effectively final.
        Intent[] started = new Intent[1];
        assertTrue(Host.waitFor(() -> (started[0] = startedInstall()) != null));
        Intent install = started[0];
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name carries the announced version, 2.
        File saved = new File(app.getExternalFilesDir(null), "apk/bloodglucosemeter_2.apk");
        assertEquals(FileProvider.getUriForFile(app, "solrorix.com.ble.bloodglucosemeter.fileprovider", saved),
                install.getData());
        // The read grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] apk;
        // The same APK is fetched directly from the stub so its bytes can be compared with the
        // saved file.
        try (InputStream in = new URL("http://127.0.0.1:" + health.getPort() + HealthServer.APK_PATH).openStream()) {
            apk = in.readAllBytes();
        }
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertFalse(downloading.isShowing());
        // "update now" again: the APK already at hand goes to the installer
        main.get().downloadApkFile();
        // The second install points at the same URI, so no new download is made.
        assertEquals(install.getData(), startedInstall().getData());
    }

    @Test
    public void failedDownloadClosesItsDialogAndNotificationAndInstallsNothing() throws Exception {
        // Points the download at port 1 on the loopback address, where this test expects the
        // download to fail.
        health.announce("3", "http://127.0.0.1:1/app.apk");
        DownloadingDialog downloading = updateNow();
        assertTrue(Host.waitFor(() -> !downloading.isShowing()));
        // The failure leaves no notification behind.
        assertEquals(0, notifications().size());
        assertNull(startedInstall());
    }

    /** Starts the app, checks the update dialog and taps "update now": gives the download's dialog. */
    private DownloadingDialog updateNow() throws Exception {
        main = mainScreen();
        // The update dialog appears only after the version check, so it is polled for.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.version_update_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers the click by a message: run the queue only until the download starts.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof DownloadingDialog); i++) {
            // Runs one main-thread task at a time, at most 100, and stops as soon as the
            // DownloadingDialog is the latest dialog, so the download is not driven further before
            // the caller asserts.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return (DownloadingDialog) ShadowDialog.getLatestDialog();
    }

    /** The installer's intent among the activities started so far, or null. */
    private Intent startedInstall() {
        // getNextStartedActivity consumes each started intent and non-VIEW intents are discarded,
        // so a later call sees only activities started after this one.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    private List<Notification> notifications() {
        // Lists every notification that has been posted and not cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
