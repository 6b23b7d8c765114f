package pk.gov.valletia.mea.pec_examination.helpers;

/**
 * Location source of a visit; MaintainOrCleanActivity only holds a reference to one.
 */
public class LocationTracker {
}
