/*
 * Maps Levels rows for DBFlow when the values sit in a ModelContainer keyed by column name. The
 * bind methods read each key and cast it to String, loadFromCursor writes cursor columns into the
 * container, and toModel turns a container into a Levels object. columnMap tells callers the Java
 * type of each column. Lookups and the caching key use levelHash, as in Levels$Adapter, so a level
 * handled through a container or through a model addresses the same row.
 */
package pk.gov.valletia.mea.pec_examination.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Does the same mapping as Levels$Adapter, but reads values by column name from a ModelContainer
 * instead of from getters. The keys must match the column names exactly.
 */
@SuppressWarnings("ALL")
public final class Levels$Container extends ModelContainerAdapter<Levels> {

  /**
   * Filled once in the constructor and only read afterwards. getClassForColumn returns null for
   * any name not put here, such as a misspelt key.
   */
  private final Map<String, Class<?>> columnMap = new HashMap<>();


  public Levels$Container() {
    columnMap.put("levelName",String.class);
    columnMap.put("levelHash",String.class);
  }

  @Override
  public final Class<?> getClassForColumn(String column) {
    return columnMap.get(column);
  }

  @Override
  public Class<Levels> getModelClass() {
    return Levels.class;
  }

  @Override
  public String getTableName() {
    return "Levels";
  }

  /**
   * Binds levelName to 1 and levelHash to 2, the same order as Levels$Adapter's insert query. Each
   * value must be a String or null; any other type fails the cast with a ClassCastException.
   */
  @Override
  public void bindToStatement(SQLiteStatement statement,
      ModelContainer<Levels, ?> modelContainer) {
    String modellevelName = (String) modelContainer.getValue("levelName");
    if (modellevelName != null) {
      statement.bindString(1, modellevelName);
    } else {
      statement.bindNull(1);
    }
    String modellevelHash = (String) modelContainer.getValue("levelHash");
    if (modellevelHash != null) {
      statement.bindString(2, modellevelHash);
    } else {
      statement.bindNull(2);
    }
  }

  /**
   * Always puts both keys, using putNull when the container has no value, so an update clears a
   * column instead of keeping its old value.
   */
  @Override
  public void bindToContentValues(ContentValues contentValues,
      ModelContainer<Levels, ?> modelContainer) {
    String modellevelName = (String) modelContainer.getValue("levelName");
    if (modellevelName != null) {
      contentValues.put("levelName", modellevelName);
    } else {
      contentValues.putNull("levelName");
    }
    String modellevelHash = (String) modelContainer.getValue("levelHash");
    if (modellevelHash != null) {
      contentValues.put("levelHash", modellevelHash);
    } else {
      contentValues.putNull("levelHash");
    }
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues,
      ModelContainer<Levels, ?> modelContainer) {
    String modellevelName = (String) modelContainer.getValue("levelName");
    if (modellevelName != null) {
      contentValues.put("levelName", modellevelName);
    } else {
      contentValues.putNull("levelName");
    }
    String modellevelHash = (String) modelContainer.getValue("levelHash");
    if (modellevelHash != null) {
      contentValues.put("levelHash", modellevelHash);
    } else {
      contentValues.putNull("levelHash");
    }
  }

  @Override
  public boolean exists(ModelContainer<Levels, ?> modelContainer) {
    // Checks by the container's levelHash only.
    return new Select().from(Levels.class).where(getPrimaryModelWhere(modelContainer)).hasData();
  }

  /**
   * Takes levelHash from the container as it stands, so the condition matches only the value
   * stored under that exact key.
   */
  @Override
  public ConditionQueryBuilder<Levels> getPrimaryModelWhere(
      ModelContainer<Levels, ?> modelContainer) {
    return new ConditionQueryBuilder<Levels>(Levels.class,
        Condition.column("levelHash").is(modelContainer.getValue("levelHash")));
  }

  @Override
  public Levels toModel(ModelContainer<Levels, ?> modelContainer) {
    // Keys that are absent or null are skipped, so those fields stay null.
    Levels model = new Levels();
    Object valuelevelName = modelContainer.getValue("levelName");
    if(valuelevelName != null) {
      model.setLevelName((String)valuelevelName);
    }
    Object valuelevelHash = modelContainer.getValue("levelHash");
    if(valuelevelHash != null) {
      model.setLevelHash((String)valuelevelHash);
    }
    return model;
  }

  /**
   * A column missing from the cursor leaves the container's key as it was. A NULL column stores an
   * explicit null under the key, which toModel then skips, so the model field stays null in either
   * case.
   */
  @Override
  public void loadFromCursor(Cursor cursor, ModelContainer<Levels, ?> modelContainer) {
    int indexlevelName= cursor.getColumnIndex("levelName");
    if (indexlevelName != -1 ) {
      if(cursor.isNull(indexlevelName)) {
        modelContainer.put("levelName", null);
      } else {
        modelContainer.put("levelName", cursor.getString(indexlevelName));
      }
    }
    int indexlevelHash= cursor.getColumnIndex("levelHash");
    if (indexlevelHash != -1 ) {
      if(cursor.isNull(indexlevelHash)) {
        modelContainer.put("levelHash", null);
      } else {
        modelContainer.put("levelHash", cursor.getString(indexlevelHash));
      }
    }
  }

  /**
   * Caching is switched on, keyed by the same levelHash column that exists and
   * getPrimaryModelWhere match.
   */
  @Override
  public boolean hasCachingId() {
    return true;
  }

  @Override
  public Object getCachingId(ModelContainer<Levels, ?> modelContainer) {
    // The same caching key as the adapter, so containers and models for one level line up.
    return modelContainer.getValue("levelHash");
  }
}
