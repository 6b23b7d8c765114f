/*
 * DBFlow migration for the Subsection table that adds a String column named shift before the
 * migration runs.
 */
package pk.gov.valletia.mea.pec_examination.database;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import pk.gov.valletia.mea.pec_examination.models.Subsection;

public class MigrationSubsection extends AlterTableMigration<Subsection> {

    public MigrationSubsection() {
        super(Subsection.class);
    }
    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(String.class, "shift");
    }

}
