/*
 * Base class for a GL shader program that draws one textured, indexed mesh. The constructor stores
 * the controller and calls fetchLocations, which subclasses can override. bindBuffers points the
 * position and texture-coordinate attributes at the caller's buffers, binds the texture to unit 0,
 * loads the projection and model matrices, and keeps the index buffer. drawQuad needs bindBuffers
 * to have run first, since it draws from that stored index buffer and disables the two attribute
 * arrays that bindBuffers enabled.
 */
package star.fragments;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public abstract class GlProgram {
    protected int unusedLoc;
    protected int modelLoc;
    protected int positionLoc;
    protected int projLoc;
    protected ShapeEraserController owner;
    protected ByteBuffer indexBuffer;
    protected int program;
    protected int textureLoc;
    protected int texCoordLoc;

    public GlProgram(ShapeEraserController master)
    {
        owner = master;
        // fetchLocations runs before any subclass constructor body or field initializer, so an
        // override can rely only on owner and on fields it assigns itself.
        fetchLocations();
    }

    public void bindBuffers(FloatBuffer vertexBufferEx, FloatBuffer texcoordBufferEx,
            ByteBuffer bufferEx, float[] projEx, float[] modelEx,  int textureEx) {
        indexBuffer = bufferEx;
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, vertexBufferEx);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texcoordBufferEx);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureEx);
        // The sampler reads texture unit 0, the unit made active above.
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glUniformMatrix4fv(projLoc, 1, false, projEx, 0);
        GLES20.glUniformMatrix4fv(modelLoc, 1, false, modelEx, 0);
    }

    protected void fetchLocations() {
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureLoc = GLES20.glGetUniformLocation(program, "Texture");
        projLoc = GLES20.glGetUniformLocation(program, "projM");
        modelLoc = GLES20.glGetUniformLocation(program, "modelM");
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    public abstract void reset();

    public void drawQuad() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The index count is the buffer's limit, and each index is one unsigned byte, so indices
        // must be between 0 and 255.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.limit(),
                GLES20.GL_UNSIGNED_BYTE, indexBuffer);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
    }
}
