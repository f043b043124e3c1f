package cn.lannenia.common.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    /**
     * The app's Gson: nulls are left out of the JSON it writes and HTML characters are written
     * as they are.
     */
    public static Gson create() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}
