/*
 * App-wide mutable flags and banner lists plus fixed enums. The lists are static, so whatever one
 * screen adds stays for the life of the process, and the tests clear them after each run.
 */
package com.nornerix.microbanking.utility;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    public static boolean HAS_LOAN_PAYMENT = true;
    public static List<String> HTBANNER_LIST = new ArrayList<>();
    public static List<String> HTBANNER_LIST_LOAN_REQ = new ArrayList<>();
    public static final String CLIENT_ID = "MicroBankClient1";

    public enum BannerType {LoanBannerHeader, LoanBannerFooter}

    public enum BannerMode {WithType}
}
