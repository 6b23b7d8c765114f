// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows which database definition holds each model table. The project's generated subclass
 * (GeneratedDatabaseHolder) constructs its database definitions, which register their tables here.
 */
public abstract class DatabaseHolder {

    private final Map<Class<?>, BaseDatabaseDefinition> databaseForTable = new HashMap<>();

    private final List<BaseDatabaseDefinition> databases = new ArrayList<>();

    public void putDatabaseForTable(Class<?> table, BaseDatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
        if (!databases.contains(databaseDefinition)) {
            databases.add(databaseDefinition);
        }
    }

    BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    List<BaseDatabaseDefinition> getDatabases() {
        return databases;
    }
}
