/*
 * Shows a fixed failure message in the payment result layout. It reads no extras, so every intent
 * that opens it shows the same text.
 */
package com.gallevio.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gallevio.R;

/**
 * Tells that the payment failed.
 */
public class PaymentFailPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as PaymentSuccessPage; only the text put into txt_message differs.
        setContentView(R.layout.activity_payment_result);
        TextView message = findViewById(R.id.txt_message);
        message.setText("Payment failed. Your registration is not complete; please try again.");
    }
}
