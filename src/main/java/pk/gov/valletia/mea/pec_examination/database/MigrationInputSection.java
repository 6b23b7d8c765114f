/*
 * DBFlow migration for the InputSection table that adds a String column named shift before the
 * migration runs.
 */
package pk.gov.valletia.mea.pec_examination.database;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import pk.gov.valletia.mea.pec_examination.models.InputSection;

public class MigrationInputSection extends AlterTableMigration<InputSection> {

    public MigrationInputSection() {
        super(InputSection.class);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(String.class, "shift");
    }

}
