package star.fragments;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Every call here needs a current GL context on the calling thread.
 */
public class TextureUtils {
    /**
     * Generates a texture, binds it on the current unit and gives it linear filtering and edge
     * clamping, which ES 2.0 needs for sizes that are not powers of two.
     */
    static int newTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    /**
     * Uploads the bitmap (premultiplied, row 0 at t = 0) into a new texture and returns its id;
     * recycle frees the bitmap afterwards. Must run on the GL thread.
     */
    public static int createTexture(Bitmap bitmap, boolean recycle) {
        int texture = newTexture();
        // Uploads into the texture newTexture left bound; the bitmap's own format sets the texture
        // format.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Recycled only after the upload, since the texture keeps its own copy.
        if (recycle) bitmap.recycle();
        return texture;
    }
}
