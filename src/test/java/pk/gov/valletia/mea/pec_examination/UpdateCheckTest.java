/*
 * Drives the app's update check with connectivity broadcasts under Robolectric and watches the
 * shadowed NotificationManager and AlarmManager for its outcome. Each test builds a TestHost,
 * fires CONNECTIVITY_ACTION, and polls with runUntil until notification 6324 reaches the expected
 * title or an alarm is scheduled. The assertions then check the notification's store intent, the
 * version kept in SharedPreferencesEditor, and the hour and day of the next alarm. All methods
 * share the one Application and the shadows taken from its services.
 */
package pk.gov.valletia.mea.pec_examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import pk.gov.valletia.mea.pec_examination.database.SharedPreferencesEditor;

/**
 * The update check, started by the system through the manifest on a network change.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The shadow reports pending alarms without firing them; peekNextScheduledAlarm returns null
     * until the check has scheduled one.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void newerStoreVersionIsAnnouncedAndTheNextCheckScheduled() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        networkChanged();
        // Both conditions are awaited so the later assertions on the notification and the alarm do
        // not race the check; 20000 bounds the wait.
        host.runUntil(() -> "Update Available".equals(title()) && alarms.peekNextScheduledAlarm() != null, 20000);

        // getSavedIntent unwraps the Intent held by the notification's PendingIntent, so its data
        // can be compared with the market URI for this package.
        Intent store = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // The version found by the check is persisted; sameVersionIsNoUpdate sets the installed
        // versionName to this same value.
        assertEquals("1.1", new SharedPreferencesEditor(app).getAppPlayStoreVersion());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // Either slot is accepted, since which one comes next depends on the hour the test runs.
        assertTrue(next.get(Calendar.HOUR_OF_DAY) == 7 || next.get(Calendar.HOUR_OF_DAY) == 19);
        assertTrue(next.getTimeInMillis() > System.currentTimeMillis());

        // Checked less than 24 hours ago: the next network change does not check again.
        notifications.cancelAll();
        networkChanged();
        // Nothing is expected to happen, so there is no condition to poll; a fixed pause gives a
        // check the chance to post before counting.
        Thread.sleep(1000);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void sameVersionIsNoUpdate() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        // Making the installed versionName equal to the store's "1.1" means the check finds
        // nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        networkChanged();
        // Only the alarm is awaited, because no "Update Available" title should ever appear here.
        host.runUntil(() -> alarms.peekNextScheduledAlarm() != null, 20000);

        // The check's progress notification keeps id 6324, so its title stays the one it posted
        // first.
        assertEquals("Checking for Updates", title());
        assertNotEquals("Update Available", title());
    }

    @Test
    public void morningCheckSchedulesTheEveningOne() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Where the clock now shows 07:30: the morning alarm's hour.
        long minutes = (7 * 60 + 30 - System.currentTimeMillis() / 60000 % (24 * 60) + 24 * 60) % (24 * 60);
        // The default zone is shared by the whole JVM, so the app's scheduling and this test's
        // Calendar both see the shifted clock.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", minutes / 60, minutes % 60)));
        try {
            TestHost host = new TestHost(TestHost.DEVICE_ID);
            networkChanged();
            host.runUntil(() -> alarms.peekNextScheduledAlarm() != null, 20000);

            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
            // From 07:30 the next slot is 19:00 on the same day, which the following line checks
            // through DAY_OF_YEAR.
            assertEquals(19, next.get(Calendar.HOUR_OF_DAY));
            assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        } finally {
            // Restored so later tests in the same JVM run in the original zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void broadcastStaysOpenUntilTheCheckHasEnded() throws Exception {
        TestHost host = new TestHost(TestHost.DEVICE_ID);
        // The system keeps the app's process while its broadcast is open; the final receiver of an
        // ordered broadcast runs when every receiver has closed it.
        boolean[] closed = new boolean[2];
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        // The anonymous receiver is the ordered broadcast's final receiver, so it runs only once
        // the app's receiver has finished the broadcast.
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent received) {
                // The alarm is read at the moment the broadcast closes: if the app's receiver
                // finished before scheduling, this would be false.
                closed[1] = alarms.peekNextScheduledAlarm() != null;
                // Set after closed[1], so once runUntil sees closed[0] the alarm result is already
                // recorded.
                closed[0] = true;
            }
        }, null, 0, null, null);
        host.runUntil(() -> closed[0], 20000);

        assertTrue(closed[1]);
    }

    private void networkChanged() {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // EXTRA_NO_CONNECTIVITY false reports that a network is available, which is what starts
        // the check.
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        app.sendBroadcast(intent);
    }

    private Notification notification() {
        return shadowOf(notifications).getNotification(6324);
    }

    private String title() {
        Notification notification = notification();
        // Returns null while nothing has been posted under 6324, so the runUntil conditions can
        // call this before the check starts.
        return notification == null ? null : shadowOf(notification).getContentTitle().toString();
    }
}
