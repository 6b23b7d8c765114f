/*
 * Maps Picture rows to and from the Picture table. An insert goes through getInsertStatementQuery
 * and bindToStatement with five columns, and SQLite picks picture_id. updateAutoIncrement then
 * writes the new row id back into the model, and from then on exists, getPrimaryModelWhere and
 * getAutoIncrementingId use that id. bindToContentValues includes picture_id, while
 * bindToInsertValues leaves it out. Every write path stores the Boolean flag through the Boolean
 * type converter, and loadFromCursor converts it back.
 */
package pk.gov.valletia.mea.pec_examination.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps Picture to the Picture table, with one bind block per column. NetworkManager queries the
 * columns picture_id, timestamp and visit_id by name.
 */
public final class Picture$Adapter extends ModelAdapter<Picture> {
    @Override
    public Class<Picture> getModelClass() { return Picture.class; }

    @Override
    public String getTableName() { return "Picture"; }

    @Override
    protected final String getInsertStatementQuery() {
        // picture_id is left out so SQLite assigns it. The order of the placeholders fixes the
        // indexes used in bindToStatement. SQLite column names ignore case, so these upper-case
        // names reach the columns.
        return "INSERT INTO `Picture` (`THUMBNAIL`, `ORIGINALFILEPATH`, `TIMESTAMP`, `VISIT_ID`, `ISFAILEDONSLOWERNETWORK`) VALUES (?, ?, ?, ?, ?)";
    }

    /**
     * Each text column binds its value, or SQL NULL when the getter returns null. Indexes 1 to 5
     * follow the insert's column list, which has no picture_id.
     */
    @Override
    public void bindToStatement(SQLiteStatement statement, Picture model) {
        if (model.getThumbnail() != null) {
            statement.bindString(1, model.getThumbnail());
        } else {
            statement.bindNull(1);
        }


        if (model.getOriginalFilePath() != null) {
            statement.bindString(2, model.getOriginalFilePath());
        } else {
            statement.bindNull(2);
        }


        if (model.getTimestamp() != null) {
            statement.bindString(3, model.getTimestamp());
        } else {
            statement.bindNull(3);
        }


        if (model.getVisit_id() != null) {
            statement.bindString(4, model.getVisit_id());
        } else {
            statement.bindNull(4);
        }


        // The flag passes through the Boolean type converter, which gives Integer 1 or 0.
        Object modelisFailedOnSlowerNetwork = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getIsFailedOnSlowerNetwork());
        if (modelisFailedOnSlowerNetwork != null) {
            // The converter's Integer 1 or 0 is stored as a long in the INTEGER column.
            statement.bindLong(5, ((Integer) modelisFailedOnSlowerNetwork).intValue());
        } else {
            statement.bindNull(5);
        }


    }

    @Override
    public void bindToContentValues(ContentValues contentValues, Picture model) {
        // This is the only write method that carries the key, put as the model's current id with
        // no null check. Rows written through it therefore keep that id.
        contentValues.put("picture_id", model.getPicture_id());
        if (model.getThumbnail() != null) {
            contentValues.put("thumbnail", model.getThumbnail());
        } else {
            contentValues.putNull("thumbnail");
        }

        if (model.getOriginalFilePath() != null) {
            contentValues.put("originalFilePath", model.getOriginalFilePath());
        } else {
            contentValues.putNull("originalFilePath");
        }

        if (model.getTimestamp() != null) {
            contentValues.put("timestamp", model.getTimestamp());
        } else {
            contentValues.putNull("timestamp");
        }

        if (model.getVisit_id() != null) {
            contentValues.put("visit_id", model.getVisit_id());
        } else {
            contentValues.putNull("visit_id");
        }

        // Uses the same converter output as bindToStatement, so the stored flag is 1 or 0 on both
        // paths.
        Object modelisFailedOnSlowerNetwork = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getIsFailedOnSlowerNetwork());
        if (modelisFailedOnSlowerNetwork != null) {
            contentValues.put("isFailedOnSlowerNetwork", (Integer) modelisFailedOnSlowerNetwork);
        } else {
            contentValues.putNull("isFailedOnSlowerNetwork");
        }
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Picture model) {
        // Same as bindToContentValues but without picture_id, so an insert made from these values
        // lets SQLite assign the id.
        if (model.getThumbnail() != null) {
            contentValues.put("thumbnail", model.getThumbnail());
        } else {
            contentValues.putNull("thumbnail");
        }

        if (model.getOriginalFilePath() != null) {
            contentValues.put("originalFilePath", model.getOriginalFilePath());
        } else {
            contentValues.putNull("originalFilePath");
        }

        if (model.getTimestamp() != null) {
            contentValues.put("timestamp", model.getTimestamp());
        } else {
            contentValues.putNull("timestamp");
        }

        if (model.getVisit_id() != null) {
            contentValues.put("visit_id", model.getVisit_id());
        } else {
            contentValues.putNull("visit_id");
        }

        Object modelisFailedOnSlowerNetwork = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.getIsFailedOnSlowerNetwork());
        if (modelisFailedOnSlowerNetwork != null) {
            contentValues.put("isFailedOnSlowerNetwork", (Integer) modelisFailedOnSlowerNetwork);
        } else {
            contentValues.putNull("isFailedOnSlowerNetwork");
        }
    }

    /**
     * Example: a new model with id 0 reports false and is saved as a new row. Once
     * updateAutoIncrement has set, say, 7, it reports true.
     */
    @Override
    public boolean exists(Picture model) {
        // Decided from the id alone, without querying the table: any picture_id above 0 counts as
        // saved.
        return model.getPicture_id() > 0;
    }

    @Override
    @SuppressWarnings("Duplicates")
    public void loadFromCursor(Cursor cursor, Picture model) {
        // Read with getInt and no isNull check. The column is the INTEGER primary key, so every
        // stored row has a value.
        int indexpicture_id = cursor.getColumnIndex("picture_id");
        if (indexpicture_id != -1) {
            model.setPicture_id(cursor.getInt(indexpicture_id));
        }
        // As with the other columns, a column missing from the cursor (index -1) leaves the
        // model's current value untouched.
        int indexthumbnail = cursor.getColumnIndex("thumbnail");
        if (indexthumbnail != -1) {
            if (cursor.isNull(indexthumbnail)) {
                model.setThumbnail(null);
            } else {
                model.setThumbnail(cursor.getString(indexthumbnail));
            }
        }
        int indexoriginalFilePath = cursor.getColumnIndex("originalFilePath");
        if (indexoriginalFilePath != -1) {
            if (cursor.isNull(indexoriginalFilePath)) {
                model.setOriginalFilePath(null);
            } else {
                model.setOriginalFilePath(cursor.getString(indexoriginalFilePath));
            }
        }
        int indextimestamp = cursor.getColumnIndex("timestamp");
        if (indextimestamp != -1) {
            if (cursor.isNull(indextimestamp)) {
                model.setTimestamp(null);
            } else {
                model.setTimestamp(cursor.getString(indextimestamp));
            }
        }
        int indexvisit_id = cursor.getColumnIndex("visit_id");
        if (indexvisit_id != -1) {
            if (cursor.isNull(indexvisit_id)) {
                model.setVisit_id(null);
            } else {
                model.setVisit_id(cursor.getString(indexvisit_id));
            }
        }
        int indexisFailedOnSlowerNetwork = cursor.getColumnIndex("isFailedOnSlowerNetwork");
        if (indexisFailedOnSlowerNetwork != -1) {
            // Read with getInt and no isNull check, so NULL reads as false.
            model.setIsFailedOnSlowerNetwork((Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(indexisFailedOnSlowerNetwork)));
        }
    }

    /**
     * Receives the row id of the insert. An id above Integer.MAX_VALUE would wrap to a negative
     * int, and exists would then report false.
     */
    @Override
    public void updateAutoIncrement(Picture model, long id) {
        // Narrowing cast: the id is kept as an int, like the "picture_request_id" preference.
        model.setPicture_id((int) id);
    }

    /**
     * Gives the stored id widened to long. A model that was never inserted or loaded returns
     * whatever id it holds.
     */
    @Override
    public long getAutoIncrementingId(Picture model) {
        return model.getPicture_id();
    }

    /**
     * The column whose value updateAutoIncrement fills after an insert.
     */
    @Override
    public String getAutoIncrementingColumnName() { return "picture_id"; }

    @Override
    public ConditionQueryBuilder<Picture> getPrimaryModelWhere(Picture model) {
        // Matches at most one row, since picture_id is the primary key.
        return new ConditionQueryBuilder<>(Picture.class,
                Condition.column("picture_id").is(model.getPicture_id())
        );
    }

    @Override
    public ConditionQueryBuilder<Picture> createPrimaryModelWhere() {
        // Uses a "?" placeholder in place of a concrete picture id.
        return new ConditionQueryBuilder<>(Picture.class,
                Condition.column("picture_id").is("?")
        );
    }

    /**
     * `picture_id` INTEGER PRIMARY KEY is SQLite's rowid, so the row id an insert returns is the
     * picture_id that updateAutoIncrement stores.
     */
    @Override
    public String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, so a stale
        // "picture_request_id" never points at a newer picture.
        return "CREATE TABLE IF NOT EXISTS `Picture`(`picture_id` INTEGER PRIMARY KEY AUTOINCREMENT, `thumbnail` TEXT, `originalFilePath` TEXT, `timestamp` TEXT, `visit_id` TEXT, `isFailedOnSlowerNetwork` INTEGER);";
    }

    @Override
    public final Picture newInstance() {
        // Gives an empty model for loadFromCursor to fill; fields absent from the cursor keep
        // their initial values.
        return new Picture();
    }

}
