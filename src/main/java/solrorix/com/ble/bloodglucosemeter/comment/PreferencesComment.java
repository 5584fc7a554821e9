/*
 * Holds five distinct dotted string constants named as preference keys, and none of them shares a
 * value with another.
 */
package solrorix.com.ble.bloodglucosemeter.comment;

public class PreferencesComment {

	public static final String UPDATE_DELETE = "delete.data";
	public static final String IS_NOT_NETWORK_DELETE_DATA = "no.network.delete.data";
	public static final String HISTORY_GLUCOSE = "history.clucose";
	public static final String MEASURE_GLUCOSE = "measure.clucose";
	public static final String MEASURE_GLUCOSE_DATA = "measure.glucose.data";
}
