package com.google.mlkit.vision.barcode;

/** Stand-in for ML Kit's Barcode (see BarcodeScanner): the decoded text. */
public class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
