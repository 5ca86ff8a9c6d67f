/*
 * Presenter that resolves scanned QR data into payment details. getPaymentDetails shows a progress
 * dialog and posts the QR string with the stored token. It then hides the progress and gives the
 * view the details, a token failure or an error message.
 */
package com.nornerix.microbanking.qr.qrpayment.mvp;

import android.content.Context;

import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.network.ApiInterface;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayResponse;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QrPresenter implements QrContract.Presenter {
    private final QrContract.View view;
    private final TmkSharedPreferences preferences;
    private final ApiInterface api = MoboScanApplication.get().getApi();

    public QrPresenter(QrContract.View view, DaoSession daoSession, TmkSharedPreferences preferences, Context context) {
        this.view = view;
        this.preferences = preferences;
        // Registers with the view during construction, so results can flow back to it.
        view.setPresenter(this);
    }

    @Override
    public void getPaymentDetails(String contentType, String qrData) {
        view.showProgress("", "Please wait...");
        // The body is a one-entry map that Gson sends as an object with a single qrData field.
        api.getQrDetails(preferences.getAccessToken(), contentType, Collections.singletonMap("qrData", qrData))
                .enqueue(new Callback<QPayResponse>() {
                    @Override
                    public void onResponse(Call<QPayResponse> call, Response<QPayResponse> response) {
                        view.hideProgress();
                        // 401 is checked first because it is also unsuccessful and would otherwise
                        // be reported as a plain error.
                        if (response.code() == 401) {
                            view.accessTokenFailed(true);
                        } else if (response.isSuccessful() && response.body() != null) {
                            view.onDetailsFetched(response.body());
                        } else {
                            view.showErrorMsg("Error", response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<QPayResponse> call, Throwable t) {
                        // Progress is hidden on every outcome, failure included, before any
                        // message shows.
                        view.hideProgress();
                        view.showErrorMsg("Error", t.getMessage());
                    }
                });
    }
}
