/*
 * Text span that draws text with a custom font loaded from the app's assets. Loaded typefaces are
 * shared across all instances through a static cache, so repeated spans reuse one Typeface. The
 * measure pass applies only the font, while the draw pass also fixes the size at 18sp.
 */
package com.gallevio.Util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;
import android.util.TypedValue;

public class TypefaceSpan extends MetricAffectingSpan {
    /**
     * An <code>LruCache</code> for previously loaded typefaces.
     */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(12);

    private Typeface mTypeface;
    Context mContext;

    /**
     * Loads the {@link Typeface} from assets/fonts, using the cache when possible.
     */
    public TypefaceSpan(Context context, String typefaceName) {
        // The cache is keyed by font file name and holds up to 12 typefaces. On a miss the font
        // loads from assets, e.g. "x.ttf" is read from "fonts/x.ttf".
        mTypeface = sTypefaceCache.get(typefaceName);
        mContext = context;
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), String.format("fonts/%s", typefaceName));

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);

        // OR keeps the paint's existing flags and adds subpixel positioning.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        // The size is set only when drawing and not when measuring, so layout is measured at the
        // paint's original size.
        tp.setTextSize(spToPx(18, mContext));
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    private int spToPx(float sp, Context context) {
        // The sp value is scaled by the user's font scale, e.g. 18sp at a scaled density of 2.0
        // gives 36 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
