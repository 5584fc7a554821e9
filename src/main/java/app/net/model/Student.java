package app.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.NoArgsConstructor;

/**
 * The student a meeting or an income entry is with. Parcelled inside its holder; it carries no fields
 * that the app reads.
 */
@NoArgsConstructor
public class Student implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Student(Parcel in) {
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel source) {
            return new Student(source);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}
