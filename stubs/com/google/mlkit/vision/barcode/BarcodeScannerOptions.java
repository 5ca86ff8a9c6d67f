package com.google.mlkit.vision.barcode;

/** Stand-in for ML Kit's scanner options (see BarcodeScanner), which reads QR codes only. */
public class BarcodeScannerOptions {

    public static class Builder {
        /**
         * The formats are ignored, and only QR codes are read, unlike ML Kit, which detects the
         * formats set.
         */
        public Builder setBarcodeFormats(int format, int... moreFormats) {
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions();
        }
    }
}
