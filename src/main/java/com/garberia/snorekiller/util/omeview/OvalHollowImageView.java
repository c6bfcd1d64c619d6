/*
 * Draws a bitmap drawable as a circle: it scales the bitmap to cover the circle, centres it, and
 * paints only the circle through a shader. Any other drawable, or a drawable with no bitmap, falls
 * back to ImageView's normal drawing.
 */
package com.garberia.snorekiller.util.omeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its bitmap as a circle (the avatar), scaled to fill it and centred.
 * Other drawables are drawn as ImageView does.
 */
public class OvalHollowImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public OvalHollowImageView(Context context) {
        super(context);
    }

    public OvalHollowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable that has a bitmap can feed the shader.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 2f;
        // An unmeasured view or an empty bitmap draws nothing, and this also avoids dividing by
        // zero below.
        if (radius <= 0 || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // The larger ratio makes the shorter side fill the diameter and crops the longer one. For
        // example, a 200x100 bitmap in a 100x100 view gives max(0.5, 1.0) = 1.0, and the translate
        // (100 - 200) / 2 = -50 centres it.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f,
                (height - bitmap.getHeight() * scale) / 2f);
        // CLAMP repeats edge pixels, so nothing tiles if the circle reaches past the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
    }
}
