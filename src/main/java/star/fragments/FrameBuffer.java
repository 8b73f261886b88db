package star.fragments;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * An offscreen target: a framebuffer with one RGBA colour texture, made again only when the
 * requested size changes.
 */
public class FrameBuffer {
    /**
     * -1 means nothing is allocated; reset returns both ids to that state.
     */
    private int frameBuffer = -1;
    private int texture = -1;
    private int width, height;

    /**
     * Returns the colour texture of a w by h target; the same size keeps the texture and its
     * content.
     */
    public int allocate(int w, int h) {
        if (frameBuffer != -1 && w == width && h == height) return texture;
        reset();
        width = w;
        height = h;
        // newTexture leaves the new texture bound, and the glTexImage2D call below relies on that.
        texture = TextureUtils.newTexture();
        // Null data reserves w by h storage; its content is undefined until something is drawn
        // into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return texture;
    }

    private void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        // The viewport is not restored afterwards, so drawing to the screen must set its own.
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Draws the program's bound quad into this target. It does not clear: the program's drawQuad
     * decides that.
     */
    public void render(GlProgram program) {
        bind();
        program.drawQuad();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Draws the bound pass-through quad into this target and reads the frame back as a bitmap,
     * the one handed on for saving or sharing.
     */
    public Bitmap renderToBitmap(ShapeOverlayDrawer drawer, EditorRenderer renderer) {
        bind();
        drawer.drawQuad();
        // Read before unbinding, so the pixels come from this target.
        Bitmap frame = EditorRenderer.readPixelsToBitmap(0, 0, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return frame;
    }

    public void reset() {
        if (frameBuffer != -1) {
            GLES20.glDeleteFramebuffers(1, new int[] {frameBuffer}, 0);
            // The texture goes with the framebuffer, so any id returned by allocate becomes
            // invalid.
            GLES20.glDeleteTextures(1, new int[] {texture}, 0);
            frameBuffer = -1;
            texture = -1;
        }
    }
}
