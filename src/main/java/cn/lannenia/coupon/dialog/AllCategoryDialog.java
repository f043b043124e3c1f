/*
 * Shows a list of CategorysBean entries as a bottom sheet and reports which one the user picks.
 * showCategories packs the list into the fragment arguments and shows the sheet. onCreateView
 * inflates and binds the layout, onViewCreated reads the list back and attaches a TypeAdapter, and
 * onResume sizes and expands the sheet each time it resumes. Picking an item dismisses the sheet
 * and sends a local broadcast carrying the item's position, so listeners receive an index rather
 * than the bean.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.adapter.TypeAdapter;
import cn.lannenia.coupon.model.bean.mainpage.CategorysBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class AllCategoryDialog extends BottomSheetDialogFragment {
    @BindView(R.id.rv_list) RecyclerView mRvList;
    /**
     * Set in onCreateView and released in onDestroyView, so onDestroyView relies on onCreateView
     * having run first.
     */
    Unbinder unbinder;

    public AllCategoryDialog() {
    }

    /**
     * The list travels in the arguments rather than a constructor parameter so it survives the
     * fragment being recreated by the system.
     */
    public static void showCategories(FragmentManager fragmentManager, ArrayList<CategorysBean> list) {
        AllCategoryDialog dialog = new AllCategoryDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", list);
        dialog.setArguments(args);
        dialog.show(fragmentManager, AllCategoryDialog.class.getSimpleName());
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.no_background_dialog);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are ignored and the
        // window sizing in onResume decides the final size.
        View view = inflater.inflate(R.layout.layout_main_popup, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Height is the smaller of 70% of the screen height and the value CommonUtils.dipToPx
            // returns for 500; e.g. a 2000 px screen gives 1400, and if the converted 500 is 1500
            // the height stays 1400.
            int height = (int) (0.7 * dm.heightPixels);
            int moreHeight = CommonUtils.dipToPx(getActivity(), 500f);
            if (moreHeight <= height) {
                height = moreHeight;
            }
            // The coordinator and design_bottom_sheet ids belong to the design library's bottom
            // sheet container; if the coordinator is absent the behaviour changes are skipped but
            // the window attributes below still apply.
            CoordinatorLayout cl = (CoordinatorLayout) window.getDecorView().findViewById(R.id.coordinator);
            if (cl != null) {
                FrameLayout fl = (FrameLayout) cl.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior b = BottomSheetBehavior.from(fl);
                // Forces the sheet fully open on every resume, and hideable lets a downward drag
                // close it.
                b.setState(BottomSheetBehavior.STATE_EXPANDED);
                b.setHideable(true);
                b.setPeekHeight(height);
            }
            attributes.height = height;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            attributes.windowAnimations = R.style.dialogWindowAnim;
            window.setAttributes(attributes);
        }
    }

    @OnClick(R.id.iv_close) public void onViewClicked() {
        dismiss();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<CategorysBean> list = args.getParcelableArrayList("list");
            TypeAdapter adapter = new TypeAdapter(R.layout.item_category_type, list);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The sheet is dismissed before broadcasting; the context check covers a
                    // detached fragment, in which case nothing is sent.
                    dismiss();
                    if (getContext() != null) {
                        Intent intent = new Intent("select_page");
                        // The extra holds the clicked position as an int, not the bean, despite
                        // the key name.
                        intent.putExtra("category_bean", position);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
            });
            mRvList.setAdapter(adapter);
        }
    }
}
