/*
 * Shows a scrolling list of coaches, each row with optional call and email icons. onCreateView
 * wraps coachesList in a CoachesAdapter and then starts the request tagged 55. onTaskCompleted
 * parses the JSON reply with Gson and, when it holds rows, refills that same list in place and
 * notifies the adapter. Tapping a row's phone icon goes through callCoach, which needs the
 * CALL_PHONE permission, and tapping its email icon goes through emailCoach, which opens a mail
 * app chooser.
 */
package com.gallevio.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevio.Interfaces.AsyncTaskCompleteListener;
import com.gallevio.R;
import com.gallevio.Retrofit_Network_Utils.ApiClient;
import com.gallevio.Retrofit_Network_Utils.ApiInterface;
import com.gallevio.Retrofit_Network_Utils.RetroFitRequest;
import com.gallevio.Util.AndyUtils;
import com.gallevio.model.coaches.CoachesDatum;
import com.gallevio.model.coaches.CoachesResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Lists coaches fetched when the view is created. Each response replaces the rows in coachesList.
 */
public class CoachesFragment extends Fragment implements AsyncTaskCompleteListener {
    private CoachesAdapter mAdapter;
    ApiInterface apiInterface;
    Context mContext;
    /**
     * CoachesAdapter keeps this exact list object. It must be changed in place with clear and
     * addAll and never reassigned, or the adapter would keep showing the old rows.
     */
    private List<CoachesDatum> coachesList = new ArrayList<>();

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_board_mem, container, false);
        // Holds the host activity. callCoach casts it to Activity to request permissions, and it
        // is also the context used to start the dial intent.
        mContext = getActivity();
        apiInterface = ApiClient.getBaseClient(mContext).create(ApiInterface.class);
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);

        mAdapter = new CoachesAdapter(coachesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // The request is started only after setAdapter, because the completion callback calls
        // mAdapter.notifyDataSetChanged.
        callWebservice();

        return v;
    }

    private void callWebservice() {
        // The loading indicator stays up until onTaskCompleted cancels it on the reply tagged 55.
        AndyUtils.showLoading(mContext, false, "");
        Call<ResponseBody> call = apiInterface.coaches();
        // 55 is the service code handed back to onTaskCompleted, which uses it to choose the
        // parsing branch. This fragment is passed as the listener.
        new RetroFitRequest().networkRequest(mContext, call, this, 55);
    }


    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Only code 55 is acted on. Any other code passes through the switch with no effect.
        switch (serviceCode) {
            case 55:
                AndyUtils.cancelLoading();
                try {
                    CoachesResult coachesResult = new Gson().fromJson(response, CoachesResult.class);
                    // An empty data array keeps the rows already shown instead of clearing them. A
                    // null field or bad JSON throws, and the catch below only prints it, so the
                    // list is left unchanged.
                    if (coachesResult.getCoachesResponse().getCoachesData().size() > 0) {
                        coachesList.clear();
                        coachesList.addAll(coachesResult.getCoachesResponse().getCoachesData());
                        // The adapter reads the same list, so this notify is its only signal that
                        // the rows were replaced.
                        mAdapter.notifyDataSetChanged();
                    } else AndyUtils.cancelLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onTaskFailure(int serviceCode) {

    }

    /**
     * Binds each CoachesDatum to a federation_cardview row, reading from the list reference it was
     * given.
     */
    class CoachesAdapter extends RecyclerView.Adapter<CoachesAdapter.MyViewHolder> {

        private List<CoachesDatum> coachesList;

        CoachesAdapter(List<CoachesDatum> coachesList) {
            this.coachesList = coachesList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.federation_cardview, viewGroup, false);

            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final CoachesDatum coachesDatum = coachesList.get(position);
            holder.txt_name.setText(coachesDatum.getName().toString());
            // Holders are recycled, so icon visibility is reset here and restored only when this
            // row has a number or email. The rating view is always hidden on this screen.
            holder.txt_phone.setVisibility(View.GONE);
            holder.txt_email.setVisibility(View.GONE);
            holder.txt_rating.setVisibility(View.GONE);

            if (coachesDatum.getMobile() != null) {
                holder.txt_phone.setVisibility(View.VISIBLE);
            }
            if (coachesDatum.getEmail() != null) {
                holder.txt_email.setVisibility(View.VISIBLE);
            }
            // New listeners are set on every bind, replacing the ones left on a recycled holder,
            // so each tap uses this row's datum.
            holder.txt_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callCoach("" + coachesDatum.getMobile());
                }
            });
            holder.txt_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    emailCoach("" + coachesDatum.getEmail());
                }
            });
        }

        @Override
        public int getItemCount() {
            return coachesList.size();
        }

        /**
         * txt_phone and txt_email are image icons, not text views.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name;
            ProgressBar progressBar;
            TextView txt_rating;
            ImageView txt_phone, txt_email;

            MyViewHolder(View view) {
                super(view);
                txt_name = view.findViewById(R.id.txt_name);
                txt_rating = view.findViewById(R.id.txt_rating);
                txt_phone = view.findViewById(R.id.txt_phone);
                txt_email = view.findViewById(R.id.txt_email);
            }
        }
    }

    /**
     * Request code passed with the CALL_PHONE permission prompt.
     */
    private static final int REQUEST_CALL = 1;

    private void callCoach(String number) {
        // ACTION_CALL dials without a confirmation screen, so it requires CALL_PHONE. When that
        // permission is missing, this tap only raises the prompt and does not dial.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);

        } else {
            // For example, the number 5550100 becomes the URI tel:5550100.
            String dial = "tel:" + number;
            mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
        }
    }

    private void emailCoach(String email) {
        // A mailto: URI with ACTION_SENDTO is matched by apps that handle mailto, so the chooser
        // offers email clients. The subject is the fixed text "Subject" and the body starts empty.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + email));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send email using..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
