/*
 * Loads board members from the server when the fragment's view is created, and lists each one with
 * a name, a designation and optional call and email icons. onCreateView attaches an adapter that
 * shares boardMembersList with the fragment, and callWebservice then sends the request with code
 * 58. The reply arrives in the AsyncTaskCompleteListener callback onTaskCompleted, where Gson
 * parses it and any items replace the list's contents before the adapter is told to refresh.
 * Tapping an icon calls callMember or emailMember, which pass the phone number or address to other
 * apps through intents.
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
import com.gallevio.model.boardmem.BoardMemDatum;
import com.gallevio.model.boardmem.BoardMemResults;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class BoardMemFragment extends Fragment implements AsyncTaskCompleteListener {

    private BoardMembersAdapter mAdapter;
    /**
     * This same list object is held by the adapter, so updates clear and refill it rather than
     * assigning a new list.
     */
    private List<BoardMemDatum> boardMembersList = new ArrayList<>();
    ApiInterface apiInterface;
    Context mContext;
    private static final int REQUEST_CALL = 1;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board_mem, container, false);
        // This must be set before the client and the request below are created, because both use
        // it. callMember later casts it to Activity.
        mContext = getActivity();
        apiInterface = ApiClient.getBaseClient(mContext).create(ApiInterface.class);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new BoardMembersAdapter(boardMembersList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        callWebservice();
        return view;
    }


    private void callWebservice() {
        AndyUtils.showLoading(mContext, false, "");
        Call<ResponseBody> request = apiInterface.boardmembers();
        // The code 58 returns as the flag in onTaskCompleted, and other flags are ignored.
        new RetroFitRequest().networkRequest(mContext, request, this, 58);
    }

    @Override
    public void onTaskCompleted(String response, int flag) {
        if (flag == 58) {
            // Loading is cancelled before parsing, so the indicator closes even when the parse
            // throws.
            AndyUtils.cancelLoading();
            try {
                Gson gson = new Gson();
                BoardMemResults obj = gson.fromJson(response, BoardMemResults.class);
                // With zero items, the list is not cleared and earlier entries stay. A missing
                // response object throws, and the catch prints it, also leaving the list
                // unchanged.
                if (obj.getBoardMembersResponse().getBoardMembersData().size() > 0) {
                    // Replaces the items the list held before.
                    boardMembersList.clear();
                    boardMembersList.addAll(obj.getBoardMembersResponse().getBoardMembersData());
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
     * Without CALL_PHONE, this only requests the permission and makes no call. This class has no
     * grant callback, so the user taps again. Otherwise ACTION_CALL dials at once, for example
     * "12345" becomes "tel:12345".
     */
    private void callMember(String telephone) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);

        } else {
            String dial = "tel:" + telephone;
            mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
        }
    }

    /**
     * This opens a chooser for a mailto intent with a fixed subject and an empty body. If no app
     * can take it, ActivityNotFoundException is caught and a toast appears.
     */
    private void emailMember(String email) {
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
     * The class is inner, so its listeners can reach callMember and emailMember.
     */
    class BoardMembersAdapter extends RecyclerView.Adapter<BoardMembersAdapter.MyViewHolder> {

        private List<BoardMemDatum> boardMembersList;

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
         * It stores the given reference, not a copy, so the fragment's updates show up here.
         */
        BoardMembersAdapter(List<BoardMemDatum> boardMembersList) {
            this.boardMembersList = boardMembersList;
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
            final BoardMemDatum boardMemDatum = boardMembersList.get(position);
            holder.txt_name.setText(boardMemDatum.getName().toString());
            // Unlike the other card lists, the rating field here stays visible and shows the
            // designation, converted to a String by ""+.
            holder.txt_rating.setText(""+boardMemDatum.getDesignation());
            // Holders are recycled, so both icons are hidden first and shown again only when this
            // member has a phone or email that is not null.
            holder.txt_phone.setVisibility(View.GONE);
            holder.txt_email.setVisibility(View.GONE);

            if (boardMemDatum.getPhone()!=null)
                holder.txt_phone.setVisibility(View.VISIBLE);

            if (boardMemDatum.getEmail()!=null)
                holder.txt_email.setVisibility(View.VISIBLE);

            // A listener is set on each bind, replacing the previous item's. The final datum
            // ensures a tap uses this row's phone, and ""+ converts it to a String.
            holder.txt_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMember(""+boardMemDatum.getPhone());
                }
            });

            holder.txt_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emailMember(""+boardMemDatum.getEmail());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The size comes from the shared list, so it follows each refill in onTaskCompleted.
            return boardMembersList.size();
        }


    }

}
