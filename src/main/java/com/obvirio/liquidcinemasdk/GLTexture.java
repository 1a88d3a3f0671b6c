package com.obvirio.liquidcinemasdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * An OpenGL ES 2D texture made from a bitmap, with its id and size. Create and delete textures on
 * the thread that owns the GL context.
 */
public final class GLTexture {
    public final int textureId;
    public final int width;
    public final int height;

    private GLTexture(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }

    /**
     * Decodes the image file at path, unscaled, into a texture; null when it cannot be decoded.
     */
    public static GLTexture loadFromPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this the decoder scales by screen density, and width and height would no longer
        // match the file.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        GLTexture texture = createFromBitmap(bitmap);
        if (bitmap != null) {
            // texImage2D has copied the pixels into GL memory, so this bitmap, made here, can be
            // freed.
            bitmap.recycle();
        }
        return texture;
    }

    /**
     * Uploads the bitmap into a new texture with linear filtering; null for a null bitmap or when
     * no texture name could be generated. The bitmap stays with the caller.
     */
    public static GLTexture createFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // 0 is never a valid texture name, so it marks failure, for instance when no GL context is
        // current on this thread.
        if (ids[0] == 0) {
            return null;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // OpenGL ES 2.0 leaves non-power-of-two textures incomplete unless they clamp to edge and
        // use a non-mipmap filter.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Unbinds so later GL calls cannot change this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return new GLTexture(ids[0], bitmap.getWidth(), bitmap.getHeight());
    }

    public static void deleteTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
    }
}
