package solrorix.com.ble.bloodglucosemeter.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

import lombok.Getter;
import lombok.Setter;

/**
 * A family member as "get_member" lists it, cached through LitePal and passed between screens as
 * a Parcelable. memberGloucoseParam (the member's last reading) and memberData (the latest before-
 * and after-meal readings) are filled by the app, not by the server; LitePal keeps only the simple
 * fields.
 */
@Getter
@Setter
public class MemberListParam extends DataSupport implements Parcelable {

    private String memberid;
    private String name;
    private String weight;
    private String height;
    /**
     * Unix seconds as text.
     */
    private String birthday;
    /**
     * The picture's bytes as a hex string.
     */
    private String avatar;
    private MemberGloucoseParam memberGloucoseParam;
    private MemberData memberData;

    public MemberListParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor. Either reading may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memberid);
        dest.writeString(this.name);
        dest.writeString(this.weight);
        dest.writeString(this.height);
        dest.writeString(this.birthday);
        dest.writeString(this.avatar);
        dest.writeParcelable(this.memberGloucoseParam, flags);
        dest.writeParcelable(this.memberData, flags);
    }

    protected MemberListParam(Parcel in) {
        this.memberid = in.readString();
        this.name = in.readString();
        this.weight = in.readString();
        this.height = in.readString();
        this.birthday = in.readString();
        this.avatar = in.readString();
        this.memberGloucoseParam = in.readParcelable(MemberGloucoseParam.class.getClassLoader());
        this.memberData = in.readParcelable(MemberData.class.getClassLoader());
    }

    public static final Creator<MemberListParam> CREATOR = new Creator<MemberListParam>() {
        @Override
        public MemberListParam createFromParcel(Parcel source) {
            return new MemberListParam(source);
        }

        @Override
        public MemberListParam[] newArray(int size) {
            return new MemberListParam[size];
        }
    };
}
