/*
 * Member-less type handed to QrContract.View.onQpayPaymentSuccess.
 */
package com.nornerix.microbanking.qr.qrpayment.QRDAO;

public class QPayPaymentResponse {
}
