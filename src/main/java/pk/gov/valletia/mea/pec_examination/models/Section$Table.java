/*
 * Holds the Section table's name and column names as constants, spelled exactly as in the
 * adapters' creation query and ContentValues keys.
 */
package pk.gov.valletia.mea.pec_examination.models;

@SuppressWarnings("unused")
public final class Section$Table {
    public static final String TABLE_NAME = "Section";

    public static final String SECTIONID = "sectionId";

    public static final String SECTIONNAME = "sectionName";

    public static final String HAS_OPTIONS = "has_options";

    public static final String HAS_EXTRA_OPTIONS = "has_extra_options";

    public static final String HASH = "hash";

}
