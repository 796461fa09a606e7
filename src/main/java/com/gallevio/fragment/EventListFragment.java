/*
 * Shows event cards with a banner image, date, prize, an optional brochure link and an optional
 * registration button. onCreateView sets the activity title, attaches an Adapter over datalist and
 * starts the request tagged 60. onTaskCompleted parses the reply into EventResults with Gson and,
 * when there are events, refills datalist in place and notifies the adapter. A card's continue
 * button opens EventRegistrationActivity, passing the event id and its category list as extras.
 */
package com.gallevio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.gallevio.model.events.EventData;
import com.gallevio.model.events.EventResults;
import com.gallevio.ui.EventRegistrationActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Lists events fetched when the view is created. Each response replaces the rows in datalist.
 */
public class EventListFragment extends Fragment implements AsyncTaskCompleteListener {
    Context context;
    private Adapter adapter;
    ApiInterface apiInterface;
    /**
     * Adapter holds this list by reference, so it is cleared and refilled, never replaced, for new
     * events to appear.
     */
    ArrayList<EventData> datalist = new ArrayList<>();

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_eventlist, container, false);
        context = getActivity();

        // requireNonNull throws here if the fragment has no host activity when its view is
        // created.
        Objects.requireNonNull(getActivity()).setTitle("Event Calender");
        apiInterface = ApiClient.getBaseClient(context).create(ApiInterface.class);
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);

        adapter = new Adapter(datalist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Called after setAdapter, because the completion callback notifies adapter.
        callWebservice();

        return v;
    }

    private void callWebservice() {
        AndyUtils.showLoading(context, false, "");
        Call<ResponseBody> call = apiInterface.eventList();
        // 60 tags this request. onTaskCompleted acts only on that code.
        new RetroFitRequest().networkRequest(context, call, this, 60);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case 60:
                AndyUtils.cancelLoading();
                try {
                    EventResults eventResults = new Gson().fromJson(response, EventResults.class);
                    // An empty event list leaves the current cards in place. A null list or
                    // malformed JSON throws, is only printed by the catch, and likewise keeps
                    // them.
                    if (eventResults.getEventList().size() > 0) {
                        datalist.clear();
                        datalist.addAll(eventResults.getEventList());
                        adapter.notifyDataSetChanged();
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

    /**
     * Binds EventData entries to event_list_row cards from the list reference passed in.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
        private List<EventData> datumList;

        Adapter(List<EventData> datumList) {
            this.datumList = datumList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.event_list_row, viewGroup, false);

            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final EventData datum = datumList.get(position);
            holder.txt_name.setText(datum.getName());
            holder.txtBanner.setText(datum.getName());

            // The place label and value are filled only when a venue is present, and emptied
            // otherwise, so a recycled row never keeps the previous row's venue.
            if (datum.getVenue() != null) {
                holder.place_ttle.setText("Place : ");
                holder.place.setText(datum.getVenue());
            } else {
                holder.place_ttle.setText("");
                holder.place.setText("");
            }

            // contact_person holds the prize value. It pairs with the "Prize : " label written to
            // person below.
            holder.contact_person.setText(datum.getEventPrize());

            holder.date_ttle.setText("Date  : ");
            holder.txt_date.setText(datum.getDuration());
            holder.person.setText("Prize : ");

            // The brochure link is visible only when a link exists. Its listener is set only in
            // that branch, but a hidden view cannot be tapped, so a listener left from a recycled
            // row is never reached.
            if (datum.getBrochureLink() != null) {
                holder.download.setVisibility(View.VISIBLE);
                holder.download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String URL = datum.getBrochureLink();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                        startActivity(intent);
                    }
                });
            } else holder.download.setVisibility(View.GONE);

            // getImageUrl must be non-null here, because toString is called on it before either
            // branch runs. A non-empty URL loads into the banner with the logo as placeholder. An
            // empty one loads a fixed not-found image with the watermark as placeholder.
            if (!datum.getImageUrl().toString().equalsIgnoreCase("")) {
                try {
                    Picasso.get()
                            .load("" + datum.getImageUrl().toString())
                            .placeholder(R.drawable.logo)
                            .into(holder.imgBanner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Picasso.get()
                        .load("https://downloads.example/ic_image_not_found.png")
                        .placeholder(R.drawable.ic_watermark)
                        .into(holder.imgBanner);
            }
            // The registration button appears only for events that carry a category list.
            if (datum.getCategoryList() != null) {
                holder.btn_continue.setVisibility(View.VISIBLE);
            } else holder.btn_continue.setVisibility(View.GONE);

            // Sends the id as the String extra "id" and the categories as "catList". Gson builds
            // List fields as ArrayList, so the cast holds for parsed events.
            holder.btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EventRegistrationActivity.class);
                    intent.putExtra("id", "" + datum.getId());
                    intent.putStringArrayListExtra("catList", (ArrayList<String>) datum.getCategoryList());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return datumList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            /**
             * download is a text view used as a clickable link rather than a button.
             */
            TextView txt_name, txt_deatils, txt_prizeMoney, download,place,place_ttle,person,contact_person,txt_date,date_ttle,txtBanner;
            ImageView imgBanner;
            Button btn_continue;

            MyViewHolder(View view) {
                super(view);
                txt_name = view.findViewById(R.id.txt_name);
                txt_deatils = view.findViewById(R.id.txt_deatils);
                txt_prizeMoney = view.findViewById(R.id.txt_prizeMoney);
                download = view.findViewById(R.id.download);
                imgBanner = view.findViewById(R.id.imgBanner);
                btn_continue = view.findViewById(R.id.btn_continue);

                // itemView is the same view passed to super, so these lookups search the same row
                // as the ones above.
                place = itemView.findViewById(R.id.place);
                place_ttle = itemView.findViewById(R.id.place_ttle);
                person = itemView.findViewById(R.id.person);
                contact_person = itemView.findViewById(R.id.contact_person);
                txt_date = itemView.findViewById(R.id.txt_date);
                date_ttle = itemView.findViewById(R.id.date_ttle);
                txtBanner = itemView.findViewById(R.id.txtBanner);
            }
        }
    }
}
