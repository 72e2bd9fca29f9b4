// Stand-in for html-textview's HtmlTextView (library not served): a TextView that shows HTML via Html.fromHtml,
// loading images through the given ImageGetter, with links clickable; as in the library, a tap off a link is left to the parent.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {
    public HtmlTextView(Context context) { super(context); }

    public HtmlTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        Spanned text = Html.fromHtml(html, imageGetter, null);
        setText(text);
        if (text.getSpans(0, text.length(), URLSpan.class).length > 0) setMovementMethod(LinkMovementMethod.getInstance());
    }
}
