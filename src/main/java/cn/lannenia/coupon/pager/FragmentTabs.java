/*
 * Tabs are made only through Builder: each add appends to three parallel lists, and build copies
 * them, so index i in titles, classes and args describes one tab and later adds do not change a
 * built FragmentTabs.
 */
package cn.lannenia.coupon.pager;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a titled fragment pager: for each tab its title, fragment class and arguments, in
 * the order they were added.
 */
public class FragmentTabs {

    /**
     * Package-private and always of equal length; an args entry may be null.
     */
    final List<CharSequence> titles;
    final List<Class<?>> classes;
    final List<Bundle> args;

    private FragmentTabs(Builder builder) {
        titles = new ArrayList<>(builder.titles);
        classes = new ArrayList<>(builder.classes);
        args = new ArrayList<>(builder.args);
    }

    public static class Builder {
        private final Context context;
        private final List<CharSequence> titles = new ArrayList<>();
        private final List<Class<?>> classes = new ArrayList<>();
        private final List<Bundle> args = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder add(int titleRes, Class<?> fragmentClass, Bundle arguments) {
            // The title string is resolved now with the builder's Context.
            return add(context.getString(titleRes), fragmentClass, arguments);
        }

        public Builder add(CharSequence title, Class<?> fragmentClass, Bundle arguments) {
            titles.add(title);
            classes.add(fragmentClass);
            args.add(arguments);
            return this;
        }

        /**
         * Each build returns a new copy holding every tab added so far.
         */
        public FragmentTabs build() {
            return new FragmentTabs(this);
        }
    }
}
