/*
 * Robolectric tests for the profile editor opened from the user tab, the fourth tab, index 3 of
 * MainActivity. edit() taps a section's title and builds the editor from the intent it started.
 * Values are then set through the date, number and address pickers, the school-search screen, the
 * academy dialog or the tag screen. ok() confirms whichever dialog is on top, and shown() reads
 * what a row displays. save() goes back, confirms the save dialog and waits for the editor to
 * finish. Each test then reads the user back from the server through onServer() and compares what
 * was saved.
 */
package com.zz.microanswer.core.user.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.TAUserBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Editing my profile from the user tab: a section's title opens its editor, saved by userInfo/updateUserInfo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModificationInfoActivityTest {

    /** Opens the editor of one section of my page (its title, as a tap on it does). */
    static ModificationInfoActivity edit(MainActivity main, int section) {
        // The editor is opened by a tap on the section's title, not by building the activity
        // directly, so it gets the intent the app builds for that section.
        main.findViewById(section).findViewById(R.id.tv_user_part_info_title).performClick();
        // TestApp.nextScreen takes the intent that the tap started from main.
        Intent intent = TestApp.nextScreen(main);
        return Robolectric.buildActivity(ModificationInfoActivity.class, intent).setup().get();
    }

    /** The OK button of the dialog on top (the pickers' and the text dialog's). */
    public static void ok() {
        // The app's pickers are framework AlertDialogs, but other dialogs are support-library
        // ones; both have a positive button, found through different classes.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Idling runs what the button posted, so the row already shows the chosen value when ok()
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text field of a dialog (the app's text dialog gives it no id). */
    public static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** What a row shows: its text, or its edit field where that is shown. */
    static String shown(Activity a, int row) {
        // A row holds both an edit field and a text view; whichever is VISIBLE is the one the user
        // sees, and the text view is used otherwise.
        TextView edit = (TextView) a.findViewById(row).findViewById(R.id.et_single_text_content);
        TextView text = (TextView) a.findViewById(row).findViewById(R.id.tv_single_text_content);
        return (edit.getVisibility() == View.VISIBLE ? edit : text).getText().toString();
    }

    /** Leaves the editor and saves: back, then the save dialog's sure. */
    static void save(final ModificationInfoActivity editor) throws Exception {
        // Going back with unsaved changes brings up the save dialog; tv_dialog_true confirms it.
        editor.findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_true).performClick();
        // The editor finishes only after the save reply, so waiting for that orders the server
        // checks after the save.
        TestApp.waitFor("the save", editor::isFinishing);
        assertEquals("修改成功", TestApp.lastToast());
    }

    static TAUserBean onServer(UserInforBean me) throws Exception {
        // The user is read back through the same call that loads another user's page
        // (getTaUserData), so the check sees the server's copy and not the app's cached one.
        return (TAUserBean) TestApp.reply(cb -> UserManager.getTaUserData(cb, String.valueOf(me.uid), 0, 0)).getData();
    }

    @Test
    public void baseInfoWithTheDateNumberAndAddressPickersIsSaved() throws Exception {
        // logInAs gives the user this nick, so that changing it to the one below is a real change.
        UserInforBean me = TestApp.logInAs("小明");
        MainActivity main = TestApp.openTab(3);
        ModificationInfoActivity editor = edit(main, R.id.info_user_base);
        assertEquals("基本资料", ((TextView) editor.findViewById(R.id.tv_user_part_title)).getText().toString());

        ((EditText) editor.findViewById(R.id.st_name).findViewById(R.id.et_single_text_content)).setText("小明明");
        editor.findViewById(R.id.st_birth).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2000, 4, 20);
        ok();
        assertEquals("2000-05-20", shown(editor, R.id.st_birth));
        // The constellation row is filled from the chosen birth date, not picked on its own.
        assertEquals("金牛座", shown(editor, R.id.st_constellation));
        editor.findViewById(R.id.st_height).performClick();
        // Pressing OK without moving the number picker keeps its starting value, which shows as
        // 172cm.
        ok();
        assertEquals("172cm", shown(editor, R.id.st_height));
        editor.findViewById(R.id.st_hometown).performClick();
        // the area data loads first, under a progress dialog
        TestApp.waitFor("the address picker", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        // ProgressDialog extends android.app.AlertDialog, which is why the wait above rules it out
        // by name; this OK takes the address picker's starting selection.
        ok();
        assertEquals("广东省广州市", shown(editor, R.id.st_hometown));
        save(editor);

        // Each field is compared with what the server returns, not with what the editor shows.
        TAUserBean saved = onServer(me);
        assertEquals("小明明", saved.basicInfo.nick);
        assertEquals("2000-05-20", saved.basicInfo.birthday);
        assertEquals("172cm", saved.basicInfo.height);
        assertEquals("广东省广州市", saved.basicInfo.hometown);
        // my page shows what was saved when I come back to it (here through another tab)
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs_rg);
        // Switching to tab 2 and back to tab 3 makes my page load again; idling lets that finish
        // before the rows are read.
        tabs.getChildAt(2).performClick();
        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明明", shown(main, R.id.st_name));
        assertEquals("172cm", shown(main, R.id.st_height));
    }

    @Test
    public void schoolFromTheSearchAndItsAcademyAreSaved() throws Exception {
        UserInforBean me = TestApp.logIn();
        MainActivity main = TestApp.openTab(3);
        ModificationInfoActivity editor = edit(main, R.id.info_user_school);

        editor.findViewById(R.id.st_school).performClick();
        // The school screen is started for a result, so its reply has to be passed back to the
        // editor by hand.
        ShadowActivity.IntentForResult toSchools = shadowOf(editor).getNextStartedActivityForResult();
        ChooseSchoolActivity schools = Robolectric.buildActivity(ChooseSchoolActivity.class, toSchools.intent).setup().get();
        // DyRecyclerView wraps a RecyclerView, and the rows are read from the inner one.
        final RecyclerView list = ((DyRecyclerView) schools.findViewById(R.id.recycler_choose_school)).getRecyclerView();
        // all 12 schools (no place found: no city): the first page of 10, then, as the list's end is laid out, the last one
        TestApp.waitFor("the schools", () -> UserFragmentTest.column(list, R.id.tv_school_name).size() == 12);
        ((EditText) schools.findViewById(R.id.et_choose_school)).setText("清华");
        // Typing into the search box narrows the list to the one match.
        TestApp.waitFor("the search", () -> UserFragmentTest.column(list, R.id.tv_school_name).equals(Arrays.asList("清华大学")));
        // Tapping a school sets the result and finishes the school screen right away.
        list.getChildAt(0).performClick();
        assertTrue(schools.isFinishing());
        // Robolectric does not deliver results between activities built on their own, so the
        // school screen's code and data are given to the editor here.
        shadowOf(editor).receiveResult(toSchools.intent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertEquals("清华大学", shown(editor, R.id.st_school));

        editor.findViewById(R.id.st_college).performClick();
        // Waits for the academies of the chosen school to load, which happens only once the
        // academy dialog appears.
        TestApp.waitFor("the academies", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        ok(); // the second one is preselected
        assertEquals("建筑学院", shown(editor, R.id.st_college));
        save(editor);

        TAUserBean saved = onServer(me);
        assertEquals("清华大学", saved.schoolInfo.school);
        assertEquals("建筑学院", saved.schoolInfo.academy);
    }

    @Test
    public void tagsChosenAndCreatedAreSaved() throws Exception {
        UserInforBean me = TestApp.logIn();
        MainActivity main = TestApp.openTab(3);
        ModificationInfoActivity editor = edit(main, R.id.info_user_base);

        // The tag row starts ChooseTagActivity; its intent is taken from the editor's queue.
        editor.findViewById(R.id.ll_user_tag).performClick();
        ChooseTagActivity tags = Robolectric.buildActivity(ChooseTagActivity.class, TestApp.nextScreen(editor)).setup().get();
        final RecyclerView list = ((DyRecyclerView) tags.findViewById(R.id.recycler_choose_tag)).getRecyclerView();
        // Waits for all 12 tags; the second row, index 1, is then checked to be the tag chosen
        // below.
        TestApp.waitFor("the tags", () -> UserFragmentTest.column(list, R.id.tv_tag_name).size() == 12);
        assertEquals("旅行", UserFragmentTest.column(list, R.id.tv_tag_name).get(1));
        list.getChildAt(1).performClick();
        // Creating a tag opens a text dialog whose field has no id, so it is found by walking the
        // dialog's views.
        tags.findViewById(R.id.ll_create_tag).performClick();
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("爬山");
        ok();
        // The created tag is put first in the list, which is why the test waits for row 0.
        TestApp.waitFor("the new tag", () -> UserFragmentTest.column(list, R.id.tv_tag_name).get(0).equals("爬山"));
        // Confirming sends both tags back to the editor, one view per tag in ll_user_tags.
        tags.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup chosen = (ViewGroup) editor.findViewById(R.id.ll_user_tags);
        assertEquals(2, chosen.getChildCount());
        save(editor);

        TAUserBean saved = onServer(me);
        // The server keeps the created tag ahead of the chosen one.
        assertEquals(Arrays.asList("爬山", "旅行"), saved.basicInfo.psLabels);
    }
}
