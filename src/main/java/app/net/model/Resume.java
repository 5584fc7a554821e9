/*
 * Holds one résumé as Gson maps it from JSON, with a flat header and one array for each kind of
 * entry: work, education, certificates, projects and research. Lombok's @Data supplies the
 * getters, setters, equals, hashCode and toString of every class here. Each nested entry class
 * also implements Parcelable by hand: writeToParcel writes its fields in a fixed sequence, and the
 * protected Parcel constructor reads them back in that same sequence. CREATOR hands that
 * constructor to Android. The outer Resume is not Parcelable, so only single entries or entry
 * arrays can go into a Parcel.
 */
package app.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Resume {
    @SerializedName("uid")
    private String id;
    private int verify;
    /**
     * For a boolean field whose name starts with "is", Lombok names the accessors isMine() and
     * setMine(), not getIsMine().
     */
    private boolean isMine;
    private User user;
    private Work[] works;
    private Education[] educations;
    private Certificate[] certificates;
    private Project[] projects;
    @SerializedName("research_list")
    private Research[] researches;

    /**
     * Lombok adds no constructor to a class that declares one, so the Parcel constructor below is
     * the only constructor of this class, and the same holds for each sibling entry class.
     */
    @Data
    public static class Research implements Parcelable {
        private String country;
        @SerializedName("research_id")
        private String id;
        @SerializedName("institute")
        private String name;
        @SerializedName("title")
        private String job;
        private String jobType;
        @SerializedName("research_type")
        private String type;
        @SerializedName("addr")
        private String address;
        private String major;
        private String field;
        private String jobTimeType;
        @SerializedName("research_desc")
        private String desc;
        private int verify;
        private int verifyNum;
        private VerifyInfo[] verifyInfos;

        // Parcelable
        @Override
        public int describeContents() {
            // Zero means the flattened contents hold no file descriptors. All four entry classes
            // return this.
            return 0;
        }

        /**
         * Writes 11 strings, then verify and verifyNum, then the VerifyInfo array. The constructor
         * reads them in exactly this order, and any change here must be made there too, or every
         * later value lands in the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(country);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(job);
            dest.writeString(jobType);
            dest.writeString(type);
            dest.writeString(address);
            dest.writeString(major);
            dest.writeString(field);
            dest.writeString(jobTimeType);
            dest.writeString(desc);
            dest.writeInt(verify);
            dest.writeInt(verifyNum);
            // A null array is written as length -1 and comes back as null, not as an empty array.
            // The flags are passed on to each VerifyInfo's own writeToParcel.
            dest.writeTypedArray(verifyInfos, flags);
        }

        /**
         * Mirrors writeToParcel field for field. A null string written there comes back as null
         * from readString.
         */
        protected Research(Parcel in) {
            country = in.readString();
            id = in.readString();
            name = in.readString();
            job = in.readString();
            jobType = in.readString();
            type = in.readString();
            address = in.readString();
            major = in.readString();
            field = in.readString();
            jobTimeType = in.readString();
            desc = in.readString();
            verify = in.readInt();
            verifyNum = in.readInt();
            // createTypedArray builds each element through VerifyInfo.CREATOR, so VerifyInfo must
            // write and read its own fields in matching order too.
            verifyInfos = in.createTypedArray(VerifyInfo.CREATOR);
        }

        /**
         * Android looks up a public static field named CREATOR to rebuild this class from a
         * Parcel, so the field's name and modifiers must stay as they are.
         */
        public static final Creator<Research> CREATOR = new Creator<Research>() {
            @Override
            public Research createFromParcel(Parcel in) {
                return new Research(in);
            }

            @Override
            public Research[] newArray(int size) {
                // Called by Parcel code such as createTypedArray to allocate an empty array of the
                // right length before the elements are filled in.
                return new Research[size];
            }
        };
    }

    /**
     * A project entry: industry and secondary industry, country, id, name, date, link and
     * description, followed by the same verification fields as the other entries.
     */
    @Data
    public static class Project implements Parcelable {
        private String industry;
        private String secondaryIndustry;
        private String country;
        @SerializedName("project_id")
        private String id;
        @SerializedName("project_name")
        private String name;
        @SerializedName("project_date")
        private String time;
        @SerializedName("project_url")
        private String link;
        @SerializedName("project_desc")
        private String desc;
        private int verify;
        private int verifyNum;
        private VerifyInfo[] verifyInfos;

        // Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is 8 strings (industry through desc), then 2 ints, then the array. The
         * constructor below relies on exactly this layout.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(industry);
            dest.writeString(secondaryIndustry);
            dest.writeString(country);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(time);
            dest.writeString(link);
            dest.writeString(desc);
            dest.writeInt(verify);
            dest.writeInt(verifyNum);
            dest.writeTypedArray(verifyInfos, flags);
        }

        /**
         * If a new field is written above but read in a different position here, each value after
         * it shifts into the next field.
         */
        protected Project(Parcel in) {
            industry = in.readString();
            secondaryIndustry = in.readString();
            country = in.readString();
            id = in.readString();
            name = in.readString();
            time = in.readString();
            link = in.readString();
            desc = in.readString();
            verify = in.readInt();
            verifyNum = in.readInt();
            verifyInfos = in.createTypedArray(VerifyInfo.CREATOR);
        }

        public static final Creator<Project> CREATOR = new Creator<Project>() {
            @Override
            public Project createFromParcel(Parcel in) {
                return new Project(in);
            }

            @Override
            public Project[] newArray(int size) {
                return new Project[size];
            }
        };
    }

    /**
     * A certificate entry. Its "certi_url" value is kept in the field named image.
     */
    @Data
    public static class Certificate implements Parcelable {
        private String country;
        @SerializedName("certi_id")
        private String id;
        @SerializedName("certi_name")
        private String name;
        @SerializedName("certi_url")
        private String image;
        @SerializedName("certi_desc")
        private String desc;
        private int verify;
        private int verifyNum;
        private VerifyInfo[] verifyInfos;

        // Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Layout: country, id, name, image, desc (5 strings), then verify and verifyNum (2 ints),
         * then verifyInfos. That is the shortest layout of the four entry classes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(country);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(image);
            dest.writeString(desc);
            dest.writeInt(verify);
            dest.writeInt(verifyNum);
            dest.writeTypedArray(verifyInfos, flags);
        }

        /**
         * Reads back the 5 strings, 2 ints and the array written by writeToParcel, in the same
         * order.
         */
        protected Certificate(Parcel in) {
            country = in.readString();
            id = in.readString();
            name = in.readString();
            image = in.readString();
            desc = in.readString();
            verify = in.readInt();
            verifyNum = in.readInt();
            verifyInfos = in.createTypedArray(VerifyInfo.CREATOR);
        }

        public static final Creator<Certificate> CREATOR = new Creator<Certificate>() {
            @Override
            public Certificate createFromParcel(Parcel in) {
                return new Certificate(in);
            }

            @Override
            public Certificate[] newArray(int size) {
                return new Certificate[size];
            }
        };
    }

    /**
     * An education entry. The "enrollment_date" and "graduation_date" keys fill beginTime and
     * endTime, and "education_time_type" fills degreeType.
     */
    @Data
    public static class Education implements Parcelable {
        private String country;
        private String educationId;
        private String school;
        @SerializedName("enrollment_date")
        private String beginTime;
        @SerializedName("graduation_date")
        private String endTime;
        private String major;
        private String minorMajor;
        private String degree;
        @SerializedName("education_time_type")
        private String degreeType;
        private String addr;
        private String majorDesc;
        private String schoolDateStr;
        private String degreeMajorStr;
        private String[] degreeMajor;
        private int verify;
        private int verifyNum;
        private VerifyInfo[] verifyInfos;

        // Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(country);
            dest.writeString(educationId);
            dest.writeString(school);
            dest.writeString(beginTime);
            dest.writeString(endTime);
            dest.writeString(major);
            dest.writeString(minorMajor);
            dest.writeString(degree);
            dest.writeString(degreeType);
            dest.writeString(addr);
            dest.writeString(majorDesc);
            dest.writeString(schoolDateStr);
            dest.writeString(degreeMajorStr);
            // The only string array among the entry classes. It sits between degreeMajorStr and
            // verify, and a null array round-trips as null.
            dest.writeStringArray(degreeMajor);
            dest.writeInt(verify);
            dest.writeInt(verifyNum);
            dest.writeTypedArray(verifyInfos, flags);
        }

        protected Education(Parcel in) {
            country = in.readString();
            educationId = in.readString();
            school = in.readString();
            beginTime = in.readString();
            endTime = in.readString();
            major = in.readString();
            minorMajor = in.readString();
            degree = in.readString();
            degreeType = in.readString();
            addr = in.readString();
            majorDesc = in.readString();
            schoolDateStr = in.readString();
            degreeMajorStr = in.readString();
            // Must stay between the degreeMajorStr read and the verify read, matching the write
            // order above.
            degreeMajor = in.createStringArray();
            verify = in.readInt();
            verifyNum = in.readInt();
            verifyInfos = in.createTypedArray(VerifyInfo.CREATOR);
        }

        public static final Creator<Education> CREATOR = new Creator<Education>() {
            @Override
            public Education createFromParcel(Parcel in) {
                return new Education(in);
            }

            @Override
            public Education[] newArray(int size) {
                return new Education[size];
            }
        };
    }

    /**
     * A work entry. Unlike the others, it puts an int, employed, in the middle of its string
     * fields, which makes its read and write order easier to get wrong.
     */
    @Data
    public static class Work implements Parcelable {
        private String workId;
        private String company;
        private String country;
        @SerializedName("title")
        private String job;
        @SerializedName("hire_date")
        private String beginTime;
        private int employed;
        @SerializedName("hire_end_date")
        private String endTime;
        private String industry;
        private String secondaryIndustry;
        private String jobType;
        private String jobTimeType;
        private String jobRank;
        @SerializedName("salary_range")
        private String salary;
        private String addr;
        private String jobCertificate;
        private String jobDesc;
        private String hireDateStr;
        private int verify;
        private int verifyNum;
        private VerifyInfo[] verifyInfos;

        // Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(workId);
            dest.writeString(company);
            dest.writeString(country);
            dest.writeString(job);
            dest.writeString(beginTime);
            // An int placed after beginTime and before endTime. The constructor must read an int
            // at this same point.
            dest.writeInt(employed);
            dest.writeString(endTime);
            dest.writeString(industry);
            dest.writeString(secondaryIndustry);
            dest.writeString(jobType);
            dest.writeString(jobTimeType);
            dest.writeString(jobRank);
            dest.writeString(salary);
            dest.writeString(addr);
            dest.writeString(jobCertificate);
            dest.writeString(jobDesc);
            dest.writeString(hireDateStr);
            dest.writeInt(verify);
            dest.writeInt(verifyNum);
            dest.writeTypedArray(verifyInfos, flags);
        }

        protected Work(Parcel in) {
            workId = in.readString();
            company = in.readString();
            country = in.readString();
            job = in.readString();
            beginTime = in.readString();
            // Read right after beginTime, matching the writeInt above. Moving it would shift
            // endTime and every later string.
            employed = in.readInt();
            endTime = in.readString();
            industry = in.readString();
            secondaryIndustry = in.readString();
            jobType = in.readString();
            jobTimeType = in.readString();
            jobRank = in.readString();
            salary = in.readString();
            addr = in.readString();
            jobCertificate = in.readString();
            jobDesc = in.readString();
            hireDateStr = in.readString();
            verify = in.readInt();
            verifyNum = in.readInt();
            // This is the last value read, just as writeTypedArray is the last call in
            // writeToParcel.
            verifyInfos = in.createTypedArray(VerifyInfo.CREATOR);
        }

        public static final Creator<Work> CREATOR = new Creator<Work>() {
            @Override
            public Work createFromParcel(Parcel in) {
                return new Work(in);
            }

            @Override
            public Work[] newArray(int size) {
                return new Work[size];
            }
        };
    }
}
