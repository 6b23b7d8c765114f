package pk.gov.valletia.mea.pec_examination.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One picture of the temporary draft kept beside TempFormData. The app only clears this table
 * (with TempFormData); TempPicture$Adapter maps each field below to a column of the same name.
 */
public class TempPicture extends BaseModel {

    /**
     * Auto-increment key that SQLite assigns on insert. It stays 0 until the row is saved, and the
     * adapter treats only values above 0 as an existing row.
     */
    private int temp_picture_id;

    private String temp_thumbnail;

    private String temp_originalFilePath;

    private String temp_timestamp;

    public int getTemp_picture_id() {
        return temp_picture_id;
    }

    public void setTemp_picture_id(int temp_picture_id) {
        this.temp_picture_id = temp_picture_id;
    }

    public String getTemp_thumbnail() {
        return temp_thumbnail;
    }

    public void setTemp_thumbnail(String temp_thumbnail) {
        this.temp_thumbnail = temp_thumbnail;
    }

    public String getTemp_originalFilePath() {
        return temp_originalFilePath;
    }

    public void setTemp_originalFilePath(String temp_originalFilePath) {
        this.temp_originalFilePath = temp_originalFilePath;
    }

    public String getTemp_timestamp() {
        return temp_timestamp;
    }

    public void setTemp_timestamp(String temp_timestamp) {
        this.temp_timestamp = temp_timestamp;
    }

}
