/*
 * Robolectric tests of MainActivity's drawer and titles. One test opens the drawer with the home
 * button for each entry in turn, taps that entry, and checks which fragment the container then
 * holds. The other checks that the action bar title carries the app's TypefaceSpan and that the
 * last entry shows placeholder text.
 */
package com.gallevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.gallevio.Util.TypefaceSpan;
import com.gallevio.fragment.AcademiesFragment;
import com.gallevio.fragment.AffiliatesFragment;
import com.gallevio.fragment.BoardMemFragment;
import com.gallevio.fragment.CoachesFragment;
import com.gallevio.fragment.ComigSoonFragment;
import com.gallevio.fragment.Downloads;
import com.gallevio.fragment.EventListFragment;
import com.gallevio.fragment.FAQFragment;
import com.gallevio.fragment.PlayersFragment;
import com.gallevio.fragment.RegistrationFragment;
import com.gallevio.stubs.Host;
import com.gallevio.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void drawerOpensEveryScreen() {
        // The activity is built directly, not through Screens.open, so the first check sees the
        // screen the activity starts on.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // The drawer's order by index; Screens.open(n) and the other tests depend on these
        // positions.
        Class<?>[] screens = {EventListFragment.class, RegistrationFragment.class, BoardMemFragment.class,
                CoachesFragment.class, PlayersFragment.class, AcademiesFragment.class, AffiliatesFragment.class,
                FAQFragment.class, Downloads.class, ComigSoonFragment.class};
        assertEquals(EventListFragment.class, Screens.shown(activity).getClass());
        assertEquals(screens.length, drawer.getCount());
        for (int i = 0; i < screens.length; i++) {
            // The home button toggles the drawer. settle steps through the slide, because
            // isDrawerOpen is true only once the drawer has fully opened.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            Screens.settle(drawerLayout);
            assertTrue(drawerLayout.isDrawerOpen(drawer));
            shadowOf(drawer).performItemClick(i);
            Screens.settle(drawerLayout);
            assertEquals(screens[i], Screens.shown(activity).getClass());
            // Choosing an entry must also close the drawer; otherwise the next home tap would
            // close it instead of opening it.
            assertTrue(!drawerLayout.isDrawerOpen(drawer));
        }
    }

    @Test
    public void titlesUseTheAppFontAndNewsIsComingSoon() {
        // Entry 9 is the last one in the drawer.
        MainActivity activity = Screens.open(9);
        CharSequence title = activity.getSupportActionBar().getTitle();
        assertEquals("News", title.toString());
        // The title must be a Spanned that carries the span; if it were a plain String, this cast
        // would throw.
        TypefaceSpan[] spans = ((Spanned) title).getSpans(0, title.length(), TypefaceSpan.class);
        TextPaint paint = new TextPaint();
        // updateDrawState applies the span's typeface to a new paint, so the paint then shows
        // which font the span sets.
        spans[0].updateDrawState(paint);
        assertNotNull(paint.getTypeface());
        assertNotEquals(Typeface.DEFAULT, paint.getTypeface());
        // The coming-soon fragment's root view is itself a TextView.
        assertEquals("Coming soon", ((TextView) Screens.shown(activity).getView()).getText().toString());
    }
}
