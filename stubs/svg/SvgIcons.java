/*
 * Stand-in for the SVG icon library's loader, which no registry serves. It hands the parsing and
 * drawing on to com.caverock:androidsvg.
 */
package svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class SvgIcons {

    /**
     * Reads the SVG in the raw resource and draws it at sizePx x sizePx in the given colour.
     */
    public static SvgIconDrawable load(Resources res, int rawId, int color, int sizePx) {
        try {
            SVG svg = SVG.getFromResource(res, rawId);
            Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
            svg.renderToCanvas(new Canvas(bitmap), new RectF(0, 0, sizePx, sizePx));
            return new SvgIconDrawable(res, bitmap, color);
        } catch (SVGParseException e) {
            throw new IllegalArgumentException("Not an SVG: raw resource " + rawId, e);
        }
    }
}
