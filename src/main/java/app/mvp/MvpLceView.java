package app.mvp;

/**
 * A simple indicator that we want to show either:
 * - Loading indicator
 * - Content
 * - Error
 * - No Content
 * <p>
 *
 * @param <M> The type of the data
 */
public interface MvpLceView<M> extends MvpView {
    /**
     * 显示ProgressDialog
     *
     * @param tip
     * @param cancelable
     */
    void showProgressDialog(String tip, boolean cancelable);

    void dismissProgressDialog();

    void showToast(String hint);

    /**
     * Shows the hint under the given title; showError below takes a Throwable instead.
     */
    void showErrorMessage(String hint, String title);

    /**
     * Called when the data of the presenter should be displayed
     *
     * @param data the data which should displayed now
     */
    void setData(M data);

    /**
     * Called when the presenter starts loading data. This could be the actual loading data from
     * server, loading data from database...
     * <p>
     * Usually called when pull-to-refresh algorithm starts
     */
    void showLoading();

    void showProgress();

    /**
     * Show the content view (e.g. list of items, details ...)
     */
    void showContent();

    /**
     * Invoked when an error occurs or no content is available.
     * <p>
     * You can decide to treat them different or use the simple approach and represent this as an error
     *
     * @param throwable The reported exception
     */
    void showError(Throwable throwable);

    /**
     * Three login entry points; the String overload passes a hint for the view to show.
     */
    void login();

    void loginToLoad();

    void login(String hint);
}
