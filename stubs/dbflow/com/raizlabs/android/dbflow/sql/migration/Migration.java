// Stand-in for the DBFlow library (com.raizlabs.android.dbflow), written for this project from
// how the project's code calls it. It is not DBFlow's own code.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of a database upgrade, registered in a database definition's migrationMap under the
 * version it upgrades to. On upgrade, onPreMigrate() then migrate(db) run for each migration of
 * every version above the old one, in order.
 */
public interface Migration {

    void onPreMigrate();

    void migrate(SQLiteDatabase database);
}
