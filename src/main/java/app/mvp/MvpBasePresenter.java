package app.mvp;

import java.lang.ref.WeakReference;

/**
 * Base presenter: holds the attached view weakly, so a screen that is gone is not kept alive by a
 * request still running. The lifecycle hooks do nothing unless a presenter overrides them.
 *
 * @param <V> the type of the view associated with this presenter
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public boolean isViewAttached() {
        return getView() != null;
    }
}
