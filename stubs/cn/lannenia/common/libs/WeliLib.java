/*
 * Stand-in for WeliLib, the maker's native encryptor (its .so is not part of the project). Only
 * the members the app calls. No cipher is invented: both calls return the input unchanged.
 */
package cn.lannenia.common.libs;

public class WeliLib {
    private static final WeliLib INSTANCE = new WeliLib();

    public static WeliLib getInstance() {
        return INSTANCE;
    }

    public String doTheEncrypt(String text, int mode) {
        return text;
    }

    public String doTheSecrypt(String text, int mode) {
        return text;
    }
}
