/*
 * Exercises the shared widgets on a plain activity: ConfirmDialog's static show methods and button
 * texts, WheelPicker's two linked NumberPicker wheels, EmptyLayout's states, ToggleButton, and the
 * loading dialog with its drawn indicator. Callbacks append labels to the heard list, so each test
 * ends by checking the exact order in which its listeners fired. Buttons are tapped through
 * Campus.tap, which idles the main looper after each click.
 */
package com.valsadex.nbnit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.widget.loading.LoadingController;
import com.valsadex.nbnit.widget.loading.LoadingDialog;
import com.valsadex.nbnit.widget.loading.LoadingIndicatorView.AVLoadingIndicatorView;
import com.valsadex.nbnit.widget.togglebutton.ToggleButton;
import com.valsadex.nbnit.widget.wheelview.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The dialogs and views the screens rest on, used the way the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Built when JUnit creates the test instance, so each test gets a fresh activity and an empty
     * heard list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    /**
     * Makes a listener that records a fixed label, so a single check of heard proves which buttons
     * fired and in what order.
     */
    private ConfirmDialog.ConfirmDialogListener hear(String what) {
        return () -> heard.add(what);
    }

    @Test
    public void confirmDialogCallsTheTappedButtonsListenerAndHandsBackTheCaptcha() {
        // Custom texts set before showConfirm apply to the next dialog only; the second question
        // below checks that they are back to the defaults.
        ConfirmDialog.setCancelText("下次更新");
        ConfirmDialog.setConfirmText("更新");
        ConfirmDialog.showConfirm(activity, "有新版本", hear("cancel"), hear("confirm"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本", shadowOf(d).getMessage().toString());
        assertEquals("下次更新", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        Campus.tap(d, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        // The texts were for that question only.
        ConfirmDialog.showConfirm(activity, "确定清除吗?", hear("cancel"), hear("confirm"));
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("确定", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Campus.tap(d, DialogInterface.BUTTON_POSITIVE);
        // showAlert is given null for its first listener, and only the positive button is tapped
        // here.
        ConfirmDialog.showAlert(activity, "登录超时", null, hear("alert"));
        d = ShadowAlertDialog.getLatestAlertDialog();
        Campus.tap(d, DialogInterface.BUTTON_POSITIVE);
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("cancel", "confirm", "alert"), heard);

        // Captcha, as the renew screen uses it: OK stays open until the listener closes it.
        ConfirmDialog.show(activity, null, () -> {
            // Records the typed text on every OK press. With empty input the listener leaves the
            // dialog open, so the first press records an empty string.
            heard.add(ConfirmDialog.getInputText());
            if (!ConfirmDialog.getInputText().isEmpty()) {
                // Clearing the input before dismissing is why the field reads empty after the
                // dialog closes.
                ConfirmDialog.clearInput();
                ConfirmDialog.dismiss();
            }
        });
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ConfirmDialog.getImageView());
        // The first OK press comes with nothing typed, and the dialog must stay up.
        Campus.tap(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(d.isShowing());
        EditText input = d.findViewById(R.id.et_captcha);
        input.setText("AB23C");
        Campus.tap(d, DialogInterface.BUTTON_POSITIVE);
        assertFalse(d.isShowing());
        assertEquals("", input.getText().toString());
        assertEquals(Arrays.asList("cancel", "confirm", "alert", "", "AB23C"), heard);

        // Download progress: the bar follows and cancel aborts.
        ConfirmDialog.showProgress(activity, hear("abort"));
        d = ShadowAlertDialog.getLatestAlertDialog();
        // The progress is set through the static ConfirmDialog call and read back from the bar
        // inside the dialog that is shown.
        ConfirmDialog.setProgress(30);
        assertEquals(30, ((ProgressBar) d.findViewById(R.id.pb_progress)).getProgress());
        Campus.tap(d, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        // Only the last label is checked, because heard already holds the labels from the earlier
        // dialogs.
        assertEquals("abort", heard.get(heard.size() - 1));
    }

    /**
     * Shows the picker and returns the first and second wheels of the newest dialog.
     */
    private static NumberPicker[] showWheels(WheelPicker<String> picker) {
        picker.show();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return new NumberPicker[] {d.findViewById(R.id.np_first), d.findViewById(R.id.np_second)};
    }

    /** Turns a wheel as the user does, so its change listener hears it. */
    private static void turn(NumberPicker wheel, int value) {
        // NumberPicker.setValue does not call the change listener, so the old and new values are
        // passed to the listener by hand.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void wheelPickerReportsThePickedIndexesAndKeepsThemForTheNextShow() {
        // As the make-up exam screen sets up its year/term picker: terms linked to the year.
        ArrayList<String> years = new ArrayList<>(Arrays.asList("2015-2016", "2014-2015", "2013-2014"));
        ArrayList<ArrayList<String>> terms = new ArrayList<>();
        terms.add(new ArrayList<>(Arrays.asList("1", "2")));
        terms.add(new ArrayList<>(Arrays.asList("1", "2", "3")));
        terms.add(new ArrayList<>(Arrays.asList("1")));
        WheelPicker<String> picker = new WheelPicker<>(activity);
        // true links the terms to the years: the year index picks which term list fills the second
        // wheel. The three years have 2, 3 and 1 terms.
        picker.setPicker(years, terms, true);
        picker.setTitle("请选择");
        picker.setCyclic(false, false, true);
        // The picker starts on year 0 and term 1, the values read back right after the first show.
        picker.setSelectOptions(0, 1);
        picker.setOnOptionsSelectListener((a, b, c) -> heard.add(a + "," + b + "," + c));

        // Turning the year refills the term wheel; cancel reports and keeps nothing.
        NumberPicker[] wheels = showWheels(picker);
        assertEquals("2015-2016", wheels[0].getDisplayedValues()[wheels[0].getValue()]);
        assertEquals(1, wheels[1].getValue());
        turn(wheels[0], 1);
        // Year 1 has three terms, so the term wheel's maximum becomes index 2 and the term index 1
        // is kept.
        assertEquals(2, wheels[1].getMaxValue());
        assertEquals(1, wheels[1].getValue());
        wheels[1].setValue(2);
        // The term was moved to 2 before cancel, yet nothing is reported and the next show opens
        // at year 0 again.
        Campus.tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(heard.isEmpty());

        wheels = showWheels(picker);
        assertEquals(0, wheels[0].getValue());
        turn(wheels[0], 1);
        wheels[1].setValue(2);
        // OK reports year 1, term 2 and a third index of 0, recorded as 1,2,0.
        Campus.tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // OK keeps the pick for the next show; a year with fewer terms pulls the term into range.
        wheels = showWheels(picker);
        assertEquals(1, wheels[0].getValue());
        assertEquals(2, wheels[1].getValue());
        turn(wheels[0], 2);
        // Year 2 has a single term, so the wheel's range shrinks to 0 and the kept term 2 is
        // pulled down to 0; OK then reports 2,0,0.
        assertEquals(0, wheels[1].getMaxValue());
        Campus.tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("1,2,0", "2,0,0"), heard);
    }

    @Test
    public void emptyLayoutShowsEachStateAndToggleButtonTellsItsListener() {
        // A new EmptyLayout starts in state 2 with its progress bar visible; the bar is its first
        // child and the text view its second.
        EmptyLayout empty = new EmptyLayout(activity, null);
        ProgressBar bar = (ProgressBar) empty.getChildAt(0);
        TextView text = (TextView) empty.getChildAt(1);
        assertEquals(2, empty.getErrorState());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // States 1, the no-data state and 6 each set their own text, and state 1 hides the bar.
        empty.setErrorType(1);
        assertEquals("网络错误，点击重试", text.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
        empty.showNoData();
        assertEquals("暂无数据", text.getText().toString());
        // The custom no-data text is kept: state 3 shows it again later.
        empty.setNoDataContent("暂无考试安排");
        assertEquals("暂无考试安排", text.getText().toString());
        empty.setErrorType(6);
        assertEquals("未登录，点击登录", text.getText().toString());
        empty.setOnLayoutClickListener(v -> heard.add("retry"));
        // The click listener fires while state 6 is shown and adds retry.
        empty.performClick();
        empty.setErrorType(4);
        // State 4 hides the whole layout, and state 3 makes it visible again.
        assertEquals(View.GONE, empty.getVisibility());
        empty.setErrorType(3);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无考试安排", text.getText().toString());

        ToggleButton toggle = new ToggleButton(activity, null);
        // Only clicks reach the listener: the setToggleOff and setToggleOn calls in between add
        // nothing to heard.
        toggle.setOnToggleChanged(on -> heard.add("on=" + on));
        assertFalse(toggle.isToggleOn());
        toggle.performClick();
        assertTrue(toggle.isToggleOn());
        toggle.setToggleOff();
        toggle.setToggleOn();
        // The toggle was set on just before, so this click turns it off.
        toggle.performClick();
        assertFalse(toggle.isToggleOn());
        assertEquals(Arrays.asList("retry", "on=true", "on=false"), heard);
    }

    /**
     * Native graphics mode lets the bitmap drawn below hold real pixels for the colour checks.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingDialogShowsItsMessageAndTheIndicatorDraws() {
        LoadingController loading = new LoadingController(activity);
        loading.show("提交中...");
        // The looper is idled so that work the show posted has run before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoadingDialog);
        assertTrue(loading.isLoading());
        TextView msg = d.findViewById(R.id.id_tv_loadingmsg);
        assertEquals("提交中...", msg.getText().toString());
        // The indicator is found by position, as the first child of the layout that holds the
        // message.
        AVLoadingIndicatorView indicator = (AVLoadingIndicatorView) ((ViewGroup) msg.getParent()).getChildAt(0);
        assertTrue(indicator.isShown());
        // Inside the dialog the indicator is 45 wide, the same width the standalone measure below
        // produces.
        assertEquals(45, indicator.getWidth());
        loading.dismiss();
        assertFalse(d.isShowing());
        assertFalse(loading.isLoading());
        loading.show("请稍候...");
        Dialog again = ShadowDialog.getLatestDialog();
        // Each show builds a new dialog instead of reusing the one that was dismissed.
        assertNotSame(d, again);
        assertEquals("请稍候...", ((TextView) again.findViewById(R.id.id_tv_loadingmsg)).getText().toString());

        // Style and colour come from the layout attributes; the indicator draws in that colour.
        AVLoadingIndicatorView red = new AVLoadingIndicatorView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.indicator, "5").addAttribute(R.attr.indicator_color, "#FF0000").build());
        // Width is left unspecified and height is capped at 30; the view still takes a width of 45
        // and the full height of 30.
        red.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.AT_MOST));
        assertEquals(45, red.getMeasuredWidth());
        assertEquals(30, red.getMeasuredHeight());
        red.layout(0, 0, 45, 30);
        Bitmap bitmap = Bitmap.createBitmap(45, 30, Bitmap.Config.ARGB_8888);
        red.draw(new Canvas(bitmap));
        // In a 45 by 30 bitmap the centre is (22, 15), which is drawn pure red, while the corner
        // pixel at (1, 1) stays fully transparent, 0.
        assertEquals(Color.RED, bitmap.getPixel(22, 15));
        assertEquals(0, bitmap.getPixel(1, 1));
    }
}
