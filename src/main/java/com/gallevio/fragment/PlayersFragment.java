/*
 * Fetches the players list each time the view is created and shows each entry's name and rating in
 * a RecyclerView. onCreateView builds the API interface and the adapter, then callWebservice shows
 * the shared loading dialog and sends the request tagged 57. onTaskCompleted parses the JSON with
 * Gson into PlayersResult and refills the list. The fragment and its adapter hold the same list
 * object, so changes are made in place and then announced with notifyDataSetChanged.
 */
package com.gallevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.gallevio.model.players.PlayersDatum;
import com.gallevio.model.players.PlayersResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Lists players with their rating, as CoachesFragment lists coaches.
 */
public class PlayersFragment extends Fragment implements AsyncTaskCompleteListener {
    private Adapter mAdapter;
    ApiInterface apiInterface;
    Context mContext;
    /**
     * The adapter holds this same instance. It must be mutated, never reassigned, or the adapter
     * would keep drawing the old list.
     */
    private List<PlayersDatum> playersList = new ArrayList<>();

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_board_mem, container, false);
        // Must be set before callWebservice, which uses it for both the dialog and the request.
        mContext = getActivity();
        // A fresh client per view creation, so a changed base_url preference is picked up when the
        // screen is rebuilt.
        apiInterface = ApiClient.getBaseClient(mContext).create(ApiInterface.class);
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        // The adapter receives the list that onTaskCompleted later clears and refills.
        mAdapter = new Adapter(playersList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Called last, once the adapter is attached, so a reply can be shown as soon as it
        // arrives.
        callWebservice();
        return v;
    }

    private void callWebservice() {
        // Non-cancelable with an empty message. The user cannot dismiss it; the 57 branch of
        // onTaskCompleted does.
        AndyUtils.showLoading(mContext, false, "");
        Call<ResponseBody> call = apiInterface.players();
        // Code 57 tags this request and must match the case handled in onTaskCompleted.
        new RetroFitRequest().networkRequest(mContext, call, this, 57);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Replies with any other code are ignored and leave the dialog untouched.
        if (serviceCode == 57) {
            AndyUtils.cancelLoading();
            // A malformed body or a missing response or data object throws in here. The exception
            // is only printed, and the rows already shown stay as they are.
            try {
                PlayersResult result = new Gson().fromJson(response, PlayersResult.class);
                // An empty array keeps the current rows rather than clearing them. For example,
                // {"response":{"data":[]}} leaves the screen unchanged.
                if (result.getPlayersResponse().getPlayersData().size() > 0) {
                    // Clearing and then adding replaces the contents of the shared list without
                    // replacing the list itself.
                    playersList.clear();
                    playersList.addAll(result.getPlayersResponse().getPlayersData());
                    mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskFailure(int serviceCode) {

    }

    /**
     * An inner adapter that binds PlayersDatum rows into federation_cardview. It reads the list it
     * was given at construction.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

        private List<PlayersDatum> playersList;

        Adapter(List<PlayersDatum> playersList) {
            this.playersList = playersList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.federation_cardview, viewGroup, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            PlayersDatum datum = playersList.get(position);
            holder.txt_name.setText(datum.getName());
            // Concatenation turns a missing rating into "Rating : null" rather than throwing.
            holder.txt_rating.setText("Rating : " + datum.getRating());
            // Players have no phone or email, so both icons are hidden on every bind. Because rows
            // are recycled, setting GONE each time keeps them hidden consistently.
            holder.txt_phone.setVisibility(View.GONE);
            holder.txt_email.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return playersList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name, txt_rating;
            /**
             * These are ImageViews despite the txt_ prefix. This adapter only hides them and never
             * gives them content.
             */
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
}
