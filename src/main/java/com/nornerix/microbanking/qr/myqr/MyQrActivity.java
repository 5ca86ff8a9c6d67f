package com.nornerix.microbanking.qr.myqr;

import com.nornerix.microbanking.base.BaseActivity;

/** Not part of this build: a plain screen that shows its name. */
public class MyQrActivity extends BaseActivity {
}
