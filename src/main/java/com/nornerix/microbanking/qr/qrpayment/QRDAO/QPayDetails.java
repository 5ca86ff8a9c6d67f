/*
 * Parceler-annotated, serializable pair of transfer flags from QR details. Both are boxed
 * Booleans, so either may be null and needs a check before unboxing.
 */
package com.nornerix.microbanking.qr.qrpayment.QRDAO;

import org.parceler.Parcel;

import java.io.Serializable;

@Parcel
public class QPayDetails implements Serializable {
    Boolean internalFundTransfer;
    Boolean bankTransfer;

    public Boolean getInternalFundTransfer() {
        return internalFundTransfer;
    }

    public Boolean getBankTransfer() {
        return bankTransfer;
    }
}
