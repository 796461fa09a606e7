/*
 * Robolectric tests for the list screens that MainActivity's drawer opens. Each test opens a
 * screen by drawer index through Screens.open, waits through Screens.rows until the RecyclerView
 * has rows from the backend, and then reads rows by adapter position. The tests check row texts
 * and hidden buttons, and the intents that row buttons start. They also check that a reused holder
 * drops the previous row's data, that rebuilding a fragment's view does not add its rows a second
 * time, and that FAQ answers expand one at a time.
 */
package com.gallevio;

import static com.gallevio.Screens.row;
import static com.gallevio.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevio.stubs.Host;
import com.gallevio.ui.EventRegistrationActivity;
import com.gallevio.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** A tall screen, so that every row is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ListScreensTest {

    @Before
    public void setUp() {
        // Every test builds new activities that load from what Host sets up, so this runs first
        // and each test starts from the same data.
        Host.prepare();
    }

    @Test
    public void eventsShowTheirRowsAndActions() {
        // Drawer entry 0 is the Events screen; MainActivityTest lists which fragment each drawer
        // index opens.
        MainActivity activity = Screens.open(0);
        RecyclerView list = Screens.rows(activity);
        // row() reads the holder at that adapter position, so it throws for a position that has no
        // holder; rows() has already waited for the list to get children.
        View open = row(list, 0), rapid = row(list, 1);
        assertEquals("Assam State Open Chess Championship", text(open, R.id.txt_name));
        assertEquals("Guwahati", text(open, R.id.place));
        assertEquals("10-12 Jan 2027", text(open, R.id.txt_date));
        // On an event row, the prize amount is shown in the view whose id is contact_person.
        assertEquals("Rs 1,00,000", text(open, R.id.contact_person));
        assertEquals("Dibrugarh District Rapid", text(rapid, R.id.txt_name));
        // The second event's row shows neither the brochure button nor the register button: both
        // are GONE, so they take no space in the row.
        assertEquals(View.GONE, rapid.findViewById(R.id.download).getVisibility());
        assertEquals(View.GONE, rapid.findViewById(R.id.btn_continue).getVisibility());

        open.findViewById(R.id.download).performClick();
        // getNextStartedActivity removes the intent it returns, so the next click's check sees
        // only the register intent.
        Intent brochure = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, brochure.getAction());
        assertEquals("https://downloads.example/files/state-open-brochure.pdf", brochure.getDataString());

        open.findViewById(R.id.btn_continue).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventRegistrationActivity.class.getName(), register.getComponent().getClassName());
        // The register intent carries the event id as a String and the event's categories as a
        // String ArrayList under the key catList.
        assertEquals("1", register.getStringExtra("id"));
        assertEquals(Arrays.asList("Open", "Under 13"), register.getStringArrayListExtra("catList"));
    }

    @Test
    public void listScreensShowTheirRows() {
        // Each entry holds the drawer index, the row count, the first row's name, and the
        // txt_rating text, or null where that check is skipped.
        Object[][] screens = {
                {2, 2, "Ranjit Bora", "President"},
                {3, 2, "Pranab Kalita", null},
                {4, 3, "Dhruba Gogoi", "Rating : 2104"},
                {5, 2, "Brahmaputra Chess Academy", null},
                {6, 3, "Kamrup District Chess Association", null}};
        for (Object[] screen : screens) {
            RecyclerView list = Screens.rows(Screens.open((Integer) screen[0]));
            // The count is boxed for assertEquals(Object, Object), so the Integer from the array
            // matches it by value, for example 2 equals 2.
            assertEquals(screen[1], list.getAdapter().getItemCount());
            assertEquals(screen[2], text(row(list, 0), R.id.txt_name));
            if (screen[3] != null) {
                assertEquals(screen[3], text(row(list, 0), R.id.txt_rating));
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledRowsShowOnlyTheirOwnData() {
        // one holder bound to the first row, then recycled for the last: no venue, or no email
        for (int screen : new int[]{0, 3, 6}) {
            // Screens 0, 3 and 6 are events, coaches and affiliates.
            RecyclerView list = Screens.rows(Screens.open(screen));
            RecyclerView.Adapter adapter = list.getAdapter();
            // The holder is made directly, outside the list's pool, so binding it twice acts like
            // reuse without any scrolling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, 0);
            // The last row is bound over the first. An adapter that sets a view only when its data
            // is present would leave the first row's text in place.
            adapter.bindViewHolder(holder, adapter.getItemCount() - 1);
            if (screen == 0) {
                // Joining the label and the value checks both with one assert: the last event must
                // show neither the venue title nor the venue.
                assertEquals("", text(holder.itemView, R.id.place_ttle) + text(holder.itemView, R.id.place));
            } else {
                assertEquals(View.GONE, holder.itemView.findViewById(R.id.txt_email).getVisibility());
            }
        }
    }

    @Test
    public void listsDoNotRepeatWhenTheirViewIsMadeAgain() {
        // Each pair holds a drawer index and the row count expected after the fragment's view is
        // rebuilt. A screen that added the fetched rows to a list it keeps would show twice as
        // many.
        int[][] screens = {{0, 3}, {2, 2}, {3, 2}, {4, 3}, {5, 2}, {6, 3}, {7, 3}};
        for (int[] screen : screens) {
            MainActivity activity = Screens.open(screen[0]);
            // The first load finishes before the view is rebuilt, so the second load starts from a
            // filled list.
            Screens.rows(activity);
            Fragment fragment = Screens.shown(activity);
            // Detaching and then attaching, each committed at once, destroys and recreates the
            // fragment's view, while the fragment object and its fields stay.
            activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            // The new view loads again behind a dialog; once that dialog is no longer showing, the
            // load has finished.
            Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The list is looked up in the new view, because the one found before the detach
            // belongs to the discarded view tree.
            RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
            assertEquals(screen[1], list.getAdapter().getItemCount());
        }
    }

    @Test
    public void faqTapOpensOneAnswerAtATime() {
        // Entry 7 is the FAQ screen.
        RecyclerView list = Screens.rows(Screens.open(7));
        assertEquals("Open Events, pick the event and tap Register.", text(row(list, 0), R.id.txt_ans));
        // The first answer starts open and the others start closed.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.innerLayout_faq).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.innerLayout_faq).getVisibility());

        row(list, 1).findViewById(R.id.outerlayout_faq).performClick();
        // A full second of main-looper time runs whatever the tap posted, such as an animation,
        // before the visibilities are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.innerLayout_faq).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.innerLayout_faq).getVisibility());
    }
}
