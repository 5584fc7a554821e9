/*
 * Wraps a list of DelayedMeasureData readings so a whole batch can be passed as one Parcelable or
 * Serializable; the no-argument constructor starts it as an empty ArrayList.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class DelayedMeasureDataList implements Parcelable,Serializable {
    /**
     * 测量的数据集合
     */
    private List<DelayedMeasureData> measureDataList;

    @Override
    public int describeContents() {
        return 0;
    }

    public DelayedMeasureDataList() {
        this.measureDataList = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size and then each element through its own writeToParcel; a
        // null list is written as size -1.
        dest.writeTypedList(this.measureDataList);
    }

    protected DelayedMeasureDataList(Parcel in) {
        // Rebuilds each element with DelayedMeasureData.CREATOR; a stored size of -1 gives back
        // null rather than an empty list.
        this.measureDataList = in.createTypedArrayList(DelayedMeasureData.CREATOR);
    }

    public static final Creator<DelayedMeasureDataList> CREATOR = new Creator<DelayedMeasureDataList>() {
        @Override
        public DelayedMeasureDataList createFromParcel(Parcel source) {
            return new DelayedMeasureDataList(source);
        }

        @Override
        public DelayedMeasureDataList[] newArray(int size) {
            return new DelayedMeasureDataList[size];
        }
    };
}
