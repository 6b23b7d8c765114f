/*
 * Does the same table mapping as the Section adapter, but for a ModelContainer, which holds
 * Section values keyed by column name instead of as fields of a Section object. Writes read each
 * value with getValue and cast it before binding by position or by name; loadFromCursor does the
 * reverse, putting each cursor column into the container. toModel turns a filled container into a
 * new Section, copying only non-null entries. Flags go through FlowManager's Boolean converter on
 * write and back on read, and the sectionId entry serves as primary key in where clauses and as
 * caching id.
 */
package pk.gov.valletia.mea.pec_examination.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public final class Section$Container extends ModelContainerAdapter<Section> {

  /**
   * Column name to Java type, filled once in the constructor and read through getClassForColumn;
   * the two flags are listed as primitive boolean.class.
   */
  private final Map<String, Class<?>> columnMap = new HashMap<>();


  /**
   * Keys must match the creation query's column names exactly, since lookups are by plain string
   * equality.
   */
  public Section$Container() {
    columnMap.put("sectionId",String.class);
    columnMap.put("sectionName",String.class);
    columnMap.put("has_options",boolean.class);
    columnMap.put("has_extra_options",boolean.class);
    columnMap.put("hash",String.class);
  }

  @Override
  public final Class<?> getClassForColumn(String column) {
    // Returns null for any name other than the five put in the constructor.
    return columnMap.get(column);
  }

  @Override
  public Class<Section> getModelClass() {
    return Section.class;
  }

  @Override
  public String getTableName() {
    return "Section";
  }

  @Override
  public void bindToStatement(SQLiteStatement statement,
      ModelContainer<Section, ?> modelContainer) {
    String modelsectionId = (String) modelContainer.getValue("sectionId");
    if (modelsectionId != null) {
      statement.bindString(1, modelsectionId);
    } else {
      statement.bindNull(1);
    }
    String modelsectionName = (String) modelContainer.getValue("sectionName");
    if (modelsectionName != null) {
      statement.bindString(2, modelsectionName);
    } else {
      statement.bindNull(2);
    }
    // The raw container value goes to the converter as an Object; the stored form it returns is
    // cast to Integer before binding.
    Object modelhas_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getValue("has_options"));
    if (modelhas_options != null) {
      statement.bindLong(3,((Integer) modelhas_options).intValue());
    } else {
      statement.bindNull(3);
    }
    Object modelhas_extra_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getValue("has_extra_options"));
    if (modelhas_extra_options != null) {
      statement.bindLong(4,((Integer) modelhas_extra_options).intValue());
    } else {
      statement.bindNull(4);
    }
    String modelhash = (String) modelContainer.getValue("hash");
    if (modelhash != null) {
      statement.bindString(5, modelhash);
    } else {
      statement.bindNull(5);
    }
  }

  @Override
  public void bindToContentValues(ContentValues contentValues,
      ModelContainer<Section, ?> modelContainer) {
    String modelsectionId = (String) modelContainer.getValue("sectionId");
    if (modelsectionId != null) {
      contentValues.put("sectionId", modelsectionId);
    } else {
      contentValues.putNull("sectionId");
    }
    String modelsectionName = (String) modelContainer.getValue("sectionName");
    if (modelsectionName != null) {
      contentValues.put("sectionName", modelsectionName);
    } else {
      contentValues.putNull("sectionName");
    }
    Object modelhas_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getValue("has_options"));
    if (modelhas_options != null) {
      contentValues.put("has_options", (Integer) modelhas_options);
    } else {
      contentValues.putNull("has_options");
    }
    Object modelhas_extra_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getValue("has_extra_options"));
    if (modelhas_extra_options != null) {
      contentValues.put("has_extra_options", (Integer) modelhas_extra_options);
    } else {
      contentValues.putNull("has_extra_options");
    }
    String modelhash = (String) modelContainer.getValue("hash");
    if (modelhash != null) {
      contentValues.put("hash", modelhash);
    } else {
      contentValues.putNull("hash");
    }
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues,
      ModelContainer<Section, ?> modelContainer) {
    String modelsectionId = (String) modelContainer.getValue("sectionId");
    if (modelsectionId != null) {
      contentValues.put("sectionId", modelsectionId);
    } else {
      contentValues.putNull("sectionId");
    }
    String modelsectionName = (String) modelContainer.getValue("sectionName");
    if (modelsectionName != null) {
      contentValues.put("sectionName", modelsectionName);
    } else {
      contentValues.putNull("sectionName");
    }
    Object modelhas_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getValue("has_options"));
    if (modelhas_options != null) {
      contentValues.put("has_options", (Integer) modelhas_options);
    } else {
      contentValues.putNull("has_options");
    }
    Object modelhas_extra_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getValue("has_extra_options"));
    if (modelhas_extra_options != null) {
      contentValues.put("has_extra_options", (Integer) modelhas_extra_options);
    } else {
      contentValues.putNull("has_extra_options");
    }
    String modelhash = (String) modelContainer.getValue("hash");
    if (modelhash != null) {
      contentValues.put("hash", modelhash);
    } else {
      contentValues.putNull("hash");
    }
  }

  @Override
  public boolean exists(ModelContainer<Section, ?> modelContainer) {
    // True when a SELECT restricted to the container's sectionId returns at least one row.
    return new Select().from(Section.class).where(getPrimaryModelWhere(modelContainer)).hasData();
  }

  @Override
  public ConditionQueryBuilder<Section> getPrimaryModelWhere(
      ModelContainer<Section, ?> modelContainer) {
    // The sectionId is passed on as the raw Object held in the container, without a cast.
    return new ConditionQueryBuilder<Section>(Section.class,
        Condition.column("sectionId").is(modelContainer.getValue("sectionId")));
  }

  @Override
  public Section toModel(ModelContainer<Section, ?> modelContainer) {
    Section model = new Section();
    Object valuesectionId = modelContainer.getValue("sectionId");
    if(valuesectionId != null) {
      model.setSectionId((String)valuesectionId);
    }
    Object valuesectionName = modelContainer.getValue("sectionName");
    if(valuesectionName != null) {
      model.setSectionName((String)valuesectionName);
    }
    Object valuehas_options = modelContainer.getValue("has_options");
    if(valuehas_options != null) {
      // The Boolean taken from the container is unboxed into the primitive setter.
      model.setHas_options((Boolean)valuehas_options);
    }
    Object valuehas_extra_options = modelContainer.getValue("has_extra_options");
    if(valuehas_extra_options != null) {
      model.setHas_extra_options((Boolean)valuehas_extra_options);
    }
    Object valuehash = modelContainer.getValue("hash");
    if(valuehash != null) {
      model.setHash((String)valuehash);
    }
    return model;
  }

  @Override
  public void loadFromCursor(Cursor cursor, ModelContainer<Section, ?> modelContainer) {
    int indexsectionId= cursor.getColumnIndex("sectionId");
    if (indexsectionId != -1 ) {
      if(cursor.isNull(indexsectionId)) {
        modelContainer.put("sectionId", null);
      } else {
        modelContainer.put("sectionId", cursor.getString(indexsectionId));
      }
    }
    int indexsectionName= cursor.getColumnIndex("sectionName");
    if (indexsectionName != -1 ) {
      if(cursor.isNull(indexsectionName)) {
        modelContainer.put("sectionName", null);
      } else {
        modelContainer.put("sectionName", cursor.getString(indexsectionName));
      }
    }
    int indexhas_options= cursor.getColumnIndex("has_options");
    if (indexhas_options != -1 ) {
      // The stored int is turned back into a Boolean by the converter used on write and kept in
      // the container as that object.
      modelContainer.put("has_options", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(indexhas_options)));
    }
    int indexhas_extra_options= cursor.getColumnIndex("has_extra_options");
    if (indexhas_extra_options != -1 ) {
      modelContainer.put("has_extra_options", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(indexhas_extra_options)));
    }
    int indexhash= cursor.getColumnIndex("hash");
    if (indexhash != -1 ) {
      if(cursor.isNull(indexhash)) {
        modelContainer.put("hash", null);
      } else {
        modelContainer.put("hash", cursor.getString(indexhash));
      }
    }
  }

  @Override
  public boolean hasCachingId() {
    return true;
  }

  @Override
  public Object getCachingId(ModelContainer<Section, ?> modelContainer) {
    return modelContainer.getValue("sectionId");
  }
}
