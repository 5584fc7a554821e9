/*
 * Base activity for screens run by a presenter. onCreate gets the presenter from createPresenter
 * and attaches the activity as its view. Each lifecycle callback is forwarded to the presenter,
 * and onDestroy detaches it. setContentView(int) places every layout in a vertical container under
 * a new title bar. Shared helpers show toasts, one progress dialog at a time, and an error alert.
 */
package app.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

/**
 * Activity that creates its presenter through {@link #createPresenter()}, attaches itself as the
 * presenter's view and detaches on destroy. The layout set through setContentView is shown below
 * a {@link TopTitleBar}, which {@link #getTitleView()} returns.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity {

    /**
     * Set in this class's onCreate, so a subclass sees null here until its call to super.onCreate
     * returns.
     */
    protected P presenter;

    /**
     * Replaced on each setContentView(int) call and null before the first one.
     */
    private TopTitleBar titleView;

    private ProgressDialog progressDialog;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // The subclass must implement V. Because V erases to MvpView, an activity that does not
        // implement MvpView fails this cast with ClassCastException.
        presenter.attachView((V) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this int overload adds the title bar. setContentView(View) and its variants are not
        // overridden and go straight to the superclass.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TopTitleBar(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with attachToRoot true places the layout below the title bar and gives its
        // root LinearLayout parameters.
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    /**
     * The title bar above the content; set setContentView first.
     */
    public TopTitleBar getTitleView() {
        return titleView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter hears onStart and onResume after the activity has finished them, and
        // onPause and onStop before the activity runs them, so it works against a started view.
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so it does not outlive the window it
        // belongs to.
        dismissProgressDialog();
        // With MvpBasePresenter this clears the weak reference, so getView returns null for work
        // that finishes later.
        presenter.detachView(false);
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    public void showToast(CharSequence text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    public void showProgressDialog(String tip, boolean cancelable) {
        // Closing any earlier dialog first keeps at most one open. The title is empty and the
        // spinner is indeterminate.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(this, "", tip, true, cancelable);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was showing, so repeated calls do nothing further.
        progressDialog = null;
    }

    public void showErrorMessage(String hint, String title) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(hint)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
