/*
 * Row type for the Section table, saved and loaded through DBFlow's BaseModel together with the
 * Section adapters. Its five plain fields are the table's columns; sectionType and subsections
 * live only in memory. getSubSections fills subsections from the Subsection table on its first
 * call and reuses that list afterwards.
 */
package pk.gov.valletia.mea.pec_examination.models;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;

@SuppressWarnings("unused")
public class Section extends BaseModel {

    private String sectionId;
    private String sectionName;
    private boolean has_options;
    private boolean has_extra_options;
    private String hash;

    /**
     * Not among the adapters' columns, so a Section loaded from the table starts with it null.
     */
    private SectionType sectionType;
    private List<Subsection> subsections;


    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public boolean getHas_extra_options() {
        return has_extra_options;
    }

    public SectionType getSectionType() {
        return sectionType;
    }

    public void setSectionType(SectionType sectionType) {
        this.sectionType = sectionType;
    }

    public void setHas_extra_options(boolean has_extra_options) {
        this.has_extra_options = has_extra_options;
    }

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

    public boolean getHas_options() {
        return has_options;
    }

    public void setHas_options(boolean has_options) {
        this.has_options = has_options;
    }

    public List<Subsection> getSubSections() {
        // Matches rows whose sectionFieldForeignKey equals this sectionId and whose shift is the
        // current shift from AppDataManager or "both"; with current shift S, rows tagged S or
        // "both" come back. The list is kept, so later changes to sectionId or the shift are not
        // seen.
        if (subsections == null) {
            subsections = new Select().from(Subsection.class).where(Condition.column("sectionFieldForeignKey").is(sectionId)).and(Condition.column("shift").in(AppDataManager.getInstance().getShift(), "both")).queryList();
        }
        return subsections;
    }
}
