/*
 * Declares no members; QrContract.View.showBalanceLimitDialog takes it as its argument.
 */
package com.nornerix.microbanking.balanceLimit;

public class LimitDetails {
}
