/*
 * Fetches the list of academies from the server when the fragment's view is created, and shows
 * each one as a card with a name and optional call and email icons. onCreateView connects a
 * RecyclerView to an adapter that shares academiesList with the fragment, then callWebservice
 * starts the request with code 71. The result comes back through the AsyncTaskCompleteListener
 * callback onTaskCompleted, which parses the JSON with Gson and copies the items into the shared
 * list. Tapping an icon calls callAcademy or emailAcademy, which pass the number or address to
 * other apps through intents.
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
import com.gallevio.model.academies.AcademiesDatum;
import com.gallevio.model.academies.AcademiesResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AcademiesFragment extends Fragment implements AsyncTaskCompleteListener {

    private AcademiesAdapter mAdapter;
    /**
     * The adapter holds this same list object, so onTaskCompleted must change it in place and
     * never reassign it, or the adapter would keep drawing the old list.
     */
    private List<AcademiesDatum> academiesList = new ArrayList<>();
    ApiInterface apiInterface;
    Context mContext;
    private static final int REQUEST_CALL = 1;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board_mem, container, false);
        // This is set before the ApiInterface is built and before callWebservice runs, because
        // both use it. callAcademy later casts it to Activity.
        mContext = getActivity();
        apiInterface = ApiClient.getBaseClient(mContext).create(ApiInterface.class);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new AcademiesAdapter(academiesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        callWebservice();
        return view;
    }


    /**
     * The code 71 is handed back as the flag of onTaskCompleted, and any other flag is ignored
     * there.
     */
    private void callWebservice() {
        AndyUtils.showLoading(mContext, false, "");
        Call<ResponseBody> request = apiInterface.academies();
        new RetroFitRequest().networkRequest(mContext, request, this, 71);
    }

    @Override
    public void onTaskCompleted(String response, int flag) {
        if (flag == 71) {
            // The loading indicator is closed before parsing, so it still closes if the parse
            // below throws.
            AndyUtils.cancelLoading();
            try {
                Gson gson = new Gson();
                AcademiesResult obj = gson.fromJson(response, AcademiesResult.class);
                // An empty list keeps the items already shown. A missing nested object throws, the
                // catch prints the error, and the list again stays as it was.
                if (obj.getAcademiesResponse().getAcademiesData().size() > 0) {
                    // Each completed request replaces the items already held.
                    academiesList.clear();
                    academiesList.addAll(obj.getAcademiesResponse().getAcademiesData());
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
     * Without CALL_PHONE, this only asks for the permission and places no call. This class has no
     * grant callback, so the user must tap again. With the permission, ACTION_CALL dials at once,
     * for example "12345" becomes "tel:12345".
     */
    private void callAcademy(String telephone) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);

        } else {
            String dial = "tel:" + telephone;
            mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
        }
    }

    /**
     * This opens a chooser with a fixed subject and an empty body. If no app can take the intent,
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void emailAcademy(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email)); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(intent, "Send email using..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The class is inner, not static, so its click listeners can reach callAcademy and
     * emailAcademy.
     */
    class AcademiesAdapter extends RecyclerView.Adapter<AcademiesAdapter.MyViewHolder> {

        private List<AcademiesDatum> academiesList;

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
         * It keeps the reference it is given, not a copy, which is how the fragment's updates
         * reach it.
         */
        AcademiesAdapter(List<AcademiesDatum> academiesList) {
            this.academiesList = academiesList;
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
            final AcademiesDatum academiesDatum = academiesList.get(position);
            holder.txt_name.setText(academiesDatum.getName().toString());
            // Holders are recycled, so the icons are hidden on every bind and shown again only for
            // items with a mobile number or email. The rating field is never shown for academies.
            holder.txt_phone.setVisibility(View.GONE);
            holder.txt_email.setVisibility(View.GONE);
            holder.txt_rating.setVisibility(View.GONE);

            // A null value hides the icon, but an empty string would still show it.
            if (academiesDatum.getMobile()!=null)
                holder.txt_phone.setVisibility(View.VISIBLE);

            if (academiesDatum.getEmail()!=null)
                holder.txt_email.setVisibility(View.VISIBLE);

            // Listeners are set on every bind, which replaces those left from the holder's earlier
            // item. The final local makes each listener capture this row's datum, and ""+ turns
            // the value into a String whatever its type.
            holder.txt_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callAcademy(""+academiesDatum.getMobile());
                }
            });

            holder.txt_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emailAcademy(""+academiesDatum.getEmail());
                }
            });
        }

        @Override
        public int getItemCount() {
            // This reads the shared list, so the count follows each clear and addAll.
            return academiesList.size();
        }


    }

}
