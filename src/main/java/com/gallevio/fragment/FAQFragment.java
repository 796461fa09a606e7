/*
 * Shows FAQs as accordion cards where at most one answer is open at a time. onCreateView sets the
 * title, configures a WebView from the layout, attaches a FaqAdapter over faqList and starts the
 * request tagged 56. onTaskCompleted parses the reply with Gson and, when it has entries, refills
 * faqList in place and notifies the adapter. FaqAdapter records the open row in mExpandedPosition.
 * Each tap rebinds both the tapped row and the row last bound open, so the old one collapses and
 * the new one opens.
 */
package com.gallevio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.gallevio.model.faqs.FaqDatum;
import com.gallevio.model.faqs.FaqResults;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FAQFragment extends Fragment implements AsyncTaskCompleteListener {
    private FaqAdapter mAdapter;
    ApiInterface apiInterface;
    Context mContext;
    /**
     * FaqAdapter keeps this list object, so updates are made in place.
     */
    private List<FaqDatum> faqList = new ArrayList<>();
    WebView webView;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_faq, container, false);
        getActivity().setTitle("FAQs");
        mContext = getActivity();
        apiInterface = ApiClient.getBaseClient(mContext).create(ApiInterface.class);
        webView = v.findViewById(R.id.webView);
        // JavaScript is enabled and the cache is bypassed, so any page shown is loaded from the
        // network rather than from the cache.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // KitKat and later use a hardware layer for the WebView. Older releases fall back to
        // software rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);

        mAdapter = new FaqAdapter(faqList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        callWebservice();

        return v;
    }

    private void callWebservice() {
        AndyUtils.showLoading(mContext, false, "");
        Call<ResponseBody> call = apiInterface.faqs();
        // 56 tags this request so onTaskCompleted can pick the FAQ parsing branch.
        new RetroFitRequest().networkRequest(mContext, call, this, 56);
    }


    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case 56:
                AndyUtils.cancelLoading();
                try {
                    FaqResults faqResults = new Gson().fromJson(response, FaqResults.class);
                    // An empty list keeps the rows already shown. A null field or bad JSON is
                    // caught and only printed.
                    if (faqResults.getFaqResponse().getFaqData().size() > 0) {
                        faqList.clear();
                        faqList.addAll(faqResults.getFaqResponse().getFaqData());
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


    /************************* Adapter *****************************/
    class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.MyViewHolder> {
        Context context;
        /**
         * Starts at 0 by Java's default, so the first FAQ binds open before any tap. A value of -1
         * means no row is open.
         */
        int mExpandedPosition;
        /**
         * Set whenever a row binds as open, so the next tap can rebind that row to close it.
         */
        int previousExpandedPosition = -1;

        PlayersFragment.Adapter.MyViewHolder mExpandedHolder;

        private List<FaqDatum> faqList;

        FaqAdapter(List<FaqDatum> faqList) {
            this.faqList = faqList;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.faq_card_view, viewGroup, false);
            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            FaqDatum datum = faqList.get(position);
            holder.txt_que.setText(datum.getQuestion());
            holder.txt_ans.setText(datum.getAnswer());

            // Example: with mExpandedPosition set to 2, row 2 binds open with its arrow turned to
            // 180 degrees, and every other row binds closed with its arrow at 0 degrees.
            final boolean isExpanded = position == mExpandedPosition;

            if (isExpanded) {
                holder.imgArrow_faq.animate().rotation(180f).setDuration(300).start();
                holder.innerLayout_faq.setVisibility(View.VISIBLE);
            } else {
                holder.imgArrow_faq.animate().rotation(0f).setDuration(300).start();
                holder.innerLayout_faq.setVisibility(View.GONE);
            }
            // The activated state mirrors expansion, so drawables keyed on state_activated can
            // style the open card.
            holder.outerlayout_faq.setActivated(isExpanded);

            if (isExpanded)
                previousExpandedPosition = position;

            // isExpanded is captured at bind time. Tracing a tap on row 3 while row 0 is open:
            // mExpandedPosition becomes 3, row 0 rebinds closed, and row 3 rebinds open and
            // becomes previousExpandedPosition. Tapping row 3 again sets -1, and both notify calls
            // rebind row 3 closed.
            holder.outerlayout_faq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle this item and rebind the previously expanded one so it collapses
                    mExpandedPosition = isExpanded ? -1 : position;
                    notifyItemChanged(previousExpandedPosition);
                    notifyItemChanged(position);

                }
            });
        }

        @Override
        public int getItemCount() {
            return faqList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_que, txt_ans;
            LinearLayout outerlayout_faq, innerLayout_faq;
            ImageView imgArrow_faq;

            MyViewHolder(View view) {
                super(view);
                txt_que = view.findViewById(R.id.txt_que);
                txt_ans = view.findViewById(R.id.txt_ans);

                outerlayout_faq = view.findViewById(R.id.outerlayout_faq);
                innerLayout_faq = view.findViewById(R.id.innerLayout_faq);
                imgArrow_faq = view.findViewById(R.id.imgArrow_faq);

            }
        }
    }
}
