/*
 * Describes one section as a tree node. A node holds an id, a name, the id of another area it is
 * marked the same as, the number of photos needed, and a flag asking for a picture of every field.
 * It also holds a list of field items and a list of child sections of the same type. The two list
 * setters copy into lists the object owns, and the getters hand out those same lists. Only
 * getSectionFields creates its list on demand, while getAreaItems and getSubSections can return
 * null.
 */
package pk.gov.valletia.mea.pec_examination.models;

import java.util.ArrayList;

public class MaintainOrCleanArea {
    private int sectionId;
    private String sectionName;
    private int sameSectionId; // id of area, against which this area is marked as same
    /**
     * No range check is made; the value defaults to 0 until it is set.
     */
    private int noOfPhotosNeeded;

    public boolean isPictureOfEveryField() {
        return pictureOfEveryField;
    }

    public void setPictureOfEveryField(boolean pictureOfEveryField) {
        this.pictureOfEveryField = pictureOfEveryField;
    }

    private boolean pictureOfEveryField;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Never returns null: the first call creates an empty list, so callers can add fields to it
     * directly.
     */
    public ArrayList<MaintainOrCleanAreaItem> getSectionFields() {
        if (sectionFields == null){
            sectionFields = new ArrayList<>();
        }
        return sectionFields;
    }

    /**
     * A null argument is ignored and the current fields are kept. The argument is copied before
     * clearing, so passing the object's own list back in keeps its items instead of emptying it.
     */
    public void setSectionFields(ArrayList<MaintainOrCleanAreaItem> sectionFields) {
        if (sectionFields != null) {
            if (this.sectionFields == null) {
                this.sectionFields = new ArrayList<>();
            }
            final ArrayList<MaintainOrCleanAreaItem> fields = new ArrayList<>(sectionFields);
            this.sectionFields.clear();
            this.sectionFields.addAll(fields);
        }
    }

    private ArrayList<MaintainOrCleanAreaItem> sectionFields;

    /**
     * Returns null until setSubSections has been given a non-null list.
     */
    public ArrayList<MaintainOrCleanArea> getSubSections() {
        return subSections;
    }

    /**
     * Follows the same pattern as setSectionFields: null is ignored, and copying before clear
     * keeps the items when the object's own list is passed back in.
     */
    public void setSubSections(ArrayList<MaintainOrCleanArea> subSections) {
        if (subSections != null) {
            if (this.subSections == null) {
                this.subSections = new ArrayList<>();
            }
            final ArrayList<MaintainOrCleanArea> sections = new ArrayList<>(subSections);
            this.subSections.clear();
            this.subSections.addAll(sections);
        }
    }

    private ArrayList<MaintainOrCleanArea> subSections;

    public int getNoOfPhotosNeeded() {
        return noOfPhotosNeeded;
    }

    public void setNoOfPhotosNeeded(int noOfPhotosNeeded) {
        this.noOfPhotosNeeded = noOfPhotosNeeded;
    }

    /**
     * Returns the same list as getSectionFields but without creating it, so this gives null when
     * no fields were set and getSectionFields was never called.
     */
    public ArrayList<MaintainOrCleanAreaItem> getAreaItems()
    {
        return sectionFields;
    }

    public void setSameSectionId(int sameSectionId) {
        this.sameSectionId = sameSectionId;
    }

    public int getSameSectionId() {
        return sameSectionId;
    }
}
