// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One SQLite database: its tables (with their adapters) and its migrations, filled in by the
 * subclass's constructor. FlowManager.init opens it through an SQLiteOpenHelper named
 * getDatabaseName() + ".db" at getDatabaseVersion().
 */
public abstract class BaseDatabaseDefinition {

    /** Migrations by the version they upgrade to, each list run in order. */
    protected final Map<Integer, List<Migration>> migrationMap = new HashMap<>();

    /** The tables, in the order they are created. */
    protected final List<Class<? extends BaseModel>> models = new ArrayList<>();

    protected final Map<String, Class<? extends BaseModel>> modelTableNames = new HashMap<>();

    protected final Map<Class<? extends BaseModel>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    protected final Map<Class<? extends BaseModel>, ModelContainerAdapter<?>> modelContainerAdapters = new HashMap<>();

    private SQLiteOpenHelper openHelper;

    public abstract boolean isForeignKeysSupported();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    ModelAdapter<?> getModelAdapterForTable(Class<?> table) {
        return modelAdapters.get(table);
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not opened " + getDatabaseName());
        }
        return openHelper.getWritableDatabase();
    }

    /** Creates the file and tables on first use, or upgrades an older file. */
    synchronized void open(Context context) {
        openHelper = new OpenHelper(context, getDatabaseName() + ".db", getDatabaseVersion());
        openHelper.getWritableDatabase();
    }

    synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    private void createTables(SQLiteDatabase db) {
        // Every creation query says IF NOT EXISTS, so tables already present are left as they are.
        for (Class<? extends BaseModel> table : models) {
            db.execSQL(modelAdapters.get(table).getCreationQuery());
        }
    }

    private final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context, String fileName, int version) {
            super(context, fileName, null, version);
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A new file gets the current tables, which already have every migrated column, so no
            // migration runs here.
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The helper runs this inside one transaction: a failing migration leaves the old
            // version in place.
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                List<Migration> migrations = migrationMap.get(version);
                if (migrations == null) {
                    continue;
                }
                for (Migration migration : migrations) {
                    migration.onPreMigrate();
                    migration.migrate(db);
                }
            }
            // Tables added since the old version are created now; existing ones are untouched.
            createTables(db);
        }
    }
}
