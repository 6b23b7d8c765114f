/*
 * Declares a single no-argument callback, onCheck, that implementers supply.
 */
package pk.gov.valletia.mea.pec_examination.listeners;

public interface IToggleListener {

    void onCheck();

}
