/*
 * Name and version constants of a second database, separate from the pec_db file used by
 * DatabaseHelper.
 */
package pk.gov.valletia.mea.pec_examination.database;

public class SectionDatabase {
    public static final String DATABASE_NAME = "PEC_Exam_Monitoring";

    public static final int DATABASE_VERSION = 2;
}
