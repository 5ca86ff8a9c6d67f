package com.nornerix.microbanking.more;

import com.nornerix.microbanking.base.BaseActivity;

/** Not part of this build: a plain screen that shows its name. */
public class DiscountCalculatorActivity extends BaseActivity {
}
