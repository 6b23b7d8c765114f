/*
 * Plain holder for one field of a section. It keeps the field's id and name, the id of its owning
 * section, and four description strings ranging from very dirty to clean. The section is linked by
 * id rather than by object reference.
 */
package pk.gov.valletia.mea.pec_examination.models;

/*
    Field of a section, with a description for each cleanliness level.
 */
public class MaintainOrCleanAreaItem {
    private int sectionFieldId;
    private String sectionFieldName;
    /**
     * Links the field to its section by id only. Nothing here checks that the value matches the
     * owning MaintainOrCleanArea's sectionId.
     */
    private int sectionId;

    public int getSectionFieldId() {
        return sectionFieldId;
    }

    public void setSectionFieldId(int sectionFieldId) {
        this.sectionFieldId = sectionFieldId;
    }

    public String getSectionFieldName() {
        return sectionFieldName;
    }

    public void setSectionFieldName(String sectionFieldName) {
        this.sectionFieldName = sectionFieldName;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getVeryDirtyDesc() {
        return veryDirtyDesc;
    }

    public void setVeryDirtyDesc(String veryDirtyDesc) {
        this.veryDirtyDesc = veryDirtyDesc;
    }

    public String getDirtyDesc() {
        return DirtyDesc;
    }

    public void setDirtyDesc(String dirtyDesc) {
        DirtyDesc = dirtyDesc;
    }

    public String getAcceptableDesc() {
        return AcceptableDesc;
    }

    public void setAcceptableDesc(String acceptableDesc) {
        AcceptableDesc = acceptableDesc;
    }

    public String getCleanDesc() {
        return cleanDesc;
    }

    public void setCleanDesc(String cleanDesc) {
        this.cleanDesc = cleanDesc;
    }

    /**
     * The four descriptions are independent and may each be null; nothing requires them to be set
     * together.
     */
    private String veryDirtyDesc;
    private String DirtyDesc;
    private String AcceptableDesc;
    private String cleanDesc;

}
