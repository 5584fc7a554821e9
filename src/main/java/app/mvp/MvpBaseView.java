/*
 * View contract adding toasts, a cancelable or fixed progress dialog, and titled error messages.
 */
package app.mvp;

public interface MvpBaseView extends MvpView {

    void showToast(String hint);

    void showProgressDialog(String tip, boolean cancelable);

    void dismissProgressDialog();

    void showErrorMessage(String hint, String title);
}
