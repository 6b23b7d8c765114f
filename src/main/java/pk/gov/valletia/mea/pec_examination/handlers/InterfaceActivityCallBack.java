package pk.gov.valletia.mea.pec_examination.handlers;

/**
 * Callbacks to an activity for changing the state of its
 * previous, next and submit buttons
 */
public interface InterfaceActivityCallBack {
    /**
     * Each method passes the new state for one navigation button.
     */
    void changeButtonPreviousState(boolean result);

    void changeButtonNextState(boolean result);

    void changeButtonSubmitState(boolean result);
}
