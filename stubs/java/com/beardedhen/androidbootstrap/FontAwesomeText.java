// Stand-in for android-bootstrap's FontAwesomeText: a TextView showing one FontAwesome icon from the served icon map and font.
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.font.FontAwesome;

public class FontAwesomeText extends TextView {
	public FontAwesomeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the icon named like "fa-eye". */
	public void setIcon(String name) {
		FontAwesome iconSet = new FontAwesome();
		setText(iconSet.unicodeForKey(name.replace('-', '_')));
		setTypeface(TypefaceProvider.getTypeface(getContext(), iconSet));
	}
}
