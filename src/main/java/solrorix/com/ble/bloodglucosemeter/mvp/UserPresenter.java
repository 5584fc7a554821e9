/*
 * Presenter contract with two hooks, recycle and controll, for the view to call.
 */
package solrorix.com.ble.bloodglucosemeter.mvp;

public interface UserPresenter {
    void recycle();
    void controll();
}
