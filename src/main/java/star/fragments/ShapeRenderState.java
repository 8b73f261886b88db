/*
 * Holds a copy of a ShapeRenderer's pose, path, and vertex and index buffers for drawing to read,
 * refreshed by copyFrom.
 */
package star.fragments;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class ShapeRenderState {
    public float zoom, centerX, centerY;
    public float rotationZ, rotationY,rotationX;
    public PathShape shapePath;
    public ArrayList<ByteBuffer> indexBuffers;
    public ArrayList<FloatBuffer> vertexBuffers;
    public ShapeRenderState(ShapeRenderer shapeRenderer) {
        copyFrom(shapeRenderer);
    }
    public void copyFrom(ShapeRenderer _shapeRenderer) {
        rotationX = _shapeRenderer.rotationX;
        rotationY = _shapeRenderer.rotationY;
        rotationZ = _shapeRenderer.rotationZ;
        zoom = _shapeRenderer.zoom;
        centerX = _shapeRenderer.centerX;
        centerY = _shapeRenderer.centerY;
        // The path and the buffer lists are shared by reference. rebuildBuffers assigns new lists,
        // so this copy keeps the old ones until the next copyFrom.
        shapePath = _shapeRenderer.shapePath;
        indexBuffers = _shapeRenderer.indexBuffers;
        vertexBuffers = _shapeRenderer.vertexBuffers;
    }
}
