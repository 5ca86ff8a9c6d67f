/*
 * MVP pair for the banking tab. The presenter fetches banners by type and hands each list to the
 * view's header or footer setter; the view also sets up accounts.
 */
package com.nornerix.microbanking.bankingTab;

import com.nornerix.microbanking.base.BaseView;
import com.nornerix.microbanking.model.FooterBannerDetail;

import java.util.List;

public interface BankingContract {

    interface View extends BaseView<Presenter> {
        void setUpAccounts();

        void setUpHtBanner(List<FooterBannerDetail> banners, String type);

        void setUpHtFooterBanner(List<FooterBannerDetail> banners, String type);
    }

    interface Presenter {
        void getHtBanner(String type);
    }
}
