/*
 * Robolectric tests of the actions inside rows, of the Downloads screen, and of a list screen that
 * is offline or cannot reach its backend. Each test opens a screen through Screens.open, then
 * changes permissions, resolvable activities, network state or the saved base URL through
 * Robolectric's shadows. It then checks the intent that was started, the toast that was shown, or
 * the list that was left empty.
 */
package com.gallevio;

import static com.gallevio.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallevio.stubs.Host;
import com.gallevio.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {

    /**
     * The application's shadow holds the granted permissions and decides whether started intents
     * must resolve.
     */
    private Application app;

    @Before
    public void setUp() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void phoneAndMailIcons() {
        // Each entry holds a drawer index, the number the first row's phone icon dials, and the
        // address its mail icon writes to.
        String[][] screens = {{"2", "9435012345", "president@chess-assam.example"}, {"3", "9864011111", "pranab@coach.example"},
                {"5", "9706033333", "info@brahmaputra-chess.example"}, {"6", "9954055555", "kdca@affiliate.example"}};
        for (String[] screen : screens) {
            MainActivity activity = Screens.open(Integer.parseInt(screen[0]));
            View first = row(Screens.rows(activity), 0);
            // Denied again on each pass, because the previous pass granted the permission for the
            // whole application.
            shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
            first.findViewById(R.id.txt_phone).performClick();
            assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
            // The permission request is the only activity started; no call follows it while the
            // permission is denied.
            assertNull(shadowOf(activity).getNextStartedActivity());

            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
            first.findViewById(R.id.txt_phone).performClick();
            Intent call = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + screen[1], call.getDataString());

            first.findViewById(R.id.txt_email).performClick();
            // Mail goes through a chooser that wraps a mailto intent, read below from
            // EXTRA_INTENT.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("mailto:" + screen[2], ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

            // With checkActivities(true), starting an intent that no activity handles throws
            // ActivityNotFoundException, and the app shows its no-client toast. It is set back to
            // false so that the next pass can start intents again.
            shadowOf(app).checkActivities(true);
            first.findViewById(R.id.txt_email).performClick();
            assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast());
            shadowOf(app).checkActivities(false);
        }
    }

    @Test
    public void downloadsOpenTheirDocuments() {
        MainActivity activity = Screens.open(8);
        // No installed activity views https links yet, so the tap starts nothing.
        activity.findViewById(R.id.registration).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers a viewer for https ACTION_VIEW, so the links resolve and are started.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        // Each row and the file it must open are matched by index.
        int[] rows = {R.id.registration, R.id.dresscode, R.id.financial_assistance};
        String[] links = {"registration-form.pdf", "constitution.docx", "bid-form.doc"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://downloads.example/files/" + links[i], view.getDataString());
        }
    }

    @Test
    public void offlineAndBackendDown() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The backend's request count before opening the screen; comparing it afterwards shows
        // that the offline screen sent nothing.
        int requests = Host.backend().requests.get();
        MainActivity activity = Screens.open(3);
        Host.idle(300);
        assertEquals(app.getString(R.string.check_network_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, Host.backend().requests.get());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        shadowOf(connectivity).setActiveNetworkInfo(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        int closedPort;
        // Binding to port 0 takes a free port. Closing the socket leaves nothing listening there,
        // so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // base_url is pointed at that port. commit writes it at once, so the next activity already
        // sees it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("base_url", "http://127.0.0.1:" + closedPort + "/").commit();
        activity = Screens.open(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The failed request must close its dialog and leave the list empty.
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
