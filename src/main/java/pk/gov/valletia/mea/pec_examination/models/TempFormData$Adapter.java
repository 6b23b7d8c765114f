/*
 * Maps TempFormData objects to and from rows of the TempFormData SQLite table for the DBFlow
 * library. Writes use either bindToStatement against the compiled insert query or one of the two
 * ContentValues binders. Reads use loadFromCursor, which fills an instance already created by
 * newInstance. The auto-increment key temp_row_id is left out of inserts and written back to the
 * model through updateAutoIncrement. exists and both primary-key where clauses rely on that key.
 * The insert query, both binders and the creation query must keep the same twelve data columns in
 * step, and in the insert path the order matters as well.
 */
package pk.gov.valletia.mea.pec_examination.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class TempFormData$Adapter extends ModelAdapter<TempFormData> {
  public TempFormData$Adapter() {
  }

  @Override
  public Class<TempFormData> getModelClass() {
    return TempFormData.class;
  }

  @Override
  public String getTableName() {
    return "TempFormData";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // temp_row_id is absent from this column list, so SQLite assigns it through AUTOINCREMENT. The
    // column names are upper case here, but SQLite matches identifiers case-insensitively, so they
    // still reach the camel-case columns made by the creation query. Placeholders 1 to 12 follow
    // this column order.
    return "INSERT INTO `TempFormData` (`TEMP_FORMDATA`, `TEMP_INCHARGENAME`, `TEMP_INCHARGEPHONENUMBER`, `TEMP_FACILITYTYPE`, `TEMP_FACILITYNAME`, `TEMP_DISTRICTNAME`, `TEMP_TEHSILNAME`, `TEMP_TEHSILID`, `TEMP_COMMENTS`, `TEMP_FACILITY_TYPE_CODE`, `TEMP_FACILITYID`, `TEMP_DISTRICTID`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  @Override
  public void bindToStatement(SQLiteStatement statement, TempFormData model) {
    // Parameter indexes are 1-based and must follow the column order of the insert query exactly.
    // A null string goes through bindNull so the column stores SQL NULL instead of text.
    if (model.getTemp_formData() != null) {
      statement.bindString(1, model.getTemp_formData());
    } else {
      statement.bindNull(1);
    }
    if (model.getTemp_inchargeName() != null) {
      statement.bindString(2, model.getTemp_inchargeName());
    } else {
      statement.bindNull(2);
    }
    if (model.getTemp_inchargePhoneNumber() != null) {
      statement.bindString(3, model.getTemp_inchargePhoneNumber());
    } else {
      statement.bindNull(3);
    }
    if (model.getTemp_facilityType() != null) {
      statement.bindString(4, model.getTemp_facilityType());
    } else {
      statement.bindNull(4);
    }
    if (model.getTemp_facilityName() != null) {
      statement.bindString(5, model.getTemp_facilityName());
    } else {
      statement.bindNull(5);
    }
    if (model.getTemp_districtName() != null) {
      statement.bindString(6, model.getTemp_districtName());
    } else {
      statement.bindNull(6);
    }
    if (model.getTemp_tehsilName() != null) {
      statement.bindString(7, model.getTemp_tehsilName());
    } else {
      statement.bindNull(7);
    }
    if (model.getTemp_tehsilId() != null) {
      statement.bindString(8, model.getTemp_tehsilId());
    } else {
      statement.bindNull(8);
    }
    if (model.getTemp_comments() != null) {
      statement.bindString(9, model.getTemp_comments());
    } else {
      statement.bindNull(9);
    }
    // These three fields are primitive ints, so they need no null branch; a field that was never
    // set is written as 0.
    statement.bindLong(10, model.getTemp_facility_type_code());
    statement.bindLong(11, model.getTemp_facilityId());
    statement.bindLong(12, model.getTemp_districtId());
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, TempFormData model) {
    // Unlike bindToInsertValues, this binder also puts temp_row_id, so the values carry the key;
    // for a model that was never saved, that key is 0.
    contentValues.put("temp_row_id", model.getTemp_row_id());
    if (model.getTemp_formData() != null) {
      contentValues.put("temp_formData", model.getTemp_formData());
    } else {
      contentValues.putNull("temp_formData");
    }
    if (model.getTemp_inchargeName() != null) {
      contentValues.put("temp_inchargeName", model.getTemp_inchargeName());
    } else {
      contentValues.putNull("temp_inchargeName");
    }
    if (model.getTemp_inchargePhoneNumber() != null) {
      contentValues.put("temp_inchargePhoneNumber", model.getTemp_inchargePhoneNumber());
    } else {
      contentValues.putNull("temp_inchargePhoneNumber");
    }
    if (model.getTemp_facilityType() != null) {
      contentValues.put("temp_facilityType", model.getTemp_facilityType());
    } else {
      contentValues.putNull("temp_facilityType");
    }
    if (model.getTemp_facilityName() != null) {
      contentValues.put("temp_facilityName", model.getTemp_facilityName());
    } else {
      contentValues.putNull("temp_facilityName");
    }
    if (model.getTemp_districtName() != null) {
      contentValues.put("temp_districtName", model.getTemp_districtName());
    } else {
      contentValues.putNull("temp_districtName");
    }
    if (model.getTemp_tehsilName() != null) {
      contentValues.put("temp_tehsilName", model.getTemp_tehsilName());
    } else {
      contentValues.putNull("temp_tehsilName");
    }
    if (model.getTemp_tehsilId() != null) {
      contentValues.put("temp_tehsilId", model.getTemp_tehsilId());
    } else {
      contentValues.putNull("temp_tehsilId");
    }
    if (model.getTemp_comments() != null) {
      contentValues.put("temp_comments", model.getTemp_comments());
    } else {
      contentValues.putNull("temp_comments");
    }
    contentValues.put("temp_facility_type_code", model.getTemp_facility_type_code());
    contentValues.put("temp_facilityId", model.getTemp_facilityId());
    contentValues.put("temp_districtId", model.getTemp_districtId());
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, TempFormData model) {
    // Same mapping as bindToContentValues but without temp_row_id, which leaves the key for SQLite
    // to generate on insert.
    if (model.getTemp_formData() != null) {
      contentValues.put("temp_formData", model.getTemp_formData());
    } else {
      contentValues.putNull("temp_formData");
    }
    if (model.getTemp_inchargeName() != null) {
      contentValues.put("temp_inchargeName", model.getTemp_inchargeName());
    } else {
      contentValues.putNull("temp_inchargeName");
    }
    if (model.getTemp_inchargePhoneNumber() != null) {
      contentValues.put("temp_inchargePhoneNumber", model.getTemp_inchargePhoneNumber());
    } else {
      contentValues.putNull("temp_inchargePhoneNumber");
    }
    if (model.getTemp_facilityType() != null) {
      contentValues.put("temp_facilityType", model.getTemp_facilityType());
    } else {
      contentValues.putNull("temp_facilityType");
    }
    if (model.getTemp_facilityName() != null) {
      contentValues.put("temp_facilityName", model.getTemp_facilityName());
    } else {
      contentValues.putNull("temp_facilityName");
    }
    if (model.getTemp_districtName() != null) {
      contentValues.put("temp_districtName", model.getTemp_districtName());
    } else {
      contentValues.putNull("temp_districtName");
    }
    if (model.getTemp_tehsilName() != null) {
      contentValues.put("temp_tehsilName", model.getTemp_tehsilName());
    } else {
      contentValues.putNull("temp_tehsilName");
    }
    if (model.getTemp_tehsilId() != null) {
      contentValues.put("temp_tehsilId", model.getTemp_tehsilId());
    } else {
      contentValues.putNull("temp_tehsilId");
    }
    if (model.getTemp_comments() != null) {
      contentValues.put("temp_comments", model.getTemp_comments());
    } else {
      contentValues.putNull("temp_comments");
    }
    contentValues.put("temp_facility_type_code", model.getTemp_facility_type_code());
    contentValues.put("temp_facilityId", model.getTemp_facilityId());
    contentValues.put("temp_districtId", model.getTemp_districtId());
  }

  @Override
  public boolean exists(TempFormData model) {
    // A fresh TempFormData has temp_row_id 0, the int default, so it counts as not stored. Once an
    // insert writes back a key such as 5, this returns true.
    return model.getTemp_row_id() > 0;
  }

  @Override
  public void loadFromCursor(Cursor cursor, TempFormData model) {
    // getColumnIndex returns -1 when the cursor lacks the column. A query that selects only some
    // columns therefore leaves the other fields of the model as they were.
    int indextemp_row_id = cursor.getColumnIndex("temp_row_id");
    if(indextemp_row_id != -1) {
      model.setTemp_row_id(cursor.getInt(indextemp_row_id));
    }
    int indextemp_formData = cursor.getColumnIndex("temp_formData");
    if(indextemp_formData != -1) {
      // The isNull check turns SQL NULL into a Java null for string fields, rather than passing it
      // through getString.
      if (cursor.isNull(indextemp_formData)) {
        model.setTemp_formData(null);
      } else {
        model.setTemp_formData(cursor.getString(indextemp_formData));
      }
    }
    int indextemp_inchargeName = cursor.getColumnIndex("temp_inchargeName");
    if(indextemp_inchargeName != -1) {
      if (cursor.isNull(indextemp_inchargeName)) {
        model.setTemp_inchargeName(null);
      } else {
        model.setTemp_inchargeName(cursor.getString(indextemp_inchargeName));
      }
    }
    int indextemp_inchargePhoneNumber = cursor.getColumnIndex("temp_inchargePhoneNumber");
    if(indextemp_inchargePhoneNumber != -1) {
      if (cursor.isNull(indextemp_inchargePhoneNumber)) {
        model.setTemp_inchargePhoneNumber(null);
      } else {
        model.setTemp_inchargePhoneNumber(cursor.getString(indextemp_inchargePhoneNumber));
      }
    }
    int indextemp_facilityType = cursor.getColumnIndex("temp_facilityType");
    if(indextemp_facilityType != -1) {
      if (cursor.isNull(indextemp_facilityType)) {
        model.setTemp_facilityType(null);
      } else {
        model.setTemp_facilityType(cursor.getString(indextemp_facilityType));
      }
    }
    int indextemp_facilityName = cursor.getColumnIndex("temp_facilityName");
    if(indextemp_facilityName != -1) {
      if (cursor.isNull(indextemp_facilityName)) {
        model.setTemp_facilityName(null);
      } else {
        model.setTemp_facilityName(cursor.getString(indextemp_facilityName));
      }
    }
    int indextemp_districtName = cursor.getColumnIndex("temp_districtName");
    if(indextemp_districtName != -1) {
      if (cursor.isNull(indextemp_districtName)) {
        model.setTemp_districtName(null);
      } else {
        model.setTemp_districtName(cursor.getString(indextemp_districtName));
      }
    }
    int indextemp_tehsilName = cursor.getColumnIndex("temp_tehsilName");
    if(indextemp_tehsilName != -1) {
      if (cursor.isNull(indextemp_tehsilName)) {
        model.setTemp_tehsilName(null);
      } else {
        model.setTemp_tehsilName(cursor.getString(indextemp_tehsilName));
      }
    }
    int indextemp_tehsilId = cursor.getColumnIndex("temp_tehsilId");
    if(indextemp_tehsilId != -1) {
      if (cursor.isNull(indextemp_tehsilId)) {
        model.setTemp_tehsilId(null);
      } else {
        model.setTemp_tehsilId(cursor.getString(indextemp_tehsilId));
      }
    }
    int indextemp_comments = cursor.getColumnIndex("temp_comments");
    if(indextemp_comments != -1) {
      if (cursor.isNull(indextemp_comments)) {
        model.setTemp_comments(null);
      } else {
        model.setTemp_comments(cursor.getString(indextemp_comments));
      }
    }
    int indextemp_facility_type_code = cursor.getColumnIndex("temp_facility_type_code");
    if(indextemp_facility_type_code != -1) {
      // The int columns are read with getInt and have no isNull branch.
      model.setTemp_facility_type_code(cursor.getInt(indextemp_facility_type_code));
    }
    int indextemp_facilityId = cursor.getColumnIndex("temp_facilityId");
    if(indextemp_facilityId != -1) {
      model.setTemp_facilityId(cursor.getInt(indextemp_facilityId));
    }
    int indextemp_districtId = cursor.getColumnIndex("temp_districtId");
    if(indextemp_districtId != -1) {
      model.setTemp_districtId(cursor.getInt(indextemp_districtId));
    }
  }

  @Override
  public void updateAutoIncrement(TempFormData model, long id) {
    // Receives the rowid SQLite generated for the insert and narrows it to int to fit the model's
    // field.
    model.setTemp_row_id((int) id);
  }

  @Override
  public long getAutoIncrementingId(TempFormData model) {
    return model.getTemp_row_id();
  }

  @Override
  public String getAutoIncrementingColumnName() {
    return "temp_row_id";
  }

  @Override
  @SuppressWarnings("unchecked")
  public ConditionQueryBuilder<TempFormData> getPrimaryModelWhere(TempFormData model) {
    // Matches the single row holding this model's key, for example temp_row_id = 5 for a model
    // whose key is 5.
    return new ConditionQueryBuilder<>(TempFormData.class,
        Condition.column("temp_row_id").is(model.getTemp_row_id())
        );
  }

  @Override
  public ConditionQueryBuilder<TempFormData> createPrimaryModelWhere() {
    // Same condition, but with a literal "?" in place of the value, giving a template for a key
    // supplied later.
    return new ConditionQueryBuilder<>(TempFormData.class,
        Condition.column("temp_row_id").is("?")
        );
  }

  @Override
  public String getCreationQuery() {
    // temp_tehsilId is declared TEXT while the facility and district ids are INTEGER, matching the
    // String and int fields of the model. Because of IF NOT EXISTS, running this against an
    // existing table leaves that table's columns unchanged.
    return "CREATE TABLE IF NOT EXISTS `TempFormData`(`temp_row_id` INTEGER PRIMARY KEY AUTOINCREMENT, `temp_formData` TEXT, `temp_inchargeName` TEXT, `temp_inchargePhoneNumber` TEXT, `temp_facilityType` TEXT, `temp_facilityName` TEXT, `temp_districtName` TEXT, `temp_tehsilName` TEXT, `temp_tehsilId` TEXT, `temp_comments` TEXT, `temp_facility_type_code` INTEGER, `temp_facilityId` INTEGER, `temp_districtId` INTEGER);";
  }

  @Override
  public final TempFormData newInstance() {
    // Returns an empty model for loadFromCursor to fill; every field starts as null or 0.
    return new TempFormData();
  }
}
