/*
 * Runs AddressPickTask with the province wheel shown and the county wheel hidden, starting from
 * the short names "广东" and "深圳". It checks that the dialog's wheels open on the full names and
 * that choosing the next city reports a province and a city with a null county. An inline executor
 * runs the task's background work on the calling thread, and idling the main looper runs what the
 * task posts, so the dialog already exists when the test looks for it. The callback stores its
 * arguments in three fields for the final assertions.
 */
package com.zz.microanswer.core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The hometown pick with ModificationInfoActivity's settings: province and city, county hidden. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickTaskTest {

    /**
     * These fields are written only by onAddressPicked and stay null until the positive button
     * delivers a pick.
     */
    private Province pickedProvince;
    private City pickedCity;
    private County pickedCounty;

    @Test
    public void shortNamesSelectTheAreasAndThePickComesBackWithoutCounty() {
        // The executor runs each command at once on the calling thread, so execute() below returns
        // with the background part already done.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressPickTask task = new AddressPickTask(activity);
        task.setHideProvince(false);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                pickedProvince = province;
                pickedCity = city;
                pickedCounty = county;
            }
        });

        task.execute("广东", "深圳");
        // Drains the main looper so the task's result handling runs and the dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // findWheels collects pickers in depth-first view order; the indexes below assume the
        // order province, city, county.
        findWheels(dialog.getWindow().getDecorView(), wheels);
        assertEquals("广东省", shown(wheels.get(0)));
        assertEquals("深圳市", shown(wheels.get(1)));
        // With setHideCounty(true), the county wheel is still in the view tree but GONE, which is
        // why three wheels are found.
        assertEquals(View.GONE, wheels.get(2).getVisibility());

        // the user turns the city wheel to the next city
        wheels.get(1).setValue(wheels.get(1).getValue() + 1);
        // The positive button hands the current wheel values to onAddressPicked, after the looper
        // is idled on the next line.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("广东省", pickedProvince.getAreaName());
        // One step past the preselected city lands on this city in the wheel's list.
        assertEquals("珠海市", pickedCity.getAreaName());
        // A hidden county comes back as null rather than a default county.
        assertNull(pickedCounty);
    }

    /**
     * Reads the label at the wheel's current index. This needs getDisplayedValues() to be set,
     * which holds for these wheels.
     */
    private static String shown(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    /**
     * Recurses through ViewGroups but stops at a NumberPicker, so the picker's own inner views are
     * never searched or counted.
     */
    private static void findWheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
