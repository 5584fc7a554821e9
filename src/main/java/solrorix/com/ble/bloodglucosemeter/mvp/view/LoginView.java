package solrorix.com.ble.bloodglucosemeter.mvp.view;

import solrorix.com.ble.bloodglucosemeter.mvp.UserInterface;

/**
 * Login screen contract: hands raw credentials to the presenter and takes back the account id to save.
 */
public interface LoginView extends UserInterface{
    String getUsername();
    String getPassword();
    void setSave(String userId);
}
