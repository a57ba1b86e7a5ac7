/*
 * Shows a configurable dialog whose message, buttons, cancelability, optional image, input field
 * and confirmation checkbox all come from the fragment's argument Bundle. Builder gathers the
 * settings into a Bundle and a button list, and build() attaches them as arguments. onCreateView
 * picks the layout from those arguments, then onViewCreated binds the views and checkArguments
 * applies each setting. A click goes through onClick, which can require the checkbox to be ticked,
 * then notifyListeners runs the Runnable registered for the button's tag and dismisses when that
 * button's description allows it.
 */
package com.synotor.myfreecash.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GenericDialogFramgent extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.body)
    protected TextView bodyView;
    @BindView(R.id.horizontal_button_container)
    protected LinearLayout horizontalButtons;
    @BindView(R.id.refferal_input)
    @Nullable
    protected EditText editText;
    @BindView(R.id.image_view)
    @Nullable
    protected ImageView contentImageView;
    @BindView(R.id.checkbox)
    protected CheckBox checkBox;

    /**
     * Tag of the default OK button that handleButtons adds when no buttons were given; it differs
     * from Builder.CONTINUE_BUTON_TAG (454545).
     */
    public static final int CONTINUE_BUTTON_TAG = 898988;

    protected Offer offer;
    /**
     * Click handlers keyed by button tag; they live only in this field, not in the arguments.
     */
    private SparseArray<Runnable> listeners = new SparseArray<>();
    /**
     * Filled by addButtons with the buttons actually shown, so buttonDescriptionWithId can look up
     * dismissOnClick by tag.
     */
    private ArrayList<ButtonDescription> descriptions = new ArrayList<>();

    /**
     * Set by checkArguments from CONFIRM_FIRST_KEY; when true, onClick refuses to proceed until
     * the checkbox is ticked.
     */
    private boolean confirmFirst = false;

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * One button: its label, the int tag that links the view to its listener, and whether a click
     * closes the dialog. Parcelable so a list of them can travel inside the argument Bundle.
     */
    public static class ButtonDescription implements Parcelable {
        private String title;
        private int tag;
        private boolean dismissOnClick = true;

        public ButtonDescription(String title, int tag) {
            this.title = title;
            this.tag = tag;
        }

        public ButtonDescription(String title, int tag, boolean dismissOnClick) {
            this.title = title;
            this.tag = tag;
            this.dismissOnClick = dismissOnClick;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; the boolean travels as a
         * byte, and any nonzero value reads back as true.
         */
        protected ButtonDescription(Parcel in) {
            title = in.readString();
            tag = in.readInt();
            dismissOnClick = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeInt(tag);
            parcel.writeByte((byte) (dismissOnClick ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ButtonDescription> CREATOR = new Creator<ButtonDescription>() {
            @Override
            public ButtonDescription createFromParcel(Parcel in) {
                return new ButtonDescription(in);
            }

            @Override
            public ButtonDescription[] newArray(int size) {
                return new ButtonDescription[size];
            }
        };
    }

    /**
     * Settings are written to the Bundle as soon as they are set, while buttons wait in a list
     * until bundle() copies them in. Setters skip empty text and zero resource ids, so the
     * fragment's defaults apply for those.
     */
    public static class Builder {
        Bundle bundle = new Bundle();

        public static final String LAYOUT_KEY = "layout";
        public static final String DRAWABLE_KEY = "drawable";

        static final String BUTTONS_KEY = "buttons";
        static final String MESSAGE_KEY = "message";
        static final String CANCELABLE_KEY = "cancelable";
        static final String IDENTIFIER_KEY = "identifier";
        static final String CONFIRM_FIRST_KEY = "confirm_first";
        static final String OFFER_KEY = "offer";

        public static final String INPUT_TEXT_KEY = "input_text";
        public static final String INPUT_HINT = "input_hint";

        public static final int CONTINUE_BUTON_TAG = 454545;

        ArrayList<ButtonDescription> buttonDescriptions = new ArrayList<>();

        public Builder identifier(int identifier) {
            bundle.putInt(IDENTIFIER_KEY, identifier);
            return this;
        }

        public Builder message(String message) {
            if (!TextUtils.isEmpty(message))
                bundle.putString(MESSAGE_KEY, message);
            return this;
        }

        public Builder addButton(ButtonDescription buttonDescription) {
            if (buttonDescription != null)
                buttonDescriptions.add(buttonDescription);
            return this;
        }

        public Builder showConfirmationButton(boolean confirm) {
            bundle.putBoolean(CONFIRM_FIRST_KEY, confirm);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            bundle.putBoolean(CANCELABLE_KEY, cancelable);
            return this;
        }

        public Builder drawable(@DrawableRes int drawableRes) {
            if (drawableRes != 0)
                bundle.putInt(DRAWABLE_KEY, drawableRes);
            return this;
        }

        public Builder withLayout(@LayoutRes int layoutRes) {
            if (layoutRes != 0)
                bundle.putInt(LAYOUT_KEY, layoutRes);
            return this;
        }

        public Builder withInputText(String text) {
            if (!TextUtils.isEmpty(text))
                bundle.putString(INPUT_TEXT_KEY, text);
            return this;
        }

        public Builder withInputHint(String hint) {
            if (!TextUtils.isEmpty(hint)) {
                bundle.putString(INPUT_HINT, hint);
            }
            return this;
        }

        /**
         * Inserts at the front of the list and returns void, so it can't be chained. After
         * addButtons reverses the list, [Continue, X] becomes [X, Continue], so Continue is added
         * last and keeps the default button style.
         */
        public void withContinueButton() {
            ButtonDescription continueButton = new ButtonDescription("Continue", CONTINUE_BUTON_TAG);
            buttonDescriptions.add(0, continueButton);
        }

        public GenericDialogFramgent build() {
            GenericDialogFramgent genericDialogFramgent = new GenericDialogFramgent();
            genericDialogFramgent.setArguments(bundle());
            return genericDialogFramgent;
        }

        /**
         * Writes the current button list on every call, so buttons added before a later build()
         * are included. The same Bundle object is handed to every fragment built from this
         * Builder.
         */
        protected Bundle bundle() {
            bundle.putParcelableArrayList(BUTTONS_KEY, buttonDescriptions);
            return bundle;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be present here, as build() sets them.
        int layoutId = getArguments().getInt(Builder.LAYOUT_KEY, 0);
        int drawableId = getArguments().getInt(Builder.DRAWABLE_KEY, 0);
        // An explicit layout wins; otherwise a drawable selects the image layout and no drawable
        // selects the plain one.
        if (layoutId == 0) {
            if (drawableId != 0) {
                layoutId = R.layout.fragment_dialog_with_images;
            } else {
                layoutId = R.layout.fragment_generic_dialog;
            }
        }
        View returnedView = inflater.inflate(layoutId, container, false);
        // Clears the window background so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return returnedView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because checkArguments writes to the bound views.
        ButterKnife.bind(this, view);
        checkArguments();
        // Makes links in the HTML message clickable.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A null listener is ignored; a second listener for the same tag replaces the first.
     */
    public void addListenerForButtonWithId(Runnable listener, int tag) {
        if (listener == null) return;
        listeners.put(tag, listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Fires on the stop that removes the dialog, not when the app goes to background with the
     * dialog still open.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (dismissListener != null && isRemoving()) {
            dismissListener.onDismiss(getDialog());
        }
    }

    @Override
    public void onClick(View v) {
        // With confirmation on, an unticked checkbox only shows a toast and leaves the dialog
        // open.
        if (confirmFirst) {
            if (checkBox.isChecked()) {
                notifyListeners(v);
            } else {
                Toast.makeText(getActivity(), R.string.dialog_confirm_reading, Toast.LENGTH_LONG).show();
            }
        } else {
            notifyListeners(v);
        }
    }

    /**
     * Returns null when the chosen layout has no input field.
     */
    public String getInput() {
        if (editText != null)
            return editText.getText().toString();
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window exists by onStart, so it is widened to full width here while its height
            // wraps the content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * One or two descriptions are shown; three or more add no buttons at all; a null or empty list
     * yields a single OK button tagged CONTINUE_BUTTON_TAG.
     */
    protected void handleButtons(List<ButtonDescription> buttonDescriptions) {
        if (buttonDescriptions != null && buttonDescriptions.size() > 0) {
            if (buttonDescriptions.size() <= 2) {
                addButtons(buttonDescriptions, horizontalButtons);
            }
        } else {
            addButtons(Arrays.asList(new ButtonDescription(getString(android.R.string.ok), CONTINUE_BUTTON_TAG)), horizontalButtons);
        }
    }

    protected void addButtons(List<ButtonDescription> buttonDescriptions, LinearLayout buttonLayout) {
        // Reverses the caller's list in place. For [A, B] the loop sees [B, A]: B is added first
        // with the outlined style and black text, and A, the last one added, keeps the default
        // button_alert style.
        Collections.reverse(buttonDescriptions);
        int index = 0;
        for (ButtonDescription buttonDescription : buttonDescriptions) {
            Button button = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.button_alert, buttonLayout, false);
            button.setText(buttonDescription.title);
            button.setTag(buttonDescription.tag);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each button gets a right margin of BU1 that separates it from the next.
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.BU1), 0);
            buttonLayout.addView(button, layoutParams);
            button.setElevation(16f);
            button.setOnClickListener(this);
            if (index != buttonDescriptions.size() - 1) {
                button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.blue_button_stroke, getActivity().getTheme()));
                button.setTextColor(Color.BLACK);
            }
            index++;
        }
        // Stored in reversed order; only the tags matter for the lookups.
        descriptions.addAll(buttonDescriptions);
    }

    /**
     * Does nothing when there are no arguments.
     */
    protected void checkArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without a message (message() skips an empty text) the body stays empty. Line breaks
            // become <br> because the text is parsed as HTML.
            String message = arguments.getString(Builder.MESSAGE_KEY, "").replace("\n", "<br>");
            // Dialogs are cancelable unless the Builder turned that off.
            boolean isCancelable = arguments.getBoolean(Builder.CANCELABLE_KEY, true);
            ArrayList<ButtonDescription> buttonDescriptions = arguments.getParcelableArrayList(Builder.BUTTONS_KEY);
            setCancelable(isCancelable);
            bodyView.setText(StringUtils.fromHTML(message));

            handleButtons(buttonDescriptions);
            // Stays null when the arguments carry no OFFER_KEY.
            offer = arguments.getParcelable(Builder.OFFER_KEY);

            String inputDefaultText = arguments.getString(Builder.INPUT_TEXT_KEY, "");
            String inputHint = arguments.getString(Builder.INPUT_HINT, "");
            // The input field is optional in the layout; without input arguments it gets empty
            // text and an empty hint.
            if (editText != null) {
                editText.setText(inputDefaultText);
                editText.setHint(inputHint);
            }
            int drawableRes = arguments.getInt(Builder.DRAWABLE_KEY, 0);
            // The image is set only when the layout has an image view and a drawable was given; an
            // AnimationDrawable is made to loop and is started.
            if (contentImageView != null && drawableRes != 0) {
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), drawableRes, getActivity().getTheme());
                contentImageView.setImageDrawable(drawable);
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    animationDrawable.setOneShot(false);
                    animationDrawable.start();
                }
            }

            confirmFirst = arguments.getBoolean(Builder.CONFIRM_FIRST_KEY, false);
            if (confirmFirst) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    private void notifyListeners(View view) {
        // Tags are Integers set in addButtons. The listener runs before the dismiss check, and a
        // tag with no matching description never dismisses.
        Runnable runnable = listeners.get((int) view.getTag());
        if (runnable != null) runnable.run();
        ButtonDescription buttonDescription = buttonDescriptionWithId((int) view.getTag());
        if (buttonDescription != null && buttonDescription.dismissOnClick) dismiss();
    }

    /**
     * Linear search where the first match wins, so with duplicate tags the first description
     * decides dismissOnClick.
     */
    private ButtonDescription buttonDescriptionWithId(int tag) {
        for (ButtonDescription buttonDescription : descriptions) {
            if (buttonDescription.tag == tag) {
                return buttonDescription;
            }
        }
        return null;
    }
}
