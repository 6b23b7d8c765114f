package pk.gov.valletia.mea.pec_examination.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A plain question of page 2 (a value or a Yes/No). The table has four columns: sectionId (the
 * primary key), sectionName, hash and shift.
 */
@SuppressWarnings("unused")
public class InputSection extends BaseModel {

    private String sectionId;
    private String sectionName;
    private String hash;
    /**
     * "first", "second" or "both"; AppDataManager.getInputSections matches it against the chosen
     * shift.
     */
    private String shift;


    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }
}
