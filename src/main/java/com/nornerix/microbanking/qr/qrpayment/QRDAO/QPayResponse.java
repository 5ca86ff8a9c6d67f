package com.nornerix.microbanking.qr.qrpayment.QRDAO;

import java.io.Serializable;

/** The bank's answer about a scanned QR code. */
public class QPayResponse implements Serializable {
    private String status;
    private String message;
    private QPayDetails details;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public QPayDetails getDetails() {
        return details;
    }
}
