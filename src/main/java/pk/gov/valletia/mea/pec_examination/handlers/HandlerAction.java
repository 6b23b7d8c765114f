/*
 * Holds an action code, error code and string; codes start at -1.
 */
package pk.gov.valletia.mea.pec_examination.handlers;

public class HandlerAction {

    public int handlerActionCode = -1;
    public int handlerErrorCode = -1;
    public String handlerActionString = null;
}
