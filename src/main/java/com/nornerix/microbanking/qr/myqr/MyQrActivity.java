/*
 * Activity that adds no members to those it inherits from BaseActivity.
 */
package com.nornerix.microbanking.qr.myqr;

import com.nornerix.microbanking.base.BaseActivity;

public class MyQrActivity extends BaseActivity {
}
