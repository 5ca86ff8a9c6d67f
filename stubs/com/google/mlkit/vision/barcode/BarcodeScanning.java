package com.google.mlkit.vision.barcode;

/** Stand-in for ML Kit's entry point (see BarcodeScanner). */
public class BarcodeScanning {
    /**
     * Options are ignored, unlike ML Kit.
     */
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner();
    }
}
