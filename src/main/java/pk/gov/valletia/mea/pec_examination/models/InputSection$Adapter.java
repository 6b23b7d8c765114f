/*
 * Converts InputSection rows between the model and SQLite for DBFlow. The bind methods write the
 * getters' values into the compiled insert or into ContentValues, and loadFromCursor copies
 * columns back through the setters. exists, getPrimaryModelWhere and the caching methods all key
 * on sectionId. A null field becomes SQL NULL and a NULL column becomes a null field, so nulls
 * survive a round trip. The adapter keeps no state; each method works only on the model or cursor
 * it is given.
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
 * Maps InputSection to the `InputSection` table with sectionId as the primary key, so a sync that
 * sends the same position again updates that row. The insert, bind and cursor methods must all
 * use the same four columns in the same order.
 */
@SuppressWarnings("ALL")
public final class InputSection$Adapter extends ModelAdapter<InputSection> {
  public InputSection$Adapter() {
  }

  @Override
  public Class<InputSection> getModelClass() {
    return InputSection.class;
  }

  @Override
  public String getTableName() {
    return "InputSection";
  }

  @Override
  public String getCreationQuery() {
    // The shift column is part of a new table; MigrationInputSection adds it to a table made by
    // version 1.
    return "CREATE TABLE IF NOT EXISTS `InputSection`(`sectionId` TEXT, `sectionName` TEXT, `hash` TEXT, `shift` TEXT, PRIMARY KEY(`sectionId`));";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // The upper-case names still match the columns because SQLite treats identifiers
    // case-insensitively. Placeholder positions 1 to 4 match the bind indexes below.
    return "INSERT INTO `InputSection` (`SECTIONID`, `SECTIONNAME`, `HASH`, `SHIFT`) VALUES (?, ?, ?, ?)";
  }

  /**
   * Fills the four placeholders of getInsertStatementQuery from the model's getters. A null value
   * goes through bindNull because SQLiteStatement.bindString rejects null with an
   * IllegalArgumentException.
   */
  @Override
  public void bindToStatement(SQLiteStatement statement, InputSection model) {
    if (model.getSectionId() != null) {
      statement.bindString(1, model.getSectionId());
    } else {
      statement.bindNull(1);
    }
    if (model.getSectionName() != null) {
      statement.bindString(2, model.getSectionName());
    } else {
      statement.bindNull(2);
    }
    if (model.getHash() != null) {
      statement.bindString(3, model.getHash());
    } else {
      statement.bindNull(3);
    }
    if (model.getShift() != null) {
      statement.bindString(4, model.getShift());
    } else {
      statement.bindNull(4);
    }
  }

  /**
   * putNull keeps the key present, so an update writes NULL over a column whose field was cleared
   * instead of leaving the old value. For example, a model with hash null sets the row's hash to
   * NULL.
   */
  @Override
  public void bindToContentValues(ContentValues contentValues, InputSection model) {
    // Writes the same keys and values as bindToInsertValues. Change both together.
    if (model.getSectionId() != null) {
      contentValues.put("sectionId", model.getSectionId());
    } else {
      contentValues.putNull("sectionId");
    }
    if (model.getSectionName() != null) {
      contentValues.put("sectionName", model.getSectionName());
    } else {
      contentValues.putNull("sectionName");
    }
    if (model.getHash() != null) {
      contentValues.put("hash", model.getHash());
    } else {
      contentValues.putNull("hash");
    }
    if (model.getShift() != null) {
      contentValues.put("shift", model.getShift());
    } else {
      contentValues.putNull("shift");
    }
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, InputSection model) {
    if (model.getSectionId() != null) {
      contentValues.put("sectionId", model.getSectionId());
    } else {
      contentValues.putNull("sectionId");
    }
    if (model.getSectionName() != null) {
      contentValues.put("sectionName", model.getSectionName());
    } else {
      contentValues.putNull("sectionName");
    }
    if (model.getHash() != null) {
      contentValues.put("hash", model.getHash());
    } else {
      contentValues.putNull("hash");
    }
    if (model.getShift() != null) {
      contentValues.put("shift", model.getShift());
    } else {
      contentValues.putNull("shift");
    }
  }

  /**
   * Answers with a SELECT on sectionId alone, so two models with the same sectionId count as the
   * same row whatever their other fields hold.
   */
  @Override
  public boolean exists(InputSection model) {
    return new Select().from(InputSection.class).where(getPrimaryModelWhere(model)).hasData();
  }

  /**
   * Android's getColumnIndex returns -1 for a column the cursor does not carry, so a cursor from a
   * narrower projection leaves those fields as they were on the passed model instead of nulling
   * them. For example, a cursor with only sectionId and hash leaves sectionName and shift
   * untouched.
   */
  @Override
  public void loadFromCursor(Cursor cursor, InputSection model) {
    int indexsectionId= cursor.getColumnIndex("sectionId");
    if (indexsectionId != -1 ) {
      if(cursor.isNull(indexsectionId)) {
        model.setSectionId(null);
      } else {
        model.setSectionId(cursor.getString(indexsectionId));
      }
    }
    int indexsectionName= cursor.getColumnIndex("sectionName");
    if (indexsectionName != -1 ) {
      if(cursor.isNull(indexsectionName)) {
        model.setSectionName(null);
      } else {
        model.setSectionName(cursor.getString(indexsectionName));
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
    int indexshift= cursor.getColumnIndex("shift");
    if (indexshift != -1 ) {
      if(cursor.isNull(indexshift)) {
        model.setShift(null);
      } else {
        model.setShift(cursor.getString(indexshift));
      }
    }
  }

  /**
   * The caching key is sectionId, the same value the primary-key condition uses.
   * getCachingIdFromCursorIndex reads it as a string, so a key taken from a cursor and a key taken
   * from a model are equal for the same row.
   */
  @Override
  public boolean hasCachingId() {
    return true;
  }

  @Override
  public Object getCachingId(InputSection model) {
    return model.getSectionId();
  }

  @Override
  public String getCachingColumnName() {
    return "sectionId";
  }

  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getString(index);
  }

  @Override
  public ConditionQueryBuilder<InputSection> getPrimaryModelWhere(InputSection model) {
    return new ConditionQueryBuilder<InputSection>(InputSection.class,
        Condition.column("sectionId").is(model.getSectionId()));
  }

  @Override
  public final InputSection newInstance() {
    return new InputSection();
  }

  /**
   * Builds the sectionId condition without a model. Here the column is compared with the string
   * "?" instead of a real key, unlike getPrimaryModelWhere, which uses the model's sectionId.
   */
  @Override
  public ConditionQueryBuilder<InputSection> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<InputSection>(InputSection.class,
        Condition.column("sectionId").is("?"));
  }
}
