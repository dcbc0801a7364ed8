// Stand-in for the AndroidPicker library (not served by any registry): small dialogs that list the
// options and hand the pick to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with linked province, city and county wheels; OK hands the chosen areas to the listener
 * (county null while hidden or when the city has none). A hidden province wheel keeps the selected
 * province.
 */
public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private boolean hideProvince;
    private boolean hideCounty;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private OnAddressPickListener listener;

    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Full area names as in the data, e.g. "广东省", "广州市"; unknown names select the first entry. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (provinces == null || provinces.isEmpty()) {
            return;
        }
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = newWheel(wheels);
        cityWheel = newWheel(wheels);
        countyWheel = newWheel(wheels);
        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyWheel.setVisibility(hideCounty ? View.GONE : View.VISIBLE);

        int p = indexOfProvince(selectedProvince);
        fill(provinceWheel, provinceNames(), p);
        fillCities(p, indexOfCity(provinces.get(p).getCities(), selectedCity));
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(newVal, 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(provinces.get(provinceWheel.getValue()).getCities().get(newVal), 0);
            }
        });

        new AlertDialog.Builder(activity)
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener == null) {
                            return;
                        }
                        Province province = provinces.get(provinceWheel.getValue());
                        List<City> cities = province.getCities();
                        City city = cities.isEmpty() ? null : cities.get(cityWheel.getValue());
                        County county = null;
                        if (!hideCounty && city != null && !city.getCounties().isEmpty()) {
                            county = city.getCounties().get(countyWheel.getValue());
                        }
                        listener.onAddressPicked(province, city, county);
                    }
                })
                .show();
    }

    private NumberPicker newWheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void fillCities(int provinceIndex, int cityIndex) {
        List<City> cities = provinces.get(provinceIndex).getCities();
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getAreaName());
        }
        fill(cityWheel, names, cityIndex);
        if (!cities.isEmpty()) {
            City city = cities.get(cityWheel.getValue());
            fillCounties(city, indexOfCounty(city.getCounties(), selectedCounty));
        } else {
            fill(countyWheel, new ArrayList<String>(), 0);
        }
    }

    private void fillCounties(City city, int countyIndex) {
        List<String> names = new ArrayList<>();
        for (County county : city.getCounties()) {
            names.add(county.getAreaName());
        }
        fill(countyWheel, names, countyIndex);
    }

    /** An empty wheel shows one blank entry. */
    private static void fill(NumberPicker wheel, List<String> names, int index) {
        String[] shown = names.isEmpty() ? new String[]{" "} : names.toArray(new String[names.size()]);
        // The displayed values must never be shorter than the current range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.max(0, Math.min(index, shown.length - 1)));
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.getAreaName());
        }
        return names;
    }

    private int indexOfProvince(String name) {
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static int indexOfCity(List<City> cities, String name) {
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static int indexOfCounty(List<County> counties, String name) {
        for (int i = 0; i < counties.size(); i++) {
            if (counties.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
