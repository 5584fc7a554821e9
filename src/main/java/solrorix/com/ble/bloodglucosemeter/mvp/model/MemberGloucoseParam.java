package solrorix.com.ble.bloodglucosemeter.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

/**
 * One reading as the server sends it: value in mmol/L as text, datetime in Unix seconds as text,
 * sign 0 before a meal and 1 after.
 */
@Data
public class MemberGloucoseParam implements Parcelable, Serializable {

    private String bloodsugar;
    private String datetime;
    private int sign;

    public MemberGloucoseParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes bloodsugar, datetime, sign; the Parcel constructor reads them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bloodsugar);
        dest.writeString(this.datetime);
        dest.writeInt(this.sign);
    }

    protected MemberGloucoseParam(Parcel in) {
        this.bloodsugar = in.readString();
        this.datetime = in.readString();
        this.sign = in.readInt();
    }

    public static final Creator<MemberGloucoseParam> CREATOR = new Creator<MemberGloucoseParam>() {
        @Override
        public MemberGloucoseParam createFromParcel(Parcel source) {
            return new MemberGloucoseParam(source);
        }

        @Override
        public MemberGloucoseParam[] newArray(int size) {
            return new MemberGloucoseParam[size];
        }
    };
}
