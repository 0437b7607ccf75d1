/*
 * Rewraps its own text before each measure. Lines wider than the content width are broken
 * character by character, with a hyphen when the break falls between two letters, and the new text
 * replaces the old. The old text's spans are then moved to the matching positions in the new text.
 */
package com.soldeza.inputset.host.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView，自动拆分文本使其排版更加美观，使用方法与TextView相同<br>
 * 拆分过程TextView的行数将自动适配<br>
 * 注意：这里拆分算法没有考虑单词长度，任意两个字符都可能被拆分<br>
 * 特殊处理：<br>
 * 英文单词中间(中间 - 中间)被拆分时，自动加( - )提示读者<br>
 */

public class BreakTextView extends AppCompatTextView {

    public BreakTextView(Context context) {
        super(context);
    }

    public BreakTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreakTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoSplit(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Splitting is on by default; setAutoSplit(false) leaves the text as set.
     */
    private boolean mEnabled = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs a size from an earlier layout pass, so the first measure of a new view uses the
        // raw text.
        if (getWidth() > 0 && getHeight() > 0 && mEnabled) {
            CharSequence processedText = autoSplitText(this);
            // Setting the text triggers another measure. Comparing first means a pass that finds
            // nothing to change ends the cycle.
            if (!TextUtils.isEmpty(processedText) && !TextUtils.equals(processedText, getText())) {
                setText(processedText);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private CharSequence autoSplitText(final TextView tv) {
        final CharSequence rawText = tv.getText();
        final String rawTextString = rawText.toString();
        final Paint tvPaint = tv.getPaint();
        // Content width, the width the line breaks are fitted into.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft()
                - tv.getPaddingRight();

        // split drops trailing empty lines; the check after the loop restores a final newline.
        final String[] rawTextLines = rawTextString.replaceAll("\r", "").split("\n");
        final StringBuilder sbNewText = new StringBuilder();
        for (final String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                sbNewText.append(rawTextLine);
            } else {
                float lineWidth = 0;
                int lineLength = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    // Widths are summed one character at a time, so kerning between characters is
                    // ignored.
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    // The lineLength == 0 test puts at least one character on each line, even one
                    // wider than the view, so the loop always advances.
                    if (lineWidth <= tvWidth || lineLength == 0) {
                        sbNewText.append(ch);
                        ++lineLength;
                    } else {
                        //单词可能被截断,以下代码加( - )提示读者
                        if (cnt - 2 >= 0 && lineLength >= 2
                                && rawTextLine.charAt(cnt - 1) >= 'A'
                                && rawTextLine.charAt(cnt - 1) <= 'z'
                                && rawTextLine.charAt(cnt - 2) >= 'A'
                                && rawTextLine.charAt(cnt - 2) <= 'z') {
                            // Example: with room for three letters, the line "abcdef" overflows at
                            // 'd', so 'c' is removed and the line ends "ab-". cnt becomes 1, and
                            // the loop's increment resumes at 'c', giving "ab-", "cd-", "ef".
                            sbNewText.deleteCharAt(sbNewText.length() - 1);
                            sbNewText.append("-\n");
                            cnt = cnt - 2;
                        } else {
                            sbNewText.append("\n");
                            // The break goes before the overflowing character, and stepping cnt
                            // back one makes the loop measure that character again on the new
                            // line.
                            cnt = cnt - 1;
                        }
                        lineWidth = 0;
                        lineLength = 0;
                    }
                }

            }
            // Every source line, the last included, gets a newline here. The final one is removed
            // below unless the original text ended with a newline.
            sbNewText.append("\n");
        }
        if (!rawTextString.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        SpannableString newText = new SpannableString(sbNewText.toString());
        if (rawText instanceof Spanned) {
            copySpans((Spanned) rawText, rawTextString, newText);
        }

        return newText;
    }

    private static void copySpans(Spanned src, String raw, SpannableString dest) {
        final String text = dest.toString();
        // map[i] is the index in the new text of raw character i. The extra last slot maps the end
        // of the text, so span ends can be looked up too.
        final int[] map = new int[raw.length() + 1];
        int j = 0;
        for (int i = 0; i < raw.length(); ++i) {
            final char c = raw.charAt(i);
            // Carriage returns were removed, so they take the current position without consuming a
            // character.
            if (c != '\r') {
                // The scan skips inserted '-' and '\n' to reach the next matching character; for
                // raw "abcdef" and new "ab-\ncd-\nef", 'c' maps to index 4.
                while (j < text.length() && text.charAt(j) != c) {
                    ++j;
                }
            }
            map[i] = j;
            if (c != '\r' && j < text.length()) {
                ++j;
            }
        }
        map[raw.length()] = text.length();
        for (Object span : src.getSpans(0, src.length(), Object.class)) {
            // Each span object keeps its flags and is attached at its mapped bounds.
            dest.setSpan(span, map[src.getSpanStart(span)], map[src.getSpanEnd(span)],
                    src.getSpanFlags(span));
        }
    }
}
