/*
 * Static helpers for activities: turning HTML into spans whose in-app links go to handleActionUrl,
 * cleaning and checking phone numbers in a +1 ten-digit form, launching activities from action
 * URLs, and parsing ISO date-times with a fixed fallback.
 */
package com.elnero.bpbaselib;

import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.elnero.bpbaselib.activities.ElneRoActivity;
import com.elnero.bpbaselib.activities.FeedbackActivity;

import java.net.URI;
import java.net.URISyntaxException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

public abstract class Helpers {
    public static SpannableStringBuilder makeClickableHtml(ElneRoActivity ctx, String html) {
        SpannableStringBuilder builder;
        // Android N and later take the mode flag; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder = (SpannableStringBuilder) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            builder = (SpannableStringBuilder) Html.fromHtml(html);
        }
        // Route in-app links through handleActionUrl instead of the default URL handling
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            String url = span.getURL();
            if (url.startsWith("com.elnero.ptoll://")) {
                // The replacement copies the old span's start, end and flags, so the linked text
                // and its range stay the same; changing spans inside the loop is fine because
                // getSpans returned an array copy.
                builder.setSpan(new URLSpan(url) {
                    @Override
                    public void onClick(View widget) {
                        Helpers.handleActionUrl(ctx, getURL());
                    }
                }, builder.getSpanStart(span), builder.getSpanEnd(span), builder.getSpanFlags(span));
                builder.removeSpan(span);
            }
        }
        return builder;
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        phoneNumber = normalizePhoneNumber(phoneNumber);
        // The length tests come first, so the substring calls never run on a string too short for
        // them; empty input normalises to an empty string and is invalid.
        boolean valid = ((phoneNumber.startsWith("+1") && phoneNumber.length() == 12) ||
                         (phoneNumber.startsWith("1") && phoneNumber.length() == 11) ||
                         (!phoneNumber.startsWith("+") && !phoneNumber.startsWith("1") && phoneNumber.length() == 10)) &&
                        !phoneNumber.substring(phoneNumber.length() - 7, phoneNumber.length() - 4).contentEquals("555") &&
                        !phoneNumber.substring(phoneNumber.length() - 10, phoneNumber.length() - 7).contentEquals("555");
        return valid;
    }

    public static String normalizePhoneNumber(String genericPhoneNumner) {
        if (TextUtils.isEmpty(genericPhoneNumner))
            return "";
        StringBuilder number = new StringBuilder();
        // Character.digit also accepts non-ASCII decimal digits, which are appended as ASCII; a
        // plus is kept only as the first kept character, and any other symbol is dropped.
        for (int i = 0, count = genericPhoneNumner.length(); i < count; ++i) {
            char chr = genericPhoneNumner.charAt(i);
            int digit = Character.digit(chr, 10);
            if (digit != -1) {
                number.append(digit);
            } else if (number.length() == 0 && chr == '+') {
                number.append(chr);
            } else if ((chr >= 'a' && chr <= 'z') || (chr >= 'A' && chr <= 'Z')) {
                // Any ASCII letter restarts the whole input after keypad conversion, so
                // 1-800-ABC-DEFG becomes 18002223334.
                return normalizePhoneNumber(PhoneNumberUtils.convertKeypadLettersToDigits(genericPhoneNumner));
            }
        }
        return number.toString();
    }

    public static void handleActionUrl(ElneRoActivity ctx, String url) {
        try {
            URI uri = new URI(url);
            // A link with no action after the host does nothing.
            if (uri.getHost().contentEquals("action") && !uri.getPath().isEmpty()) {
                // Path layout: /action[/id[/id2]]
                String action = uri.getPath().substring(1);
                String id = null, id2 = null;
                int i = action.indexOf("/");
                if (i != -1) {
                    String name = action.substring(0, i);
                    i += 1;
                    int j = action.indexOf("/", i);
                    if (j == -1) {
                        id = action.substring(i);
                    } else {
                        id = action.substring(i, j);
                        id2 = action.substring(j + 1);
                    }
                    action = name;
                }
                // Actions are matched by prefix, so tos_view_x also lands here.
                if (action.startsWith("tos_view")) {
                    // Terms-of-service links are ignored here
                } else if (action.startsWith("feedback_view")) {
                    Intent intent = new Intent(ctx, FeedbackActivity.class);
                    intent.setAction(action);
                    intent.putExtra("id", id);
                    intent.putExtra("id2", id2);
                    // REORDER_TO_FRONT brings an already running instance of the target activity
                    // forward instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ctx.startActivity(intent);
                    ctx.onActionLaunched();
                } else {

                    Intent intent = new Intent(ctx, ((ElneRoApplication) ctx.getApplication()).getActionActivityClass());

                    intent.setAction(action);
                    intent.putExtra("id", id);
                    intent.putExtra("id2", id2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ctx.startActivity(intent);
                    ctx.onActionLaunched();
                }
            }
        } catch (URISyntaxException e) {
            // A malformed URL is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    private static final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final DateTimeFormatter isoDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * Accepts the ISO offset form that ZonedDateTime.parse expects and drops fractions of a
     * second; any text it cannot parse yields the same fixed moment, two years after the Unix
     * epoch in UTC.
     */
    public static ZonedDateTime parseDateTime(String dateTimeStr) {
        try {
            return ZonedDateTime.parse(dateTimeStr).truncatedTo(ChronoUnit.SECONDS);
        } catch (DateTimeParseException ex) {
            return ZonedDateTime.ofInstant(Instant.EPOCH, ZoneId.of("UTC")).plusYears(2);
        }
    }
}
