/*
 * Converts TempPicture objects to and from rows of the TempPicture SQLite table for the
 * ModelAdapter base class. Writes go either through the insert query with positional binds in
 * bindToStatement, or through column-named ContentValues. After an insert, updateAutoIncrement
 * stores the new row id in the model, so exists, getAutoIncrementingId and getPrimaryModelWhere
 * then point at that row. Reads fill a newInstance through loadFromCursor. The table comes from
 * getCreationQuery, which BaseDatabaseDefinition.createTables runs when the database is created
 * and again on each upgrade.
 */
package pk.gov.valletia.mea.pec_examination.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps TempPicture to the TempPicture table. Column names here must match getCreationQuery.
 */
public final class TempPicture$Adapter extends ModelAdapter<TempPicture> {
  public TempPicture$Adapter() {
  }

  @Override
  public Class<TempPicture> getModelClass() {
    return TempPicture.class;
  }

  @Override
  public String getTableName() {
    // This name must equal the table named in getInsertStatementQuery and getCreationQuery.
    return "TempPicture";
  }

  /**
   * The insert names its columns in upper case and getCreationQuery creates them in lower case;
   * they still match because SQLite compares column names without regard to case.
   */
  @Override
  protected final String getInsertStatementQuery() {
    // temp_picture_id is left out so SQLite picks the key. The column order fixes the bind
    // indexes in bindToStatement.
    return "INSERT INTO `TempPicture` (`TEMP_THUMBNAIL`, `TEMP_ORIGINALFILEPATH`, `TEMP_TIMESTAMP`) VALUES (?, ?, ?)";
  }

  @Override
  public void bindToStatement(SQLiteStatement statement, TempPicture model) {
    // Null strings go in as NULL because bindString does not accept null.
    if (model.getTemp_thumbnail() != null) {
      statement.bindString(1, model.getTemp_thumbnail());
    } else {
      statement.bindNull(1);
    }
    if (model.getTemp_originalFilePath() != null) {
      statement.bindString(2, model.getTemp_originalFilePath());
    } else {
      statement.bindNull(2);
    }
    if (model.getTemp_timestamp() != null) {
      statement.bindString(3, model.getTemp_timestamp());
    } else {
      statement.bindNull(3);
    }
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, TempPicture model) {
    // Unlike bindToInsertValues, this set includes temp_picture_id.
    contentValues.put("temp_picture_id", model.getTemp_picture_id());
    if (model.getTemp_thumbnail() != null) {
      contentValues.put("temp_thumbnail", model.getTemp_thumbnail());
    } else {
      contentValues.putNull("temp_thumbnail");
    }
    if (model.getTemp_originalFilePath() != null) {
      contentValues.put("temp_originalFilePath", model.getTemp_originalFilePath());
    } else {
      contentValues.putNull("temp_originalFilePath");
    }
    if (model.getTemp_timestamp() != null) {
      contentValues.put("temp_timestamp", model.getTemp_timestamp());
    } else {
      contentValues.putNull("temp_timestamp");
    }
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, TempPicture model) {
    // temp_picture_id is left out so an insert gets a fresh auto-increment key.
    if (model.getTemp_thumbnail() != null) {
      contentValues.put("temp_thumbnail", model.getTemp_thumbnail());
    } else {
      contentValues.putNull("temp_thumbnail");
    }
    if (model.getTemp_originalFilePath() != null) {
      contentValues.put("temp_originalFilePath", model.getTemp_originalFilePath());
    } else {
      contentValues.putNull("temp_originalFilePath");
    }
    if (model.getTemp_timestamp() != null) {
      contentValues.put("temp_timestamp", model.getTemp_timestamp());
    } else {
      contentValues.putNull("temp_timestamp");
    }
  }

  @Override
  public boolean exists(TempPicture model) {
    // A row counts as stored only once it has a positive key; 0 means it was never inserted.
    return model.getTemp_picture_id() > 0;
  }

  @Override
  public void loadFromCursor(Cursor cursor, TempPicture model) {
    // A column absent from the cursor has index -1 and is skipped, leaving the model's current
    // value.
    int indextemp_picture_id = cursor.getColumnIndex("temp_picture_id");
    if(indextemp_picture_id != -1) {
      model.setTemp_picture_id(cursor.getInt(indextemp_picture_id));
    }
    int indextemp_thumbnail = cursor.getColumnIndex("temp_thumbnail");
    if(indextemp_thumbnail != -1) {
      if (cursor.isNull(indextemp_thumbnail)) {
        model.setTemp_thumbnail(null);
      } else {
        model.setTemp_thumbnail(cursor.getString(indextemp_thumbnail));
      }
    }
    int indextemp_originalFilePath = cursor.getColumnIndex("temp_originalFilePath");
    if(indextemp_originalFilePath != -1) {
      if (cursor.isNull(indextemp_originalFilePath)) {
        model.setTemp_originalFilePath(null);
      } else {
        model.setTemp_originalFilePath(cursor.getString(indextemp_originalFilePath));
      }
    }
    int indextemp_timestamp = cursor.getColumnIndex("temp_timestamp");
    if(indextemp_timestamp != -1) {
      if (cursor.isNull(indextemp_timestamp)) {
        model.setTemp_timestamp(null);
      } else {
        model.setTemp_timestamp(cursor.getString(indextemp_timestamp));
      }
    }
  }

  @Override
  public void updateAutoIncrement(TempPicture model, long id) {
    // The long row id is narrowed to the model's int key, the value that exists,
    // getAutoIncrementingId and getPrimaryModelWhere read back.
    model.setTemp_picture_id((int) id);
  }

  @Override
  public long getAutoIncrementingId(TempPicture model) {
    // Gives 0 for a model that was never inserted, the same value exists treats as not stored.
    return model.getTemp_picture_id();
  }

  @Override
  public String getAutoIncrementingColumnName() {
    return "temp_picture_id";
  }

  @Override
  public ConditionQueryBuilder<TempPicture> getPrimaryModelWhere(TempPicture model) {
    // Matches on the model's own key. An unsaved model has key 0, which matches no row because the
    // key column is an INTEGER PRIMARY KEY AUTOINCREMENT and SQLite gives such keys positive
    // values.
    return new ConditionQueryBuilder<>(TempPicture.class,
        Condition.column("temp_picture_id").is(model.getTemp_picture_id())
        );
  }

  @Override
  public ConditionQueryBuilder<TempPicture> createPrimaryModelWhere() {
    // Unlike getPrimaryModelWhere, this condition belongs to no model: it holds the placeholder
    // "?" where a key value goes.
    return new ConditionQueryBuilder<>(TempPicture.class,
        Condition.column("temp_picture_id").is("?")
        );
  }

  @Override
  public String getCreationQuery() {
    // IF NOT EXISTS lets createTables run this on every upgrade without touching an existing table
    // or its rows. With AUTOINCREMENT, SQLite never gives a deleted row's key to a new row. That
    // keeps the table apart from a key a model still holds.
    return "CREATE TABLE IF NOT EXISTS `TempPicture`(`temp_picture_id` INTEGER PRIMARY KEY AUTOINCREMENT, `temp_thumbnail` TEXT, `temp_originalFilePath` TEXT, `temp_timestamp` TEXT);";
  }

  @Override
  public final TempPicture newInstance() {
    // A new instance starts with key 0 and null strings. loadFromCursor overwrites only the
    // columns the cursor has, so any column it lacks keeps these defaults. For example, a cursor
    // with only temp_thumbnail leaves key 0, and exists then reports the model as not stored.
    return new TempPicture();
  }
}
