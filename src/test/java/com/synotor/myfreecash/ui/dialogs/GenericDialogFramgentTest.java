/*
 * Shows GenericDialogFramgent instances built by its Builder inside a plain Robolectric activity
 * and checks the rendered body, button order, checkbox gating, dismissal and restored arguments.
 * Listeners add the tag of the button they serve to a shared list, so a test can see which buttons
 * ran. The activity controller is kept so that one test can stop and restart the activity while a
 * dialog is open.
 */
package com.synotor.myfreecash.ui.dialogs;

import static com.synotor.myfreecash.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.ui.dialogs.GenericDialogFramgent.ButtonDescription;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenericDialogFramgentTest {

    private ActivityController<Activity> controller;
    private Activity activity;
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    /**
     * Registers one listener per tag that appends that tag, shows the dialog under the dialog tag
     * and waits for its view, which the fragment transaction creates later.
     */
    private GenericDialogFramgent show(GenericDialogFramgent dialog, int... tags) throws Exception {
        for (int tag : tags) {
            dialog.addListenerForButtonWithId(() -> clicks.add(tag), tag);
        }
        dialog.show(activity.getFragmentManager(), "dialog");
        waitUntil(() -> dialog.getView() != null);
        return dialog;
    }

    private static Button button(GenericDialogFramgent dialog, int index) {
        return (Button) ((LinearLayout) dialog.getView().findViewById(R.id.horizontal_button_container)).getChildAt(index);
    }

    private static void click(View view) throws Exception {
        view.performClick();
        waitUntil(() -> true);
    }

    /**
     * Markup in the message is rendered, so the bold tags disappear while the newline stays. The
     * two buttons show in reverse of the order they were added, so index 0 is No; tapping it runs
     * only tag 2 and closes the dialog.
     */
    @Test
    public void buttonsRunTheirListenerByTagAndDismiss() throws Exception {
        GenericDialogFramgent dialog = show(new GenericDialogFramgent.Builder().message("Hello\n<b>world</b>")
                .addButton(new ButtonDescription("Yes", 1)).addButton(new ButtonDescription("No", 2)).build(), 1, 2);

        assertEquals("Hello\nworld", ((TextView) dialog.getView().findViewById(R.id.body)).getText().toString());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.checkbox).getVisibility());
        assertEquals("No", button(dialog, 0).getText().toString());
        assertEquals("Yes", button(dialog, 1).getText().toString());

        click(button(dialog, 0));
        assertEquals(List.of(2), clicks);
        assertFalse(dialog.isAdded());
    }

    /**
     * With the confirmation box clear, Continue runs no listener, shows a toast asking the user to
     * confirm reading and keeps the dialog open; once the box is ticked the same tap runs the
     * listener and dismisses.
     */
    @Test
    public void confirmationCheckboxGatesClicks() throws Exception {
        GenericDialogFramgent.Builder builder = new GenericDialogFramgent.Builder().message("Terms").showConfirmationButton(true);
        builder.withContinueButton();
        GenericDialogFramgent dialog = show(builder.build(), GenericDialogFramgent.Builder.CONTINUE_BUTON_TAG);

        click(button(dialog, 0));
        assertTrue(clicks.isEmpty());
        assertEquals(activity.getString(R.string.dialog_confirm_reading), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        ((CheckBox) dialog.getView().findViewById(R.id.checkbox)).setChecked(true);
        click(button(dialog, 0));
        assertEquals(List.of(GenericDialogFramgent.Builder.CONTINUE_BUTON_TAG), clicks);
        assertFalse(dialog.isAdded());
    }

    /**
     * Sends the built arguments through a Parcel, as happens when a fragment is restored; the
     * class loader is set so the button descriptions can be read back. The false flag must
     * survive, so the tap runs tag 3 and the dialog stays open.
     */
    @Test
    public void buttonBuiltNotToDismissStaysOpenAfterItsArgumentsAreRestored() throws Exception {
        Bundle arguments = new GenericDialogFramgent.Builder().message("Stay")
                .addButton(new ButtonDescription("Again", 3, false)).build().getArguments();
        Parcel parcel = Parcel.obtain();
        arguments.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        restored.setClassLoader(GenericDialogFramgent.class.getClassLoader());
        GenericDialogFramgent dialog = new GenericDialogFramgent();
        dialog.setArguments(restored);
        show(dialog, 3);

        click(button(dialog, 0));
        assertEquals(List.of(3), clicks);
        assertTrue(dialog.isAdded());
    }

    @Test
    public void dialogWithoutMessageShowsAnEmptyBody() throws Exception {
        GenericDialogFramgent dialog = show(new GenericDialogFramgent.Builder().message("").build());
        assertEquals("", ((TextView) dialog.getView().findViewById(R.id.body)).getText().toString());
    }

    /**
     * Stopping the activity must not fire the dismiss listener; only a button tap does, exactly
     * once. The builder added no button, yet one exists at index 0 and closes the dialog.
     */
    @Test
    public void dismissListenerWaitsForTheRealDismissal() throws Exception {
        GenericDialogFramgent dialog = show(new GenericDialogFramgent.Builder().message("Bye").build());
        List<DialogInterface> dismissed = new ArrayList<>();
        dialog.setOnDismissListener(dismissed::add);

        controller.pause().stop();
        assertTrue(dismissed.isEmpty());
        controller.start().resume();
        click(button(dialog, 0));
        assertEquals(1, dismissed.size());
    }

    /**
     * A drawable resource shows in the image view and leaves getInput null. The input layout is
     * prefilled with ABC, which getInput returns, and has an OK button.
     */
    @Test
    public void imageAndInputComeFromTheirLayouts() throws Exception {
        GenericDialogFramgent withImage = show(new GenericDialogFramgent.Builder().message("Gift").drawable(R.drawable.five_usd).build());
        assertEquals(R.drawable.five_usd, shadowOf(((ImageView) withImage.getView().findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());
        assertNull(withImage.getInput());
        withImage.dismiss();

        GenericDialogFramgent withInput = show(new GenericDialogFramgent.Builder().message("Code")
                .withLayout(R.layout.fragment_dialog_input).withInputText("ABC").withInputHint("code").build());
        assertEquals("ABC", withInput.getInput());
        assertEquals("OK", button(withInput, 0).getText().toString());
    }
}
