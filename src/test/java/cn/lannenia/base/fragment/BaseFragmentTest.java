/*
 * Adds a minimal BaseFragment subclass to a plain host activity. It checks that the base class
 * sets its context fields from the host and binds the ButterKnife fields to the view from
 * onCreateView. It also checks that those fields are cleared when the fragment is removed.
 */
package cn.lannenia.base.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentTest {

    /** A fragment as the app writes them: @BindView fields, a view from onCreateView. */
    public static class Page extends BaseFragment {
        TextView title;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            TextView text = new TextView(inflater.getContext());
            text.setId(android.R.id.text1);
            root.addView(text);
            return root;
        }
    }

    /** What ButterKnife's processor makes for {@code @BindView(android.R.id.text1) TextView title}. */
    public static class Page_ViewBinding implements Unbinder {
        private Page target;

        public Page_ViewBinding(Page target, View source) {
            this.target = target;
            // ButterKnife looks this class up by the target's class name plus "_ViewBinding". The
            // required lookup throws if the view is absent.
            target.title = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'title'", TextView.class);
        }

        @Override
        public void unbind() {
            target.title = null;
            target = null;
        }
    }

    @Test
    public void bindsTheViewWhenCreatedAndUnbindsItWhenDestroyed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();

        // commitNow runs the transaction at once, so the fragment already has its view and
        // bindings when the next lines assert them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertSame(host, page.context);
        assertSame(host, page.mContext);
        assertSame(page.getView().findViewById(android.R.id.text1), page.title);

        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();

        // Removing the fragment destroys its view. title is null only if the base class called
        // unbind, which this binding answers by clearing the field.
        assertNull(page.title);
    }
}
