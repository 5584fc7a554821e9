/*
 * Callbacks a view implements to hear of success, an int error code, or an edited MemberListParam.
 */
package solrorix.com.ble.bloodglucosemeter.mvp;

import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;

public interface UserInterface {
    void success();

    void error(int error);

    void successEditer(MemberListParam param);
}
