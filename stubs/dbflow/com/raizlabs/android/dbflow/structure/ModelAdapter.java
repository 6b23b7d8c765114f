// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

/**
 * Maps one model class to its table. Each model has a hand-written subclass (Xxx$Adapter).
 */
public abstract class ModelAdapter<T extends BaseModel> {

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    /** CREATE TABLE IF NOT EXISTS ... for a new database. */
    public abstract String getCreationQuery();

    /** INSERT with one ? per column, in the order bindToStatement binds them. */
    protected abstract String getInsertStatementQuery();

    public abstract void bindToStatement(SQLiteStatement statement, T model);

    /** Every column, keyed by column name; used for updates. */
    public abstract void bindToContentValues(ContentValues contentValues, T model);

    /** The columns of an insert (without an auto-increment key). */
    public abstract void bindToInsertValues(ContentValues contentValues, T model);

    public abstract boolean exists(T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    /** Selects this model's row by its primary key. */
    public abstract ConditionQueryBuilder<T> getPrimaryModelWhere(T model);

    public abstract ConditionQueryBuilder<T> createPrimaryModelWhere();

    public abstract T newInstance();

    public boolean hasCachingId() {
        return false;
    }

    public Object getCachingId(T model) {
        return null;
    }

    public String getCachingColumnName() {
        return null;
    }

    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        return null;
    }

    /** Tables with an auto-increment key override this to take the id SQLite gave a new row. */
    public void updateAutoIncrement(T model, long id) {
    }

    public long getAutoIncrementingId(T model) {
        return 0;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    void insert(T model) {
        SQLiteStatement statement = database().compileStatement(getInsertStatementQuery());
        try {
            bindToStatement(statement, model);
            long id = statement.executeInsert();
            if (id != -1) {
                updateAutoIncrement(model, id);
            }
        } finally {
            statement.close();
        }
    }

    void update(T model) {
        ContentValues contentValues = new ContentValues();
        bindToContentValues(contentValues, model);
        ConditionQueryBuilder<T> where = getPrimaryModelWhere(model);
        database().update(getTableName(), contentValues, where.getQuery(), where.getArgs());
    }

    void delete(T model) {
        ConditionQueryBuilder<T> where = getPrimaryModelWhere(model);
        database().delete(getTableName(), where.getQuery(), where.getArgs());
    }

    private SQLiteDatabase database() {
        return FlowManager.getDatabaseForTable(getModelClass()).getWritableDatabase();
    }
}
