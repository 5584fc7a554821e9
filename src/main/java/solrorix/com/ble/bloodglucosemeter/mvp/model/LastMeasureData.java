/*
 * Keeps a Serializable list of MemberGloucoseParam readings, starting empty, with Lombok-generated
 * accessors.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class LastMeasureData implements Serializable{
    private List<MemberGloucoseParam> gloucoseParamList=new ArrayList<>();
}
