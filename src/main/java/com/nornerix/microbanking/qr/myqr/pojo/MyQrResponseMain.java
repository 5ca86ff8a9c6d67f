/*
 * Member-less type that QrContract.View.showPersonalQr receives as its argument.
 */
package com.nornerix.microbanking.qr.myqr.pojo;

public class MyQrResponseMain {
}
