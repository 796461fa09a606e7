/*
 * Fetches the list of affiliates from the server when the fragment's view is created, and shows
 * each one as a card with a name and optional call and email icons. onCreateView connects a
 * RecyclerView to an adapter that shares affiliatesList with the fragment, then callWebservice
 * starts the request with code 59. The AsyncTaskCompleteListener callback onTaskCompleted parses
 * the reply with Gson and, when it has items, copies them into the shared list and tells the
 * adapter to redraw. The icons on each card lead to callAffiliate and emailAffiliate, which hand
 * off to phone and email apps through intents.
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
import com.gallevio.model.affiliates.AffiliatesDatum;
import com.gallevio.model.affiliates.AffiliatesResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AffiliatesFragment extends Fragment implements AsyncTaskCompleteListener {

    private AffiliatesAdapter mAdapter;
    /**
     * The adapter draws from this same object, so updates must clear and refill it. Assigning a
     * new list would cut the adapter off from it.
     */
    private List<AffiliatesDatum> affiliatesList = new ArrayList<>();
    ApiInterface apiInterface;
    Context mContext;
    private static final int REQUEST_CALL = 1;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board_mem, container, false);
        // This must be set before the ApiInterface and the request are created, since both use it.
        mContext = getActivity();
        apiInterface = ApiClient.getBaseClient(mContext).create(ApiInterface.class);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new AffiliatesAdapter(affiliatesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        callWebservice();
        return view;
    }


    private void callWebservice() {
        AndyUtils.showLoading(mContext, false, "");
        Call<ResponseBody> request = apiInterface.affiliates();
        // The flag 59 comes back to onTaskCompleted, which acts only when the flag matches.
        new RetroFitRequest().networkRequest(mContext, request, this, 59);
    }

    @Override
    public void onTaskCompleted(String response, int flag) {
        if (flag == 59) {
            // The loading indicator is dismissed first, so a failed parse below does not leave it
            // on screen.
            AndyUtils.cancelLoading();
            try {
                Gson gson = new Gson();
                AffiliatesResult obj = gson.fromJson(response, AffiliatesResult.class);
                // When the reply has no items, nothing is cleared and the old entries remain. A
                // missing response object throws, and the catch prints it without touching the
                // list.
                if (obj.getAffiliatesResponse().getAffiliatesData().size() > 0) {
                    // The items replace whatever the list already holds.
                    affiliatesList.clear();
                    affiliatesList.addAll(obj.getAffiliatesResponse().getAffiliatesData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    AndyUtils.cancelLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskFailure(int flag) {

    }


    /**
     * If CALL_PHONE is not granted, only the permission request runs and no call is made. This
     * class never retries after a grant, so a second tap is needed. Once granted, ACTION_CALL
     * dials directly, for example "12345" becomes the URI "tel:12345".
     */
    private void callAffiliate(String telephone) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);

        } else {
            String dial = "tel:" + telephone;
            mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
        }
    }

    /**
     * This builds a mailto intent with a fixed subject and an empty body and shows an app chooser.
     * If nothing can handle it, ActivityNotFoundException leads to a short toast.
     */
    private void emailAffiliate(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(android.net.Uri.parse("mailto:" + email)); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(intent, "Send email using..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * As an inner class, its listeners can call the fragment's callAffiliate and emailAffiliate
     * methods.
     */
    class AffiliatesAdapter extends RecyclerView.Adapter<AffiliatesAdapter.MyViewHolder> {

        private List<AffiliatesDatum> affiliatesList;

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name, txt_rating;
            ProgressBar progressBar;
            ImageView txt_phone, txt_email;


            MyViewHolder(View view) {
                super(view);
                txt_name = view.findViewById(R.id.txt_name);
                txt_rating = view.findViewById(R.id.txt_rating);
                txt_phone = view.findViewById(R.id.txt_phone);
                txt_email = view.findViewById(R.id.txt_email);
            }
        }

        /**
         * It stores the reference it is given, not a copy, so later clear and addAll calls show up
         * here.
         */
        AffiliatesAdapter(List<AffiliatesDatum> affiliatesList) {
            this.affiliatesList = affiliatesList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.federation_cardview, parent, false);

            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final AffiliatesDatum affiliatesDatum = affiliatesList.get(position);
            holder.txt_name.setText(affiliatesDatum.getName().toString());
            // Recycled holders may still show an earlier item's icons, so they are hidden here
            // and shown only when this item has a mobile number or email. The rating field always
            // stays hidden for affiliates.
            holder.txt_phone.setVisibility(View.GONE);
            holder.txt_email.setVisibility(View.GONE);
            holder.txt_rating.setVisibility(View.GONE);

            // Only null hides the icon, so an empty string still shows it.
            if (affiliatesDatum.getMobile()!=null)
                holder.txt_phone.setVisibility(View.VISIBLE);

            if (affiliatesDatum.getEmail()!=null)
                holder.txt_email.setVisibility(View.VISIBLE);

            // A new listener is set on each bind, which replaces the one from the holder's
            // previous item. The final datum makes each tap use this row's value, and ""+ converts
            // it to a String.
            holder.txt_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callAffiliate(""+affiliatesDatum.getMobile());
                }
            });

            holder.txt_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emailAffiliate(""+affiliatesDatum.getEmail());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it tracks each replacement made in
            // onTaskCompleted.
            return affiliatesList.size();
        }


    }

}
