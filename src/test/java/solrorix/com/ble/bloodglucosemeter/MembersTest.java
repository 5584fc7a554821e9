/*
 * Checks the members tab and the add-or-edit member form against the health test server. Tests
 * start from the default member that the main screen creates, then drive the form through its
 * dialogs and its gallery and crop results. The form's result is handed back to the main screen
 * with receiveResult. The shown list rows are then compared with the members that get_member
 * returns. Dialog contents are found by walking the latest dialog's views, and click() runs the
 * main looper after each tap so that the next tap is taken.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;
import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.AddMemberActivity;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;

/** The members tab; adding, editing and deleting members. */
public class MembersTest extends AppTest {

    @Test
    public void membersTabListsTheLastReadingAndAnAddedMember() throws Exception {
        MainActivity main = membersTab();
        // The default member's 5.6 reading must appear on the tab; the screen dump serves as the
        // failure message.
        assertTrue(Host.screen(main), Host.waitFor(() -> Host.screen(main).contains("5.6")));

        main.findViewById(R.id.member_manager_topbar).findViewById(R.id.top_bar_navi_mor).performClick();
        // The top-bar button opens the form for a result, and the same intent is later used to
        // return that result.
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        AddMemberActivity form = Robolectric.buildActivity(AddMemberActivity.class, add).setup().get();
        name(form, "Bob");
        // Weight wheels 0, 7, 5 give 75, and height wheels 1, 7, 0 give 170.
        pick(form, R.id.add_memeber_weight_rela, 0, 7, 5);
        pick(form, R.id.add_memeber_height_rela, 1, 7, 0);
        click(form.findViewById(R.id.add_memeber_birthday_rela));
        // Month 4 is May on the zero-based calendar. The expected birthday uses the same numbering
        // and divides milliseconds by 1000 to get seconds.
        dialogViews(DatePicker.class).get(0).updateDate(1990, 4, 3);
        confirm();
        photo(form);
        form.findViewById(R.id.top_bar_navi_mor).performClick();
        // The form finishes only after saving, so the test waits for it.
        assertTrue(Host.waitFor(form::isFinishing));
        // The main screen receives the form's own result intent, as if the form had returned it.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        assertTrue(Host.waitFor(() -> row(main, "Bob") != null));
        JsonObject bob = member("Bob");
        assertEquals("75 170 " + new GregorianCalendar(1990, 4, 3).getTimeInMillis() / 1000, bob.get("weight").getAsString()
                + " " + bob.get("height").getAsString() + " " + bob.get("birthday").getAsString());
        // The cropped photo gives the member a non-empty avatar.
        assertFalse(bob.get("avatar").getAsString().isEmpty());
    }

    @Test
    public void editedMemberIsRenamedAndADeletedOneLeavesListAndServer() throws Exception {
        MainActivity main = membersTab();
        assertTrue(Host.waitFor(() -> row(main, deviceUser()) != null));

        row(main, deviceUser()).findViewById(R.id.member_list_item_btn_edit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        AddMemberActivity form = Robolectric.buildActivity(AddMemberActivity.class, edit).setup().get();
        // The edit form starts with the member's stored weight.
        assertEquals("67kg", text(form.findViewById(R.id.add_memeber_tv_weight)));
        name(form, "Eve");
        // a gallery pick given up keeps the avatar
        click(form.findViewById(R.id.add_member_profile));
        shownWindow(R.id.pop_picture_btn_gallery).findViewById(R.id.pop_picture_btn_gallery).performClick();
        // The gallery answers RESULT_CANCELED with no data, which must leave the avatar as it was.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        form.findViewById(R.id.top_bar_navi_mor).performClick();
        assertTrue(Host.waitFor(form::isFinishing));
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(Host.waitFor(() -> row(main, "Eve") != null));
        // The weight is unchanged and the avatar stays empty, since the default member had none.
        assertEquals("67 ", member("Eve").get("weight").getAsString() + " " + member("Eve").get("avatar").getAsString());

        row(main, "Eve").findViewById(R.id.member_list_item_btn_delete).performClick();
        // button1 is the dialog's positive button, and clicking it brings up the delete toast.
        View ok = ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
        assertEquals(app.getString(R.string.delete_success), toastAfter(ok));
        assertTrue(Host.waitFor(() -> row(main, "Eve") == null));
        // After the deletion the server holds no members.
        assertTrue(members().isEmpty());
    }

    /** Two deletions answered after both were asked; the last member then takes the first row's view. */
    @Test
    public void twoDeletionsInFlightRemoveTheirOwnMembers() throws Exception {
        MainActivity main = defaultMember();
        for (String name : List.of("Bob", "Cy")) {
            // Two more members are added on the server, so the list holds three.
            health("add_member", Map.of("accountid", PreferenceUtils.getPrefString(app, "login_user_id", ""), "name", name,
                    "weight", "60", "height", "170", "birthday", "0", "avatar", ""));
        }
        reading(PreferenceUtils.getPrefInt(app, "select_member_id", -1), 0, "5.6", daysAgo(0, 8));
        tab(main, 3);
        assertTrue(Host.waitFor(() -> row(main, "Cy") != null && Host.screen(main).contains("5.6")));
        synchronized (health) { // the health server (whose handler takes this lock) answers nothing meanwhile
            // Both deletions are clicked and confirmed while the lock is held, so no reply can
            // arrive before both requests are sent.
            for (String name : List.of(deviceUser(), "Bob")) {
                row(main, name).findViewById(R.id.member_list_item_btn_delete).performClick();
                confirm();
            }
        }
        ListView list = main.findViewById(R.id.member_manager_listview);
        // Once both replies arrive, only the third member remains, in the first row.
        assertTrue(Host.waitFor(() -> list.getChildCount() == 1));
        View row = list.getChildAt(0);
        // The reused row must show the remaining member's empty values as "--", not the 5.6 of the
        // deleted default member.
        assertEquals("Cy -- --", text(row.findViewById(R.id.member_list_item_tv_name)) + " "
                + text(row.findViewById(R.id.member_list_item_tv_befor_meal)) + " "
                + text(row.findViewById(R.id.member_list_item_tv_gloucose_value)));
    }

    @Test
    public void aMemberAddedToAnEmptyListIsShown() throws Exception {
        MainActivity main = defaultMember();
        // Deleting the default member on the server leaves the account empty, so the tab shows its
        // no-content view.
        health("delete_member", Map.of("memberid", PreferenceUtils.getPrefInt(app, "select_member_id", -1)));
        tab(main, 3);
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.no_content).isShown()));
        main.findViewById(R.id.member_manager_topbar).findViewById(R.id.top_bar_navi_mor).performClick();
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        MemberListParam bob = new MemberListParam();
        bob.setMemberid("99");
        bob.setName("Bob");
        // The result carries a member built in the test, so the list grows from empty without the
        // form or a server call.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra(AddMemberActivity.MEMBER, bob));
        assertTrue(Host.waitFor(() -> row(main, "Bob") != null));
    }

    @Test
    public void addRefusesAMissingNameOrPhotoAndAnExistingMember() throws Exception {
        defaultMember();
        AddMemberActivity form = Robolectric.buildActivity(AddMemberActivity.class).setup().get();
        View save = form.findViewById(R.id.top_bar_navi_mor);
        // The first two messages are literal strings, not resources.
        assertEquals("名字不能为空", toastAfter(save));
        name(form, deviceUser());
        assertEquals("头像不能为空", toastAfter(save));
        photo(form);
        // The default member's name is already taken, so saving is refused, the form stays open
        // and the server still holds one member.
        assertEquals(app.getString(R.string.member_exist), toastAfter(save));
        assertFalse(form.isFinishing());
        assertEquals(1, members().size());
    }

    @Test
    public void pickersRejectZeroAndDropLeadingZeros() {
        AddMemberActivity form = Robolectric.buildActivity(AddMemberActivity.class).setup().get();
        // A weight of 0 is refused with a toast.
        pick(form, R.id.add_memeber_weight_rela, 0, 0, 0);
        assertEquals(app.getString(R.string.add_member_activity_input_error_weight), ShadowToast.getTextOfLatestToast());
        // Wheels 0, 0, 5 give a weight of 5 without leading zeros. Height wheels 0, 0, 9 give 9,
        // which is refused, while 0, 8, 5 give 85.
        pick(form, R.id.add_memeber_weight_rela, 0, 0, 5);
        pick(form, R.id.add_memeber_height_rela, 0, 0, 9);
        assertEquals(app.getString(R.string.add_member_activity_input_error_height), ShadowToast.getTextOfLatestToast());
        pick(form, R.id.add_memeber_height_rela, 0, 8, 5);
        assertEquals("5kg 85cm", text(form.findViewById(R.id.add_memeber_tv_weight)) + " " + text(form.findViewById(R.id.add_memeber_tv_height)));
        // An empty name is refused.
        name(form, "");
        assertEquals(app.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
    }

    /** The main screen once the app made the default member of the device account. */
    private MainActivity defaultMember() throws Exception {
        MainActivity main = mainScreen().get();
        // A positive selected member id means the default member has been created.
        assertTrue(Host.waitFor(() -> PreferenceUtils.getPrefInt(app, "select_member_id", -1) > 0));
        return main;
    }

    /** The members tab, the default member having a reading. */
    private MainActivity membersTab() throws Exception {
        MainActivity main = defaultMember();
        // Gives the default member a 5.6 before-meal reading from today, for the tab to show.
        reading(PreferenceUtils.getPrefInt(app, "select_member_id", -1), 0, "5.6", daysAgo(0, 8));
        tab(main, 3);
        return main;
    }

    /** The default member's name: the device account's user name. */
    private String deviceUser() {
        return PreferenceUtils.getPrefString(app, "login_user_name", "");
    }

    /** The account's members as the server holds them. */
    private List<JsonObject> members() throws Exception {
        // A reply without params means the account has no members and gives an empty list.
        JsonObject reply = health("get_member", Map.of("accountid", PreferenceUtils.getPrefString(app, "login_user_id", "")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement member : reply.has("params") ? reply.getAsJsonArray("params") : new JsonArray()) {
            list.add(member.getAsJsonObject());
        }
        return list;
    }

    private JsonObject member(String name) throws Exception {
        // The first match wins; if no member has that name, it throws NoSuchElementException.
        return members().stream().filter(m -> m.get("name").getAsString().equals(name)).findFirst().orElseThrow();
    }

    /** The shown row of the member list with that name, or null. */
    private static View row(MainActivity main, String name) {
        // Only rows currently laid out as children are searched.
        ListView list = main.findViewById(R.id.member_manager_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i).findViewById(R.id.member_list_item_tv_name)))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Types the name into the name dialog and confirms it. */
    private static void name(Activity form, String name) {
        // The first EditText in the name dialog is the name field.
        click(form.findViewById(R.id.add_memeber_name_rela));
        dialogViews(EditText.class).get(0).setText(name);
        confirm();
    }

    /** Turns the three wheels of the weight or height picker and confirms. */
    private static void pick(Activity form, int field, int... values) {
        click(form.findViewById(field));
        // Wheels are taken in layout order, and the values set the first values.length of them. As
        // the 0, 7, 5 → 75 weight shows, they are hundreds, tens, then units.
        List<NumberPicker> wheels = dialogViews(NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        confirm();
    }

    /** Picks a gallery picture and crops it (the camera path needs the media provider Robolectric lacks). */
    private static void photo(Activity form) throws Exception {
        click(form.findViewById(R.id.add_member_profile));
        shownWindow(R.id.pop_picture_btn_gallery).findViewById(R.id.pop_picture_btn_gallery).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        // The gallery pick is answered with a content URI, after which the form asks for a crop.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        // The crop intent names its output file. The test creates the folders and writes a 150 by
        // 150 PNG there itself, then reports the crop as done.
        File picture = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private static void confirm() {
        // button1 is the latest dialog's positive button.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /** Clicks and lets the main looper run (Butter Knife takes one click per frame). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The views of that type in the latest dialog. */
    private static <T extends View> List<T> dialogViews(Class<T> type) {
        List<T> found = new ArrayList<>();
        // The search starts at the dialog's decor view.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Walks depth-first, parent before children, so the results come in layout order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
