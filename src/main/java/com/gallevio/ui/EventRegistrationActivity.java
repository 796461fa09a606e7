/*
 * Runs an event registration form: it loads the event's ticket types from the server, checks the
 * form one field at a time, and posts it as a multipart request. onCreate reads the event "id" and
 * the "catList" categories from the launching intent and binds the views. onStart attaches the
 * listeners and requests the event details, and that response fills the ticket spinner and sets
 * productId and productPrice. The sign-up click runs validate and then EventRegisterService, and
 * onTaskCompleted routes each response by its service code. A paid ticket opens PaymentActivity,
 * whose result arrives in onActivityResult; a price of "0" goes straight to the success page.
 */
package com.gallevio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gallevio.Interfaces.AsyncTaskCompleteListener;
import com.gallevio.R;
import com.gallevio.Retrofit_Network_Utils.ApiClient;
import com.gallevio.Retrofit_Network_Utils.ApiInterface;
import com.gallevio.Retrofit_Network_Utils.RetroFitRequest;
import com.gallevio.Util.AndyUtils;
import com.gallevio.model.events.EventDetail;
import com.gallevio.model.events.EventDetailsResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class EventRegistrationActivity extends AppCompatActivity implements View.OnClickListener,
        AsyncTaskCompleteListener {

    Context mContext;
    AutoCompleteTextView evCategory, evDistrict;
    EditText ev_FName,ev_address,ev_FatherName,ev_email,ev_fideid,ev_rating,ev_pincode,ev_collage
            ,ev_aicfid,ev_mobile,ev_LName,ev_aaca;
    /**
     * Static so the static nested DatePickerFragment, which holds no reference to this activity,
     * can write the picked day, month and year into them; each onCreate rebinds them to the
     * current layout.
     */
    @SuppressLint("StaticFieldLeak")
    static TextView txtDate,txtMonth,txtYear;
    TextView btn_signUp;
    TextView lblState, lbl_aaca;
    String[] STATELIST,CATEGORY;
    /**
     * Request code passed to startActivityForResult when the payment screen opens, and matched
     * again in onActivityResult.
     */
    private int INSTAMOJO_RESULT = 2;

    LinearLayout parentView, layoutDate, layoutAccommodation;
    @SuppressLint("StaticFieldLeak")
    static String[] monthName = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};

    RadioGroup radioChoice;
    RadioButton radioMale, radioFemale;
    CheckBox chk_declaration;
    /**
     * userType is sent as the gender part. It starts as "male", the radio listener sets it to
     * "Male" or "Female", and clearFields resets it. emailId keeps the submitted address so the
     * success page can receive it after the form has been cleared.
     */
    String id, userType = "male",emailId="";
    TextView txt_accommodation;
   ScrollView scrollview;
   /**
    * strDate is static so the DatePickerFragment can write it. Each new instance and clearFields
    * empty it, so only a date picked on this screen satisfies validate().
    */
   static String strDate = "";
   ArrayAdapter<String> adapterState;
   Spinner eventType;
   CustomAdapter eventAdapter;
   private List<EventDetail> eventDataList = new ArrayList<>();
   /**
    * Makes the spinner listener skip its first onItemSelected call, so that call does not
    * overwrite the product values; onTaskCompleted sets the first event's values itself.
    */
   boolean isFirstTimeSpinner = true;
   /**
    * Both stay strings because they are sent and compared as text. A productPrice of "0" sends the
    * registration straight to the success page instead of the payment screen.
    */
   String productId = "0";
   String productPrice = "0";
    Activity activity;
    String[] catList;
    String isState;
    ApiInterface apiInterface;
    /**
     * Screen size in pixels, read once in onCreate; width sets the ticket spinner's dropdown width
     * in onStart.
     */
    int height;
    int width;
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_registration);
        mContext = this;
        activity = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.side_nav_bar));
            getSupportActionBar().setTitle("Registration");
        }
        // "id" is later sent as eventId, and the "catList" strings are copied into CATEGORY, which
        // feeds the category dropdown built in onStart.
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            System.out.println("****************" + getIntent().getExtras().getStringArrayList("catList"));
            ArrayList<String> catList = getIntent().getStringArrayListExtra("catList");
            System.out.println("***" + catList);
            CATEGORY = new String[catList.size()];
            for (int i = 0; i < catList.size(); i++) {
                CATEGORY[i] = catList.get(i);
            }
        }
        // The metrics are read here so onStart can size the ticket dropdown to the screen width.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        apiInterface = ApiClient.getBaseClient(mContext).create(ApiInterface.class);
        chk_declaration = findViewById(R.id.chk_declaration);
        lbl_aaca = findViewById(R.id.lbl_aaca);
        lblState = findViewById(R.id.lblState);
        lblState.setText("District*");
        // These district names fill adapterState, which onStart attaches to evDistrict; the focus
        // check there accepts only these entries.
        STATELIST = getResources().getStringArray(R.array.mp_district);
        adapterState = new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, STATELIST);
        layoutAccommodation =  findViewById(R.id.layoutAccommodation);
        TextView txt_declaration = findViewById(R.id.txt_declaration);
        txt_declaration.setOnClickListener(this);
        SpannableString content = new SpannableString("DECLARATION");
        // The end index 11 is the length of "DECLARATION", so the whole word is underlined.
        // Changing the text needs a matching end, or setSpan throws for an index past the end.
        content.setSpan(new UnderlineSpan(), 0, 11, 0);
        txt_declaration.setText(content);
        txt_accommodation = findViewById(R.id.txt_accommodation);
        txt_accommodation.setVisibility(View.VISIBLE);
        radioChoice = findViewById(R.id.radioChoice);
        radioMale = findViewById(R.id.radioMale);
        radioFemale = findViewById(R.id.radioFemale);
        scrollview = findViewById(R.id.scrollview);
        ev_FName =  findViewById(R.id.ev_FName);
        ev_LName =  findViewById(R.id.ev_LName);
        ev_mobile =  findViewById(R.id.ev_mobile);
        ev_FatherName =  findViewById(R.id.ev_FatherName);
        ev_email =  findViewById(R.id.ev_email);
        ev_address =  findViewById(R.id.ev_address);
        ev_fideid =  findViewById(R.id.ev_fideid);
        ev_aaca =  findViewById(R.id.ev_aaca);
        ev_rating =  findViewById(R.id.ev_rating);
        ev_aicfid =  findViewById(R.id.ev_aicfid);
        ev_pincode = findViewById(R.id.ev_pincode);
        ev_collage =  findViewById(R.id.ev_collage);
        evCategory = findViewById(R.id.evCategory);
        evCategory.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        eventType =  findViewById(R.id.eventType);
        // The adapter is given the same list object as eventDataList, so the clear and addAll in
        // onTaskCompleted plus notifyDataSetChanged are enough to refresh the spinner.
        eventAdapter = new CustomAdapter(mContext, eventDataList);
        eventType.setAdapter(eventAdapter);
        layoutDate =  findViewById(R.id.layoutDate);
        txtDate =  findViewById(R.id.txtDate);
        txtMonth =  findViewById(R.id.txtMonth);
        txtYear =  findViewById(R.id.txtYear);
        strDate = "";
        parentView =  findViewById(R.id.parentView);
        evDistrict = findViewById(R.id.evDistrict);
        btn_signUp =  findViewById(R.id.btn_signUp);
        btn_signUp.setOnClickListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onStart() {
        // onStart runs again each time the activity comes back to the foreground, for example
        // after the payment or success screen. Every listener below is then set again and
        // getEventDetails fetches the event once more.
        super.onStart();
        radioChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radioMale.isChecked()) {
                    userType = "Male";
                } else if (radioFemale.isChecked()) {
                    userType = "Female";
                }
            }
        });
        // Built from CATEGORY, so the dropdown holds exactly the categories passed in the intent.
        ArrayAdapter adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, CATEGORY);
        evCategory.setAdapter(adapter);
        // Each touch opens the full list. Returning false lets the field still handle the touch
        // normally, placing the cursor and taking focus.
        evCategory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                evCategory.showDropDown();
                evCategory.requestFocus();
                return false;
            }
        });
        // When focus leaves, the text survives only if it equals an entry exactly; compareTo is
        // case-sensitive. Typing only the first letters of an entry and moving on clears the
        // field, so validate sees either a listed category or an empty field.
        evCategory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String str = evCategory.getText().toString();
                    ListAdapter listAdapter = evCategory.getAdapter();
                    for (int i = 0; i < listAdapter.getCount(); i++) {
                        String temp = listAdapter.getItem(i).toString();
                        if (str.compareTo(temp) == 0) {
                            return;
                        }
                    }
                    evCategory.setText("");
                }
            }
        });

        evCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        eventType.setDropDownWidth(width - 24);
        // position indexes eventDataList directly, because CustomAdapter.getItem returns null.
        // Picking an event priced 500 sets productPrice to "500" and the button to "Proceed to Pay
        // ₹ 500".
        eventType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFirstTimeSpinner) {
                    EventDetail model = eventDataList.get(position);
                    productId = "" + model.getId();
                    productPrice = "" + model.getSalePrice();
                    btn_signUp.setText(String.format("Proceed to Pay ₹ %s", productPrice));
                }
                isFirstTimeSpinner = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Uses the platform fragment manager, which matches DatePickerFragment extending
        // android.app.DialogFragment.
        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new EventRegistrationActivity.DatePickerFragment();
                newFragment.show(Objects.requireNonNull(getFragmentManager()), "datePicker");
            }
        });
        // A touch on the form's background hides the keyboard. Returning false lets the touch
        // continue to the views beneath.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(activity);
                return false;
            }
        });
        evDistrict.setAdapter(adapterState);
        evDistrict.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                evDistrict.showDropDown();
                evDistrict.requestFocus();
                return false;
            }
        });
        // Same exact-match rule as the category field: a district not in the mp_district list is
        // cleared when focus leaves.
        evDistrict.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String str = evDistrict.getText().toString();
                    ListAdapter listAdapter = evDistrict.getAdapter();
                    for (int i = 0; i < listAdapter.getCount(); i++) {
                        String temp = listAdapter.getItem(i).toString();
                        if (str.compareTo(temp) == 0) {
                            return;
                        }
                    }
                    evDistrict.setText("");

                }
            }
        });
        // While the address field has focus, its parent is told not to intercept touches, so drags
        // scroll the field's own text instead of the page. An ACTION_SCROLL event lets the parent
        // intercept again and is consumed.
        ev_address.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ev_address.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
        // Service code 69 sends the response to the first case of onTaskCompleted.
        getEventDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signUp:
                    // Nothing is sent unless every check passes. The keyboard is hidden before the
                    // loading indicator appears.
                    if (validate()) {
                        hideKeyboard(activity);
                        EventRegisterService();
                    }
                break;
            case R.id.txt_declaration:
                AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                alertDialog.setTitle("DECLARATION");
                alertDialog.setMessage("I hereby declare that the information furnished above is " +
                        "accurate as on date. Any false, misleading, or inaccurate information supplied by " +
                        "you will be your responsibility and eventportal.example cannot be held liable for it.");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one message is shown
     * at a time; a non-empty msg means failure. ev_fideid, ev_rating, ev_aicfid and ev_collage are
     * not checked and may be sent empty.
     */
    private boolean validate() {
        String msg = "";
        if (ev_FName.getText().toString().equals("")) {
            msg = "Please enter your first name.";
            ev_FName.requestFocus();
        } else if (ev_LName.getText().toString().equals("")){
            msg = "Please enter your last name.";
            ev_LName.requestFocus();
        }
        else if (ev_aaca.getText().toString().equals("")){
            msg = "Please enter AACA ID.";
            ev_aaca.requestFocus();
        }
        else if (strDate.equals("")){
            msg = "Please select your date of birth.";
            focusOnView();
        }
        else if (ev_FatherName.getText().toString().equals("")){
            msg = "Please enter your father/mother name.";
            ev_FatherName.requestFocus();
        }
        else if (ev_mobile.getText().toString().equals("")){
            msg = "Please enter your mobile number.";
            ev_mobile.requestFocus();
        }else if (!AndyUtils.isValidPhoneNumber(ev_mobile.getText().toString())){
            msg = "Please enter your valid mobile number.";
        }else if (ev_email.getText().toString().equals("")){
            msg = "Please enter your email id.";
            ev_email.requestFocus();
        }else if (!AndyUtils.isValidEmailId(ev_email.getText().toString())){
            msg = "Please enter your valid email id.";
            ev_email.requestFocus();
        }else if (evDistrict.getText().toString().equals("")){
            msg = "Please select your district.";
            evDistrict.requestFocus();
        }else if (!evDistrict.getText().toString().equals("")){
            if (ev_pincode.getText().toString().equals("")){
                msg = "Please enter your pincode.";
                ev_pincode.requestFocus();
            }
            else if (evCategory.getText().toString().equals("")){
                msg = "Please select category.";
                evCategory.requestFocus();
            }
            else if (ev_pincode.getText().toString().length()!=6){
                msg = "Please enter correct pincode.";
                ev_pincode.requestFocus();
            }
            else if (ev_address.getText().toString().equals("")){
                msg = "Please enter your address.";
                ev_address.requestFocus();
            }
            else if (!chk_declaration.isChecked()){
                msg = "Please read declaration and check.";
            }
        }
        else {
            msg = "Please select your district.";
            evDistrict.requestFocus();
        }
        if (!msg.equals("")) {
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Posted through a Handler on the main thread, so the scroll runs after the current click
     * handling finishes, not in the middle of it.
     */
    private void focusOnView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, layoutDate.getTop());
            }
        });
    }

    /**
     * The event id from the intent goes in as "eventId". Code 69 tells onTaskCompleted how to
     * parse the reply, and this activity receives it.
     */
    private void getEventDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("eventId", id);
        Call<ResponseBody> eventDetailsCall = apiInterface.getEventDetails(params);
        new RetroFitRequest().networkRequest(mContext, eventDetailsCall, this, 69);
    }

    /**
     * The loading indicator shown here is cancelled in case 70 of onTaskCompleted. Each value
     * becomes a plain multipart/form-data text part.
     */
    private void EventRegisterService() {
        AndyUtils.showLoading(mContext, false, "");

        RequestBody first_name = RequestBody.create(MultipartBody.FORM, ev_FName.getText().toString());
        RequestBody last_name = RequestBody.create(MultipartBody.FORM, ev_LName.getText().toString());
        RequestBody fideId = RequestBody.create(MultipartBody.FORM, ev_fideid.getText().toString());
        RequestBody rating = RequestBody.create(MultipartBody.FORM, ev_rating.getText().toString());
        RequestBody gender = RequestBody.create(MultipartBody.FORM, userType);
        // The date picker builds strDate without zero padding, for example "2001-3-5".
        RequestBody dob = RequestBody.create(MultipartBody.FORM, strDate);
        RequestBody father_name = RequestBody.create(MultipartBody.FORM, ev_FatherName.getText().toString());
        RequestBody email = RequestBody.create(MultipartBody.FORM, ev_email.getText().toString());
        emailId = ev_email.getText().toString();
        RequestBody category = RequestBody.create(MultipartBody.FORM, evCategory.getText().toString());
        RequestBody organisation = RequestBody.create(MultipartBody.FORM, ev_collage.getText().toString());
        RequestBody mobile = RequestBody.create(MultipartBody.FORM, ev_mobile.getText().toString());
        RequestBody aicfid = RequestBody.create(MultipartBody.FORM, ev_aicfid.getText().toString());
        RequestBody address = RequestBody.create(MultipartBody.FORM, ev_address.getText().toString());
        // The district text is sent as the part named state.
        RequestBody state = RequestBody.create(MultipartBody.FORM, evDistrict.getText().toString());
        RequestBody pinCode = RequestBody.create(MultipartBody.FORM, ev_pincode.getText().toString());
        // Comes from the spinner selection or the first loaded event; it stays "0" if no event
        // details arrived.
        RequestBody productIdReq = RequestBody.create(MultipartBody.FORM, productId);
        RequestBody aacaId = RequestBody.create(MultipartBody.FORM, ev_aaca.getText().toString());

        // Every argument has the same RequestBody type, so the order must match
        // ApiInterface.eventRegistration. Swapping two of them still compiles but sends values
        // under the wrong names.
        Call<ResponseBody> signUpCall = apiInterface.eventRegistration(first_name,last_name,fideId,
                rating,gender,dob,father_name,email,category,organisation,
                mobile,aicfid,aacaId,address,state,pinCode,productIdReq);

        new RetroFitRequest().networkRequest(mContext, signUpCall, this, 70);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case 69:
                AndyUtils.cancelLoading();
                try {
                    Gson gson = new Gson();
                    EventDetailsResult eventListResult = gson.fromJson(response, EventDetailsResult.class);
                    // Clearing first keeps a repeat fetch from onStart from adding the same events
                    // twice.
                    eventDataList.clear();
                    txt_accommodation.setText("");
                    // If the event list is empty, the note text stays blank and productId and
                    // productPrice keep their earlier values. An event without note details keeps
                    // the note blank. Parse errors are caught below and only printed.
                    if (eventListResult.getEventDetails().size() > 0) {
                        if (eventListResult.getNoteDetails() != null) {
                            Spanned spanned = Html.fromHtml(eventListResult.getNoteDetails().getNoteText());
                            txt_accommodation.setText(spanned);
                        }
                       eventDataList.addAll(eventListResult.getEventDetails());
                       eventAdapter.notifyDataSetChanged();
                        // The first event's id and price are copied here, so the button shows a
                        // price even before the user touches the spinner.
                        EventDetail model = eventDataList.get(0);
                        productId = "" + model.getId();
                        productPrice = "" + model.getSalePrice();
                        btn_signUp.setText(String.format("Proceed to Pay ₹ %s", productPrice));
                        eventType.setSelection(0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 70:
                AndyUtils.cancelLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    System.out.println(json.getString("status"));
                    // The status is compared ignoring case. Any other status only hides the
                    // loading indicator.
                    if (json.getString("status").equalsIgnoreCase("success")) {
                            JSONObject data = json.getJSONObject("data");
                            String paymentUrl = data.getString("payment_url");
                            // A URL longer than five characters together with a non-zero price,
                            // such as "250", opens the payment screen for a result. A price of "0"
                            // goes to the success page. A non-zero price with a shorter URL opens
                            // nothing.
                            if (paymentUrl.length() > 5 && !productPrice.equalsIgnoreCase("0")) {
                                Intent i = new Intent(mContext, PaymentActivity.class);
                                i.putExtra("url", paymentUrl);
                                Objects.requireNonNull(activity).setResult(RESULT_OK, i);
                                startActivityForResult(i, INSTAMOJO_RESULT);
                            }
                            else if (productPrice.equalsIgnoreCase("0"))
                            {
                                // The form is cleared before leaving, and emailId is copied into
                                // the intent before it is reset.
                                clearFields();
                                Intent i = new Intent(mContext, PaymentSuccessPage.class);
                                i.putExtra("emailId",""+emailId);
                                startActivity(i);
                                emailId = "";
                            }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onTaskFailure(int serviceCode) {

    }

    @SuppressLint("SetTextI18n")
    private void clearFields() {
    ev_FName.setText("");
    ev_LName.setText("");
    ev_aaca.setText("");
    ev_FatherName.setText("");
    ev_mobile.setText("");
    ev_email.setText("");
    ev_address.setText("");
    ev_fideid.setText("");
    txtDate.setText("DD");
    txtMonth.setText("MMM");
    txtYear.setText("YYYY");
    strDate = "";
    chk_declaration.setChecked(false);
    userType = "male";
    radioMale.setChecked(true);
    ev_rating.setText("");
    ev_aicfid.setText("");
    evDistrict.setText("");
    evCategory.setText("");
    ev_pincode.setText("");
    ev_collage.setText("");
    productId = "0";
    productPrice = "0";
    btn_signUp.setText("Proceed to Pay");
    }

    /**
     * Only RESULT_OK replies for the payment request code are handled. A "status" extra of "true"
     * (any case) leads to the success page with the email; anything else opens the fail page. Only
     * success clears the form, so after a failure the entered data stays for another try.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == INSTAMOJO_RESULT) {
                String status = data.getStringExtra("status");
                System.out.println("***** "+status);
                if (status.equalsIgnoreCase("true"))
                {
                    clearFields();
                    Intent i = new Intent(mContext, PaymentSuccessPage.class);
                    i.putExtra("emailId",""+emailId);
                    startActivity(i);
                    emailId = "";
                }else {
                    Intent i = new Intent(mContext, PaymentFailPage.class);
                    startActivity(i);
                    emailId = "";
                }
            }
        }

    }

    /**
     * Static nested class, so it reaches the screen only through the static date fields and
     * strDate.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The dialog opens on today's date. The latest date that can be picked is three years
            // before today, so anyone younger than three cannot be chosen. Calendar is lenient, so
            // on 29 February the limit rolls over to 1 March three years back.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            final Calendar threeYearsAgo = Calendar.getInstance();
            threeYearsAgo.set(year - 3, month, day);
            datePickerDialog.getDatePicker().setMaxDate(threeYearsAgo.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        public void onDateSet(DatePicker view, int year, int month, int day) {
            strDate = year + "-" + (month + 1) + "-" + day;
            txtDate.setText(String.format("%02d", day));
            txtMonth.setText("" + monthName[month]);
            txtYear.setText("" + year);
        }
    }

    /**
     * Hides the keyboard only when some view has focus. HIDE_NOT_ALWAYS leaves a keyboard that was
     * forced open. Any exception is printed and ignored.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView != null) {
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows each event as its name and price. It holds the same list object as the activity's
     * eventDataList field, and BaseAdapter uses getView for the dropdown rows as well.
     */
    class CustomAdapter extends BaseAdapter {
        Context context;
        List<EventDetail> eventDataList;
        LayoutInflater inflater;

        CustomAdapter(Context applicationContext, List<EventDetail> data) {
            this.context = applicationContext;
            this.eventDataList = data;
            inflater = LayoutInflater.from(applicationContext);
        }

        @Override
        public int getCount() {
            return eventDataList.size();
        }

        /**
         * Returns null and id 0 for every row, so callers read eventDataList by position instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint({"ViewHolder", "InflateParams", "DefaultLocale"})
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = inflater.inflate(R.layout.custom_spinner_items, null);
            view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            TextView txtEventType = view.findViewById(R.id.textView1);
            txtEventType.setText(String.format("%s ₹ %d", eventDataList.get(i).getEventTypeName(),
                    eventDataList.get(i).getSalePrice()));
            return view;
        }
    }


    /**
     * The action bar's home arrow acts like Back, and true is returned for every item, so each
     * menu selection counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

}
