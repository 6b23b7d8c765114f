/*
 * Maps Section objects to and from the SQLite table Section through DBFlow's ModelAdapter
 * contract. Writes take one of two paths: bindToStatement fills the five positional placeholders
 * of getInsertStatementQuery, while the ContentValues binders key the same values by column name.
 * Reads go through loadFromCursor, which fills a blank Section from newInstance with whatever
 * columns the cursor carries. Both flags pass through FlowManager's Boolean type converter and are
 * stored as INTEGER, and sectionId is at once primary key, caching id and the sole term of each
 * where clause built here.
 */
package pk.gov.valletia.mea.pec_examination.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

@SuppressWarnings("ALL")
public final class Section$Adapter extends ModelAdapter<Section> {
  public Section$Adapter() {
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
  public String getCreationQuery() {
    // Column order here matches the insert query's placeholder order and the bind indexes 1 to 5.
    // IF NOT EXISTS makes this a no-op when the table is already present, so editing the column
    // list does not change an existing table.
    return "CREATE TABLE IF NOT EXISTS `Section`(`sectionId` TEXT, `sectionName` TEXT, `has_options` INTEGER, `has_extra_options` INTEGER, `hash` TEXT, PRIMARY KEY(`sectionId`));";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // Upper-case names still reach the lower-case columns because SQLite identifiers are
    // case-insensitive; the five placeholders are filled by position in bindToStatement.
    return "INSERT INTO `Section` (`SECTIONID`, `SECTIONNAME`, `HAS_OPTIONS`, `HAS_EXTRA_OPTIONS`, `HASH`) VALUES (?, ?, ?, ?, ?)";
  }

  @Override
  public void bindToStatement(SQLiteStatement statement, Section model) {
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
    // The converter turns the flag into its stored form; the cast assumes it yields an Integer,
    // which bindLong then widens to a long.
    Object modelhas_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getHas_options());
    if (modelhas_options != null) {
      statement.bindLong(3,((Integer) modelhas_options).intValue());
    } else {
      statement.bindNull(3);
    }
    Object modelhas_extra_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getHas_extra_options());
    if (modelhas_extra_options != null) {
      statement.bindLong(4,((Integer) modelhas_extra_options).intValue());
    } else {
      statement.bindNull(4);
    }
    if (model.getHash() != null) {
      statement.bindString(5, model.getHash());
    } else {
      statement.bindNull(5);
    }
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, Section model) {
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
    Object modelhas_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getHas_options());
    if (modelhas_options != null) {
      contentValues.put("has_options", (Integer) modelhas_options);
    } else {
      contentValues.putNull("has_options");
    }
    Object modelhas_extra_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getHas_extra_options());
    if (modelhas_extra_options != null) {
      contentValues.put("has_extra_options", (Integer) modelhas_extra_options);
    } else {
      contentValues.putNull("has_extra_options");
    }
    if (model.getHash() != null) {
      contentValues.put("hash", model.getHash());
    } else {
      contentValues.putNull("hash");
    }
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, Section model) {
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
    Object modelhas_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getHas_options());
    if (modelhas_options != null) {
      contentValues.put("has_options", (Integer) modelhas_options);
    } else {
      contentValues.putNull("has_options");
    }
    Object modelhas_extra_options = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getHas_extra_options());
    if (modelhas_extra_options != null) {
      contentValues.put("has_extra_options", (Integer) modelhas_extra_options);
    } else {
      contentValues.putNull("has_extra_options");
    }
    if (model.getHash() != null) {
      contentValues.put("hash", model.getHash());
    } else {
      contentValues.putNull("hash");
    }
  }

  @Override
  public boolean exists(Section model) {
    // Runs a SELECT on Section restricted to this model's sectionId and reports whether any row
    // came back.
    return new Select().from(Section.class).where(getPrimaryModelWhere(model)).hasData();
  }

  @Override
  public void loadFromCursor(Cursor cursor, Section model) {
    // getColumnIndex gives -1 when the cursor lacks the column, and the field is then left
    // untouched; for example a cursor carrying only sectionName leaves sectionId, the flags and
    // hash as they were.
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
    int indexhas_options= cursor.getColumnIndex("has_options");
    if (indexhas_options != -1 ) {
      // Read back as an int and turned into a Boolean by the same converter used on write, so
      // stored values round-trip through one mapping.
      model.setHas_options((Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(indexhas_options)));
    }
    int indexhas_extra_options= cursor.getColumnIndex("has_extra_options");
    if (indexhas_extra_options != -1 ) {
      model.setHas_extra_options((Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(indexhas_extra_options)));
    }
    int indexhash= cursor.getColumnIndex("hash");
    if (indexhash != -1 ) {
      if(cursor.isNull(indexhash)) {
        model.setHash(null);
      } else {
        model.setHash(cursor.getString(indexhash));
      }
    }
  }

  @Override
  public boolean hasCachingId() {
    return true;
  }

  @Override
  public Object getCachingId(Section model) {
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
  public ConditionQueryBuilder<Section> getPrimaryModelWhere(Section model) {
    return new ConditionQueryBuilder<Section>(Section.class,
        Condition.column("sectionId").is(model.getSectionId()));
  }

  @Override
  public final Section newInstance() {
    return new Section();
  }

  @Override
  public ConditionQueryBuilder<Section> createPrimaryModelWhere() {
    // Unlike getPrimaryModelWhere, the value is the literal "?" instead of a model's id, so the
    // clause is not tied to any one row.
    return new ConditionQueryBuilder<Section>(Section.class,
        Condition.column("sectionId").is("?"));
  }
}
