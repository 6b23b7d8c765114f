// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds columns to T's table: a subclass queues them with addColumn in onPreMigrate, and migrate
 * runs one ALTER TABLE ... ADD COLUMN per column. The column must not exist yet; a new database
 * never gets here, because its tables are created with every column.
 */
public class AlterTableMigration<T extends BaseModel> implements Migration {

    private final Class<T> table;
    private final List<String> columnDefinitions = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    /** Starts with no queued columns; subclasses call super, then addColumn. */
    @Override
    public void onPreMigrate() {
        columnDefinitions.clear();
    }

    /** type is the model field's Java type: text, integer (also booleans), real or blob. */
    public AlterTableMigration<T> addColumn(Class<?> type, String columnName) {
        columnDefinitions.add("`" + columnName + "` " + sqlType(type));
        return this;
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        for (String columnDefinition : columnDefinitions) {
            database.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN " + columnDefinition);
        }
    }

    private static String sqlType(Class<?> type) {
        if (CharSequence.class.isAssignableFrom(type) || type == Character.class || type == char.class) {
            return "TEXT";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        if (Number.class.isAssignableFrom(type) || type.isPrimitive() || type == Boolean.class) {
            return "INTEGER";
        }
        return "BLOB";
    }
}
