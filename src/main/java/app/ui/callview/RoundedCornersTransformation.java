/*
 * A Glide transformation that center-crops the source to the requested size and redraws it into an
 * ARGB_8888 bitmap with rounded corners of the radius set in the constructor. The cropped bitmap
 * is painted through a clamped BitmapShader onto a rounded rectangle covering the whole bitmap, so
 * pixels outside the corners are not drawn.
 */
package app.ui.callview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * This instance's radius in px, e.g. 8 dp at density 3.0 gives 24 px.
     */
    public float radius = 0f;

    /**
     * @param dp corner radius in dp
     */
    public RoundedCornersTransformation(int dp) {
        // Density comes from the system display metrics, not from a Context, so the radius does
        // not depend on the caller's resources.
        float screenDensity = Resources.getSystem().getDisplayMetrics().density;
        radius = screenDensity * dp;

    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the output match outWidth by outHeight, so the corners round the
        // visible image rather than the source.
        Bitmap avatar = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = null;
        if (avatar != null) {
            // A pooled bitmap of the same size is reused when one is available; otherwise a new
            // one is allocated below.
            result = pool.get(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                //两种创建节省创建所带来的开销，具体使用哪种依据场景定
                result = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            // The rectangle covers the whole cropped bitmap, so the shader fills it edge to edge
            // and only the corners are cut.
            RectF rectF = new RectF(0f, 0f, avatar.getWidth(), avatar.getHeight());

            canvas.drawRoundRect(rectF, radius, radius, paint);
        }

        // Stays null only when the crop returned null.
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
