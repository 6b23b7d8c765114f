/*
 * Maps FormData objects to and from the SQLite table `FormData` for DBFlow. It supplies the
 * table's creation SQL, a six-parameter insert statement, ContentValues for insert and update, and
 * cursor-to-model loading. row_id is an autoincrementing primary key: inserts leave it out, the
 * database assigns it, updateAutoIncrement writes it back, and exists and the primary-key
 * conditions rely on it. Every column name comes from FormData$Table, so the constants, the
 * creation SQL and these bindings must stay in step.
 */
package pk.gov.valletia.mea.pec_examination.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FormData$Adapter extends ModelAdapter<FormData> {
    @Override
    public Class<FormData> getModelClass() { return FormData.class; }

    @Override
    public String getTableName() { return FormData$Table.TABLE_NAME; }

    /**
     * row_id is left out so SQLite assigns it through AUTOINCREMENT. The uppercase column names
     * refer to the same columns as the lowercase ones in the creation SQL, because SQLite
     * identifiers are case-insensitive.
     */
    @Override
    protected final String getInsertStatementQuery() {
        return "INSERT INTO `FormData` (`FORMDATA`, `TIMESTAMP`, `DISTRICT_NAME`, `TEHSIL_NAME`, `CLUSTER_NAME`, `EXAM_CENTER_NAME`) VALUES (?, ?, ?, ?, ?, ?)";
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, FormData model) {
        if (model.getFormData() != null) {
            statement.bindString(1, model.getFormData());
        } else {
            statement.bindNull(1);
        }


        if (model.getTimestamp()!= null) {
            statement.bindString(2, model.getTimestamp());
        } else {
            statement.bindNull(2);
        }


        if (model.getDistrict_name() != null) {
            statement.bindString(3, model.getDistrict_name());
        } else {
            statement.bindNull(3);
        }


        if (model.getTehsil_name() != null) {
            statement.bindString(4, model.getTehsil_name());
        } else {
            statement.bindNull(4);
        }


        if (model.getCluster_name() != null) {
            statement.bindString(5, model.getCluster_name());
        } else {
            statement.bindNull(5);
        }


        if (model.getExam_center_name() != null) {
            statement.bindString(6, model.getExam_center_name());
        } else {
            statement.bindNull(6);
        }


    }

    @Override
    public void bindToContentValues(ContentValues contentValues, FormData model) {
        contentValues.put(FormData$Table.ROW_ID, model.getRow_id());
        if (model.getFormData() != null) {
            contentValues.put(FormData$Table.FORMDATA, model.getFormData());
        } else {
            contentValues.putNull(FormData$Table.FORMDATA);
        }

       if (model.getTimestamp() != null) {
            contentValues.put(FormData$Table.TIMESTAMP, model.getTimestamp());
        } else {
            contentValues.putNull(FormData$Table.TIMESTAMP);
        }

       if (model.getDistrict_name() != null) {
            contentValues.put(FormData$Table.DISTRICT_NAME, model.getDistrict_name());
        } else {
            contentValues.putNull(FormData$Table.DISTRICT_NAME);
        }

        if (model.getTehsil_name() != null) {
            contentValues.put(FormData$Table.TEHSIL_NAME, model.getTehsil_name());
        } else {
            contentValues.putNull(FormData$Table.TEHSIL_NAME);
        }

        if (model.getCluster_name() != null) {
            contentValues.put(FormData$Table.CLUSTER_NAME, model.getCluster_name());
        } else {
            contentValues.putNull(FormData$Table.CLUSTER_NAME);
        }

        if (model.getExam_center_name() != null) {
            contentValues.put(FormData$Table.EXAM_CENTER_NAME, model.getExam_center_name());
        } else {
            contentValues.putNull(FormData$Table.EXAM_CENTER_NAME);
        }
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, FormData model) {


        if (model.getFormData() != null) {
            contentValues.put(FormData$Table.FORMDATA, model.getFormData());
        } else {
            contentValues.putNull(FormData$Table.FORMDATA);
        }

       if (model.getTimestamp() != null) {
            contentValues.put(FormData$Table.TIMESTAMP, model.getTimestamp());
        } else {
            contentValues.putNull(FormData$Table.TIMESTAMP);
        }

       if (model.getDistrict_name() != null) {
            contentValues.put(FormData$Table.DISTRICT_NAME, model.getDistrict_name());
        } else {
            contentValues.putNull(FormData$Table.DISTRICT_NAME);
        }

        if (model.getTehsil_name() != null) {
            contentValues.put(FormData$Table.TEHSIL_NAME, model.getTehsil_name());
        } else {
            contentValues.putNull(FormData$Table.TEHSIL_NAME);
        }

        if (model.getCluster_name() != null) {
            contentValues.put(FormData$Table.CLUSTER_NAME, model.getCluster_name());
        } else {
            contentValues.putNull(FormData$Table.CLUSTER_NAME);
        }

        if (model.getExam_center_name() != null) {
            contentValues.put(FormData$Table.EXAM_CENTER_NAME, model.getExam_center_name());
        } else {
            contentValues.putNull(FormData$Table.EXAM_CENTER_NAME);
        }

    }

    @Override
    public boolean exists(FormData model) {
        return model.getRow_id() > 0;
    }

    @Override
    @SuppressWarnings("Duplicates")
    public void loadFromCursor(Cursor cursor, FormData model) {
        int indexrow_id = cursor.getColumnIndex(FormData$Table.ROW_ID);
        if (indexrow_id != -1) {
            model.setRow_id(cursor.getInt(indexrow_id));
        }
        int indexformData = cursor.getColumnIndex(FormData$Table.FORMDATA);
        if (indexformData != -1) {
            if (cursor.isNull(indexformData)) {
                model.setFormData(null);
            } else {
                model.setFormData(cursor.getString(indexformData));
            }
        }
        int indextimestamp = cursor.getColumnIndex(FormData$Table.TIMESTAMP);
        if (indextimestamp != -1) {
            if (cursor.isNull(indextimestamp)) {
                model.setTimestamp(null);
            } else {
                model.setTimestamp(cursor.getString(indextimestamp));
            }
        }
        int indexdistrict_name = cursor.getColumnIndex(FormData$Table.DISTRICT_NAME);
        if (indexdistrict_name != -1) {
            if (cursor.isNull(indexdistrict_name)) {
                model.setDistrict_name(null);
            } else {
                model.setDistrict_name(cursor.getString(indexdistrict_name));
            }
        }
        int indextehsil_name = cursor.getColumnIndex(FormData$Table.TEHSIL_NAME);
        if (indextehsil_name != -1) {
            if (cursor.isNull(indextehsil_name)) {
                model.setTehsil_name(null);
            } else {
                model.setTehsil_name(cursor.getString(indextehsil_name));
            }
        }
        int indexcluster_name = cursor.getColumnIndex(FormData$Table.CLUSTER_NAME);
        if (indexcluster_name != -1) {
            if (cursor.isNull(indexcluster_name)) {
                model.setCluster_name(null);
            } else {
                model.setCluster_name(cursor.getString(indexcluster_name));
            }
        }
        int indexexam_center_name = cursor.getColumnIndex(FormData$Table.EXAM_CENTER_NAME);
        if (indexexam_center_name != -1) {
            if (cursor.isNull(indexexam_center_name)) {
                model.setExam_center_name(null);
            } else {
                model.setExam_center_name(cursor.getString(indexexam_center_name));
            }
        }
    }

    @Override
    public void updateAutoIncrement(FormData model, long id) {
        model.setRow_id((int)id);
    }

    @Override
    public long getAutoIncrementingId(FormData model) {
        return model.getRow_id();
    }

    @Override
    public String getAutoIncrementingColumnName() { return FormData$Table.ROW_ID; }

    @Override
    public ConditionQueryBuilder<FormData> getPrimaryModelWhere(FormData model) {
        return new ConditionQueryBuilder<>(FormData.class,
                Condition.column(FormData$Table.ROW_ID).is(model.getRow_id())
        );
    }

    @Override
    public ConditionQueryBuilder<FormData> createPrimaryModelWhere() {
        return new ConditionQueryBuilder<>(FormData.class,
                Condition.column(FormData$Table.ROW_ID).is("?")
        );
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `FormData`(`row_id` INTEGER PRIMARY KEY AUTOINCREMENT, `formData` TEXT, `timestamp` TEXT, `district_name` TEXT, `tehsil_name` TEXT, `cluster_name` TEXT, `exam_center_name` TEXT);";
    }

    @Override
    public final FormData newInstance() {
        return new FormData();
    }

}
