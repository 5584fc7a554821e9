package app.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.NoArgsConstructor;

/**
 * One person who verified a resume entry. Parcelled inside its holder; it carries no fields
 * that the app reads.
 */
@NoArgsConstructor
public class VerifyInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected VerifyInfo(Parcel in) {
    }

    public static final Creator<VerifyInfo> CREATOR = new Creator<VerifyInfo>() {
        @Override
        public VerifyInfo createFromParcel(Parcel source) {
            return new VerifyInfo(source);
        }

        @Override
        public VerifyInfo[] newArray(int size) {
            return new VerifyInfo[size];
        }
    };
}
