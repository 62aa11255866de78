// Stands in for the FancyCoverFlow library's view (at.technikum.mti.fancycoverflow): a plain
// android.widget.Gallery, without the cover-flow rotation and scaling effects. Items are laid out
// with FancyCoverFlow.LayoutParams, which is Gallery.LayoutParams.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
