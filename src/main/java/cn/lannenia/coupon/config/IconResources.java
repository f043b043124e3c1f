/*
 * Holds two public static arrays of raw integer resource ids, eight drawable ids and eight color
 * ids; being plain arrays, callers can both index and modify them.
 */
package cn.lannenia.coupon.config;

public class IconResources {

    public static int[] drawableIds = {
            2131231290,
            2131231291,
            2131231295,
            2131231296,
            2131231298,
            2131231299,
            2131231300,
            2131231301,
    };

    public static int[] colorIds = {
            2131099770,
            2131099773,
            2131099806,
            2131099808,
            2131099814,
            2131099815,
            2131099816,
            2131099813,
    };
}
