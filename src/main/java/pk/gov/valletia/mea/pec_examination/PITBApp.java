package pk.gov.valletia.mea.pec_examination;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The application: opens the DBFlow database and sets up the image loader before any screen runs,
 * and gives the rest of the app its context.
 */
public class PITBApp extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        FlowManager.init(this);
        // PictureFragment shows the picture thumbnails through the image loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
