/*
 * Robolectric tests that drive EventRegistrationActivity through its real views against the
 * backend that Host.prepare sets up. Each test opens the screen for an event id and a category
 * list, then waits until the type spinner has loaded. It then fills fields, clicks, and reads
 * toasts, dialogs and started intents. The helpers at the bottom all act on the activity field, so
 * reassigning it moves every later set, submit and pickDate to the new screen.
 */
package com.gallevio;

import static com.gallevio.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.gallevio.stubs.Host;
import com.gallevio.ui.EventRegistrationActivity;
import com.gallevio.ui.PaymentFailPage;
import com.gallevio.ui.PaymentSuccessPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The runner provides the Android framework on the JVM, with a main looper that the tests idle by
 * hand.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRegistrationTest {

    private EventRegistrationActivity activity;

    @Before
    public void setUp() {
        Host.prepare();
        // Every test starts on event 1 with the categories Open and Under 13. Tests that need
        // another screen reassign the field.
        activity = open("1", "Open", "Under 13");
    }

    /** The registration screen of that event, once its types have loaded. */
    private static EventRegistrationActivity open(String id, String... categories) {
        // The activity is opened with the extras "id" and "catList". The categories reach the
        // category dropdown, as eventDetailsFillTheForm checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventRegistrationActivity.class)
                .putExtra("id", id)
                .putStringArrayListExtra("catList", new ArrayList<>(Arrays.asList(categories)));
        // setup() takes the activity through creation to a resumed, visible state.
        EventRegistrationActivity activity = Robolectric.buildActivity(EventRegistrationActivity.class, intent).setup().get();
        Spinner types = activity.findViewById(R.id.eventType);
        // The types arrive asynchronously, so open returns only once the spinner has items.
        // Asserting earlier would see an empty form.
        Host.idleUntil(() -> types.getCount() > 0);
        return activity;
    }

    @Test
    public void eventDetailsFillTheForm() {
        Spinner types = activity.findViewById(R.id.eventType);
        View screen = activity.getWindow().getDecorView();
        // Event 1's default type is labelled Open at 500, and the note and pay button below
        // reflect that event and that type.
        assertEquals("Open ₹ 500", text(types.getSelectedView(), R.id.textView1));
        assertEquals("Entry closes on 5 Jan 2027. Lunch is served at the venue.", text(screen, R.id.txt_accommodation));
        assertEquals("Proceed to Pay ₹ 500", text(screen, R.id.btn_signUp));
        types.setSelection(1);
        // Selection callbacks run through the main looper, so it is idled before the button text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The second type costs 0. That is the free path freeTypeRegistersAndShowsSuccess takes.
        assertEquals("Proceed to Pay ₹ 0", text(screen, R.id.btn_signUp));

        AutoCompleteTextView category = activity.findViewById(R.id.evCategory), district = activity.findViewById(R.id.evDistrict);
        // Index 1 is the second entry of the catList extra.
        assertEquals("Under 13", category.getAdapter().getItem(1));
        // The district dropdown must hold exactly 35 entries.
        assertEquals(35, district.getAdapter().getCount());
        pickDate();
        // The date is split over three views, with a zero-padded day and a short month name.
        assertEquals("05 Mar 2010", text(screen, R.id.txtDate) + " "
                + text(screen, R.id.txtMonth) + " " + text(screen, R.id.txtYear));
        activity.findViewById(R.id.txt_declaration).performClick();
        // Tapping the declaration text opens a dialog whose message is the declaration wording.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("I hereby declare"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The up button finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void validationShowsTheFirstFailingRule() {
        // An empty form fails first on the first name. Each later assert fills just enough to
        // reach the next rule.
        assertEquals("Please enter your first name.", submit());
        assertAsksForTheDate();
        pickDate();
        set(R.id.ev_FatherName, "Hemanta Borah");
        set(R.id.ev_mobile, "98765");
        // Five digits fail the ten-digit mobile rule, and ten digits pass.
        assertEquals("Please enter your valid mobile number.", submit());
        set(R.id.ev_mobile, "9876543210");
        set(R.id.ev_email, "asha@");
        // An address that ends after the @ fails the email check.
        assertEquals("Please enter your valid email id.", submit());
        set(R.id.ev_email, "asha@example.com");
        set(R.id.evDistrict, "Kamrup");
        set(R.id.ev_pincode, "78100");
        set(R.id.evCategory, "Open");
        // The pincode needs six digits: 78100 fails, while 781001 passes below.
        assertEquals("Please enter correct pincode.", submit());
        set(R.id.ev_pincode, "781001");
        set(R.id.ev_address, "Zoo Road, Guwahati");
        // With every other field valid, the unchecked declaration box is the last rule that fails.
        assertEquals("Please read declaration and check.", submit());

        // a registration screen opened later starts without the date picked here
        activity = open("1", "Open", "Under 13");
        // Runs on the reopened screen because the helpers read the reassigned field. The date
        // message shows that the earlier pick did not carry over.
        assertAsksForTheDate();
    }

    @Test
    public void eventWithoutANoteStillLoadsItsTypes() {
        // Event 3 has no note, yet its single type still loads and is priced 200.
        activity = open("3", "Under 11");
        assertEquals("Proceed to Pay ₹ 200", text(activity.getWindow().getDecorView(), R.id.btn_signUp));
    }

    @Test
    public void freeTypeRegistersAndShowsSuccess() {
        fillForm();
        ((Spinner) activity.findViewById(R.id.eventType)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Counted before the click, so the assert below shows exactly one new registration.
        int before = Host.backend().registrations.size();
        activity.findViewById(R.id.btn_signUp).performClick();
        // The registration call is asynchronous, so the test waits until an activity start is
        // queued.
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // getNextStartedActivity consumes the queued intent, so it is read only once.
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentSuccessPage.class.getName(), success.getComponent().getClassName());
        assertEquals("asha@example.com", success.getStringExtra("emailId"));
        assertEquals(before + 1, Host.backend().registrations.size());
        Map<String, String> stored = Host.backend().lastRegistration().fields;
        assertEquals("Asha", stored.get("first_name"));
        // The date picked as 05 Mar 2010 is sent as 2010-3-5: year first, with month and day
        // unpadded.
        assertEquals("2010-3-5", stored.get("dob"));
        // The district field is stored under "state", and the category under "age_category".
        assertEquals("Kamrup", stored.get("state"));
        assertEquals("Open", stored.get("age_category"));
        // 12 is the product id of the free second type.
        assertEquals("12", stored.get("productId"));
        // After a successful registration the form is cleared, starting with the first name.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.ev_FName));

        // The success intent is opened as the page itself to check that the email reaches its
        // message.
        PaymentSuccessPage page = Robolectric.buildActivity(PaymentSuccessPage.class, success).setup().get();
        assertTrue(text(page.getWindow().getDecorView(), R.id.txt_message).contains("asha@example.com"));
    }

    @Test
    public void paidTypeGoesThroughPayment() throws Exception {
        fillForm();
        // With false the flow ends on PaymentFailPage, and with the later true on
        // PaymentSuccessPage, as the asserts show.
        Intent fail = Screens.pay(activity, Screens.submitForPayment(activity, activity.findViewById(R.id.btn_signUp), false));
        // The default paid type is sent as product 11, against 12 for the free type.
        assertEquals("11", Host.backend().lastRegistration().fields.get("productId"));
        assertEquals(PaymentFailPage.class.getName(), fail.getComponent().getClassName());
        assertTrue(text(Robolectric.buildActivity(PaymentFailPage.class, fail).setup().get().getWindow().getDecorView(),
                R.id.txt_message).startsWith("Payment failed"));

        // the form stays filled after a failed payment: the user sends it again and pays
        Intent success = Screens.pay(activity, Screens.submitForPayment(activity, activity.findViewById(R.id.btn_signUp), true));
        assertEquals(PaymentSuccessPage.class.getName(), success.getComponent().getClassName());
        assertEquals("asha@example.com", success.getStringExtra("emailId"));
    }

    /** With the first three fields filled, the next rule the form checks is the date of birth. */
    private void assertAsksForTheDate() {
        set(R.id.ev_FName, "Asha");
        set(R.id.ev_LName, "Borah");
        set(R.id.ev_aaca, "AACA-77");
        // Proves the order of the rules: after the first name, last name and the ev_aaca field,
        // the date is checked before anything else.
        assertEquals("Please select your date of birth.", submit());
    }

    private void fillForm() {
        set(R.id.ev_FName, "Asha");
        set(R.id.ev_LName, "Borah");
        set(R.id.ev_aaca, "AACA-77");
        pickDate();
        set(R.id.ev_FatherName, "Hemanta Borah");
        set(R.id.ev_mobile, "9876543210");
        set(R.id.ev_email, "asha@example.com");
        set(R.id.evDistrict, "Kamrup");
        set(R.id.ev_pincode, "781001");
        set(R.id.evCategory, "Open");
        set(R.id.ev_address, "Zoo Road, Guwahati");
        ((CheckBox) activity.findViewById(R.id.chk_declaration)).setChecked(true);
    }

    private void set(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * The form reports its first failing rule in a toast, so the latest toast text is the result
     * of the submit.
     */
    private String submit() {
        activity.findViewById(R.id.btn_signUp).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void pickDate() {
        // Screens.pickDate works on the date layout. The asserts expect it to set 5 March 2010.
        Screens.pickDate(activity.findViewById(R.id.layoutDate));
    }
}
