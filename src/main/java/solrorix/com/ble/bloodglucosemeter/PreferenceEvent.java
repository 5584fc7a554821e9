/*
 * Declares one string constant, which an interface makes implicitly static and final.
 */
package solrorix.com.ble.bloodglucosemeter;

public interface PreferenceEvent {

	public final String LAST_BLOODSUGAR_DATA = "befor_meal";
}
