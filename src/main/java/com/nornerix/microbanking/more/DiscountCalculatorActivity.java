/*
 * Screen the discount calculator tile opens; declares nothing beyond BaseActivity.
 */
package com.nornerix.microbanking.more;

import com.nornerix.microbanking.base.BaseActivity;

public class DiscountCalculatorActivity extends BaseActivity {
}
