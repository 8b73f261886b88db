/*
 * Runs a GL program that pairs the shared vertex shader with a plain drawing fragment shader. It
 * keeps no state, so reset does nothing, and drawQuad issues the indexed draw and then turns off
 * the two vertex attribute arrays the base class enabled.
 */
package star.fragments;

import android.opengl.GLES20;

import start.insta.instashapephotoeditor.R;

public class ShapeOverlayDrawer extends GlProgram {

    public ShapeOverlayDrawer(ShapeEraserController controller) {
        super(controller);    }

    @Override
    public void reset() {
    }
    @Override
    protected void fetchLocations() {
        int vs = ShaderUtils.loadShader(owner.getContext(),GLES20.GL_VERTEX_SHADER, R.raw.vert_shader);
        int fs = ShaderUtils.loadShader(owner.getContext(),GLES20.GL_FRAGMENT_SHADER, R.raw.draw_frag_shader);
        // The program must be assigned before the base class looks up its attribute locations in
        // it.
        program = ShaderUtils.createProgram(vs, fs);
        super.fetchLocations();
    }
    @Override
    public void drawQuad() {
        // The element count is the limit of the byte index buffer, and each index is an unsigned
        // byte, so vertex indexes can only go up to 255.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.limit(), GLES20.GL_UNSIGNED_BYTE, indexBuffer);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
    }


}
