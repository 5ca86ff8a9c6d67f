/*
 * Reply of the qr/details call: status, message and a nested QPayDetails. Gson leaves any field
 * missing from the JSON as null.
 */
package com.nornerix.microbanking.qr.qrpayment.QRDAO;

import java.io.Serializable;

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
