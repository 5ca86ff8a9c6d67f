package com.nornerix.microbanking.qr.qrpayment;

import com.nornerix.microbanking.base.BaseActivity;

/** Not part of this build: a plain screen that shows its name. */
public class Qr_Payment_Activity extends BaseActivity {
}
