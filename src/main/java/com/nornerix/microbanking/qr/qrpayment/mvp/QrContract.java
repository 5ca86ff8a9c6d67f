/*
 * MVP pair for QR payment. The view exposes account setup, a validity check and one callback per
 * kind of result: QR or QPay payment success, a personal QR, fetched QR details and a balance
 * limit dialog. The presenter's single method asks for the details behind scanned QR data.
 */
package com.nornerix.microbanking.qr.qrpayment.mvp;

import com.nornerix.microbanking.balanceLimit.LimitDetails;
import com.nornerix.microbanking.base.BaseView;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.qr.myqr.pojo.MyQrResponseMain;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayPaymentResponse;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayResponse;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QRResponse;

import java.util.ArrayList;

public interface QrContract {

    interface View extends BaseView<Presenter> {
        void setUpAccounts(ArrayList<AccountDetail> accountDetails);

        boolean isValid();

        void onPaymentSuccess(QRResponse qrResponse);

        void onQpayPaymentSuccess(QPayPaymentResponse qPayPaymentResponse);

        void showPersonalQr(MyQrResponseMain myQrResponseMain);

        void onDetailsFetched(QPayResponse qPayResponse);

        void showBalanceLimitDialog(LimitDetails details);
    }

    interface Presenter {
        void getPaymentDetails(String contentType, String qrData);
    }
}
