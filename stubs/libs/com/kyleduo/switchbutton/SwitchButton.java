// Stand-in for kyleduo's com.kyleduo.switchbutton.SwitchButton (not served by any registry): a
// plain on/off CompoundButton that toggles on click and draws the platform check box indicator.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.checkboxStyle);
    }
}
