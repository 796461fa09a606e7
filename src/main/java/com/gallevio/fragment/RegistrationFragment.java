/*
 * Collects a registration form, validates it, and uploads it as a multipart request through the
 * Retrofit ApiInterface. On a successful response it opens PaymentActivity with the payment URL
 * the server returns, and routes that activity's result to a success or failure page.
 * DatePickerFragment writes the chosen birth date into static fields that validate() and
 * registrationService() read. Checkbox clicks keep the type set current, and the gallery picker
 * fills uriPhoto or uriCerti depending on isPhoto. The flow runs submit, then validate, then
 * registrationService, then onTaskCompleted with code 51, then onActivityResult with code 2, and
 * finally callRefreshFields.
 */
package com.gallevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gallevio.Interfaces.AsyncTaskCompleteListener;
import com.gallevio.R;
import com.gallevio.Retrofit_Network_Utils.ApiClient;
import com.gallevio.Retrofit_Network_Utils.ApiInterface;
import com.gallevio.Retrofit_Network_Utils.RetroFitRequest;
import com.gallevio.Util.AndyUtils;
import com.gallevio.Util.FileUtils;
import com.gallevio.Util.ImageSizeCheck;
import com.gallevio.Util.Utility;
import com.gallevio.ui.PaymentActivity;
import com.gallevio.ui.PaymentFailPage;
import com.gallevio.ui.PaymentSuccessPage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/*
* fragment class to register */

public class RegistrationFragment extends Fragment implements View.OnClickListener, AsyncTaskCompleteListener {

    /**
     * Holds the same value as SELECT_FILE; onActivityResult compares request codes against
     * SELECT_FILE and never against this constant.
     */
    private static final int SELECT_PICTURE = 1;
    private EditText evFName, evLName, evMobile, evFax, evEmail, evAddress, evParent, evCitizen;
    /**
     * These fields are static so the static DatePickerFragment can write the chosen date back
     * without holding a reference to this fragment. onCreateView rebinds the text views and
     * empties strDate each time the view is inflated.
     */
    @SuppressLint("StaticFieldLeak")
    private static TextView txtDate, txtMonth, txtYear;
    private TextView choosePhoto, txtProfilePicName, txtCertificatePicName;
    private ImageView imgPhoto, imgCertificate;
    private CheckBox chk_declaration, chkPlayer, chkAffiliate, chkAcademy, chkSpecialUnit;
    private RadioGroup radioPIO_OCI;
    private RadioButton radioYes, radioNo;
    private LinearLayout layoutCitizen;
    private EditText evFide;
    private AutoCompleteTextView evDistrict, evRelation;
    private Context mContext;
    private String userId = null;
    private RadioGroup radioGender;
    private RadioButton radioMale, radioFemale;
    /**
     * Set from evEmail in registrationService, forwarded to PaymentSuccessPage after a successful
     * payment, and emptied again after either payment outcome.
     */
    private String emailId = "";
    private String filemanagerstring, selectedImagePath;
    /**
     * The relation dropdown offers exactly these entries; the focus listener clears any text that
     * is not one of them, and registrationService maps each one to a one-letter code.
     */
    private String[] RELATIONLIST = {"Father", "Mother", "Other"};
    /* Declare ReTrofit interface reference*/
    ApiInterface apiInterface;
    private String userChoosenTask;
    /**
     * Request codes dispatched in onActivityResult: 0 for a camera capture, 1 for a gallery pick,
     * and 2 for the PaymentActivity result.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1, INSTAMOJO_RESULT = 2;
    @SuppressLint("StaticFieldLeak")
    private static String[] monthName = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    @SuppressLint("StaticFieldLeak")
    private static String strDate = "";
    private String relation = "";
    /**
     * Starts as "m" and changes only when the gender radio group reports a change; it is sent as
     * the sex field.
     */
    private String gender = "m";
    /**
     * "1" when the Yes radio is checked and "0" for No. validate requires evCitizen only when it
     * is "1".
     */
    private String PIO_OC_Type = "0";
    /**
     * validate requires a profile photo URI, while the certificate URI may stay null. In that case
     * registrationService passes a null certificate part.
     */
    private Uri uriPhoto = null;
    private Uri uriCerti = null;
    /**
     * Set by the photo or certificate click just before the picker opens, so the single
     * SELECT_FILE result lands in the matching slot.
     */
    private boolean isPhoto = true;

    /**
     * Holds the registration keys of the checked type checkboxes. Being a set, a key cannot be
     * added twice, but iteration order, and with it the order in the request, is not fixed.
     */
    private Set<String> type = new HashSet<>();

    public RegistrationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_registration_new, container, false);
        mContext = getActivity();
        // Pan mode shifts the window instead of resizing it, so the focused field stays visible
        // above the keyboard.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        apiInterface = ApiClient.getBaseClient(mContext).create(ApiInterface.class);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle("Registration");
        }
        // Must run before the listeners below are attached, because they use evRelation,
        // evDistrict, radioPIO_OCI, radioYes, radioNo and evCitizen, which init assigns.
        init(v);
        String[] district = getResources().getStringArray(R.array.mp_district);
        LinearLayout layout = v.findViewById(R.id.layoutDate);
        txtDate = v.findViewById(R.id.txtDate);
        txtMonth = v.findViewById(R.id.txtMonth);
        txtYear = v.findViewById(R.id.txtYear);
        // Cleared on every inflation so a date picked for an earlier view cannot pass validation
        // while the freshly inflated labels show no date.
        strDate = "";
        layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFragment newFragment = new DatePickerFragment();
                        // DatePickerFragment extends the framework DialogFragment, so it is shown
                        // through the activity's framework fragment manager and not this
                        // fragment's support manager.
                        newFragment.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "datePicker");
                    }
                });

        LinearLayout parentView = v.findViewById(R.id.parentView);
        parentView.setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

                        // Touching empty form space dismisses the keyboard. Returning false leaves
                        // the touch unconsumed, so normal handling continues.
                        hideKeyboard(getActivity());
                        return false;
                    }
                });

        radioGender = v.findViewById(R.id.radioGender);
        radioMale = v.findViewById(R.id.radioMale);
        radioFemale = v.findViewById(R.id.radioFemale);
        radioGender.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Reads the buttons' checked state rather than checkedId, so only these
                        // two buttons affect gender.
                        if (radioMale.isChecked()) {
                            gender = "m";
                        } else if (radioFemale.isChecked()) {
                            gender = "f";
                        }
                    }
                });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, RELATIONLIST);
        evRelation.setAdapter(adapter);
        evRelation.setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                        // Opens the suggestion list on the first touch without any typing.
                        // Returning false lets the field still take the touch and place the
                        // cursor.
                        evRelation.showDropDown();
                        evRelation.requestFocus();
                        return false;
                    }
                });

        evRelation.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    public void onFocusChange(View paramView, boolean paramBoolean) {
                        String str;
                        // Runs when the field loses focus. The text survives only if it equals an
                        // adapter entry exactly and with the same case, so "father" is cleared
                        // while "Father" is kept.
                        if (!paramBoolean) {
                            // on focus off
                            str = evRelation.getText().toString();
                            ListAdapter listAdapter = evRelation.getAdapter();
                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                String temp = listAdapter.getItem(i).toString();
                                if (str.compareTo(temp) == 0)
                                    return;
                            }
                            evRelation.setText("");
                        }
                    }
                });

        // District choices come from the mp_district string array, and the same exact-match rule
        // below clears any other text.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, district);
        evDistrict.setAdapter(adapter2);
        evDistrict.setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                        evDistrict.showDropDown();
                        evDistrict.requestFocus();
                        return false;
                    }
                });

        evDistrict.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    public void onFocusChange(View paramView, boolean paramBoolean) {
                        String str;
                        if (!paramBoolean) {
                            // on focus off
                            str = evDistrict.getText().toString();
                            ListAdapter listAdapter = evDistrict.getAdapter();
                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                String temp = listAdapter.getItem(i).toString();
                                if (str.compareTo(temp) == 0)
                                    return;
                            }
                            evDistrict.setText("");
                        }
                    }
                });

        radioPIO_OCI.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Yes shows the citizen field. No hides it with INVISIBLE, which keeps its
                        // layout space, and clears its text so a stale value cannot be sent later.
                        if (radioYes.isChecked()) {
                            PIO_OC_Type = "1";
                            layoutCitizen.setVisibility(View.VISIBLE);
                        } else if (radioNo.isChecked()) {
                            PIO_OC_Type = "0";
                            layoutCitizen.setVisibility(View.INVISIBLE);
                            evCitizen.setText("");
                        }
                    }
                });

        return v;
    }

    @SuppressLint("SetTextI18n")
    private void init(View v) {
        evDistrict = v.findViewById(R.id.evDistrict);
        evRelation = v.findViewById(R.id.evRelation);
        choosePhoto = v.findViewById(R.id.choosePhoto);
        choosePhoto.setOnClickListener(this);
        TextView chooseCertificate = v.findViewById(R.id.chooseCertificate);
        chooseCertificate.setOnClickListener(this);

        txtProfilePicName = v.findViewById(R.id.txtProfilePicName);
        txtCertificatePicName = v.findViewById(R.id.txtCertificatePicName);

        evFName = v.findViewById(R.id.evFName);
        evLName = v.findViewById(R.id.evLName);
        evMobile = v.findViewById(R.id.evMobile);
        evFax = v.findViewById(R.id.evFax);
        evEmail = v.findViewById(R.id.evEmail);
        evParent = v.findViewById(R.id.evParent);
        evFide = v.findViewById(R.id.evFide);
        evAddress = v.findViewById(R.id.evAddress);

        chk_declaration = v.findViewById(R.id.chk_declaration);

        TextView txt_declaration = v.findViewById(R.id.txt_declaration);
        txt_declaration.setOnClickListener(this);
        // The span runs from 0 to 11, which is the full length of "DECLARATION". If the text
        // changes, the end index must change too, or setSpan can fail.
        SpannableString content = new SpannableString("DECLARATION");
        content.setSpan(new UnderlineSpan(), 0, 11, 0);
        txt_declaration.setText(content);

        TextView btnSubmit = v.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        radioPIO_OCI = v.findViewById(R.id.radioPIO_OCI);
        radioYes = v.findViewById(R.id.radioYes);
        radioNo = v.findViewById(R.id.radioNo);
        // This is checked before onCreateView attaches the radio group's listener, so that
        // listener does not run here. The layout is therefore hidden explicitly just below.
        radioNo.setChecked(true);
        layoutCitizen = v.findViewById(R.id.layoutCitizen);
        evCitizen = v.findViewById(R.id.evCitizen);
        layoutCitizen.setVisibility(View.INVISIBLE);

        chkPlayer = v.findViewById(R.id.chkPlayer);
        chkPlayer.setOnClickListener(this);
        chkAffiliate = v.findViewById(R.id.chkAffiliate);
        chkAffiliate.setOnClickListener(this);
        chkAcademy = v.findViewById(R.id.chkAcademy);
        chkAcademy.setOnClickListener(this);
        chkSpecialUnit = v.findViewById(R.id.chkSpecialUnit);
        chkSpecialUnit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // validate shows its own toast when it fails, so nothing else happens on a failed
                // submit.
                if (validate()) {
                    hideKeyboard(getActivity());
                    registrationService();
                }
                break;

            case R.id.txt_declaration:
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                dialog.setTitle("DECLARATION");
                dialog.setMessage("1. I hereby declare that the details furnished above are true and correct to the best of my knowledge.\n\n2. I also declare that I shall abide by the rules and regulations and decisions of the State/District Chess Association/Federations, as the case may be and co-operate with the officials while participating in tournaments/championships.\n\n");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.chkPlayer:
                // The click has already toggled the checkbox, so isChecked gives the new state.
                // Each checkbox adds or removes its own key in type.
                if (chkPlayer.isChecked()) {
                    type.add("Assam_Player_Registration");
                } else {
                    type.remove("Assam_Player_Registration");
                }
                System.out.println(type.toString());
                break;

            case R.id.chkAffiliate:
                if (chkAffiliate.isChecked()) {
                    type.add("Assam_Affiliate_Registration");
                } else {
                    type.remove("Assam_Affiliate_Registration");
                }
                System.out.println(type.toString());
                break;

            case R.id.chkAcademy:
                if (chkAcademy.isChecked()) {
                    type.add("Assam_Chess_Academy_Registration");
                } else {
                    type.remove("Assam_Chess_Academy_Registration");
                }
                System.out.println(type.toString());
                break;

            case R.id.chkSpecialUnit:
                if (chkSpecialUnit.isChecked()) {
                    type.add("Assam_Special_Unit_Registration");
                } else {
                    type.remove("Assam_Special_Unit_Registration");
                }
                System.out.println(type.toString());
                break;

            case R.id.choosePhoto:
                // The flag is set before the picker opens, because onActivityResult uses it to
                // choose where the picked image is stored.
                isPhoto = true;
                selectImage();
                break;

            case R.id.chooseCertificate:
                isPhoto = false;
                selectImage();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Offers a two-item dialog. The gallery opens only when Utility.checkPermission returns true;
     * Cancel just dismisses the dialog.
     */
    private void selectImage() {
        final CharSequence[] items = {"Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(
                items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        boolean result = Utility.checkPermission(getActivity());
                        if (items[item].equals("Choose from Library")) {
                            userChoosenTask = "Choose from Library";
                            if (result)
                                galleryIntent();
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.show();
    }

    /**
     * Checks fields in a fixed order, keeps only the first failure message, and shows it in a long
     * toast. Fax must be longer than one character, so "5" fails and "55" passes. The address must
     * be longer than five characters, so "Lane" fails and "Main Rd" passes. The certificate is
     * never checked here.
     */
    private boolean validate() {
        String error = "";

        if (evFName.getText().toString().equals(""))
            error = "Please enter your first name.";
        else if (evLName.getText().toString().equals(""))
            error = "Please enter your last name.";
        else if (strDate.equals(""))
            error = "Please select date of birth.";
        else if (evFide.getText().toString().equals("")) {
            error = "Please enter Fide ID.";
        } else if (evParent.getText().toString().equals("")) {
            error = "Please enter Son/Daughter of.";
        } else if (evRelation.getText().toString().equals("")) {
            error = "Please enter your relationship.";
        } else if (evMobile.getText().toString().equals("")) {
            error = "Please enter your mobile number.";
        } else if (!AndyUtils.isValidPhoneNumber(evMobile.getText().toString()))
            error = "Please enter your valid mobile number.";
        else if (evEmail.getText().toString().equals("")) {
            error = "Please enter your email id.";
        } else if (!AndyUtils.isValidEmailId(evEmail.getText().toString())) {
            error = "Please enter your valid email id.";
        } else if (evFax.getText().toString().length() <= 1) {
            error = "Please enter a valid telephone / fax.";
        } else if (evDistrict.getText().toString().equals("")) {
            error = "Please select your district.";
        } else if (evAddress.getText().toString().equals("")) {
            error = "Please enter your address.";
        } else if (evAddress.getText().toString().length() <= 5) {
            error = "Address length should be greater than 5 character.";
        } else if (uriPhoto == null) {
            error = "Please choose you photo.";
        } else if (type.size() <= 0) {
            error = "Please select type.";
        } else if (PIO_OC_Type.equalsIgnoreCase("1") && evCitizen.getText().toString().equals("")) {
            error = "Please enter citizen of.";
        } else if (!chk_declaration.isChecked()) {
            error = "Please check declaration.";
        }

        if (!error.equals("")) {
            Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Picks from external image storage. The result returns to onActivityResult under SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, including one returned from PaymentActivity,
        // so neither payment page opens then.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE && data != null && data.getData() != null && isPhoto) {
                long sizeInKb = ImageSizeCheck.getFileSize(data.getData(), getActivity());
                // The limit is 2000 KB as reported by ImageSizeCheck, so a 1999 KB image is
                // accepted and a 2048 KB image is rejected with the toast.
                if (sizeInKb <= 2000) {
                    uriPhoto = data.getData();
                    // The resolved file is used only to show the picked image's name. The URI
                    // itself is what registrationService later uploads.
                    File file = FileUtils.getFile(mContext, uriPhoto);
                    txtProfilePicName.setText(String.format("%s", file.getName()));
                    txtProfilePicName.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(mContext, "Image size should be less than 2mb", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == SELECT_FILE && data != null && data.getData() != null && !isPhoto) {
                long sizeInKb = ImageSizeCheck.getFileSize(data.getData(), getActivity());
                if (sizeInKb <= 2000) {
                    uriCerti = data.getData();
                    File file = FileUtils.getFile(mContext, uriCerti);
                    txtCertificatePicName.setText(String.format("%s", file.getName()));
                    txtCertificatePicName.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(mContext, "Image size should be less than 2mb", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == INSTAMOJO_RESULT) {
                // The status extra is compared with "true" ignoring case. Success clears the form
                // and passes the saved email to the success page. Both outcomes then empty
                // emailId.
                String status = data.getStringExtra("status");
                System.out.println("***** " + status);
                if (status.equalsIgnoreCase("true")) {
                    callRefreshFields();
                    Intent intent = new Intent(mContext, PaymentSuccessPage.class);
                    intent.putExtra("emailId", "" + emailId);
                    startActivity(intent);
                    emailId = "";
                } else {
                    Intent intent = new Intent(mContext, PaymentFailPage.class);
                    startActivity(intent);
                    emailId = "";
                }
            }
        }
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns its value from the first row.
     * When the resolver returns no cursor, it falls back to the URI's own path; a null URI yields
     * null.
     */
    public String getRealPathFromURI(Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } else {
            return contentUri.getPath();
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The image is shown only if it fits within 160 by 200 pixels. For example, 160x200 is
        // shown and 161x200 gets the mismatch toast.
        if (bm.getWidth() <= 160 && bm.getHeight() <= 200) {
            imgPhoto.setImageBitmap(bm);
        } else {
            Toast.makeText(mContext, "Width or Height not matched", Toast.LENGTH_LONG).show();
        }
    }

    private void onCaptureImageResult(Intent data) {
        // Takes the bitmap from the "data" extra, compresses it to JPEG at quality 90, and writes
        // it to a file named by the current time in milliseconds in the external storage root. It
        // then applies the same 160 by 200 size check.
        Bitmap bitmap = (Bitmap) Objects.requireNonNull(
                data.getExtras()).get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap.getWidth() <= 160 && bitmap.getHeight() <= 200) {
            imgPhoto.setImageBitmap(bitmap);
        } else {
            Toast.makeText(mContext, "Width or Height not matched", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("ApplySharedPref")
    private void registrationService() {

        // Matching ignores case and maps Father to "f", Mother to "m" and Other to "o". Any other
        // text leaves relation at its previous value.
        if (evRelation.getText().toString().equalsIgnoreCase("Father")) {
            relation = "f";
        } else if (evRelation.getText().toString().equalsIgnoreCase("Mother")) {
            relation = "m";
        } else if (evRelation.getText().toString().equalsIgnoreCase("Other")) {
            relation = "o";
        }

        // The loading indicator opened here is closed in onTaskCompleted when request code 51
        // returns.
        AndyUtils.showLoading(mContext, false, "");
        RequestBody firstName = RequestBody.create(MultipartBody.FORM, evFName.getText().toString());
        RequestBody lastName = RequestBody.create(MultipartBody.FORM, evLName.getText().toString());
        RequestBody address = RequestBody.create(MultipartBody.FORM, evAddress.getText().toString());
        RequestBody district = RequestBody.create(MultipartBody.FORM, evDistrict.getText().toString());
        RequestBody dob = RequestBody.create(MultipartBody.FORM, strDate);
        RequestBody son_daughter = RequestBody.create(MultipartBody.FORM, evParent.getText().toString());
        RequestBody relation_type = RequestBody.create(MultipartBody.FORM, relation);
        RequestBody mobile = RequestBody.create(MultipartBody.FORM, evMobile.getText().toString());
        RequestBody sex = RequestBody.create(MultipartBody.FORM, gender);
        RequestBody fideId = RequestBody.create(MultipartBody.FORM, evFide.getText().toString());
        RequestBody email = RequestBody.create(MultipartBody.FORM, evEmail.getText().toString());
        RequestBody fax = RequestBody.create(MultipartBody.FORM, evFax.getText().toString());
        emailId = evEmail.getText().toString();

        // Wraps each type key in double quotes and follows it with a comma. For example, the set
        // {A, B} becomes "A","B", after the substring call below drops the trailing comma. The
        // substring relies on validate having ensured at least one type; an empty builder would
        // make the end index -1.
        List<String> arrayList = new ArrayList<>(type);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            System.out.println(arrayList.get(i));
            sb.append("\"");
            sb.append(arrayList.get(i));
            sb.append("\"");
            sb.append(",");
        }
        String array = sb.substring(0, sb.length() - 1);
        // This local name shadows the type field for the rest of the method.
        RequestBody type = RequestBody.create(MultipartBody.FORM, array);
        MultipartBody.Part body = null, certiBody = null;

        if (uriPhoto != null) {
            File file = FileUtils.getFile(mContext, uriPhoto); //Gets the Actual File

            // The part's MIME type comes from the content resolver for the URI. requireNonNull
            // throws if the resolver cannot name a type.
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse(Objects.requireNonNull(mContext.getContentResolver().getType(uriPhoto))),
                            file);

            body =
                    MultipartBody.Part.createFormData(
                            "profile_image", file.getName(), requestFile); // requestFile Object
        }

        // The certificate part is optional. When no certificate was picked, certiBody stays null
        // and is passed that way.
        if (uriCerti != null) {
            File file = FileUtils.getFile(mContext, uriCerti); //Gets the Actual File

            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse(Objects.requireNonNull(mContext.getContentResolver().getType(uriCerti))),
                            file);

            certiBody =
                    MultipartBody.Part.createFormData(
                            "bCerti_image", file.getName(), requestFile); // requestFile Object
        }

        Call<ResponseBody> requestCall = apiInterface.registration(firstName, lastName, son_daughter, relation_type, address, mobile, dob, email, sex, fideId, district, type, body, certiBody);
        // Code 51 tags this request so onTaskCompleted can recognise its response.
        new RetroFitRequest().networkRequest(mContext, requestCall, this, 51);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // Expects JSON with status. On "success" it reads data.payment_url and starts
        // PaymentActivity under request code 2, and the result comes back through
        // onActivityResult. Any other status shows the error field in a toast. JSON errors are
        // only printed.
        if (requestCode == 51) {
            AndyUtils.cancelLoading();
            try {
                JSONObject jsonObject = new JSONObject(response);
                System.out.println(jsonObject.getString("status"));
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    try {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String registration_id = dataObj.getString("registration_id");
                        String payment_url = dataObj.getString("payment_url");
                        Intent intent = new Intent(mContext, PaymentActivity.class);
                        intent.putExtra("url", payment_url);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        startActivityForResult(intent, INSTAMOJO_RESULT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "" + jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskFailure(int requestCode) {}

    /**
     * Hides the keyboard using the focused view's window token and does nothing when no view has
     * focus. Exceptions such as a null activity are caught and printed.
     */
    private void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView != null) {
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void callRefreshFields() {
        // Returns the form to its starting state after a successful payment so the next
        // registration starts empty. The date labels go back to their DD, MMM and YYYY
        // placeholders.
        userId = null;
        evFName.setText("");
        evLName.setText("");
        evMobile.setText("");
        evFax.setText("");
        evEmail.setText("");
        txtDate.setText("DD");
        txtMonth.setText("MMM");
        txtYear.setText("YYYY");
        strDate = "";
        evParent.setText("");
        evRelation.setText("");
        evFide.setText("");
        evDistrict.setText("");
        evAddress.setText("");
        uriPhoto = null;
        uriCerti = null;

        type.clear();
        chkAffiliate.setChecked(false);
        chkPlayer.setChecked(false);
        chkAcademy.setChecked(false);
        chkSpecialUnit.setChecked(false);

        // The radio group listener runs only when the checked button actually changes, so the
        // explicit PIO and citizen resets below still cover the case where No was already checked.
        radioNo.setChecked(true);

        relation = "";
        PIO_OC_Type = "0";

        evCitizen.setText("");
        layoutCitizen.setVisibility(View.INVISIBLE);
        txtProfilePicName.setVisibility(View.GONE);
        txtProfilePicName.setText("");
        txtCertificatePicName.setVisibility(View.GONE);
        txtCertificatePicName.setText("");

        chk_declaration.setChecked(false);
    }

    private void showPaymentOptions() {
        Dialog dialog = new Dialog(mContext);
    }

    /**
     * Static nested class, so the framework can recreate it without a RegistrationFragment
     * instance. It reports the date through the outer class's static fields.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);

            Calendar calendar = Calendar.getInstance();
            // The latest selectable birth date is today's day and month five years back. If today
            // is 10 June of year Y, the newest allowed date is 10 June of Y minus 5.
            calendar.set(year - 5, month, day);
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            return dialog;
        }

        @Override
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The month is incremented because DatePicker months start at 0. Picking month index 2
            // and day 7 gives strDate ending in "-3-7", txtDate "07" and txtMonth "Mar".
            strDate = year + "-" + (month + 1) + "-" + day;
            txtDate.setText(String.format("%02d", day));
            txtMonth.setText("" + monthName[month]);
            txtYear.setText("" + year);
        }
    }
}
