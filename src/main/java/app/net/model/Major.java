/*
 * Holds a major and writes it to an Android Parcel so it can pass between components.
 */
package app.net.model;

import android.os.Parcel;
import android.os.Parcelable;
import lombok.Data;

@Data
public class Major implements Parcelable {
  //专业数据
  private String collegeId;
  private String majorId;
  private String name;
  private boolean lastLevel;

  public Major(){

  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The write order must match the Parcel constructor's read order, or values land in the wrong
   * fields.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.collegeId);
    dest.writeString(this.majorId);
    dest.writeString(this.name);
    // Stores the boolean as byte 1 or 0; reading treats any nonzero byte as true.
    dest.writeByte(this.lastLevel ? (byte) 1 : (byte) 0);
  }

  protected Major(Parcel in) {
    this.collegeId = in.readString();
    this.majorId = in.readString();
    this.name = in.readString();
    this.lastLevel = in.readByte() != 0;
  }

  public static final Creator<Major> CREATOR = new Creator<Major>() {
    @Override public Major createFromParcel(Parcel source) {
      return new Major(source);
    }

    @Override public Major[] newArray(int size) {
      return new Major[size];
    }
  };
}
