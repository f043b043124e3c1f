package cn.lannenia.base;

import android.app.Application;

/**
 * Base of the app's Application. MainApplication overrides attachBaseContext, onCreate,
 * onLowMemory and onTrimMemory and calls through to these; nothing else is needed from here.
 */
public class BaseApplication extends Application {
}
