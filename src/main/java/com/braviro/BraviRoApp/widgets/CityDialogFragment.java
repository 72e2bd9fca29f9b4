/*
 * Shows a bottom-anchored dialog with three linked wheels for choosing a province, a city and an
 * area from a tree of RespLevelCityBean nodes, where each node's getChild() holds the next level
 * down. setData must supply the tree before the view is created, because onViewCreated builds all
 * three wheels from it starting at index 0. Turning a wheel cascades downward: a province change
 * reloads the city and area wheels, a city change reloads the area wheel, and the three mSelected
 * indices track the current position. The confirm button passes the chosen names to the listener,
 * and either button then dismisses the dialog.
 */
package com.braviro.BraviRoApp.widgets;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.bean.RespLevelCityBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 省市区选择fragment
 */
public class CityDialogFragment extends DialogFragment implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    /**
     * Wheels for area, city and province, looked up in onViewCreated and refilled in place as the
     * selection changes.
     */
    private NumberPicker numArea;
    private NumberPicker numCity;
    private NumberPicker num_province;
    /**
     * Color painted into each wheel's selection divider by setNumberPickerDividerColor.
     */
    private int mDivideColor;

    /**
     * Province-level nodes; each node's getChild() is the list for the next level. Held only in
     * this field, not in the fragment arguments.
     */
    private List<RespLevelCityBean> levelCityList;

    /**
     * Current index at each level. City and area are reset to the first index when a new list is
     * loaded into their wheel.
     */
    private int mSelectedProvince = 0;
    private int mSelectedCity = 0;
    private int mSelectedArea = 0;

    /**
     * Receives the chosen names on confirm; when it is null, confirm only dismisses.
     */
    private OnCertainClickListener mOnCertainClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.refund_reason);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city_picker, container);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
        view.findViewById(R.id.tv_certain).setOnClickListener(this);
        numArea = (NumberPicker) view.findViewById(R.id.num_area);
        numCity = (NumberPicker) view.findViewById(R.id.num_city);
        num_province = (NumberPicker) view.findViewById(R.id.num_province);
        // The province wheel's divider is set inside initYearNumPicker instead, and only when
        // there is data.
        setNumberPickerDividerColor(numArea);
        setNumberPickerDividerColor(numCity);
        // Starts every wheel at its first entry: province 0, that province's city 0, and that
        // city's areas.
        initYearNumPicker();
        initMonthNumPicker(0);
        initDayNumPicker(0, 0);
    }

    /**
     * 初始化省份数据
     */
    private void initYearNumPicker() {
        // With no data the province wheel is left untouched, and the later init calls return early
        // as well.
        if (levelCityList != null && levelCityList.size() > 0) {
            String[] years = new String[levelCityList.size()];
            for (int i = 0; i < levelCityList.size(); i++) {
                years[i] = levelCityList.get(i).getName();
            }
            setNumberPickerDividerColor(num_province);
            num_province.setDisplayedValues(years);
            // Wheel values are indices into levelCityList, so value N maps to
            // levelCityList.get(N).
            num_province.setMaxValue(years.length - 1);
            num_province.setMinValue(0);
            num_province.setValue(0);
            num_province.setOnValueChangedListener(this);
            num_province.setWrapSelectorWheel(false);
            // Stops the wheel's inner edit field from taking focus, so entries can be scrolled but
            // not typed.
            num_province.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * 设置城市数据
     * @param provinceIndex 省份角标
     */
    private void initMonthNumPicker(int provinceIndex) {
        if (levelCityList == null || levelCityList.size() <= 0) {
            return;
        }
        // A province with no children leaves the city wheel and mSelectedCity as they were.
        if (levelCityList.get(provinceIndex).getChild() == null || levelCityList.get(provinceIndex).getChild().size() <= 0) {
            return;
        }
        List<RespLevelCityBean> cityDatas = levelCityList.get(provinceIndex).getChild();
        String[] months = new String[cityDatas.size()];
        for (int i = 0; i < cityDatas.size(); i++) {
            months[i] = cityDatas.get(i).getName();
        }
        // Labels are cleared before the range changes and attached after, so the wheel is not left
        // holding the old label array with a range sized for the new list.
        numCity.setDisplayedValues(null);
        numCity.setMaxValue(months.length - 1);
        numCity.setDisplayedValues(months);
        numCity.setMinValue(0);
        // A newly loaded city list always starts at its first city, and mSelectedCity is reset to
        // match.
        numCity.setValue(0);
        mSelectedCity = 0;
        //超过最大角标时，使其等于最大角标
        if (mSelectedCity > months.length - 1) {
            mSelectedCity = months.length - 1;
        }
        numCity.setOnValueChangedListener(this);
        numCity.setWrapSelectorWheel(false);
        numCity.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 设置地区数据
     * @param provinceIndex 省份角标
     * @param cityIndex 城市角标
     */
    private void initDayNumPicker(int provinceIndex, int cityIndex) {
        if (levelCityList == null || levelCityList.size() <= 0) {
            return;
        }
        // cityIndex must be a valid index into this province's cities; otherwise the area wheel is
        // not changed.
        if (levelCityList.get(provinceIndex).getChild() == null || levelCityList.get(provinceIndex).getChild().size() <= cityIndex) {
            return;
        }
        if (levelCityList.get(provinceIndex).getChild().get(cityIndex).getChild() == null ||
                levelCityList.get(provinceIndex).getChild().get(cityIndex).getChild().size() <= 0) {
            return;
        }
        List<RespLevelCityBean> areaDatas = levelCityList.get(provinceIndex).getChild().get(cityIndex).getChild();
        String[] days = new String[areaDatas.size()];
        for (int i = 0; i < areaDatas.size(); i++) {
            days[i] = areaDatas.get(i).getName();
        }
        numArea.setDisplayedValues(null);
        numArea.setMaxValue(days.length - 1);
        numArea.setDisplayedValues(days);
        numArea.setMinValue(0);
        if (mSelectedArea > days.length - 1) {
            mSelectedArea = days.length - 1;
        }
        // The area wheel restarts at its first entry whenever it is reloaded, and mSelectedArea
        // follows.
        numArea.setValue(0);
        mSelectedArea = 0;
        numArea.setOnValueChangedListener(this);
        numArea.setWrapSelectorWheel(false);
        numArea.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //底部显示BotDialogFragment
        Window window = getDialog().getWindow();
        // Widening to full width with bottom gravity pins the dialog to the lower edge; the window
        // is only reachable once getDialog() exists at this stage.
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);

        //点击外部可取消
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * 通过反射设置选择器分割线颜色
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        // Reflection finds NumberPicker's private mSelectionDivider drawable and swaps in a
        // ColorDrawable. If no field has that name the loop ends with no change, and any failure
        // while setting is only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(mDivideColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Only one field can match, so scanning stops here.
                break;
            }
        }
    }

    /**
     * 滚轮选择器滚动监听
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // One listener serves all three wheels, so it dispatches on the view id.
        switch (picker.getId()) {
            // 省选择器
            case R.id.num_province:
                mSelectedProvince = newVal;
                // Order matters: initMonthNumPicker resets mSelectedCity to 0 before
                // initDayNumPicker reads it, so the areas shown belong to the new province's first
                // city. Example: moving from province 2, city 3 to province 5 shows province 5,
                // city 0 and its areas.
                initMonthNumPicker(mSelectedProvince);
                initDayNumPicker(mSelectedProvince, mSelectedCity);
                break;
            // 城市选择器
            case R.id.num_city:
                mSelectedCity = newVal;
                // Reloading the areas also resets mSelectedArea to 0.
                initDayNumPicker(mSelectedProvince, mSelectedCity);
                break;
            // 地区选择器
            case R.id.num_area:
                // Leaf level: only the index is stored, with nothing below it to reload.
                mSelectedArea = newVal;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_certain: {
                if (mOnCertainClickListener != null) {
                    if (levelCityList != null && levelCityList.size() > 0) {
                        // Each level that has no node or no child list below it is passed on as an
                        // empty string.
                        RespLevelCityBean provinceData = levelCityList.get(mSelectedProvince);

                        if (provinceData == null || provinceData.getChild() == null || provinceData.getChild().size() <= 0) {
                            mOnCertainClickListener.onCertainClicked(provinceData == null ? "" : provinceData.getName(), "", "");
                            break;
                        }
                        RespLevelCityBean cityData = provinceData.getChild().get(mSelectedCity);
                        if (cityData == null || cityData.getChild() == null || cityData.getChild().size() <= 0) {
                            mOnCertainClickListener.onCertainClicked(
                                    provinceData.getName(),
                                    cityData.getName(),
                                    ""
                            );
                            break;
                        }
                        // mSelectedArea indexes the current city's areas because it is reset to 0
                        // whenever that list is loaded.
                        RespLevelCityBean areaData = cityData.getChild().get(mSelectedArea);
                        if (areaData == null || areaData.getName() == null) {
                            mOnCertainClickListener.onCertainClicked(
                                    provinceData.getName(),
                                    cityData.getName(),
                                    ""
                            );
                            break;
                        }
                        mOnCertainClickListener.onCertainClicked(
                                provinceData.getName(),
                                cityData.getName(),
                                areaData.getName()
                        );
                    }
                }
                break;
            }
            default:
                break;
        }
        // Runs for every click, so cancel and confirm both close the dialog; the state-loss
        // variant does not throw if state has already been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Must be called before the dialog is shown; returns this so it can be chained with
     * setOnCertainClickListener.
     */
    public CityDialogFragment setData(List<RespLevelCityBean> respLevelCityBean) {
        this.levelCityList = respLevelCityBean;
        return this;
    }

    public CityDialogFragment setOnCertainClickListener(OnCertainClickListener l) {
        this.mOnCertainClickListener = l;
        return this;
    }

    /**
     * Gets the chosen province, city and area names, with an empty string for an unresolved level.
     */
    public interface OnCertainClickListener {
        void onCertainClicked(String province, String city, String area);
    }

}
