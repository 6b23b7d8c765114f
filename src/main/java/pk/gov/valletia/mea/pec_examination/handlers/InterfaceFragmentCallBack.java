package pk.gov.valletia.mea.pec_examination.handlers;

/**
 * Callbacks through which an activity asks a fragment to parse and
 * validate its data and informs it about fragment changes
 */

public interface InterfaceFragmentCallBack {
    void parseObject();

    boolean isFormValid();

    /**
     * direction tells which way the fragment is changing; the returned string goes to the
     * activity.
     */
    String onFragmentChanged(int direction);

    void onFragmentShown();
}
