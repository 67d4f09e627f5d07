/*
 * Turns a bitmap into a circular image for Picasso. It takes the largest centred square from the
 * source, paints that square through a shader into an oval of the same size, and then recycles the
 * source. The key "circle" identifies this transformation's output.
 */
package quadatro.support;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * For Picasso, transforms bitmaps and crops to a circle
 */

public class IGIRoundedCornersTransformation
		implements Transformation
{
	@Override
	public Bitmap transform(Bitmap source)
	{
		// The square side is the shorter edge. For a 300x200 source, size is 200, x is 50 and y is
		// 0, so the shader is shifted 50 pixels left and the 200x200 oval, which is a circle,
		// shows the middle of the image.
		int size = Math.min(source.getWidth(), source.getHeight());

		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		BitmapShader shader = new BitmapShader(source,
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		// center the square crop on the source
		Matrix matrix = new Matrix();
		matrix.setTranslate(-x, -y);

		shader.setLocalMatrix(matrix);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);

		Bitmap bitmap = Bitmap.createBitmap(size, size,
				source.getConfig());

		Canvas canvas = new Canvas(bitmap);
		canvas.drawOval(new RectF(0f, 0f, size, size), paint);
		// Recycling the input is needed because a new bitmap is returned in its place.
		source.recycle();

		return bitmap;
	}

	@Override
	public String key()
	{
		return "circle";
	}
}
