/*
 * Stand-in (stub): f.a.a.c.a_2 is the ProGuard name of a helper library's Shape: a rounded rectangle
 * filled with one colour, optionally bordered.
 */
package f.a.a.c;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class a_2 extends Shape {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private Paint stroke;

    public a_2(int color, float radius) {
        fill.setColor(color);
        this.radius = radius;
    }

    /** Adds a border of the given colour and width. */
    public a_2 a(int strokeColor, float strokeWidth) {
        stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(strokeColor);
        stroke.setStrokeWidth(strokeWidth);
        return this;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, fill);
        if (stroke != null) {
            float inset = stroke.getStrokeWidth() / 2;
            bounds.inset(inset, inset);
            canvas.drawRoundRect(bounds, radius, radius, stroke);
        }
    }
}
