/*
 * Static Android helpers for short toasts and for rendering an HTML string into a TextView whose
 * links log an analytics event before opening. setTextViewHTMLWithTracking parses the HTML and
 * swaps every URLSpan for a ClickableSpan built by makeLinkClickableWithTracking. It then sets the
 * text and a link movement method.
 */
package com.velrivan.ruesdeparis.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class AndroidUtils {

    public static void toastMessage(final Context context, final String text) {
        toastMessage(context, text, Toast.LENGTH_SHORT);
    }

    private static void toastMessage(final Context context, final String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * The one-argument Html.fromHtml is deprecated from API 24 (N). Newer devices pass
     * FROM_HTML_MODE_LEGACY, and older ones fall back to the one-argument form.
     */
    private static Spanned htmlToMarkup(final String htmlElement) {
        // Necessity to offer backward compatibility with old API (Deprecated method)
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(htmlElement, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(htmlElement);
    }

    private static void makeLinkClickableWithTracking(final Context context, final SpannableStringBuilder builder,
                                              final URLSpan span, final Tracker tracker, final Map<String, String> event) {
        // Range and flags must be read before removeSpan, after which the builder no longer
        // reports them for this span. The clickable span reuses them, so it covers exactly the
        // original link text.
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // The same event map is sent for every link in the text. The view intent then
                // opens that span's URL.
                tracker.send(event);
                final Intent newWindowIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                context.startActivity(newWindowIntent);
            }
        };
        builder.setSpan(clickable, start, end, flags);
        builder.removeSpan(span);
    }

    public static void setTextViewHTMLWithTracking(final Context context, final TextView view, final String htmlElement,
                                                   final Tracker tracker, final Map<String, String> event ) {
        CharSequence markup = htmlToMarkup(htmlElement);
        SpannableStringBuilder builder = new SpannableStringBuilder(markup);
        URLSpan[] urls = builder.getSpans(0, markup.length(), URLSpan.class);

        for (URLSpan span : urls) {
            makeLinkClickableWithTracking(context, builder, span, tracker, event);
        }

        view.setText(builder);
        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
