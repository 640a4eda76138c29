/*
 * Stand-in for the pin field library's underlined variant (see PinField).
 */
package com.poovam.pinedittextfield;

import android.content.Context;
import android.util.AttributeSet;

public class LinePinField extends PinField {

    public LinePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
