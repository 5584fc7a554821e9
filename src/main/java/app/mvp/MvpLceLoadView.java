/*
 * Extends the loading, content and error view with two signals for when loading ends.
 */
package app.mvp;

public interface MvpLceLoadView<M> extends MvpLceView<M> {
    void loadFinished();

    void loadCompleted();
}
