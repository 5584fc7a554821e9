/*
 * Holds one income record: four string fields plus a nested Student object.
 */
package app.net.model;

import lombok.Data;

@Data
public class IncomeHistory {
  private String acceptOrderTime;
  private String meetingTime;
  private String teacherTypeMsg;
  private String timePoint;
  private Student student;
}
