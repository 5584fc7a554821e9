/*
 * Fragment counterpart of the presenter base activity. The presenter is built and handed this
 * fragment as its view in onCreate, before any view exists. It gets onStart and onResume after the
 * fragment and onPause and onStop before it, and it is detached in onDestroy.
 */
package app.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import solrorix.com.ble.bloodglucosemeter.ui.fragment.BaseFragment;

/**
 * Fragment that creates its presenter through {@link #createPresenter()} in onCreate, attaches
 * itself as the presenter's view and detaches on destroy.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment {

    protected P presenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // The subclass must implement MvpView, since V erases to it.
        presenter.attachView((V) this);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        presenter.detachView(false);
        super.onDestroy();
    }

    public void showToast(CharSequence text, int duration) {
        // getContext() is null while the fragment is not attached, so call this only while it is
        // attached.
        Toast.makeText(getContext(), text, duration).show();
    }
}
