package app.mvp;

import android.content.Context;

/**
 * This is a base MvpView representing a mvp view.
 * <p>
 * From a conceptual point of view the view is *passive*. It has no idea about the presenter, but
 * it implements an interface that represents the *view* itself (e.g. "showProgressBar()",
 * "showData(...)", ...).
 * <p>
 */
public interface MvpView {
    /**
     * Gives presenters a Context without tying them to an Activity or Fragment type.
     */
    Context getContext();
}
