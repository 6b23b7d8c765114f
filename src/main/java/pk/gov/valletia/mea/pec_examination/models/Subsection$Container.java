/*
 * Moves Subsection rows between SQLite and a key-value ModelContainer. It binds container values
 * into an insert statement or ContentValues, turns a container into a Subsection model, fills a
 * container from a cursor row, and builds the primary-key condition used by exists. The only state
 * is columnMap, which is filled once in the constructor and only read after that. Each binding
 * method writes the five columns in the order subSectionId, subSectionName, hash,
 * sectionFieldForeignKey, shift, which matches the placeholder order of Subsection$Adapter's
 * insert query.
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
 * Does the same mapping as Subsection$Adapter, but reads values by column name from a
 * ModelContainer instead of from getters. The keys must match the column names exactly; the
 * container holds the associated section as its sectionId under "sectionFieldForeignKey".
 */
@SuppressWarnings("ALL")
public final class Subsection$Container extends ModelContainerAdapter<Subsection> {

  /**
   * Maps each column key to the Java type its container value holds. Keys are the exact column
   * names, and a lookup is case-sensitive, unlike SQLite identifiers.
   */
  private final Map<String, Class<?>> columnMap = new HashMap<>();


  /**
   * One entry per column of the Subsection creation query, all String because every column is
   * TEXT. A new column needs an entry here and a matching step in each bind, toModel and
   * loadFromCursor method.
   */
  public Subsection$Container() {
    columnMap.put("subSectionId",String.class);
    columnMap.put("subSectionName",String.class);
    columnMap.put("hash",String.class);
    columnMap.put("sectionFieldForeignKey",String.class);
    columnMap.put("shift",String.class);
  }

  /**
   * Returns null for any name not put in the constructor, for example "SUBSECTIONID" or
   * "associateSection", because the HashMap match is exact.
   */
  @Override
  public final Class<?> getClassForColumn(String column) {
    return columnMap.get(column);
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
  public void bindToStatement(SQLiteStatement statement,
      ModelContainer<Subsection, ?> modelContainer) {
    // Each value is cast to String, so a container holding another type for this key throws
    // ClassCastException. Null binds as SQL NULL.
    String modelsubSectionId = (String) modelContainer.getValue("subSectionId");
    if (modelsubSectionId != null) {
      statement.bindString(1, modelsubSectionId);
    } else {
      statement.bindNull(1);
    }
    String modelsubSectionName = (String) modelContainer.getValue("subSectionName");
    if (modelsubSectionName != null) {
      statement.bindString(2, modelsubSectionName);
    } else {
      statement.bindNull(2);
    }
    String modelhash = (String) modelContainer.getValue("hash");
    if (modelhash != null) {
      statement.bindString(3, modelhash);
    } else {
      statement.bindNull(3);
    }
    // Unlike the adapter, there is no Section object to unwrap here: the container already holds
    // the plain id string, and a missing key reads as null and binds NULL.
    String modelsectionFieldForeignKey = (String) modelContainer.getValue("sectionFieldForeignKey");
    if (modelsectionFieldForeignKey != null) {
      statement.bindString(4, modelsectionFieldForeignKey);
    } else {
      statement.bindNull(4);
    }
    String modelshift = (String) modelContainer.getValue("shift");
    if (modelshift != null) {
      statement.bindString(5, modelshift);
    } else {
      statement.bindNull(5);
    }
  }

  @Override
  public void bindToContentValues(ContentValues contentValues,
      ModelContainer<Subsection, ?> modelContainer) {
    // Stays identical to bindToInsertValues. A change to one has to be made in the other.
    String modelsubSectionId = (String) modelContainer.getValue("subSectionId");
    if (modelsubSectionId != null) {
      contentValues.put("subSectionId", modelsubSectionId);
    } else {
      contentValues.putNull("subSectionId");
    }
    String modelsubSectionName = (String) modelContainer.getValue("subSectionName");
    if (modelsubSectionName != null) {
      contentValues.put("subSectionName", modelsubSectionName);
    } else {
      contentValues.putNull("subSectionName");
    }
    String modelhash = (String) modelContainer.getValue("hash");
    if (modelhash != null) {
      contentValues.put("hash", modelhash);
    } else {
      contentValues.putNull("hash");
    }
    String modelsectionFieldForeignKey = (String) modelContainer.getValue("sectionFieldForeignKey");
    if (modelsectionFieldForeignKey != null) {
      contentValues.put("sectionFieldForeignKey", modelsectionFieldForeignKey);
    } else {
      contentValues.putNull("sectionFieldForeignKey");
    }
    String modelshift = (String) modelContainer.getValue("shift");
    if (modelshift != null) {
      contentValues.put("shift", modelshift);
    } else {
      contentValues.putNull("shift");
    }
  }

  /**
   * The primary key subSectionId is included because it is a TEXT key with no auto-increment, so
   * the caller has to put the id in the container before inserting. A null id is written as NULL
   * like any other column.
   */
  @Override
  public void bindToInsertValues(ContentValues contentValues,
      ModelContainer<Subsection, ?> modelContainer) {
    String modelsubSectionId = (String) modelContainer.getValue("subSectionId");
    if (modelsubSectionId != null) {
      contentValues.put("subSectionId", modelsubSectionId);
    } else {
      contentValues.putNull("subSectionId");
    }
    String modelsubSectionName = (String) modelContainer.getValue("subSectionName");
    if (modelsubSectionName != null) {
      contentValues.put("subSectionName", modelsubSectionName);
    } else {
      contentValues.putNull("subSectionName");
    }
    String modelhash = (String) modelContainer.getValue("hash");
    if (modelhash != null) {
      contentValues.put("hash", modelhash);
    } else {
      contentValues.putNull("hash");
    }
    String modelsectionFieldForeignKey = (String) modelContainer.getValue("sectionFieldForeignKey");
    if (modelsectionFieldForeignKey != null) {
      contentValues.put("sectionFieldForeignKey", modelsectionFieldForeignKey);
    } else {
      contentValues.putNull("sectionFieldForeignKey");
    }
    String modelshift = (String) modelContainer.getValue("shift");
    if (modelshift != null) {
      contentValues.put("shift", modelshift);
    } else {
      contentValues.putNull("shift");
    }
  }

  @Override
  public boolean exists(ModelContainer<Subsection, ?> modelContainer) {
    // Checks by the container's subSectionId only.
    return new Select().from(Subsection.class).where(getPrimaryModelWhere(modelContainer)).hasData();
  }

  /**
   * The stored value is passed to the condition as an Object without a cast, so the comparison
   * uses whatever type the container holds under "subSectionId".
   */
  @Override
  public ConditionQueryBuilder<Subsection> getPrimaryModelWhere(
      ModelContainer<Subsection, ?> modelContainer) {
    return new ConditionQueryBuilder<Subsection>(Subsection.class,
        Condition.column("subSectionId").is(modelContainer.getValue("subSectionId")));
  }

  /**
   * For example, a container holding only "subSectionId" = "12" and "sectionFieldForeignKey" = "3"
   * gives a Subsection with id "12" and a Section whose id is "3". Its name, hash and shift stay
   * null. Each value is cast to String, so a value of another type throws ClassCastException.
   */
  @Override
  public Subsection toModel(ModelContainer<Subsection, ?> modelContainer) {
    // Keys that are absent or null are skipped, so those fields stay null.
    Subsection model = new Subsection();
    Object valuesubSectionId = modelContainer.getValue("subSectionId");
    if(valuesubSectionId != null) {
      model.setSubSectionId((String)valuesubSectionId);
    }
    Object valuesubSectionName = modelContainer.getValue("subSectionName");
    if(valuesubSectionName != null) {
      model.setSubSectionName((String)valuesubSectionName);
    }
    Object valuehash = modelContainer.getValue("hash");
    if(valuehash != null) {
      model.setHash((String)valuehash);
    }
    Object valuesectionFieldForeignKey = modelContainer.getValue("sectionFieldForeignKey");
    if(valuesectionFieldForeignKey != null) {
      // As in the adapter, the section is a reference carrying only its id.
      Section associateSection = new Section();
      associateSection.setSectionId((String)valuesectionFieldForeignKey);
      model.setAssociateSection(associateSection);
    }
    Object valueshift = modelContainer.getValue("shift");
    if(valueshift != null) {
      model.setShift((String)valueshift);
    }
    return model;
  }

  @Override
  public void loadFromCursor(Cursor cursor, ModelContainer<Subsection, ?> modelContainer) {
    // As in the adapter, a column missing from the cursor leaves that key unset in the container.
    int indexsubSectionId= cursor.getColumnIndex("subSectionId");
    if (indexsubSectionId != -1 ) {
      // A SQL NULL puts an explicit null under the key, while a missing column leaves the key out.
      // toModel treats the two the same, since it skips both.
      if(cursor.isNull(indexsubSectionId)) {
        modelContainer.put("subSectionId", null);
      } else {
        modelContainer.put("subSectionId", cursor.getString(indexsubSectionId));
      }
    }
    int indexsubSectionName= cursor.getColumnIndex("subSectionName");
    if (indexsubSectionName != -1 ) {
      if(cursor.isNull(indexsubSectionName)) {
        modelContainer.put("subSectionName", null);
      } else {
        modelContainer.put("subSectionName", cursor.getString(indexsubSectionName));
      }
    }
    int indexhash= cursor.getColumnIndex("hash");
    if (indexhash != -1 ) {
      if(cursor.isNull(indexhash)) {
        modelContainer.put("hash", null);
      } else {
        modelContainer.put("hash", cursor.getString(indexhash));
      }
    }
    // The section is kept as its raw sectionId string here rather than as a Section, because
    // toModel builds the Section reference later from this key.
    int indexsectionFieldForeignKey= cursor.getColumnIndex("sectionFieldForeignKey");
    if (indexsectionFieldForeignKey != -1 ) {
      if(cursor.isNull(indexsectionFieldForeignKey)) {
        modelContainer.put("sectionFieldForeignKey", null);
      } else {
        modelContainer.put("sectionFieldForeignKey", cursor.getString(indexsectionFieldForeignKey));
      }
    }
    int indexshift= cursor.getColumnIndex("shift");
    if (indexshift != -1 ) {
      if(cursor.isNull(indexshift)) {
        modelContainer.put("shift", null);
      } else {
        modelContainer.put("shift", cursor.getString(indexshift));
      }
    }
  }

  @Override
  public boolean hasCachingId() {
    return true;
  }

  /**
   * The value is returned as stored, without a String cast, so it matches the adapter's key only
   * when the container holds a String under "subSectionId".
   */
  @Override
  public Object getCachingId(ModelContainer<Subsection, ?> modelContainer) {
    // The same caching key as the adapter, so containers and models for one subsection line up.
    return modelContainer.getValue("subSectionId");
  }
}
