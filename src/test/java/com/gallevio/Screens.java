/*
 * Helpers shared by the tests that drive MainActivity as a user does and read what it shows. open
 * builds a new activity and taps a drawer entry; shown, rows, row and text find the current
 * screen, its list and the views in a row. pickDate fills the date picker, and submitForPayment
 * and pay take a registration through the payment page and back to the screen that sent it.
 * Waiting is done through Host.idleUntil and the main looper.
 */
package com.gallevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevio.stubs.Host;
import com.gallevio.ui.MainActivity;
import com.gallevio.ui.PaymentActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Test helpers: opening a screen from the drawer, as a user does, and reading what it shows. */
class Screens {

    static MainActivity open(int entry) {
        // setup runs create, start and resume, so the drawer exists; each call makes a new
        // activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(entry);
        // The screen change is posted, so idling runs it before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The screen's list, once the backend's rows are laid out. */
    static RecyclerView rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // An empty reply never meets this condition.
        Host.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the call then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks 5 March 2010 in the date row's picker; returns the picker. */
    static DatePickerDialog pickDate(View dateRow) {
        dateRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 2 is March.
        dialog.updateDate(2010, 2, 5);
        // The positive button hands the date to the form's listener; the idle after it runs
        // anything that was posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Sends a registration form whose answer asks for payment; returns the PaymentActivity intent,
     * its payment request marked paid at the stand-in when asked.
     */
    static Intent submitForPayment(Activity activity, View submit, boolean paid) {
        submit.performClick();
        // The payment page starts only after the backend answers, so this peeks without removing
        // the intent until one appears.
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        String request = Host.backend().lastRegistration().paymentRequestId;
        // The payment URL is the backend's base URL, then pay/, then the request id from the
        // stored registration.
        assertEquals(Host.backend().baseUrl() + "pay/" + request, payment.getStringExtra("url"));
        if (paid) {
            Host.backend().markPaid(request);
        }
        return payment;
    }

    /**
     * Pays as a user does: PaymentActivity opens the gateway's page, the page's link returns to
     * the app, and its result goes back to the registering screen. Returns the page that opens.
     */
    static Intent pay(Activity registering, Intent payment) throws IOException {
        // The page is built with the payment intent, from which it takes its url extra.
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        WebView web = page.findViewById(R.id.webView);
        String gateway;
        // Robolectric's WebView fetches nothing, so the loaded URL is read here over HTTP.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            gateway = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // (?s) lets the dot match newlines, and the leading .* is greedy, so the last href on the
        // page is taken; on a page without any href the whole text is left unchanged.
        String back = gateway.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        // Starting the page at that link is what hands control back to the app, which then
        // finishes the payment page.
        shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
        Host.idleUntil(page::isFinishing);
        // The registering screen gets the page's result code and data as if it had started the
        // page for a result.
        shadowOf(registering).receiveResult(payment, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // The page that the registering screen then starts, either the success page or the failure
        // page.
        return shadowOf(registering).getNextStartedActivity();
    }

    /** Runs the main looper through a view's animation; the host draws no frames, so scrolls are stepped here. */
    static void settle(View view) {
        // 60 steps of 16 ms, about one second at sixty frames a second; computeScroll moves the
        // drawer's scroller forward on each step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }
}
