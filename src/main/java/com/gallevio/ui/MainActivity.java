/*
 * Hosts every screen in one container behind a navigation drawer whose entries come from SCREENS.
 * Drawer clicks and the first launch both go through showScreen, which maps a position to a new
 * fragment and swaps it in. showScreen also checks the entry, sets the title and closes the
 * drawer. setTitle wraps every title in a font span, and the home button toggles the drawer.
 */
package com.gallevio.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.gallevio.R;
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

/**
 * The launcher: a navigation drawer with one entry per screen. Events shows first.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The order must match the cases in showScreen; index 4, "Players", opens PlayersFragment.
     * Index 9, "News", has no case and falls to the default.
     */
    static final String[] SCREENS = {"Events", "Registration", "Board Members", "Coaches", "Players",
            "Academies", "Affiliates", "FAQs", "Downloads", "News"};
    DrawerLayout drawerLayout;
    ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer_list);
        // The activated item layout, together with single choice mode below, keeps the current
        // entry highlighted.
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, SCREENS));
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer position doubles as the index into SCREENS for the title.
                showScreen(position);
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Runs only on a fresh start. After recreation the fragment manager restores the current
        // fragment itself, and replacing it here would discard that restored state.
        if (savedInstanceState == null) {
            showScreen(0);
        }
    }

    private void showScreen(int position) {
        Fragment fragment;
        switch (position) {
            case 0: fragment = new EventListFragment(); break;
            case 1: fragment = new RegistrationFragment(); break;
            case 2: fragment = new BoardMemFragment(); break;
            case 3: fragment = new CoachesFragment(); break;
            case 4: fragment = new PlayersFragment(); break;
            case 5: fragment = new AcademiesFragment(); break;
            case 6: fragment = new AffiliatesFragment(); break;
            case 7: fragment = new FAQFragment(); break;
            case 8: fragment = new Downloads(); break;
            // Any position without a case, which here is only 9, shows ComigSoonFragment.
            default: fragment = new ComigSoonFragment(); break;
        }
        // The replace is not added to the back stack, so Back does not return to the previous
        // screen. Picking the same entry again still builds a new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        drawerList.setItemChecked(position, true);
        // Positions come from the list built on SCREENS or from the literal 0, so the index always
        // lies within the array.
        setTitle(SCREENS[position]);
        drawerLayout.closeDrawer(drawerList);
    }

    /**
     * Every title, the screens' own included, is drawn in the app's font.
     */
    @Override
    public void setTitle(CharSequence title) {
        // The span runs from 0 to the title's length, exclusive at both ends, so the whole title
        // takes the font. A new TypefaceSpan is built on every call.
        SpannableString spannable = new SpannableString(title);
        spannable.setSpan(new TypefaceSpan(this, "DejaVuSans.ttf"), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setTitle(spannable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action-bar button enabled in onCreate. Here it toggles the drawer
        // instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(drawerList)) {
                drawerLayout.closeDrawer(drawerList);
            } else {
                drawerLayout.openDrawer(drawerList);
            }
            return true;
        }
        // Every other item keeps the default handling.
        return super.onOptionsItemSelected(item);
    }
}
