/*
 * Holds one glucose record with an id, time, value and sign, plus three UI flags for first,
 * selected and date-shown states. It extends LitePal's DataSupport, so records can be saved and
 * queried as a database table, and implements Parcelable so they can be passed between Android
 * components.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class GetRecordParamBean extends DataSupport implements Parcelable {
    private int id;
    private long datetime;
    private String bloodsugar;
    private int sign;
    private boolean isFirst=false;
    private boolean isSeleted=false;
    private boolean showDate;

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * Two overloads of setDatetime exist; a long argument picks this one and an int argument picks
     * the one below, and both store into the same long field.
     */
    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public GetRecordParamBean(int id, long datetime, String bloodsugar, int sign) {
        this.id = id;
        this.datetime = datetime;
        this.bloodsugar = bloodsugar;
        this.sign = sign;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDatetime() {
        return datetime;
    }

    /**
     * Chosen for an int argument; the value widens to long, so 1000 is stored as 1000L.
     */
    public void setDatetime(int datetime) {
        this.datetime = datetime;
    }

    public String getBloodsugar() {
        return bloodsugar;
    }

    public void setBloodsugar(String bloodsugar) {
        this.bloodsugar = bloodsugar;
    }

    /**
     * Prints only id, datetime, bloodsugar and sign, not the three flags.
     */
    @Override
    public String toString() {
        return "GetRecordParamBean{" +
                "id=" + id +
                ", datetime=" + datetime +
                ", bloodsugar='" + bloodsugar + '\'' +
                ", sign=" + sign +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GetRecordParamBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this exact order: id, datetime, bloodsugar, sign,
        // then the two flags as bytes 1 or 0. showDate is not written, so a record read back from
        // a Parcel has showDate false.
        dest.writeInt(this.id);
        dest.writeLong(this.datetime);
        dest.writeString(this.bloodsugar);
        dest.writeInt(this.sign);
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSeleted ? (byte) 1 : (byte) 0);
    }

    protected GetRecordParamBean(Parcel in) {
        this.id = in.readInt();
        this.datetime = in.readLong();
        this.bloodsugar = in.readString();
        this.sign = in.readInt();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.isFirst = in.readByte() != 0;
        this.isSeleted = in.readByte() != 0;
    }

    public static final Creator<GetRecordParamBean> CREATOR = new Creator<GetRecordParamBean>() {
        @Override
        public GetRecordParamBean createFromParcel(Parcel source) {
            return new GetRecordParamBean(source);
        }

        @Override
        public GetRecordParamBean[] newArray(int size) {
            return new GetRecordParamBean[size];
        }
    };
}
