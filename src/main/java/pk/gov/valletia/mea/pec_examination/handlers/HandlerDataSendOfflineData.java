/*
 * Callback base whose one method receives a HandlerAction once sending finishes.
 */
package pk.gov.valletia.mea.pec_examination.handlers;

public abstract class HandlerDataSendOfflineData {

    public abstract void onSendComplete(HandlerAction handlerAction);
}
