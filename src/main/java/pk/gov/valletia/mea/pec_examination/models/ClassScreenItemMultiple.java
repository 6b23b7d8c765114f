package pk.gov.valletia.mea.pec_examination.models;

/**
 * An equipment entry of a screen; ActivityMain only keeps a list of them.
 */
public class ClassScreenItemMultiple {
}
