package com.nornerix.microbanking.utility;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    /** Shows the loan payment row of the loan menu. */
    public static boolean HAS_LOAN_PAYMENT = true;
    /** Asset image names that, when any are set, replace the server's header banners of the loan menu. */
    public static List<String> HTBANNER_LIST = new ArrayList<>();
    /** The same for the loan menu's footer banners. */
    public static List<String> HTBANNER_LIST_LOAN_REQ = new ArrayList<>();
    /** Key of the bank's own encrypted QR codes. */
    public static final String CLIENT_ID = "MicroBankClient1";

    public enum BannerType {LoanBannerHeader, LoanBannerFooter}

    public enum BannerMode {WithType}
}
