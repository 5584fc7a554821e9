/*
 * Builder wraps an AlertDialog.Builder whose view is a single-line EditText. Each setter returns
 * the builder for chaining, and show builds and displays the dialog. A button click passes the
 * field's text to its ButtonActionListener, and the dialog closes as AlertDialog buttons do by
 * default.
 */
package solrorix.com.ble.bloodglucosemeter.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * A dialog with one text field; each button hands the entered text to its listener.
 */
public class InputDialog {

    public interface ButtonActionListener {
        /**
         * inputText is the field's current content at the moment of the click.
         */
        void onClick(CharSequence inputText);
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private final EditText editText;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
            editText = new EditText(context);
            // A single line keeps Enter from adding line breaks to the entered text.
            editText.setSingleLine();
            builder.setView(editText);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setInputHint(String hint) {
            editText.setHint(hint);
            return this;
        }

        public Builder setPositiveButton(String text, final ButtonActionListener listener) {
            builder.setPositiveButton(text, wrap(listener));
            return this;
        }

        public Builder setNegativeButton(String text, final ButtonActionListener listener) {
            builder.setNegativeButton(text, wrap(listener));
            return this;
        }

        /**
         * The listener must not be null; a null one throws NullPointerException when its button is
         * clicked.
         */
        private DialogInterface.OnClickListener wrap(final ButtonActionListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The text is read when the button is clicked, not when the button was set, so
                    // it holds whatever was typed.
                    listener.onClick(editText.getText());
                }
            };
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
