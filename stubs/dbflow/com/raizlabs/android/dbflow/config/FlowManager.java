// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Entry point: init(Context) once from Application.onCreate, before any model is read or saved.
 */
public final class FlowManager {

    /** The project's generated holder, which constructs every database definition. */
    private static final String GENERATED_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static final TypeConverter<Integer, Boolean> BOOLEAN_CONVERTER = new BooleanConverter();

    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /**
     * Loads the generated holder and opens (creating or upgrading) each of its databases. Calling
     * it again closes the databases opened before and starts over with the new context, as a new
     * Application does under test.
     */
    public static synchronized void init(Context context) {
        if (holder != null) {
            for (BaseDatabaseDefinition database : holder.getDatabases()) {
                database.close();
            }
            holder = null;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DatabaseHolder newHolder;
        try {
            newHolder = (DatabaseHolder) Class.forName(GENERATED_HOLDER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + GENERATED_HOLDER, e);
        }
        // Set before opening: migrations look up their table's adapter through FlowManager.
        holder = newHolder;
        for (BaseDatabaseDefinition database : newHolder.getDatabases()) {
            database.open(appContext);
        }
    }

    public static synchronized BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        BaseDatabaseDefinition database = holder.getDatabaseForTable(table);
        if (database == null) {
            throw new IllegalArgumentException(table.getName() + " is not a table of any database");
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseModel> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    /**
     * The converter for a model field type; only Boolean (stored as INTEGER 1/0) has one. The raw
     * type lets callers pass and receive plain Objects.
     */
    @SuppressWarnings("rawtypes")
    public static TypeConverter getTypeConverterForClass(Class<?> type) {
        if (type == Boolean.class || type == boolean.class) {
            return BOOLEAN_CONVERTER;
        }
        return null;
    }
}
