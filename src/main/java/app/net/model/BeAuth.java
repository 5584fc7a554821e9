/*
 * Gson-mapped, Lombok-generated record with id, contact, source, texts and a verify flag.
 */
package app.net.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BeAuth {
    private String id;
    /**
     * Gson fills resumeId, desc and msg from keys resume_uid, title and remark; other fields use
     * their own names.
     */
    @SerializedName(value = "resume_uid")
    private String resumeId;
    private String phone;
    private String avatar;
    private String nickname;
    private String userSource;
    @SerializedName(value = "title")
    private String desc;
    @SerializedName(value = "remark")
    private String msg;
    private boolean verify;
}
