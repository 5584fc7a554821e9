/*
 * Describes an available app update. isNew tells whether one exists, and the Parcelable methods
 * let the object be passed between Android components by writing and reading its five fields in
 * one fixed order.
 */
package app.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 新版本返回信息实体对象
 */
@Data
public class NewRelease implements Parcelable{

  private int style;// 有新版本更新，0 表示无

  private String upgradeUrl;// 新版本下载地址。

  private boolean enableCancel;//能否取消

  private String title;//显示标题

  private String content;//新版本更新说明

  public boolean isNew(){
    // Only style 0 means no update, so any other value, such as 1 or 2, reports a new release.
    return style!=0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.style);
    dest.writeString(this.upgradeUrl);
    dest.writeByte(this.enableCancel ? (byte) 1 : (byte) 0);
    dest.writeString(this.title);
    dest.writeString(this.content);
  }

  /**
   * Reads fields in the order writeToParcel writes them, and enableCancel becomes true for any
   * nonzero byte.
   */
  protected NewRelease(Parcel in) {
    this.style = in.readInt();
    this.upgradeUrl = in.readString();
    this.enableCancel = in.readByte() != 0;
    this.title = in.readString();
    this.content = in.readString();
  }

  public static final Parcelable.Creator<NewRelease> CREATOR = new Parcelable.Creator<NewRelease>() {
    @Override
    public NewRelease createFromParcel(Parcel source) {
      return new NewRelease(source);
    }

    @Override
    public NewRelease[] newArray(int size) {
      return new NewRelease[size];
    }
  };
}
