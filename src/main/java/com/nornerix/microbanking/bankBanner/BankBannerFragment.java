/*
 * Fragment that shows one banner type as a horizontal strip. It builds a RecyclerView in code and
 * asks the banners endpoint for the type stored in its arguments, using the saved access token. It
 * fills the strip when the reply arrives. The banners field is the same list the adapter reads, so
 * the callback appends to it and then notifies the adapter.
 */
package com.nornerix.microbanking.bankBanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.adapter.FooterBannerSnapperAdapter;
import com.nornerix.microbanking.model.FooterBannerDetail;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utility.Constant;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankBannerFragment extends Fragment {
    private static final String BANNER_TYPE = "bannerType";
    private final List<FooterBannerDetail> banners = new ArrayList<>();

    public static BankBannerFragment newInstance(Constant.BannerType bannerType, Constant.BannerMode bannerMode) {
        BankBannerFragment fragment = new BankBannerFragment();
        Bundle args = new Bundle();
        // The enum name is what the banners query sends as type, e.g. LoanBannerFooter.
        // requireArguments in onCreateView throws if the fragment was made without this bundle.
        args.putString(BANNER_TYPE, bannerType.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Banner taps are ignored here.
        recyclerView.setAdapter(new FooterBannerSnapperAdapter(banners, position -> { }));
        String token = new TmkSharedPreferences(inflater.getContext()).getAccessToken();
        // Callbacks run on the main thread through the executor in ApiInterface, so they may touch
        // the view.
        MoboScanApplication.get().getApi().getBanners(token, requireArguments().getString(BANNER_TYPE)).enqueue(new Callback<List<FooterBannerDetail>>() {
            @Override
            public void onResponse(Call<List<FooterBannerDetail>> call, Response<List<FooterBannerDetail>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    banners.addAll(response.body());
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // A failed status or an empty list leaves banners empty and hides the strip; any
                // banners received make it visible.
                recyclerView.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<List<FooterBannerDetail>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
            }
        });
        return recyclerView;
    }
}
