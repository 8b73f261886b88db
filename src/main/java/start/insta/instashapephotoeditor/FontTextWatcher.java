/*
 * Copies what the user types into the text preview and stores the preview's text as the shared
 * label for the text sticker. If the selected font position is in the shared no-digit list and the
 * input holds any digit, the preview stays unchanged and a toast asks for another font.
 */
package start.insta.instashapephotoeditor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import ixnozo.classes.SharedState;

import java.util.regex.Pattern;

class FontTextWatcher implements TextWatcher {
    final InsEditTextActivity activity;

    FontTextWatcher(InsEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // fonts in this list cannot show digits
        if (SharedState.noDigitFontIdList.contains(String.valueOf(this.activity.fontPosition))) {
            // The whole input field is searched, not only the new characters. So "Hi 2" is refused
            // while "Hi" is copied; positions are compared as strings.
            final Pattern pattern = Pattern.compile("([0-9])");
            if (pattern.matcher(this.activity.inputView.getText().toString()).find()) {
                Toast.makeText(this.activity.getApplicationContext(), "Please Select another font style!!!", Toast.LENGTH_LONG).show();
            } else {
                this.activity.textView.setText(s);
            }
        } else {
            this.activity.textView.setText(s);
        }
        // The stored label is what the preview shows, so refused digits never reach the sticker.
        SharedState.addTextLabel = this.activity.textView.getText().toString();
    }
}
