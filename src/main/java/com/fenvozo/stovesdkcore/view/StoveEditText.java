package com.fenvozo.stovesdkcore.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

/**
 * An input field that checks its own text: type 0 (id) wants an e-mail address, type 1 (password)
 * any text. The callback is told whenever the result of the check changes.
 */
public class StoveEditText extends EditText {
    public interface StoveEditTextCallback {
        void onChecked();
    }

    private int type;
    private StoveEditTextCallback callback;
    private boolean checked;

    public StoveEditText(Context context) {
        super(context);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                check();
            }
        });
    }

    public void setTypeAndCallback(int type, StoveEditTextCallback callback) {
        this.type = type;
        this.callback = callback;
        checked = isValid();
    }

    /**
     * Whether the text passes the check of this field's type.
     */
    public boolean isChecked() {
        return checked;
    }

    private void check() {
        boolean valid = isValid();
        if (valid != checked) {
            checked = valid;
            if (callback != null) {
                callback.onChecked();
            }
        }
    }

    private boolean isValid() {
        String text = getText() == null ? "" : getText().toString().trim();
        if (type == 0) {
            return Patterns.EMAIL_ADDRESS.matcher(text).matches();
        }
        return text.length() > 0;
    }
}
