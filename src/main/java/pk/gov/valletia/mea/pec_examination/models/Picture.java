package pk.gov.valletia.mea.pec_examination.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One camera picture of a visit waiting to be uploaded: the thumbnail and original file paths,
 * the visit's timestamp (which links it to its FormData until the server gives a visit_id), the
 * visit_id, and whether an upload failed on a slow network.
 */
public class Picture extends BaseModel {

    /**
     * Auto-increment key set by the adapter after insert. A value of 0 means the row has not been
     * saved, since exists() checks for a value above 0.
     */
    private int picture_id;

    private String thumbnail;
    private String originalFilePath;
    private String timestamp;
    /**
     * Null until the visit's form has been accepted by the server; only pictures with a visit_id
     * are uploaded.
     */
    private String visit_id;
    private boolean isFailedOnSlowerNetwork;

    public int getPicture_id() {
        return picture_id;
    }

    public void setPicture_id(int picture_id) {
        this.picture_id = picture_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public boolean getIsFailedOnSlowerNetwork() {
        return isFailedOnSlowerNetwork;
    }

    public void setIsFailedOnSlowerNetwork(boolean isFailedOnSlowerNetwork) {
        this.isFailedOnSlowerNetwork = isFailedOnSlowerNetwork;
    }

}
