/*
 * Converts Subsection rows between the model and SQLite for DBFlow. Getters fill the insert
 * statement and ContentValues, loadFromCursor fills the setters, and exists, getPrimaryModelWhere
 * and the caching methods key on subSectionId. The one non-string field, associateSection, is
 * flattened to its sectionId on the way in and rebuilt as a bare Section on the way out. Nothing
 * here saves or reads the Section's own row, and no state is kept between calls.
 */
package pk.gov.valletia.mea.pec_examination.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps Subsection to the `Subsection` table with subSectionId as the primary key. The insert,
 * bind and cursor methods must all use the same five columns in the same order.
 */
@SuppressWarnings("ALL")
public final class Subsection$Adapter extends ModelAdapter<Subsection> {
  public Subsection$Adapter() {
  }

  @Override
  public Class<Subsection> getModelClass() {
    return Subsection.class;
  }

  @Override
  public String getTableName() {
    return "Subsection";
  }

  @Override
  public String getCreationQuery() {
    // associateSection is stored as its sectionId only. The shift column is part of a new table;
    // MigrationSubsection adds it to a table made by version 1. Foreign keys are not enforced for
    // this database, so the reference is not checked.
    return "CREATE TABLE IF NOT EXISTS `Subsection`(`subSectionId` TEXT, `subSectionName` TEXT, `hash` TEXT, `sectionFieldForeignKey` TEXT, `shift` TEXT, PRIMARY KEY(`subSectionId`), FOREIGN KEY(`sectionFieldForeignKey`) REFERENCES `Section`(`sectionId`));";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // The upper-case names still match the columns because SQLite treats identifiers
    // case-insensitively. Placeholder positions 1 to 5 match the bind indexes below.
    return "INSERT INTO `Subsection` (`SUBSECTIONID`, `SUBSECTIONNAME`, `HASH`, `SECTIONFIELDFOREIGNKEY`, `SHIFT`) VALUES (?, ?, ?, ?, ?)";
  }

  /**
   * Placeholders 1 to 5 follow the insert query's order: subSectionId, subSectionName, hash,
   * sectionFieldForeignKey, shift. A new column must take the same position in the creation query,
   * the insert query and these indexes.
   */
  @Override
  public void bindToStatement(SQLiteStatement statement, Subsection model) {
    if (model.getSubSectionId() != null) {
      statement.bindString(1, model.getSubSectionId());
    } else {
      statement.bindNull(1);
    }
    if (model.getSubSectionName() != null) {
      statement.bindString(2, model.getSubSectionName());
    } else {
      statement.bindNull(2);
    }
    if (model.getHash() != null) {
      statement.bindString(3, model.getHash());
    } else {
      statement.bindNull(3);
    }
    // No section, or a section without an id, is stored as NULL.
    if (model.getAssociateSection() != null && model.getAssociateSection().getSectionId() != null) {
      statement.bindString(4, model.getAssociateSection().getSectionId());
    } else {
      statement.bindNull(4);
    }
    if (model.getShift() != null) {
      statement.bindString(5, model.getShift());
    } else {
      statement.bindNull(5);
    }
  }

  /**
   * Writes all five keys. sectionFieldForeignKey follows the same null rule as the statement: for
   * a Subsection whose associateSection has sectionId "S1" the value is "S1", and with no section
   * it is NULL.
   */
  @Override
  public void bindToContentValues(ContentValues contentValues, Subsection model) {
    // Writes the same keys and values as bindToInsertValues. Change both together.
    if (model.getSubSectionId() != null) {
      contentValues.put("subSectionId", model.getSubSectionId());
    } else {
      contentValues.putNull("subSectionId");
    }
    if (model.getSubSectionName() != null) {
      contentValues.put("subSectionName", model.getSubSectionName());
    } else {
      contentValues.putNull("subSectionName");
    }
    if (model.getHash() != null) {
      contentValues.put("hash", model.getHash());
    } else {
      contentValues.putNull("hash");
    }
    if (model.getAssociateSection() != null && model.getAssociateSection().getSectionId() != null) {
      contentValues.put("sectionFieldForeignKey", model.getAssociateSection().getSectionId());
    } else {
      contentValues.putNull("sectionFieldForeignKey");
    }
    if (model.getShift() != null) {
      contentValues.put("shift", model.getShift());
    } else {
      contentValues.putNull("shift");
    }
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, Subsection model) {
    if (model.getSubSectionId() != null) {
      contentValues.put("subSectionId", model.getSubSectionId());
    } else {
      contentValues.putNull("subSectionId");
    }
    if (model.getSubSectionName() != null) {
      contentValues.put("subSectionName", model.getSubSectionName());
    } else {
      contentValues.putNull("subSectionName");
    }
    if (model.getHash() != null) {
      contentValues.put("hash", model.getHash());
    } else {
      contentValues.putNull("hash");
    }
    if (model.getAssociateSection() != null && model.getAssociateSection().getSectionId() != null) {
      contentValues.put("sectionFieldForeignKey", model.getAssociateSection().getSectionId());
    } else {
      contentValues.putNull("sectionFieldForeignKey");
    }
    if (model.getShift() != null) {
      contentValues.put("shift", model.getShift());
    } else {
      contentValues.putNull("shift");
    }
  }

  @Override
  public boolean exists(Subsection model) {
    // True when a row with this model's subSectionId already exists.
    return new Select().from(Subsection.class).where(getPrimaryModelWhere(model)).hasData();
  }

  /**
   * A field whose column is absent from the cursor stays as it was on the passed model; a NULL
   * column sets the field to null.
   */
  @Override
  public void loadFromCursor(Cursor cursor, Subsection model) {
    int indexsubSectionId= cursor.getColumnIndex("subSectionId");
    if (indexsubSectionId != -1 ) {
      if(cursor.isNull(indexsubSectionId)) {
        model.setSubSectionId(null);
      } else {
        model.setSubSectionId(cursor.getString(indexsubSectionId));
      }
    }
    int indexsubSectionName= cursor.getColumnIndex("subSectionName");
    if (indexsubSectionName != -1 ) {
      if(cursor.isNull(indexsubSectionName)) {
        model.setSubSectionName(null);
      } else {
        model.setSubSectionName(cursor.getString(indexsubSectionName));
      }
    }
    int indexhash= cursor.getColumnIndex("hash");
    if (indexhash != -1 ) {
      if(cursor.isNull(indexhash)) {
        model.setHash(null);
      } else {
        model.setHash(cursor.getString(indexhash));
      }
    }
    // The section column is looked up by its stored name, sectionFieldForeignKey, not by the field
    // name associateSection.
    int indexsectionFieldForeignKey= cursor.getColumnIndex("sectionFieldForeignKey");
    if (indexsectionFieldForeignKey != -1 ) {
      // Only the id is known here: the Section is a reference with nothing else filled in.
      if(cursor.isNull(indexsectionFieldForeignKey)) {
        model.setAssociateSection(null);
      } else {
        // A new Section is made for each row read, so two Subsections of the same section get
        // separate Section objects with equal ids. Round trip: saving with a Section whose
        // sectionId is "S1" and other fields are set, then reading back, gives a Section on which
        // this code sets only sectionId "S1".
        Section associateSection = new Section();
        associateSection.setSectionId(cursor.getString(indexsectionFieldForeignKey));
        model.setAssociateSection(associateSection);
      }
    }
    int indexshift= cursor.getColumnIndex("shift");
    if (indexshift != -1 ) {
      if(cursor.isNull(indexshift)) {
        model.setShift(null);
      } else {
        model.setShift(cursor.getString(indexshift));
      }
    }
  }

  @Override
  public boolean hasCachingId() {
    return true;
  }

  /**
   * Caches by subSectionId, the same key getPrimaryModelWhere matches. getCachingIdFromCursorIndex
   * reads that column as a string, so cursor keys and model keys agree.
   */
  @Override
  public Object getCachingId(Subsection model) {
    return model.getSubSectionId();
  }

  @Override
  public String getCachingColumnName() {
    return "subSectionId";
  }

  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getString(index);
  }

  /**
   * Matches on subSectionId alone; sectionFieldForeignKey and shift play no part. Two Subsections
   * with the same id under different sections are therefore the same row.
   */
  @Override
  public ConditionQueryBuilder<Subsection> getPrimaryModelWhere(Subsection model) {
    return new ConditionQueryBuilder<Subsection>(Subsection.class,
        Condition.column("subSectionId").is(model.getSubSectionId()));
  }

  /**
   * The new instance has associateSection null until loadFromCursor sets it.
   */
  @Override
  public final Subsection newInstance() {
    return new Subsection();
  }

  /**
   * The same subSectionId condition, built without a model: it compares the column with the string
   * "?".
   */
  @Override
  public ConditionQueryBuilder<Subsection> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<Subsection>(Subsection.class,
        Condition.column("subSectionId").is("?"));
  }
}
