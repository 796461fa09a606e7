/*
 * Shows a fixed success message with the "emailId" extra inserted into it.
 */
package com.gallevio.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gallevio.R;

/**
 * Tells that the registration succeeded, naming the "emailId" extra.
 */
public class PaymentSuccessPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_result);
        TextView message = findViewById(R.id.txt_message);
        // A missing extra is formatted as the text "null" rather than throwing.
        message.setText(String.format("Your registration was successful. A confirmation will be sent to %s.",
                getIntent().getStringExtra("emailId")));
    }
}
