/*
 * A dialog with a title and up to two buttons, built step by step with MyDialog.Builder. Each
 * setter stores text and a listener and returns the builder. create inflates R.layout.my_dialog in
 * the R.style.myDialog theme and fills in the title. It then wires each button to call its
 * listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. create does not show the
 * dialog; the caller calls show.
 */
package com.garberia.snorekiller.util.omeview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garberia.snorekiller.R;

/**
 * The app's confirm dialog: a title and up to two buttons, built with MyDialog.Builder.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The string resource is resolved now, through the builder's context; with no title set,
         * setText(null) leaves the title empty.
         */
        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        /**
         * Resource overloads resolve the text and go through the String overload, so both forms
         * store the same way.
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(positiveButtonText), listener);
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(negativeButtonText), listener);
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each listener gets the dialog and its button (BUTTON_POSITIVE / BUTTON_NEGATIVE); the
         * dialog stays open until the listener dismisses it. A button without text is hidden.
         */
        public MyDialog create() {
            final MyDialog dialog = new MyDialog(context, R.style.myDialog);
            // Must come before setContentView, because window features cannot be requested once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent, so the layout root's own layout parameters are not applied.
            View layout = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
            ((TextView) layout.findViewById(R.id.my_dialog_title)).setText(title);
            setButton((Button) layout.findViewById(R.id.my_dialog_positive), positiveButtonText,
                    positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
            setButton((Button) layout.findViewById(R.id.my_dialog_negative), negativeButtonText,
                    negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
                               final MyDialog dialog, final int which) {
            // Only null hides a button; an empty string still shows a button with no text.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, the click does nothing and the dialog stays open, since
                    // nothing here dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
