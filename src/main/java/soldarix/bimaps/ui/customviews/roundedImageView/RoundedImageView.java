/*
 * Draws by rendering the normal ImageView output into an offscreen bitmap, then painting that
 * bitmap through a shader onto a circle.
 */
package soldarix.bimaps.ui.customviews.roundedImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to the largest circle the view holds, for avatars and
 * photos. The image is first drawn as ImageView would draw it (scale type and padding apply).
 */
public class RoundedImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn without a drawable or before the view has a size, since a bitmap with a
        // zero dimension cannot be created.
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        // A full-view bitmap is allocated on every draw; the ImageView drawing goes into it, and
        // it then serves as the shader, so only pixels inside the circle reach the screen.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        super.onDraw(new Canvas(image));
        paint.setShader(new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 200 by 100 view the circle is centred at (100, 50) with radius 50, so the parts of
        // the image left and right of it are not shown.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
    }
}
