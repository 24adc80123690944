package com.lib.chat.gpt.main.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that types its text out: characterAdder shows one more character of text each delay
 * millis until the whole text stands.
 */
public class TypeWriter extends AppCompatTextView {
    public CharSequence text = "";
    public int index;
    public long delay = 150L;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // Shows the first index characters, then moves on. For "abc" it shows "", "a", "ab",
            // "abc" and stops once index is 4. text and index must be set together before posting,
            // or subSequence throws.
            setText(text.subSequence(0, index++));
            if (index <= text.length()) {
                handler.postDelayed(characterAdder, delay);
            }
        }
    };

    public TypeWriter(Context context) {
        super(context);
    }

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCharacterDelay(long millis) {
        delay = millis;
    }
}
