/*
 * Callback base for a sync: no internet, success with remaining duration, or error.
 */
package pk.gov.valletia.mea.pec_examination.handlers;

public abstract class HandlerDataSync {

    public abstract void onNoInternet(boolean isFirstCall);

    public abstract void onSyncSuccessful(boolean bIsDataSynced, String remainingDuration);

    public abstract void onSyncError(HandlerAction handlerAction);

}
