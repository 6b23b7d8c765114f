/*
 * Registers eight model tables with the shared DatabaseHolder under one database named
 * PEC_Exam_Monitoring. It also fills the inherited lookup tables that the persistence library
 * reads: the model list, table name to class, class to adapter, class to container adapter, and
 * version to migrations. All of this happens in the constructor, so the holder must build this
 * object before any of those tables are queried. The overridden getters only report fixed
 * settings: version 2, no backup, no consistency checks, and foreign keys reported as unsupported.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.mea.pec_examination.database.MigrationInputSection;
import pk.gov.valletia.mea.pec_examination.database.MigrationSubsection;
import pk.gov.valletia.mea.pec_examination.models.FormData;
import pk.gov.valletia.mea.pec_examination.models.FormData$Adapter;
import pk.gov.valletia.mea.pec_examination.models.InputSection;
import pk.gov.valletia.mea.pec_examination.models.InputSection$Adapter;
import pk.gov.valletia.mea.pec_examination.models.Levels;
import pk.gov.valletia.mea.pec_examination.models.Levels$Adapter;
import pk.gov.valletia.mea.pec_examination.models.Levels$Container;
import pk.gov.valletia.mea.pec_examination.models.Picture;
import pk.gov.valletia.mea.pec_examination.models.Picture$Adapter;
import pk.gov.valletia.mea.pec_examination.models.Section;
import pk.gov.valletia.mea.pec_examination.models.Section$Adapter;
import pk.gov.valletia.mea.pec_examination.models.Section$Container;
import pk.gov.valletia.mea.pec_examination.models.Subsection;
import pk.gov.valletia.mea.pec_examination.models.Subsection$Adapter;
import pk.gov.valletia.mea.pec_examination.models.Subsection$Container;
import pk.gov.valletia.mea.pec_examination.models.TempFormData;
import pk.gov.valletia.mea.pec_examination.models.TempFormData$Adapter;
import pk.gov.valletia.mea.pec_examination.models.TempPicture;
import pk.gov.valletia.mea.pec_examination.models.TempPicture$Adapter;

public final class PEC_Exam_Monitoring$Database extends BaseDatabaseDefinition{

  static final String NAME = "PEC_Exam_Monitoring";

  /**
   * The migration list in the constructor is keyed by 2, the same number, so those migrations
   * belong to this version.
   */
  static final int VERSION = 2;

  static final boolean CHECK_CONSISTENCY = false;

  static final boolean BACKUP_ENABLED = false;

  public PEC_Exam_Monitoring$Database(DatabaseHolder holder) {
    // Maps each model class to this instance so the holder can find the database for a table from
    // its class.
    holder.putDatabaseForTable(Subsection.class, this);
    holder.putDatabaseForTable(Levels.class, this);
    holder.putDatabaseForTable(FormData.class, this);
    holder.putDatabaseForTable(TempPicture.class, this);
    holder.putDatabaseForTable(TempFormData.class, this);
    holder.putDatabaseForTable(InputSection.class, this);
    holder.putDatabaseForTable(Picture.class, this);
    holder.putDatabaseForTable(Section.class, this);


    // The list goes into migrationMap before its items are added. This works because the map keeps
    // the same list object, so both migrations end up under key 2. The input-section migration is
    // added first, then the subsection one, and that is their order in the list.
    List<Migration> migrations = new ArrayList<>();
    migrationMap.put(2, migrations);
    migrations.add(new MigrationInputSection());
    migrations.add(new MigrationSubsection());

    // Each model gets the same three entries: the class in models, its simple name as the
    // table-name key ("Subsection" resolves to Subsection.class), and a new adapter keyed by the
    // class. A new table needs all three, plus a putDatabaseForTable call above.
    models.add(Subsection.class);
    modelTableNames.put("Subsection", Subsection.class);
    modelAdapters.put(Subsection.class, new Subsection$Adapter());
    models.add(Levels.class);
    modelTableNames.put("Levels", Levels.class);
    modelAdapters.put(Levels.class, new Levels$Adapter());
    models.add(FormData.class);
    modelTableNames.put("FormData", FormData.class);
    modelAdapters.put(FormData.class, new FormData$Adapter());
    models.add(TempPicture.class);
    modelTableNames.put("TempPicture", TempPicture.class);
    modelAdapters.put(TempPicture.class, new TempPicture$Adapter());
    models.add(TempFormData.class);
    modelTableNames.put("TempFormData", TempFormData.class);
    modelAdapters.put(TempFormData.class, new TempFormData$Adapter());
    models.add(InputSection.class);
    modelTableNames.put("InputSection", InputSection.class);
    modelAdapters.put(InputSection.class, new InputSection$Adapter());
    models.add(Picture.class);
    modelTableNames.put("Picture", Picture.class);
    modelAdapters.put(Picture.class, new Picture$Adapter());
    models.add(Section.class);
    modelTableNames.put("Section", Section.class);
    modelAdapters.put(Section.class, new Section$Adapter());

    // Only Levels, Subsection and Section get container adapters, so only these three can be
    // looked up here.
    modelContainerAdapters.put(Levels.class, new Levels$Container());
    modelContainerAdapters.put(Subsection.class, new Subsection$Container());
    modelContainerAdapters.put(Section.class, new Section$Container());
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Fixed at false rather than read from a constant like the other settings.
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return BACKUP_ENABLED;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return CHECK_CONSISTENCY;
  }

  @Override
  public final int getDatabaseVersion() {
    return VERSION;
  }

  @Override
  public final String getDatabaseName() {
    return NAME;
  }
}
