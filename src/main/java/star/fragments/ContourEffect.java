/*
 * Draws the outline of the current eraser brush shape as a closed line loop. It asks the shape
 * eraser effect for its current shape. For an oval it feeds that effect's circle buffer, and
 * otherwise its own quad buffer, so the outline follows the shape being painted. fetchLocations
 * compiles the contour shaders, bindBuffers sets the position attribute and both matrices, and
 * drawQuad issues the draw and then disables the attributes.
 */
package star.fragments;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import start.insta.instashapephotoeditor.R;

public class ContourEffect extends ShapeOverlayDrawer
{
    private FloatBuffer contourBuffer;
    /**
     * Field initializers run after super(controller) returns, so owner is read once the superclass
     * constructor is done; the effect is looked up once here and reused for every draw.
     */
    private ShapeEraserEffect eraseEffect = (ShapeEraserEffect) owner.getEffect(EffectKind.ERASE_SHAPE_EFFECT);


    public ContourEffect(ShapeEraserController controller){
        super(controller);
        float[] vertices = ViewUtils.defaultQuad.getVertices();
        // Four bytes per float in a native-order direct buffer, the layout glVertexAttribPointer
        // needs for client-side vertex arrays.
        contourBuffer = ByteBuffer.allocateDirect(vertices.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        contourBuffer.put(vertices);
        contourBuffer.position(0);
    }

    @Override
    protected void fetchLocations(){
        int contourVs = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_VERTEX_SHADER, R.raw.countour_vert_shader);
        int contourFs = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_FRAGMENT_SHADER, R.raw.countour_frag_shader);

        program = ShaderUtils.createProgram(contourVs, contourFs);

        // fetch locations
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        projLoc = GLES20.glGetUniformLocation(program, "projM");
        modelLoc = GLES20.glGetUniformLocation(program, "modelM");
    }

    @Override
    public void bindBuffers(FloatBuffer vertices, FloatBuffer texVertices, ByteBuffer indices, float[] projection, float[] model, int texture){
        GLES20.glEnableVertexAttribArray(positionLoc);
        // Three floats per vertex. The same shape test as drawQuad picks the buffer, so the vertex
        // count drawn there fits the buffer bound here.
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, eraseEffect.getShape() == ShapeKind.OVAL? eraseEffect.getCircleBuffer() : contourBuffer);
        GLES20.glUniformMatrix4fv(projLoc, 1, false, projection, 0);
        GLES20.glUniformMatrix4fv(modelLoc, 1, false, model, 0);
    }

    @Override
    public void drawQuad()
    {
        // 360 matches the circle buffer, which has one vertex per degree; 4 draws the first four
        // vertices of the quad buffer.
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, eraseEffect.getShape() == ShapeKind.OVAL? 360 : 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
    }
}
