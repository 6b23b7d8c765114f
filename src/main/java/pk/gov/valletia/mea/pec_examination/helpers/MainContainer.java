package pk.gov.valletia.mea.pec_examination.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import pk.gov.valletia.mea.pec_examination.PITBApp;

/**
 * Holds the screen in front and the display size that every screen scales its tables from.
 */
public class MainContainer {

    /**
     * The current screen; dialogs and generated views are built on it.
     */
    public static Context mContext = null;
    public static Activity mActivity = null;

    /**
     * Display size in pixels, read once at startup.
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;

    /**
     * Reads the display size and makes the activity the current screen.
     */
    public static void initializeOnStartup(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        setContextOnResume(activity);
    }

    public static void setContextOnResume(Activity activity) {
        mActivity = activity;
        mContext = activity;
    }

    /**
     * Lets go of the screen in front, leaving the application as the context until the next
     * screen sets itself. The display size is kept.
     */
    public static void resetMainContainer() {
        mActivity = null;
        mContext = PITBApp.getAppContext();
    }

    /**
     * Clears everything, as on leaving the application.
     */
    public static void exitMainContainer() {
        resetMainContainer();
        mScreenWidth = 0;
        mScreenHeight = 0;
    }
}
