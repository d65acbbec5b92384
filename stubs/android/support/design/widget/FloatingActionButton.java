package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the design library's floating action button, which no registry here serves. It is a
 * plain Button, so the layouts give it a word and a solid background.
 */
public class FloatingActionButton extends Button {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
