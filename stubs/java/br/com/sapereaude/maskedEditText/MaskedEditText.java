/*
 * Reformats the text after every edit: digits go into rawText, up to the number of '#' places, and
 * are then laid back over the mask up to the last digit. The formatting flag keeps the replace
 * from running this pass again.
 */
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for the masked input library: the layout's mask attribute, such as "+7 (###) ###-##-##",
 * shapes what is shown, each '#' taking one digit; getRawText gives the digits alone.
 */
public class MaskedEditText extends AppCompatEditText implements TextWatcher {
    private final String mask;
    private String rawText = "";
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        String value = "";
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("mask")) {
                value = attrs.getAttributeValue(i);
            }
        }
        mask = value;
        addTextChangedListener(this);
    }

    public String getRawText() {
        return rawText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // Mask characters typed or pasted in their places are skipped; every other digit fills the
        // next '#'.
        StringBuilder raw = new StringBuilder();
        int places = mask.replaceAll("[^#]", "").length();
        int m = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (m < mask.length() && mask.charAt(m) != '#' && c == mask.charAt(m)) {
                m++;
            } else if (Character.isDigit(c) && raw.length() < places) {
                raw.append(c);
                m = mask.indexOf('#', m) + 1;
            }
        }
        rawText = raw.toString();
        StringBuilder shown = new StringBuilder();
        for (int i = 0, r = 0; i < mask.length() && r < rawText.length(); i++) {
            shown.append(mask.charAt(i) == '#' ? rawText.charAt(r++) : mask.charAt(i));
        }
        if (!shown.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), shown);
            formatting = false;
        }
        Selection.setSelection(s, s.length());
    }
}
