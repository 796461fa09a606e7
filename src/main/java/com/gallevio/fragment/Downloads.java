/*
 * Offers three tap targets, each opening a fixed document URL in whatever app can view it.
 * onCreateView finds the three layouts and registers the fragment itself as their click listener.
 * onClick maps the tapped view's id to a URL, stores it in URL and passes it to openWebPage, which
 * builds and starts an ACTION_VIEW intent.
 */
package com.gallevio.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.gallevio.R;

public class Downloads extends Fragment implements View.OnClickListener{
    Context context;
    LinearLayout registration,dresscode,financial_assistance;
    String URL;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        View view =inflater.inflate(R.layout.fragment_downloads, container,false);
        registration=view.findViewById(R.id.registration);
        dresscode=view.findViewById(R.id.dresscode);
        financial_assistance=view.findViewById(R.id.financial_assistance);

        registration.setOnClickListener(this);
        dresscode.setOnClickListener(this);
        financial_assistance.setOnClickListener(this);




        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. An id other than the three registered here does
        // nothing.
        switch (v.getId())
        {
            case R.id.registration:
                URL="https://downloads.example/files/registration-form.pdf";
                openWebPage(URL);
                break;
            case R.id.dresscode:
                URL="https://downloads.example/files/constitution.docx";
                openWebPage(URL);
                break;
            case R.id.financial_assistance:
                URL="https://downloads.example/files/bid-form.doc";
                openWebPage(URL);
                break;
        }
    }

    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            webpage = Uri.parse("http://" + url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // The intent is started only if some app resolves it. Otherwise the tap has no visible
        // effect.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
