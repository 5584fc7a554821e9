/*
 * Declares an empty view contract and a presenter adding nothing to its MVP base.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import app.mvp.MvpBasePresenter;
import app.mvp.MvpView;

public class RecordPresenter extends MvpBasePresenter<RecordPresenter.RecordView> {

    public interface RecordView extends MvpView{

    }
}
