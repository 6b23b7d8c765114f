package pk.gov.valletia.mea.pec_examination.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The question that heads page 1 of the form. The table has two columns, levelName and levelHash,
 * with levelHash as the primary key, so saving the same level again updates its row.
 */
@SuppressWarnings("unused")
public class Levels extends BaseModel {

    private String levelName;
    private String levelHash;


    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelHash() {
        return levelHash;
    }

    public void setLevelHash(String levelHash) {
        this.levelHash = levelHash;
    }
}
