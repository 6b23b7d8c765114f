/*
 * Converts Levels rows between the model and SQLite for DBFlow. Getters feed the insert statement
 * and ContentValues, loadFromCursor feeds the setters, and every lookup and caching method keys on
 * levelHash. Nulls pass through as SQL NULL in both directions, and no state is kept between
 * calls.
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
 * Maps Levels to the `Levels` table with levelHash as the primary key. The insert, bind and
 * cursor methods must all use the same two columns in the same order.
 */
@SuppressWarnings("ALL")
public final class Levels$Adapter extends ModelAdapter<Levels> {
  public Levels$Adapter() {
  }

  @Override
  public Class<Levels> getModelClass() {
    return Levels.class;
  }

  @Override
  public String getTableName() {
    return "Levels";
  }

  @Override
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Levels`(`levelName` TEXT, `levelHash` TEXT, PRIMARY KEY(`levelHash`));";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // Placeholder positions 1 and 2 match the bind indexes below.
    return "INSERT INTO `Levels` (`LEVELNAME`, `LEVELHASH`) VALUES (?, ?)";
  }

  /**
   * levelName goes to placeholder 1 and levelHash to placeholder 2, the order of the insert
   * query's column list; swapping them would store each value in the other column. bindNull is
   * needed because bindString rejects null.
   */
  @Override
  public void bindToStatement(SQLiteStatement statement, Levels model) {
    if (model.getLevelName() != null) {
      statement.bindString(1, model.getLevelName());
    } else {
      statement.bindNull(1);
    }
    if (model.getLevelHash() != null) {
      statement.bindString(2, model.getLevelHash());
    } else {
      statement.bindNull(2);
    }
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, Levels model) {
    // Writes the same keys and values as bindToInsertValues. Change both together.
    if (model.getLevelName() != null) {
      contentValues.put("levelName", model.getLevelName());
    } else {
      contentValues.putNull("levelName");
    }
    if (model.getLevelHash() != null) {
      contentValues.put("levelHash", model.getLevelHash());
    } else {
      contentValues.putNull("levelHash");
    }
  }

  /**
   * Always writes both keys, using putNull for a missing value, so the ContentValues never lacks a
   * column.
   */
  @Override
  public void bindToInsertValues(ContentValues contentValues, Levels model) {
    if (model.getLevelName() != null) {
      contentValues.put("levelName", model.getLevelName());
    } else {
      contentValues.putNull("levelName");
    }
    if (model.getLevelHash() != null) {
      contentValues.put("levelHash", model.getLevelHash());
    } else {
      contentValues.putNull("levelHash");
    }
  }

  @Override
  public boolean exists(Levels model) {
    // True when a row with this model's levelHash already exists.
    return new Select().from(Levels.class).where(getPrimaryModelWhere(model)).hasData();
  }

  /**
   * A column missing from the cursor (index -1) leaves that field unchanged, while a NULL column
   * sets it to null. For a row with levelName "A" and levelHash NULL, the model ends with
   * levelName "A" and levelHash null.
   */
  @Override
  public void loadFromCursor(Cursor cursor, Levels model) {
    int indexlevelName= cursor.getColumnIndex("levelName");
    if (indexlevelName != -1 ) {
      if(cursor.isNull(indexlevelName)) {
        model.setLevelName(null);
      } else {
        model.setLevelName(cursor.getString(indexlevelName));
      }
    }
    int indexlevelHash= cursor.getColumnIndex("levelHash");
    if (indexlevelHash != -1 ) {
      if(cursor.isNull(indexlevelHash)) {
        model.setLevelHash(null);
      } else {
        model.setLevelHash(cursor.getString(indexlevelHash));
      }
    }
  }

  @Override
  public boolean hasCachingId() {
    return true;
  }

  /**
   * Returns the same levelHash that getPrimaryModelWhere matches. getCachingIdFromCursorIndex
   * reads that column as a string, so a model and its row give equal keys.
   */
  @Override
  public Object getCachingId(Levels model) {
    return model.getLevelHash();
  }

  @Override
  public String getCachingColumnName() {
    return "levelHash";
  }

  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getString(index);
  }

  @Override
  public ConditionQueryBuilder<Levels> getPrimaryModelWhere(Levels model) {
    return new ConditionQueryBuilder<Levels>(Levels.class,
        Condition.column("levelHash").is(model.getLevelHash()));
  }

  @Override
  public final Levels newInstance() {
    return new Levels();
  }

  /**
   * The same levelHash condition as getPrimaryModelWhere, but built without a model: it compares
   * the column with the string "?".
   */
  @Override
  public ConditionQueryBuilder<Levels> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<Levels>(Levels.class,
        Condition.column("levelHash").is("?"));
  }
}
