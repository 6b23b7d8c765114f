/*
 * Table and column name constants for the FormData table. FormData$Adapter uses them as
 * ContentValues keys, cursor lookups and condition columns, so each constant must match its column
 * in the creation SQL.
 */
package pk.gov.valletia.mea.pec_examination.models;

public final class FormData$Table {
    public static final String TABLE_NAME = "FormData";
    public static final String ROW_ID = "row_id";
    public static final String FORMDATA = "formData";
    public static final String TIMESTAMP = "timestamp";
    public static final String DISTRICT_NAME = "district_name";
    public static final String TEHSIL_NAME = "tehsil_name";
    public static final String CLUSTER_NAME = "cluster_name";
    public static  final String EXAM_CENTER_NAME = "exam_center_name";
}
