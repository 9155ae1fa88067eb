/*
 * Draws the image as a circle. The drawable becomes a bitmap, which is wrapped in a clamped
 * BitmapShader and scaled to a square whose side is the smaller view dimension. That square is
 * then painted through a circle placed at the view's top-left. The shader is kept with the bitmap
 * it was built from and is rebuilt when a different bitmap arrives. Other drawable types, and a
 * missing drawable, fall back to normal ImageView drawing.
 */
package com.ralvalix.hugong.widget.circleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private BitmapShader shader;
	private Bitmap lastBitmap;
	private Matrix matrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		if (bitmap != null) {
			final int diameter = Math.min(getWidth(), getHeight());
			if (shader == null || !bitmap.equals(lastBitmap)) {
				lastBitmap = bitmap;
				shader = new BitmapShader(lastBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			}

			if (shader != null) {
				// Width and height are scaled separately, so the bitmap is stretched to fill the
				// square: a 200x100 bitmap in a 150-pixel view gets scales 0.75 and 1.5.
				matrix.setScale(diameter / (float) bitmap.getWidth(), diameter / (float) bitmap.getHeight());
				shader.setLocalMatrix(matrix);
			}

			paint.setShader(shader);
			canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
		} else {
			super.onDraw(canvas);
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		if (drawable instanceof ColorDrawable) {
			Rect rect = drawable.getBounds();
			int width = rect.right - rect.left;
			int height = rect.bottom - rect.top;
			int color = ((ColorDrawable)drawable).getColor();
			// The bitmap matches the drawable's current bounds, and Bitmap.createBitmap rejects a
			// zero width or height.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawARGB(Color.alpha(color),
					Color.red(color),
					Color.green(color),
					Color.blue(color));
			return bitmap;
		}
		return null;
	}

}
