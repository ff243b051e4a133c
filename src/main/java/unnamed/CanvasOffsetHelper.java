/*
 * Draws lines, filled rectangles and text on an Android Canvas, shifting every coordinate by an
 * accumulated offset. Each translate call adds to that offset, and nothing here resets it, so
 * later clip and draw calls land shifted by the sum of all earlier translations. The three draw
 * methods force the Paint's alpha to 255, and drawLine and drawRect also set its style to FILL, so
 * the caller's Paint is changed.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CanvasOffsetHelper {
    private RectF rect;
    private float offsetX = 0.0F;
    private float offsetY = 0.0F;

    public CanvasOffsetHelper() {

        this.rect = new RectF();
    }

    public void translate(float dx, float dy) {
        this.offsetX += dx;
        this.offsetY += dy;
    }

    public void clipToRect(Canvas c, float left, float top, float width, float height) {
        c.clipRect(this.offsetX + left, this.offsetY + top, this.offsetX + left + width, this.offsetY + top + height);
    }

    public void drawLine(Canvas c, float startX, float startY, float stopX, float stopY, Paint p) {
        p.setStyle(Paint.Style.FILL);
        p.setAlpha(255);
        c.drawLine(this.offsetX + startX, this.offsetY + startY, this.offsetX + stopX, this.offsetY + stopY, p);
    }

    public void drawText(Canvas c, String text, float x, float y, int alignment, Paint p) {
        // An alignment of 0 becomes 20, which sets bits 16 and 4; the text is then placed by its
        // top edge and starts at x.
        if (alignment == 0) {
            alignment = 20;
        }

        float startY = y;
        float adjustedX = x;
        // Ascent is negative, so subtracting it moves the baseline down and bit 16 makes y the top
        // of the text. Bit 32 makes y the bottom. With neither bit, y is the baseline.
        if ((alignment & 16) != 0) {
            startY = y - p.getFontMetricsInt().ascent;
        } else if ((alignment & 32) != 0) {
            startY = y - p.getFontMetricsInt().descent;
        }

        // Bit 1 centres the text on x and wins over bit 8, which right-aligns it; text 40 wide at
        // x=100 starts at 80 when centred, 60 when right-aligned.
        if ((alignment & 1) != 0) {

            adjustedX = x - p.measureText(text) / 2.0F;
        } else if ((alignment & 8) != 0) {

            adjustedX = x - p.measureText(text);
        }


        p.setAlpha(255);
        c.drawText(text, adjustedX + this.offsetX, startY + this.offsetY, p);
    }

    public void drawRect(Canvas c, float left, float top, float width, float height, Paint p) {
        p.setStyle(Paint.Style.FILL);
        p.setAlpha(255);
        this.rect.set(this.offsetX + left, this.offsetY + top, this.offsetX + left + width, this.offsetY + top + height);
        c.drawRect(this.rect, p);
    }


}
