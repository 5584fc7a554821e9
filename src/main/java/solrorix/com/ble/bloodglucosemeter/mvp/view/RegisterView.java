/*
 * Contract for the register screen: the presenter reads the username, password and its
 * confirmation.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.view;

import solrorix.com.ble.bloodglucosemeter.mvp.UserInterface;

public interface RegisterView extends UserInterface{
    String getUsername();
    String getPassword();
    String getConfirmPassword();
}
