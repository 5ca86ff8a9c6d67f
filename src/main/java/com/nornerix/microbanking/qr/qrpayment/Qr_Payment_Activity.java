/*
 * Activity that adds no members to those it inherits from BaseActivity.
 */
package com.nornerix.microbanking.qr.qrpayment;

import com.nornerix.microbanking.base.BaseActivity;

public class Qr_Payment_Activity extends BaseActivity {
}
