// Stand-in (stubs/): replacement for the SocialTextView library: a text view; setLinkText shows the text (no link modes are set here).
package com.tylersuehr.socialtextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SocialTextView extends AppCompatTextView {

    public SocialTextView(Context context) {
        super(context);
    }

    public SocialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLinkText(String text) {
        setText(text);
    }
}
