/*
 * Retrofit description of the two bank endpoints the app calls: a GET for banners by type and a
 * POST of QR data, both sending the token as the raw Authorization header. create() builds the
 * client against the base_url string resource and parses replies with Gson.
 */
package com.nornerix.microbanking.network;

import android.os.Handler;
import android.os.Looper;

import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.model.FooterBannerDetail;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("banners")
    Call<List<FooterBannerDetail>> getBanners(@Header("Authorization") String accessToken, @Query("type") String type);

    @POST("qr/details")
    Call<QPayResponse> getQrDetails(@Header("Authorization") String accessToken, @Header("Content-Type") String contentType,
                                    @Body Map<String, String> body);

    /**
     * Needs the application to have run onCreate, since it reads resources through
     * MoboScanApplication.get(). Retrofit requires the base URL to end in a slash for banners and
     * qr/details to resolve under it.
     */
    static ApiInterface create() {
        return new Retrofit.Builder()
                .baseUrl(MoboScanApplication.get().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiInterface.class);
    }
}
