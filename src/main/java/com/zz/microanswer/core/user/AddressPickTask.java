/*
 * Loads the province, city and county list off the UI thread, then opens an AddressPicker with the
 * requested place preselected. onPreExecute shows a progress dialog, and doInBackground takes the
 * wanted names from execute's arguments and parses the JSON with Gson. onPostExecute closes the
 * dialog, resolves each name to a full area name one level at a time, and shows the picker.
 * Results and failures reach the caller only through the optional Callback, and the hide flags are
 * read only when the picker is built.
 */
package com.zz.microanswer.core.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.google.gson.reflect.TypeToken;
import com.zz.microanswer.utils.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址 (省 / 市 / 区县): 后台读入 assets 里的地区数据 (city.json), 然后弹出地址选择框.
 * execute 的参数是初始选中的省, 市, 区县名, 可以是简称, 如 ("广东", "广州") 选中 广东省 / 广州市.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private static final String ADDRESS_DATA = "city.json";

    private Activity activity;
    private ProgressDialog dialog;
    private Callback callback;
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    /**
     * The three names start empty and are overwritten from execute's arguments in doInBackground;
     * an empty name selects nothing at that level.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is cancelable, so the user may close it while loading continues; this is why
        // onPostExecute checks isShowing before dismissing.
        dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Null params keep the empty defaults, and fewer than three arguments leave the missing
        // levels empty; for example, ("广东") selects only a province.
        if (params != null) {
            selectedProvince = params.length > 0 ? params[0] : "";
            selectedCity = params.length > 1 ? params[1] : "";
            selectedCounty = params.length > 2 ? params[2] : "";
        }
        ArrayList<Province> data = new ArrayList<>();
        InputStream in = null;
        try {
            in = activity.getAssets().open(ADDRESS_DATA);
            // The whole asset is collected before decoding as UTF-8, so a multi-byte character
            // split across two 4096-byte reads is still decoded correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            ArrayList<Province> parsed = GsonUtils.getInstance().getGson().fromJson(out.toString("UTF-8"),
                    new TypeToken<ArrayList<Province>>() {
                    }.getType());
            // Gson returns null for empty input. That case, like an IOException, leaves data
            // empty, which onPostExecute reports as a failure.
            if (parsed != null) {
                data.addAll(parsed);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // An empty list means there is nothing to pick from: only onAddressInitFailed is called
        // and no picker is shown.
        if (result == null || result.isEmpty()) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        AddressPicker picker = new AddressPicker(activity, result);
        picker.setHideProvince(hideProvince);
        picker.setHideCounty(hideCounty);
        // 把简称换成数据里的全名, 没有对应的就不选
        Province province = findProvince(result, selectedProvince);
        // The city is searched only inside the matched province and the county only inside that
        // city, so a miss at one level clears every level below it.
        City city = province == null ? null : findCity(province.getCities(), selectedCity);
        County county = city == null ? null : findCounty(city.getCounties(), selectedCounty);
        picker.setSelectedItem(province == null ? "" : province.getAreaName(),
                city == null ? "" : city.getAreaName(),
                county == null ? "" : county.getAreaName());
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                if (callback != null) {
                    callback.onAddressPicked(province, city, county);
                }
            }
        });
        picker.show();
    }

    /**
     * 名字相同的优先, 否则取第一个以它开头的 ("广东" 对 "广东省")
     */
    private static Province findProvince(List<Province> provinces, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Province prefix = null;
        for (Province province : provinces) {
            // Example: for "广东", the entry "广东省" is kept as a prefix match and returned unless a
            // later entry equals "广东" exactly; among several prefix matches, the first one wins.
            if (name.equals(province.getAreaName())) {
                return province;
            }
            if (prefix == null && province.getAreaName().startsWith(name)) {
                prefix = province;
            }
        }
        return prefix;
    }

    private static City findCity(List<City> cities, String name) {
        // Same rule as findProvince, applied to a province's cities: an exact name wins, otherwise
        // the first city starting with the name.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        City prefix = null;
        for (City city : cities) {
            if (name.equals(city.getAreaName())) {
                return city;
            }
            if (prefix == null && city.getAreaName().startsWith(name)) {
                prefix = city;
            }
        }
        return prefix;
    }

    private static County findCounty(List<County> counties, String name) {
        // Same rule again for a city's counties; an empty name gives null.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        County prefix = null;
        for (County county : counties) {
            if (name.equals(county.getAreaName())) {
                return county;
            }
            if (prefix == null && county.getAreaName().startsWith(name)) {
                prefix = county;
            }
        }
        return prefix;
    }

    /**
     * onAddressInitFailed fires when no area data was loaded, and onAddressPicked passes on the
     * user's choice from the picker. Both are skipped if no callback is set.
     */
    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}
