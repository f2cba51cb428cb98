/*
 * Turns a p_2 track's language code, flag bits and label into display text, and wraps y_2 values
 * in a Q5.d_2 bound to the same Resources. Method a builds a capitalized language name in the
 * display locale, c turns set flag bits into resource strings, and d joins the non-empty pieces
 * pairwise with a format string. Method a falls back to the track's own label only when that join
 * is empty.
 */
package V5;

import H5.j_2;

import J5.y_2;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import e3.p_2;

import h3.x_2;

import java.util.Locale;
import java.util.Objects;

import l4.l;

public final class a implements b_2, l {
    public final Resources e;

    public a(Resources resources, int mode) {
        // Mode 1 rejects a null Resources at once; any other mode stores it unchecked, so a null
        // only fails on the first string lookup.
        switch (mode) {
            case 1:
                {
                    Objects.requireNonNull(resources);
                    this.e = resources;
                    return;
                }
            default:
                this.e = resources;
                return;
        }
    }

    // Language name plus role description; falls back to the track's own label.
    public String a(p_2 track) {
        String languageCode = track.d;
        String label = track.b;
        String languageName;
        // An empty code or the undetermined tag "und" yields no language name, leaving only the
        // flag text or the fallback label.
        if (!TextUtils.isEmpty(languageCode) && !"und".equals(languageCode)) {
            Locale languageLocale = Locale.forLanguageTag(languageCode);
            Locale displayLocale;
            if (x_2.a_2 >= Build.VERSION_CODES.N) {
                displayLocale = Locale.getDefault(Locale.Category.DISPLAY);
            } else {
                displayLocale = Locale.getDefault();
            }
            languageName = languageLocale.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(languageName)) {
                // making the first letter uppercase
                try {
                    // Upper-cases the first code point rather than the first char, so a leading
                    // surrogate pair stays whole; if the offset fails, the name is left unchanged.
                    int titleCharacterCount = languageName.offsetByCodePoints(0, 1);
                    String first = languageName.substring(0, titleCharacterCount);
                    String rest = languageName.substring(titleCharacterCount);
                    languageName = first.toUpperCase(displayLocale) + rest;
                } catch (IndexOutOfBoundsException ignore) {
                }
            } else {
                languageName = "";
            }
        } else {
            languageName = "";
        }
        String flagsLabel = c(track);
        String result = d(languageName, flagsLabel);
        // Example: code "und", no flag bits and label "Track 2" give an empty join, so "Track 2"
        // is returned; with an empty label as well, the result is "".
        if (TextUtils.isEmpty(result)) {
            if (TextUtils.isEmpty(label)) {
                result = "";
            } else {
                result = label;
            }
        }
        return result;
    }

    @Override
    public y_2 b(y_2 resource, j_2 options) {
        if (resource == null) {
            return null;
        }
        return new Q5.d_2(e, resource);
    }

    // Joins the descriptions of the set role flags.
    public String c(p_2 track) {
        int flags = track.f;
        Resources resources = this.e;
        String result;
        if ((flags & 2) != 0) {
            result = resources.getString(2131951997);
        } else {
            result = "";
        }
        if ((flags & 4) != 0) {
            result = d(result, resources.getString(2131952000));
        }
        if ((flags & 8) != 0) {
            result = d(result, resources.getString(2131951999));
        }
        // The mask 0x440 tests two bits at once, so either bit alone appends the same string.
        if ((flags & 0x440) != 0) {
            return d(result, resources.getString(2131951998));
        }
        return result;
    }

    // Joins the non-empty parts with the list format string.
    public String d(String... parts) {
        // Every part must be non-null because length() is called on it, and empty parts are
        // skipped. So d("", "A", "B") formats "A" and "B" into the list string, and d("", "")
        // returns "".
        String left = "";
        for (String right : parts) {
            if (right.length() > 0) {
                if (TextUtils.isEmpty(left)) {
                    left = right;
                } else {
                    Object[] fmt = {left, right};
                    left = e.getString(2131951993, fmt);
                }
            }
        }
        return left;
    }

}
