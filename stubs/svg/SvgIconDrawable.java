/*
 * Stand-in for the SVG icon library's drawable, which no registry serves: the rendered SVG, with
 * each drawn pixel in one colour.
 */
package svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

public class SvgIconDrawable extends BitmapDrawable {

    SvgIconDrawable(Resources res, Bitmap bitmap, int color) {
        super(res, bitmap);
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
