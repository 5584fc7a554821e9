/*
 * Single callback that hands an untyped result object to a list view.
 */
package solrorix.com.ble.bloodglucosemeter.push.common.callback;

public interface ListViewCallBack{

    void updateListView(Object obj);

}
