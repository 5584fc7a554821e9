/*
 * Pairs two MemberGloucoseParam readings, one for before a meal and one for after, and makes the
 * pair Parcelable; either side may be null.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberData implements Parcelable {
    private MemberGloucoseParam paramBeforeMeal;
    private MemberGloucoseParam paramAfterMeal;

    public MemberGloucoseParam getParamBeforeMeal() {
        return paramBeforeMeal;
    }

    public void setParamBeforeMeal(MemberGloucoseParam paramBeforeMeal) {
        this.paramBeforeMeal = paramBeforeMeal;
    }

    public MemberGloucoseParam getParamAfterMeal() {
        return paramAfterMeal;
    }

    public void setParamAfterMeal(MemberGloucoseParam paramAfterMeal) {
        this.paramAfterMeal = paramAfterMeal;
    }

    public MemberData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each value's class name and then its contents, or a null marker,
        // so a missing reading comes back as null; before-meal is written first and must be read
        // first.
        dest.writeParcelable(this.paramBeforeMeal, flags);
        dest.writeParcelable(this.paramAfterMeal, flags);
    }

    protected MemberData(Parcel in) {
        // The class loader of MemberGloucoseParam is passed so the class named in the Parcel can
        // be found when it is read in another component.
        this.paramBeforeMeal = in.readParcelable(MemberGloucoseParam.class.getClassLoader());
        this.paramAfterMeal = in.readParcelable(MemberGloucoseParam.class.getClassLoader());
    }

    public static final Parcelable.Creator<MemberData> CREATOR = new Parcelable.Creator<MemberData>() {
        @Override
        public MemberData createFromParcel(Parcel source) {
            return new MemberData(source);
        }

        @Override
        public MemberData[] newArray(int size) {
            return new MemberData[size];
        }
    };
}
