/*
 * Contract for the add-member screen: the presenter reads the member's name, account, height,
 * weight, birthday and picture path from it, then hands back the created member and the refreshed
 * member list.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.view;

import solrorix.com.ble.bloodglucosemeter.mvp.UserInterface;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;

public interface AddMemberView extends UserInterface{
    String getName();
    String getAccountId();
    int getHeight();
    int getWeight();
    String getBirthdayTime();
    int birthday_year();
    int birthday_month();
    int birthday_day();

    void success(MemberListParam memberBean);

    String picturesPath();
    //获取新的member list
    void getAllGlucose(MemberListParam glucose);

}
