/*
 * Draws a text label centred under the image of an ImageView, with text, colour and size taken
 * from XML attributes or set later in code. The label is painted in onDraw after the image using
 * one shared Paint, and each setter updates that Paint and calls invalidate so the next draw uses
 * the new value.
 */
package com.app.raine.tangping.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.ids.AttrIds;

/**
 * 可显示图标和文字的按钮
 */
public class TextImageButton extends AppCompatImageView {
    /**
     * Becomes null when the XML attribute is absent, since getString returns null; onDraw skips
     * null or empty text.
     */
    public String text = "";
    public int textColor = Color.BLACK;
    /**
     * In pixels; the 14 here stays raw pixels only when attrs is null, while with attrs the
     * fallback is 14 sp converted for the display.
     */
    public float textSize = 14;
    public Paint textPaint;
    /**
     * Pixel gap between the bottom of the image bounds and the top of the text.
     */
    public int verticalOffset = 18;

    public TextImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        if (attrs != null) {
            // Indexes 0, 1 and 2 follow the order of entries in AttrIds.attrIds and are read as
            // text, colour and size.
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.attrIds);
            text = a.getString(0);
            textColor = a.getColor(1, Color.BLACK);
            textSize = a.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
            a.recycle();
        }

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    // 添加设置字体大小的方法（单位：sp）
    public void setTextSizeSp(float sizeSp) {
        // Converts sp to pixels with the current display metrics; for example, 14 sp at a scaled
        // density of 2 gives 28 px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        invalidate(); // 重绘
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (text != null && !text.isEmpty()) {
            // Without an image the text starts at the top.
            int imageHeight = getDrawable() == null ? 0 : getDrawable().getBounds().height();

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            // fontMetrics.top is negative, so its absolute value is the ascent above the baseline;
            // with an image 48 px tall, offset 18 and top -20, the baseline lands at 86.
            float y = imageHeight + verticalOffset + Math.abs(fontMetrics.top);

            canvas.drawText(
                    text,
                    getWidth() / 2f,  // 水平居中
                    y,
                    textPaint
            );
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    /**
     * Null is accepted and hides the label on the next draw.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }
}
