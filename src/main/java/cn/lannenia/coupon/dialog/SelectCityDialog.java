/*
 * Shows a bottom sheet with two linked wheels: one for provinces and one for the cities of the
 * chosen province. The wheels start at the given province and city, or at the first entry when a
 * name is empty or not found. Turning the province wheel swaps in that province's city list and
 * moves back to its first city. OK closes the dialog and gives the listener the province name and
 * city string at the current positions.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.ProvinceList;
import cn.lannenia.coupon.view.wheel.ListWheelAdapter;
import cn.lannenia.coupon.view.wheel.WheelView;

import java.util.List;

public class SelectCityDialog extends Dialog {

    @BindView(R.id.province)
    WheelView mProvinceView;
    @BindView(R.id.city)
    WheelView mCityView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * onCreate reads provinces.get(index) with no size check, so the list must be non-empty and
     * each province must have a non-empty city list.
     */
    private List<ProvinceList.Province> provinces;
    private CitySelectListener listener;
    /**
     * The selected names are used only to pick the starting wheel positions. title holds a title
     * that was set before the views existed.
     */
    private String selectedProvince, selectedCity, title;

    protected SelectCityDialog() {
        super(null);
    }

    public SelectCityDialog(Context context, List<ProvinceList.Province> provinces, String selectedProvince,
                            String selectedCity, CitySelectListener listener) {
        super(context);
        this.provinces = provinces;
        this.selectedProvince = selectedProvince;
        this.selectedCity = selectedCity;
        this.listener = listener;
    }

    /**
     * This is a linear search by province name. An empty name, or one not in the list, falls back
     * to index 0, so the wheel always starts on a valid row. For example, if selectedProvince is
     * absent, the first province is shown.
     */
    private int findProvinceIndex() {
        if (TextUtils.isEmpty(selectedProvince)) {
            return 0;
        }
        for (int i = 0; i < provinces.size(); i++) {
            if (TextUtils.equals(selectedProvince, provinces.get(i).getProvName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * This searches only the given city list, which is the chosen province's list, and falls back
     * to 0 in the same way as findProvinceIndex.
     */
    private int findCityIndex(List<String> cities) {
        if (TextUtils.isEmpty(selectedCity)) {
            return 0;
        }
        for (int i = 0; i < cities.size(); i++) {
            if (TextUtils.equals(selectedCity, cities.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Empty titles are ignored, so an earlier title is kept. The stored title is applied again in
     * onCreate if this was called before binding.
     */
    public SelectCityDialog setTitleText(String title) {
        if (TextUtils.isEmpty(title))
            return this;
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_city);
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.BOTTOM);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the sheet is full-width and as tall as its
        // content.
        getWindow().setLayout(-1, -2);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        int provinceIndex = findProvinceIndex();
        // The city index is found in the starting province's list, which is the same list the city
        // adapter receives, so the two stay consistent.
        int cityIndex = findCityIndex(provinces.get(provinceIndex).getCitys());
        mProvinceView.setAdapter(new ListWheelAdapter(getContext(), provinces));
        mCityView.setAdapter(new ListWheelAdapter(getContext(), provinces.get(provinceIndex).getCitys()));
        mProvinceView.setCurrentItem(provinceIndex);
        mCityView.setCurrentItem(cityIndex);
        mProvinceView.addChangingListener(new WheelView.OnWheelChangedListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The city wheel gets a fresh adapter for the new province and resets to position
                // 0. Without the reset, a position left over from a longer city list could point
                // past the end of the new one.
                mCityView.setAdapter(new ListWheelAdapter<>(getContext(), provinces.get(newValue).getCitys()));
                mCityView.setCurrentItem(0);
            }
        });
        // The title stored by an earlier setTitleText call is applied now that mTvTitle is bound;
        // a null title leaves the layout's text.
        setTitleText(title);
    }


    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onclick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            this.dismiss();
        }
        if (v.getId() == R.id.tv_ok) {
            dismiss();
            if (listener != null) {
                // world is the province index. The city index refers to that province's current
                // city list, because the change listener keeps the two in step.
                int world = mProvinceView.getCurrentItem();
                int cityIndex = mCityView.getCurrentItem();
                listener.onSelected(provinces.get(world).getProvName(), provinces.get(world).getCitys().get(cityIndex));
            }
        }
    }

    public interface CitySelectListener {
        void onSelected(String province, String city);
    }
}
