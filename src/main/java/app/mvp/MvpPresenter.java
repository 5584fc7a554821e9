package app.mvp;

/**
 * This is a base MvpPresenter representing a mvp presenter.
 * <p>
 * It's functionality is to provide access to an {@link MvpView}.
 * It can also - optionally- contain methods to working with the data of the mvp view.
 *
 * @param <V> the type of the view associated with this presenter
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * Attach the view to the presenter. The presenter can now use the view.
     *
     * @param view
     */
    void attachView(V view);

    /**
     * Counterpart to attachView; after it, getView may return null.
     */
    void detachView(boolean retainInstance);

    /**
     * Lifecycle hooks the view forwards to the presenter.
     */
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    /**
     * Return the currently attached view. May return {@code null} if no view has been
     * attached to the presenter yet or if the view gets detached to the presenter.
     */
    V getView();

    /**
     * Check this before using getView from asynchronous callbacks, since the view may already be
     * detached.
     */
    boolean isViewAttached();

}
