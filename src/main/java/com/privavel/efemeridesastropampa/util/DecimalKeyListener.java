/*
 * Restricts a text field to signed decimal input: the base NumberKeyListener drops characters
 * outside the accepted set, then filter adds position rules for the minus sign and the point. One
 * shared instance is created on first use by getInstance.
 */
package com.privavel.efemeridesastropampa.util;

import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

public class DecimalKeyListener extends NumberKeyListener {

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static DecimalKeyListener instance;

    @Override
    protected char[] getAcceptedChars() {
        return accepted;
    }


    //Unicode for minus sign is \u2212

    private static final char[] acceptedChars = new char[]{'-', '0', '1', '2',
            '3', '4', '5', '6', '7', '8', '9', '.'};

    private char[] accepted = acceptedChars;

    private DecimalKeyListener() {

    }//private constructor

    public static DecimalKeyListener getInstance() {
        if (instance != null)
            return instance;
        else {
            instance = new DecimalKeyListener();
            return instance;
        }
    }//getInstance

    @Override
    public int getInputType() {

        // Reports a plain text input type, so a text keyboard rather than a numeric one is
        // requested.
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // The base filter returns null when it keeps the input as is, otherwise the text with
        // rejected characters removed, which then replaces the range checked below.
        CharSequence filteredText = super.filter(source, start, end, dest,
                dstart, dend);
        if (filteredText != null) {
            source = filteredText;
            start = 0;
            end = filteredText.length();
        }
        SpannableStringBuilder sp = null;
        // A minus only at the start, no leading point and no second point
        if ((dstart > 0 && (source.equals("-")))
                || (dstart == 0 && (source.equals(".")))) {
            // An empty replacement makes the editor insert nothing, rejecting the typed character.
            sp = new SpannableStringBuilder(source, start, end);
            sp.delete(start, end);
            if (sp != null) {
                return sp;
            }
        }// if
        else if (source.equals(".")) {
            // Scans all the existing text for a point.
            for (int index = dest.length() - 1; index >= 0; index--) {
                // The whole current text is searched, including any selection being replaced, so
                // typing a point over a selected point is still refused.
                if (source.equals(String.valueOf(dest.charAt(index)))) {
                    sp = new SpannableStringBuilder(source, start, end);
                    sp.delete(start, end);
                }
                if (sp != null) {
                    return sp;
                }
            }
        }
        // Returning the base result keeps its removals; null accepts the input unchanged.
        if (filteredText != null) {
            return filteredText;
        }
        return null;
    }
}
