/*
 * Gson-mapped, Lombok-generated holder for an overall done flag and an array of titled steps.
 */
package app.net.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AcceptOrderStep {

    @SerializedName("tab_enable")
    private boolean done;

    /**
     * Gson matches this key literally; a differently spelled key leaves steps null.
     */
    @SerializedName("tab_setings")
    private Step[] steps;

    @Data
    public static class Step {
        private String title;
        @SerializedName("content")
        private String desc;
        @SerializedName("enable")
        private boolean done;
    }
}
