/*
 * One process-wide static switch; it reads as enabled until disable() is called, because the field
 * starts false.
 */
package cn.lannenia.coupon.util;

public class ToggleFlag {
    private static boolean disabled;

    public static boolean isEnabled(){
        return !disabled;
    }

    public static void disable(){
        disabled = true;
    }

    public static void enable(){
        disabled =false;
    }
}
