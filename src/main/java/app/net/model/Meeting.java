/*
 * Carries one meeting's details as parsed from JSON, with Lombok generating accessors,
 * equals/hashCode and the no-arg constructor. Gson fills the fields by name, except the two
 * annotated ones, which come from differently named keys. It is Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle exactly the
 * same fields in the same order and with the same types, since Parcel data carries no field names.
 */
package app.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Meeting implements Parcelable {

    private String  id;

    private String questionDesc;

    private String[] currentInfo;

    private String[] objectiveInfo;

    private String[] time;

    private String meetingDate;

    private String meetingStartTime;

    private long orderTimeMillis;

    private int orderTimeLeft;

    /**
     * The JSON key "meeting_msg" maps here, so renaming this field does not change what Gson
     * reads.
     */
    @SerializedName("meeting_msg")
    private String status;

    @SerializedName("meeting_msg_color")
    private String statusColor;

    /**
     * For a boolean named isOver, Lombok generates isOver() and setOver().
     */
    private boolean isOver;

    //会议耗时
    private String meetingSpendTime;


    private String wssUrl;

    private String roomId;

    private Student student;

    //会员目标
    private String purposeMsg;

    private String orderTimeLeftMsg;

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format and must stay in step with the reads in the
        // Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.questionDesc);
        dest.writeStringArray(this.currentInfo);
        dest.writeStringArray(this.objectiveInfo);
        dest.writeStringArray(this.time);
        dest.writeString(this.meetingDate);
        dest.writeString(this.meetingStartTime);
        dest.writeLong(this.orderTimeMillis);
        dest.writeInt(this.orderTimeLeft);
        dest.writeString(this.status);
        dest.writeString(this.statusColor);
        // The boolean goes out as a single byte, 1 or 0, and is read back as true for any nonzero
        // value.
        dest.writeByte(this.isOver ? (byte) 1 : (byte) 0);
        dest.writeString(this.meetingSpendTime);
        dest.writeString(this.wssUrl);
        dest.writeString(this.roomId);
        // writeParcelable records the concrete class name before the data, which readParcelable
        // uses to rebuild the Student.
        dest.writeParcelable(this.student, flags);
        dest.writeString(this.purposeMsg);
        dest.writeString(this.orderTimeLeftMsg);
    }

    /**
     * A missed or reordered read here shifts every later field and corrupts the rest of the
     * object.
     */
    protected Meeting(Parcel in) {
        this.id = in.readString();
        this.questionDesc = in.readString();
        this.currentInfo = in.createStringArray();
        this.objectiveInfo = in.createStringArray();
        this.time = in.createStringArray();
        this.meetingDate = in.readString();
        this.meetingStartTime = in.readString();
        this.orderTimeMillis = in.readLong();
        this.orderTimeLeft = in.readInt();
        this.status = in.readString();
        this.statusColor = in.readString();
        this.isOver = in.readByte() != 0;
        this.meetingSpendTime = in.readString();
        this.wssUrl = in.readString();
        this.roomId = in.readString();
        // Passing Student's class loader lets the framework resolve the class name stored in the
        // parcel.
        this.student = in.readParcelable(Student.class.getClassLoader());
        this.purposeMsg = in.readString();
        this.orderTimeLeftMsg = in.readString();
    }

    /**
     * Android looks up a static field named CREATOR to unparcel this type.
     */
    public static final Parcelable.Creator<Meeting> CREATOR = new Parcelable.Creator<Meeting>() {
        @Override
        public Meeting createFromParcel(Parcel source) {
            return new Meeting(source);
        }

        @Override
        public Meeting[] newArray(int size) {
            return new Meeting[size];
        }
    };
}
