/*
 * Scans a TextView's text twice and wraps matches in underline-free clickable spans. Web links are
 * found first and open CommonWebViewActivity. Phone numbers come second and open the dialer.
 * Because links go first, the phone pass can skip numbers that overlap a link. The view's text and
 * movement method change only if at least one span was added, so plain text is left as it was.
 */
package com.zenverex.yishoubao.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes links and phone numbers in chat text clickable, keeping the spans already there (emoji).
 */
public class TextHandler {

    /**
     * Mainland mobile numbers (13812345678) and landlines with area code (010-12345678).
     */
    private static final Pattern PHONE = Pattern.compile("(?<!\\d)(1[3-9]\\d{9}|0\\d{2,3}-\\d{7,8})(?!\\d)");

    /**
     * Eagerly created and stateless, so one instance serves every caller.
     */
    private static final TextHandler sInstance = new TextHandler();

    public static TextHandler getInstance() {
        return sInstance;
    }

    public void handleTextMessage(final Activity activity, TextView textView) {
        CharSequence text = textView.getText();
        // SpannableString copies the spans of a Spanned input, which is how emoji spans survive
        // the new link spans.
        SpannableString span = new SpannableString(text);
        boolean found = false;
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String link = matcher.group();
            final String url = link.toLowerCase().startsWith("http") ? link : "http://" + link;
            span.setSpan(new NoLineClickSpan(false) {
                @Override
                public void onClick(View widget) {
                    CommonWebViewActivity.startActivity(activity, url);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        // The second pass runs over the same original text. Thanks to the lookarounds,
        // "13812345678" matches but "138123456789" does not.
        matcher = PHONE.matcher(text);
        while (matcher.find()) {
            // A number inside a link stays part of the link.
            if (span.getSpans(matcher.start(), matcher.end(), NoLineClickSpan.class).length > 0) {
                // getSpans returns any NoLineClickSpan overlapping the range, so a partial overlap
                // with a link is enough to skip the number.
                continue;
            }
            final String phone = matcher.group();
            span.setSpan(new NoLineClickSpan(false) {
                @Override
                public void onClick(View widget) {
                    // ACTION_DIAL only fills in the dialer and places no call, so no call
                    // permission is needed.
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        if (found) {
            textView.setText(span);
            // Without LinkMovementMethod, touches would not reach the ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * A clickable span drawn without underline. keepColor true keeps the text's own colour,
     * false draws it in the link colour.
     */
    public abstract static class NoLineClickSpan extends ClickableSpan {

        private final boolean keepColor;

        public NoLineClickSpan(boolean keepColor) {
            this.keepColor = keepColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (!keepColor) {
                ds.setColor(ds.linkColor);
            }
            // Underline is removed in both modes; only the colour depends on keepColor.
            ds.setUnderlineText(false);
        }
    }
}
