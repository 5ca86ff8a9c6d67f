/*
 * Methods each MVP view supplies to its presenter: presenter registration, progress and message
 * display, setup, field clearing and a token-failure signal.
 */
package com.nornerix.microbanking.base;

public interface BaseView<T> {
    void setPresenter(T presenter);

    void showProgress(String title, String msg);

    void hideProgress();

    void showErrorMsg(String title, String errMsg);

    void showSuccessSms(String successSms);

    void initToolbar();

    void initViews();

    void accessTokenFailed(boolean isTokenExpired);

    void clearFields();
}
