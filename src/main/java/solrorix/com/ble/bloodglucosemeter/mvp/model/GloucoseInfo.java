package solrorix.com.ble.bloodglucosemeter.mvp.model;

import org.litepal.crud.DataSupport;

import lombok.Getter;
import lombok.Setter;

/**
 * A member's details as entered on the add-member screen, kept through LitePal. memberid is the
 * column the member list deletes by.
 */
@Getter
@Setter
public class GloucoseInfo extends DataSupport {

    private String memberid;
    private String name;
    private int weight;
    private int height;
    private int birthday_year;
    private int birthday_month;
    private int birthday_day;
    /**
     * The picture's bytes as a hex string.
     */
    private String pictures;
    /**
     * When the entry was made, in milliseconds.
     */
    private long record_time;
}
