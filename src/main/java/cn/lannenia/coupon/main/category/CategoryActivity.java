/*
 * Shows the category fragment full-screen inside a plain container layout, with the base class's
 * swipe-back, toolbar and immersion features switched off. The status bar is styled before the
 * content is set. The fragment is added only on first creation.
 */
package cn.lannenia.coupon.main.category;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;

public class CategoryActivity extends BaseActivity {

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The light-status-bar flag (dark icons) needs API 23, so API 21–22 get a light gray bar
        // colour instead. Below 21, setStatusBarColor does not exist and the bar is left alone.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (android.os.Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.LTGRAY);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setContentView(R.layout.layout_container);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // After recreation the fragment manager restores the existing fragment itself, and adding
        // it again would stack a duplicate in cs_container.
        if (savedInstanceState == null) {
            ft.add(R.id.cs_container, CategoryFragment.instantiate(this, CategoryFragment.class.getName()));
        }
        ft.commit();

    }
}
