/*
 * Declares two no-argument callbacks that implementers supply; the caller decides when each one
 * runs.
 */
package pk.gov.valletia.mea.pec_examination.listeners;

public interface ITaskListener {


    void onPreExecute();

    void onPostExecute();
}
