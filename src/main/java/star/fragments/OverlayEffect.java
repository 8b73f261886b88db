/*
 * Drives a GL program that tints the image with one colour mixed in by a progress amount. The
 * colour is kept both as a packed int and as 0..1 components, and setColor and reset keep the two
 * in step. fetchLocations compiles the shaders, assigns the program and looks up the two uniforms
 * before the base class resolves its own locations. bindBuffers binds the base buffers first and
 * then uploads progress and colour. Alpha is only stored and returned; it is never sent to the
 * shader here.
 */
package star.fragments;

import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import start.insta.instashapephotoeditor.R;

public class OverlayEffect extends GlProgram {
    private float progress;
    private int alpha;
    private int color;
    /**
     * Red, green and blue scaled to 0..1, in the order the colour uniform expects them.
     */
    private float[] colorComponents = new float[3];

    private int colorUniform;

    private int progressUniform;


    public OverlayEffect(ShapeEraserController controller) {
        super(controller);
    }

    public int getColor() {
        return color;
    }

    public void setProgress(float p) {
        progress = p;
    }
    /**
     * Only the RGB channels are used, so alpha in c is ignored; for example 0xFFFF8000 gives 1.0,
     * about 0.502 and 0.0.
     */
    public void setColor(int c) {
        this.color = c;
        colorComponents[0] = Color.red(c) / 255.f;
        colorComponents[1] = Color.green(c) / 255.f;
        colorComponents[2] = Color.blue(c) / 255.f;
    }
    public void bindBuffers(FloatBuffer vertexBuffer,
                            FloatBuffer textureBuffer, ByteBuffer indexBuffer, float projection[],
                            float model[], int texture) {
        super.bindBuffers(vertexBuffer, textureBuffer, indexBuffer, projection, model, texture);
        GLES20.glUniform1f(progressUniform, progress);
        // The fourth colour component is always sent as 1.0, whatever the stored alpha is.
        GLES20.glUniform4f(colorUniform, colorComponents[0], colorComponents[1], colorComponents[2], 1.0F);
    }
    @Override
    protected void fetchLocations() {
        int vs = ShaderUtils.loadShader(owner.getContext(),GLES20.GL_VERTEX_SHADER, R.raw.vert_shader);
        int fs = ShaderUtils.loadShader(owner.getContext(),GLES20.GL_FRAGMENT_SHADER, R.raw.overlay_frag_shader);
        program = ShaderUtils.createProgram(vs, fs);
        // The uniform lookups need the program assigned on the line above; if linking failed the
        // program is 0 and the lookups return -1.
        colorUniform = GLES20.glGetUniformLocation(program, "overlayColor");
        progressUniform = GLES20.glGetUniformLocation(program, "progress");
        super.fetchLocations();
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public void reset() {
        colorComponents[0] = 1.0F;
        colorComponents[1] = 1.0F;
        colorComponents[2] = 1.0F;
        // Opaque white, which matches the 1.0 components set above.
        this.color = Color.WHITE;
        // Alpha and progress both go to 0, so after a reset the tint has no effect until progress
        // is set again.
        this.alpha = 0;
        this.progress = 0.0F;
    }

    public float getProgress() {
        return progress;
    }
}
