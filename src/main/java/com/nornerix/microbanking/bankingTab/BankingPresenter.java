/*
 * Presenter that loads banner lists for the banking view. Each getHtBanner call sends one banners
 * request with the stored access token and routes the reply in one of three ways: a token refusal,
 * error text, or the list sent to the footer or header setter depending on the requested type.
 */
package com.nornerix.microbanking.bankingTab;

import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.FooterBannerDetail;
import com.nornerix.microbanking.network.ApiInterface;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utility.Constant;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankingPresenter implements BankingContract.Presenter {
    private final BankingContract.View view;
    private final TmkSharedPreferences preferences;
    private final ApiInterface api = MoboScanApplication.get().getApi();

    public BankingPresenter(BankingContract.View view, DaoSession daoSession, TmkSharedPreferences preferences) {
        this.view = view;
        this.preferences = preferences;
        // Registers itself with the view during construction, so the view has its presenter before
        // any request is made.
        view.setPresenter(this);
    }

    @Override
    public void getHtBanner(final String type) {
        api.getBanners(preferences.getAccessToken(), type).enqueue(new Callback<List<FooterBannerDetail>>() {
            @Override
            public void onResponse(Call<List<FooterBannerDetail>> call, Response<List<FooterBannerDetail>> response) {
                // 401 is tested first because it is also unsuccessful and would otherwise fall
                // into the generic error branch.
                if (response.code() == 401) {
                    view.accessTokenFailed(true);
                } else if (!response.isSuccessful() || response.body() == null) {
                    view.showErrorMsg("Error", response.message());
                } else if (type.equals(Constant.BannerType.LoanBannerFooter.name())) {
                    view.setUpHtFooterBanner(response.body(), type);
                } else {
                    view.setUpHtBanner(response.body(), type);
                }
            }

            @Override
            public void onFailure(Call<List<FooterBannerDetail>> call, Throwable t) {
                view.showErrorMsg("Error", t.getMessage());
            }
        });
    }
}
