package star.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import start.insta.instashapephotoeditor.R;

/**
 * The shape's stroke: its outline rasterised into a square bitmap (PathShape.drawTo) and drawn
 * as a textured quad with the same zoom, rotation and perspective as ShapeRenderer's fill. The
 * UI thread changes the live fields; drawing reads only the snapshot taken by syncState.
 */
public class ShapeStrokeRenderer extends GlProgram {
    /**
     * syncState fills it under the lock. bindBuffers reads it, so the live fields can change while
     * a frame draws.
     */
    private final ShapeState state = new ShapeState();
    private final float[] projection = new float[16];
    private final float[] view = new float[16];
    private final float[] projView = new float[16];
    private final float[] model = new float[16];
    private FloatBuffer quadVertices, quadTexCoords;
    private PathShape textureSource;
    /**
     * uploadedBitmap is the bitmap strokeTexture was made from; a different snapshot bitmap means
     * a new upload.
     */
    private Bitmap strokeBitmap, uploadedBitmap;
    /**
     * -1 means no texture, and bindBuffers also passes -1 on when there is no stroke.
     */
    private int strokeTexture = -1;
    private int viewWidth, size, paletteColor, color, opacity;
    private float panX, panY, zoom, rotationX, rotationY, rotationZ;

    public ShapeStrokeRenderer(ShapeEraserController controller) {
        super(controller);
        float[] vertices = ViewUtils.defaultQuad.getVertices();
        quadVertices = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadVertices.put(vertices).position(0);
        // The unit quad's corners double as texture coordinates: (0,0), (0,1), (1,1), (1,0).
        float[] texCoords = {0, 0, 0, 1, 1, 1, 1, 0};
        quadTexCoords = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadTexCoords.put(texCoords).position(0);
        // The inherited index buffer holds the unit quad's two triangles.
        indexBuffer = ByteBuffer.allocateDirect(ViewUtils.indices.length);
        indexBuffer.put(ViewUtils.indices).position(0);
        // With no shape set, redraw leaves strokeBitmap null.
        reset();
    }

    @Override
    protected void fetchLocations() {
        int vs = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_VERTEX_SHADER, R.raw.vert_shader);
        int fs = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_FRAGMENT_SHADER, R.raw.draw_frag_shader);
        program = ShaderUtils.createProgram(vs, fs);
        // program must be set before the parent looks up its locations.
        super.fetchLocations();
    }

    /**
     * Draws the outline into a new viewWidth-square bitmap: the shape's larger extent fills the
     * width (pixelScale), the stroke is size thousandths of it wide, in the colour with the
     * opacity as alpha. Called while holding this object's lock.
     */
    private void redraw() {
        strokeBitmap = null;
        // Cleared first, so without a shape or a width there is no stroke at all.
        if (textureSource == null || viewWidth <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewWidth, Bitmap.Config.ARGB_8888);
        textureSource.computeBounds(viewWidth);
        // For example, opacity 128 gives alpha 128, since MAX is 255.
        int alpha = opacity * 255 / ColorSeekBar.MAX;
        // The colour's own alpha is replaced by the opacity.
        textureSource.drawTo(bitmap, (float) size, (color & 0xFFFFFF) | (alpha << 24), textureSource.pixelScale);
        strokeBitmap = bitmap;
    }

    public synchronized void syncState() {
        state.panX = panX;
        state.panY = panY;
        state.zoom = zoom;
        state.rotationX = rotationX;
        state.rotationY = rotationY;
        state.rotationZ = rotationZ;
        state.bitmap = strokeBitmap;
        state.span = textureSource == null ? 0 : textureSource.span;
    }

    /**
     * Uploads a changed stroke bitmap, then places the unit quad where the fill is: the fill maps
     * a path point p to (p - center) * zoom / 5, rotated about x, y and z, seen by a camera at
     * zoom / 4 with a 60 degree perspective; the bitmap spans span path units around the center.
     * The arguments are ignored: the quad, its texture and its matrices are the stroke's own.
     */
    @Override
    public void bindBuffers(FloatBuffer vertexBufferEx, FloatBuffer texcoordBufferEx,
            ByteBuffer bufferEx, float[] projEx, float[] modelEx, int textureEx) {
        // A reference compare is enough because redraw always makes a new bitmap; a null bitmap
        // drops the texture.
        if (state.bitmap != uploadedBitmap) {
            // The old texture is freed before the new one is made, so textures don't pile up.
            if (strokeTexture != -1) GLES20.glDeleteTextures(1, new int[] {strokeTexture}, 0);
            strokeTexture = state.bitmap == null ? -1 : TextureUtils.createTexture(state.bitmap, false);
            uploadedBitmap = state.bitmap;
        }
        // For example, span 2 at zoom 600 gives a side of 240 units.
        float side = state.span * state.zoom / 5;
        Matrix.perspectiveM(projection, 0, 60, 1, .1f, 10000);
        // The camera sits on the z axis at zoom / 4, for example 150 at zoom 600, looking toward
        // -z.
        Matrix.setLookAtM(view, 0, 0, 0, state.zoom * 150 / 600, 0, 0, -1, 0, 1, 0);
        Matrix.multiplyMM(projView, 0, projection, 0, view, 0);
        Matrix.setIdentityM(model, 0);
        Matrix.rotateM(model, 0, state.rotationX, 1, 0, 0);
        Matrix.rotateM(model, 0, state.rotationY, 0, 1, 0);
        Matrix.rotateM(model, 0, state.rotationZ, 0, 0, 1);
        // Matrix calls post-multiply, so vertices are scaled first, then centred on the origin,
        // then rotated; for example, side 240 spans -120..120.
        Matrix.translateM(model, 0, -side / 2, -side / 2, 0);
        Matrix.scaleM(model, 0, side, side, 1);
        super.bindBuffers(quadVertices, quadTexCoords, indexBuffer, projView, model, strokeTexture);
    }

    public synchronized void setViewWidth(int width) {
        viewWidth = width;
        redraw();
    }

    /**
     * A null shape drops the stroke.
     */
    public synchronized void setTextureSource(PathShape shape) {
        textureSource = shape;
        redraw();
    }

    public boolean hasTextureSource() {
        return textureSource != null;
    }

    /**
     * Width in thousandths of the bitmap, 0..500; EditorRenderer draws the stroke from 10 on.
     */
    public synchronized void setSize(int size) {
        // Each change draws a new viewWidth-square bitmap.
        this.size = size;
        redraw();
    }

    public int getSize() {
        return size;
    }

    /**
     * PALETTE sets the colour and its palette position; GRADIENT sets the colour and the opacity
     * (0..ColorSeekBar.MAX).
     */
    public synchronized void setSelection(int color, int progress, ColorMode mode) {
        this.color = color;
        // color always changes; only one of paletteColor and opacity does.
        if (mode == ColorMode.PALETTE) paletteColor = progress;
        else opacity = progress;
        redraw();
    }

    /** The palette position of the colour. */
    public int getPaletteColor() {
        return paletteColor;
    }

    public int getColor() {
        return color;
    }

    public int getOpacity() {
        return opacity;
    }

    public synchronized void setPan(float x, float y) {
        panX = x;
        panY = y;
    }

    public synchronized void pan(float dx, float dy) {
        panX += dx;
        panY += dy;
    }

    public synchronized void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Same rule as ShapeRenderer.scaleZoom, so the stroke keeps the fill's size.
     */
    public synchronized void zoomBy(float dz) {
        // Clamped to 50..3000; for example, zoom 2000 times 2 stops at 3000.
        zoom = Math.max(50, Math.min(3000, zoom * dz));
    }

    /**
     * Adds the deltas and wraps each angle into -180..180, as ShapeRenderer.rotate does.
     */
    public synchronized void rotate(float dx, float dy, float dz) {
        setRotation(rotationX + dx, rotationY + dy, rotationZ + dz);
    }

    public synchronized void setRotation(float x, float y, float z) {
        // Only one turn is added or taken off: 190 becomes -170, but 600 stays above 180.
        rotationX = x < -180 ? x + 360 : x > 180 ? x - 360 : x;
        rotationY = y < -180 ? y + 360 : y > 180 ? y - 360 : y;
        rotationZ = z < -180 ? z + 360 : z > 180 ? z - 360 : z;
    }

    public ShapeState getState() {
        return state;
    }

    /**
     * Back to no shape, ShapeRenderer's default placement and a thin opaque white stroke.
     */
    @Override
    public synchronized void reset() {
        panX = 400;
        panY = 500;
        zoom = 600;
        rotationX = rotationY = rotationZ = 0;
        // 20 thousandths, that is 2% of the bitmap width, which is enough for EditorRenderer to
        // draw it.
        size = 20;
        color = Color.WHITE;
        paletteColor = 0;
        opacity = ColorSeekBar.MAX;
        // A null shape makes redraw clear the stroke bitmap.
        textureSource = null;
        redraw();
    }
}
