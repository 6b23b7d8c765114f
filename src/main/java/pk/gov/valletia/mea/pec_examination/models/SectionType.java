/*
 * Kinds a Section can hold in its in-memory sectionType field.
 */
package pk.gov.valletia.mea.pec_examination.models;

public enum SectionType {
    FORM,
    PICTURE,
    MISC
}
