// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The same table mapping as a ModelAdapter, reading and writing a ModelContainer's values by
 * column name. Each model that has one gets a hand-written subclass (Xxx$Container).
 */
public abstract class ModelContainerAdapter<T extends BaseModel> {

    public abstract Class<?> getClassForColumn(String column);

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract void bindToStatement(SQLiteStatement statement, ModelContainer<T, ?> modelContainer);

    public abstract void bindToContentValues(ContentValues contentValues, ModelContainer<T, ?> modelContainer);

    public abstract void bindToInsertValues(ContentValues contentValues, ModelContainer<T, ?> modelContainer);

    public abstract boolean exists(ModelContainer<T, ?> modelContainer);

    public abstract ConditionQueryBuilder<T> getPrimaryModelWhere(ModelContainer<T, ?> modelContainer);

    public abstract T toModel(ModelContainer<T, ?> modelContainer);

    public abstract void loadFromCursor(Cursor cursor, ModelContainer<T, ?> modelContainer);

    public abstract boolean hasCachingId();

    public abstract Object getCachingId(ModelContainer<T, ?> modelContainer);
}
