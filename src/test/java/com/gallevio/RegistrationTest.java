/*
 * Robolectric tests of the registration form, which is drawer entry 1. The tests fill its fields,
 * pick images through the chooser dialog and the gallery intent, and read the toast that each
 * submit shows. Each test starts with two PNG copies added to Gallery and a new MainActivity.
 * Submissions go to Host's backend, whose stored registration the tests check, and payment runs
 * through Screens.submitForPayment and Screens.pay.
 */
package com.gallevio;

import static com.gallevio.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.gallevio.stubs.Backend;
import com.gallevio.stubs.Gallery;
import com.gallevio.stubs.Host;
import com.gallevio.ui.MainActivity;
import com.gallevio.ui.PaymentFailPage;
import com.gallevio.ui.PaymentSuccessPage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Holds the copied and the generated images; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;
    private View form;
    private Uri photo, certificate;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Gallery.install();
        // The copies get different names because the form shows the picked file's name, photo.png
        // or certificate.png.
        photo = Gallery.add(Files.copy(Paths.get("stubs/images/event.png"), folder.getRoot().toPath().resolve("photo.png")).toFile());
        certificate = Gallery.add(Files.copy(Paths.get("stubs/images/event.png"), folder.getRoot().toPath().resolve("certificate.png")).toFile());
        // form is the root view of the fragment the drawer entry opened; every helper below looks
        // up its fields there.
        activity = Screens.open(1);
        form = Screens.shown(activity).getView();
    }

    @Test
    public void galleryNeedsTheStoragePermission() {
        // Without the storage permission, choosing from the library only asks for the permission.
        choose(R.id.choosePhoto);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // Robolectric records the permission request as a started activity; once it is removed, no
        // gallery intent follows it.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The permission is granted on the application's shadow, so the next choose goes straight
        // to the gallery intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pick(R.id.choosePhoto, photo);
        assertEquals("photo.png", text(form, R.id.txtProfilePicName));
        assertEquals(View.VISIBLE, form.findViewById(R.id.txtProfilePicName).getVisibility());
        // The certificate name stays hidden until a certificate is picked, and picking one must
        // not replace the photo's name.
        assertEquals(View.GONE, form.findViewById(R.id.txtCertificatePicName).getVisibility());
        pick(R.id.chooseCertificate, certificate);
        assertEquals("certificate.png", text(form, R.id.txtCertificatePicName));
        assertEquals("photo.png", text(form, R.id.txtProfilePicName));
    }

    @Test
    public void validationShowsTheFirstFailingRule() throws Exception {
        // On an empty form the first rule to fail is the first name. Each later submit shows the
        // next rule that fails, so the steps below must keep this order.
        assertEquals("Please enter your first name.", submit());
        assertAsksForTheDate();
        // pickDate also sets the date here. The picker's latest date must be at least five years
        // back; the bound is computed after the picker, so a cap of exactly five years ago still
        // passes.
        long latest = Screens.pickDate(form.findViewById(R.id.layoutDate)).getDatePicker().getMaxDate();
        Calendar fiveYearsAgo = Calendar.getInstance();
        fiveYearsAgo.add(Calendar.YEAR, -5);
        assertTrue(latest <= fiveYearsAgo.getTimeInMillis());
        set(R.id.evFide, "25012345");
        set(R.id.evParent, "Hemanta Borah");
        set(R.id.evRelation, "Father");
        set(R.id.evMobile, "12345");
        // Five digits fail the mobile rule; the ten digits set below pass it.
        assertEquals("Please enter your valid mobile number.", submit());
        set(R.id.evMobile, "9876543210");
        set(R.id.evEmail, "asha@example.com");
        set(R.id.evFax, "3");
        // A one-character fax fails; the eleven-digit number set below passes.
        assertEquals("Please enter a valid telephone / fax.", submit());
        set(R.id.evFax, "03612345678");
        set(R.id.evDistrict, "Kamrup");
        set(R.id.evAddress, "Road");
        // Road has four characters, so it fails the rule that needs more than five.
        assertEquals("Address length should be greater than 5 character.", submit());
        set(R.id.evAddress, "Zoo Road, Guwahati");
        assertEquals("Please choose you photo.", submit());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // 2100 KB is more than 2 MB, which is 2048 KB, so the pick is refused with a toast and no
        // photo is kept; the next submit confirms this.
        pick(R.id.choosePhoto, oversized());
        assertEquals("Image size should be less than 2mb", ShadowToast.getTextOfLatestToast());
        assertEquals("Please choose you photo.", submit());
        pick(R.id.choosePhoto, photo);
        assertEquals("Please select type.", submit());
        form.findViewById(R.id.chkPlayer).performClick();

        ((RadioButton) form.findViewById(R.id.radioYes)).setChecked(true);
        // Yes shows the citizen row; No makes it INVISIBLE, so it keeps its space, and clears what
        // was typed in it.
        assertEquals(View.VISIBLE, form.findViewById(R.id.layoutCitizen).getVisibility());
        set(R.id.evCitizen, "India");
        ((RadioButton) form.findViewById(R.id.radioNo)).setChecked(true);
        assertEquals(View.INVISIBLE, form.findViewById(R.id.layoutCitizen).getVisibility());
        assertEquals("", text(form, R.id.evCitizen));
        ((RadioButton) form.findViewById(R.id.radioYes)).setChecked(true);
        // Back on Yes the field is empty, so the citizen rule now fails.
        assertEquals("Please enter citizen of.", submit());
        set(R.id.evCitizen, "India");
        assertEquals("Please check declaration.", submit());

        // the form opened again starts without the date picked here
        activity = Screens.open(1);
        // The helpers read fields from form, so it must point at the new fragment's view.
        form = Screens.shown(activity).getView();
        assertAsksForTheDate();
    }

    @Test
    public void validRegistrationIsSentAndPaid() throws Exception {
        fillForm(photo);
        pick(R.id.chooseCertificate, certificate);
        // The oversized certificate is refused, so certificate.png stays the file that is sent.
        pick(R.id.chooseCertificate, oversized());
        // Because the request is not marked paid, the payment ends on the fail page.
        Intent fail = Screens.pay(activity, Screens.submitForPayment(activity, form.findViewById(R.id.btnSubmit), false));
        assertEquals(PaymentFailPage.class.getName(), fail.getComponent().getClassName());
        Backend.Registration stored = Host.backend().lastRegistration();
        assertEquals("Asha", stored.fields.get("first_name"));
        // Relationship and gender are sent as one-letter codes: the typed relation and the female
        // radio button both arrive as f.
        assertEquals("f", stored.fields.get("relationship"));
        // pickDate gives the picker 2010, month 2 (zero-based, so March), day 5; the form sends it
        // as year-month-day without zero padding, which is 2010-3-5.
        assertEquals("2010-3-5", stored.fields.get("dob"));
        assertEquals("f", stored.fields.get("gender"));
        assertEquals("Kamrup", stored.fields.get("district"));
        String types = stored.fields.get("productCode");
        // productCode holds each checked type as a quoted string; if the check fails, the message
        // shows the whole value.
        assertTrue(types, types.contains("\"Assam_Player_Registration\"") && types.contains("\"Assam_Chess_Academy_Registration\""));
        assertEquals("photo.png", stored.fileNames.get("profile_image"));
        // The sent bytes equal the source PNG, so the picked Uri is read in full.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/images/event.png")), stored.files.get("profile_image"));
        assertEquals("certificate.png", stored.fileNames.get("bCerti_image"));

        // The same filled form is sent again, and this time its payment request is marked paid.
        Intent success = Screens.pay(activity, Screens.submitForPayment(activity, form.findViewById(R.id.btnSubmit), true));
        assertEquals(PaymentSuccessPage.class.getName(), success.getComponent().getClassName());
        assertEquals("asha@example.com", success.getStringExtra("emailId"));
        // After a successful payment the form is reset: fields are emptied, the photo name is
        // hidden, and the date must be picked again.
        assertEquals("", text(form, R.id.evFName));
        assertEquals(View.GONE, form.findViewById(R.id.txtProfilePicName).getVisibility());
        assertAsksForTheDate();
    }

    @Test
    public void backendErrorShowsItsText() throws Exception {
        // An empty file passes the size check, so the form sends it and the backend's error text
        // comes back as the toast.
        fillForm(Gallery.add(folder.newFile("empty.png")));
        form.findViewById(R.id.btnSubmit).performClick();
        // Waits for that exact text, because the previous latest toast stays the latest until the
        // reply is shown.
        Host.idleUntil(() -> "The profile_image part must hold a photo.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The profile_image part must hold a photo.", ShadowToast.getTextOfLatestToast());
        // An error reply starts no payment page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** With the names filled, the next rule the form checks is the date of birth. */
    private void assertAsksForTheDate() {
        set(R.id.evFName, "Asha");
        set(R.id.evLName, "Borah");
        assertEquals("Please select date of birth.", submit());
    }

    /** An image over the form's 2 MB limit. */
    private Uri oversized() throws IOException {
        File image = folder.newFile("large.png");
        try (RandomAccessFile file = new RandomAccessFile(image, "rw")) {
            // setLength gives 2100 × 1024 = 2,150,400 bytes without writing any data, which is
            // above 2 × 1024 × 1024 = 2,097,152.
            file.setLength(2100 * 1024);
        }
        return Gallery.add(image);
    }

    private void fillForm(Uri image) {
        set(R.id.evFName, "Asha");
        set(R.id.evLName, "Borah");
        // Picks 5 March 2010.
        Screens.pickDate(form.findViewById(R.id.layoutDate));
        set(R.id.evFide, "25012345");
        set(R.id.evParent, "Hemanta Borah");
        set(R.id.evRelation, "Father");
        ((RadioButton) form.findViewById(R.id.radioFemale)).setChecked(true);
        set(R.id.evMobile, "9876543210");
        set(R.id.evEmail, "asha@example.com");
        set(R.id.evFax, "03612345678");
        set(R.id.evDistrict, "Kamrup");
        set(R.id.evAddress, "Zoo Road, Guwahati");
        // The permission is granted before the pick; otherwise choose would only request it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pick(R.id.choosePhoto, image);
        form.findViewById(R.id.chkPlayer).performClick();
        form.findViewById(R.id.chkAcademy).performClick();
        ((CheckBox) form.findViewById(R.id.chk_declaration)).setChecked(true);
    }

    /**
     * Taps the button, checks that the chooser's first item is the library, and takes it; idling
     * runs what that tap posted.
     */
    private void choose(int button) {
        form.findViewById(button).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Choose from Library", dialog.getItems()[0]);
        dialog.clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Follows choose with the gallery intent and answers it with RESULT_OK and the image Uri, as a
     * gallery app would.
     */
    private void pick(int button, Uri image) {
        choose(button);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(image));
    }

    private void set(int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /**
     * Returns the latest toast, which is the previous one if this submit showed none.
     */
    private String submit() {
        form.findViewById(R.id.btnSubmit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
