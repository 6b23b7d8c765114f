package pk.gov.valletia.mea.pec_examination.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A yes/no question under a Section. The table has five columns: subSectionId (the primary key),
 * subSectionName, hash, shift and sectionFieldForeignKey, which holds the sectionId of
 * associateSection. A Subsection read back from the table gets a Section carrying only that
 * sectionId; its other fields are not loaded.
 */
@SuppressWarnings("unused")
public class Subsection extends BaseModel {

    private String subSectionId;
    private String subSectionName;
    private String hash;
    /**
     * "first", "second" or "both"; Section.getSubSections matches it against the chosen shift.
     */
    private String shift;

    private Section associateSection;


    public String getSubSectionId() {
        return subSectionId;
    }

    public void setSubSectionId(String subSectionId) {
        this.subSectionId = subSectionId;
    }

    public String getSubSectionName() {
        return subSectionName;
    }

    public void setSubSectionName(String subSectionName) {
        this.subSectionName = subSectionName;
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

    public Section getAssociateSection() {
        return associateSection;
    }

    public void setAssociateSection(Section associateSection) {
        this.associateSection = associateSection;
    }
}
