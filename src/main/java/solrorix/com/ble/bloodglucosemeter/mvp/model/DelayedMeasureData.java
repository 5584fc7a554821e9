/*
 * Holds one blood sugar reading as a string value, a long time and an int sign, and can be passed
 * between Android components as a Parcelable or stored as Serializable; Lombok @Data supplies
 * accessors, equals, hashCode and toString.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

@Data
public class DelayedMeasureData implements Parcelable,Serializable{
    /**
     * 血糖数值
     */
    private String bloodsugarValue;
    /**
     * 测量时间
     */
    private long dateTime;
    /**
     * 测量标记
     */
    private int sign;

    public DelayedMeasureData(String bloodsugarValue, long dateTime, int sign) {
        this.bloodsugarValue = bloodsugarValue;
        this.dateTime = dateTime;
        this.sign = sign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order and the Parcel constructor reads them back in the same
        // order; changing one side alone would misread every field after it.
        dest.writeString(this.bloodsugarValue);
        dest.writeLong(this.dateTime);
        dest.writeInt(this.sign);
    }

    protected DelayedMeasureData(Parcel in) {
        this.bloodsugarValue = in.readString();
        this.dateTime = in.readLong();
        this.sign = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, including elements of lists read
     * with createTypedArrayList.
     */
    public static final Creator<DelayedMeasureData> CREATOR = new Creator<DelayedMeasureData>() {
        @Override
        public DelayedMeasureData createFromParcel(Parcel source) {
            return new DelayedMeasureData(source);
        }

        @Override
        public DelayedMeasureData[] newArray(int size) {
            return new DelayedMeasureData[size];
        }
    };
}
