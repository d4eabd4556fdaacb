/*
 * Formats text like String.format but returns a SpannedString, inserting Spanned arguments for %s
 * unchanged so that their styling survives. It finds one format specifier at a time with
 * FORMAT_SEQUENCE and replaces it in place in a SpannableStringBuilder. The search then resumes
 * after the inserted text, so arguments are never parsed as format specifiers.
 */
package com.obnero.obnero.Utils.Helpers;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanFormatter {
  /**
   * Group 1 is an explicit index such as "2$", a "<" or empty; group 2 holds flags, width and
   * precision; group 3 is the conversion, either a single letter or % other than t or T, or t or T
   * followed by a letter.
   */
  public static final Pattern FORMAT_SEQUENCE = Pattern.compile("%([0-9]+\\$|<?)([^a-zA-z%]*)([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])");

  private SpanFormatter() {
  }

  public static SpannedString format(CharSequence format, Object... args) {
    return format(Locale.getDefault(), format, args);
  }

  /** Like {@link String#format}, but Spanned arguments for %s keep their spans. */
  public static SpannedString format(Locale locale, CharSequence format, Object... args) {
    SpannableStringBuilder ssb = new SpannableStringBuilder(format);

    int cursor = 0;
    // Starts at -1 so that the first automatic specifier takes argument 0. For "%s %2$s %s", the
    // specifiers take arguments 0, 1 and 1, because the explicit one does not advance the count.
    int argAutoIndex = -1;
    while (cursor < ssb.length()) {
      Matcher m = FORMAT_SEQUENCE.matcher(ssb);
      if (!m.find(cursor)) {
        break;
      }
      int start = m.start();
      int end = m.end();
      String argIndexStr = m.group(1);
      String modifiers = m.group(2);
      String conversion = m.group(3);
      CharSequence replacement = "%";
      if (conversion.equals("%")) {
        // literal percent sign
      } else if (conversion.equals("n")) {
        replacement = "\n";
      } else {
        int argIndex;
        if (argIndexStr.equals("")) {
          argIndex = ++argAutoIndex;
        } else if (argIndexStr.equals("<")) {
          // "<" reuses the previous automatic argument, so "%s %<s" prints argument 0 twice.
          argIndex = argAutoIndex;
        } else {
          // explicit indexes do not advance the automatic index
          argIndex = Integer.parseInt(argIndexStr.substring(0, argIndexStr.length() - 1)) - 1;
        }

        Object arg = args[argIndex];

        if (conversion.equals("s") && arg instanceof Spanned) {
          replacement = (Spanned) arg;
        } else {
          // Other arguments are formatted one at a time with the locale, so any spans on them are
          // lost.
          replacement =
              String.format(locale, "%" + modifiers + conversion, arg);
        }
      }

      ssb.replace(start, end, replacement);
      // Moving past the replacement keeps inserted text out of the search; with "%d%%" and
      // argument 5, the cursor goes to 1 after "5" and to 2 after "%", which ends the loop.
      cursor = start + replacement.length();
    }
    return new SpannedString(ssb);
  }
}
