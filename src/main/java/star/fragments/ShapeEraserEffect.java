/*
 * Paints erase or draw strokes into a mask as GL geometry and keeps bounded undo and redo
 * histories of them. beginStroke or beginDrawing sets drawing and takes the lock, and beginStroke
 * also stores the view geometry and readies a pending list. drawQuad then either draws the current
 * stroke, adding each piece it draws to the pending list, or, when the owner's tool is UNDO or
 * REDO, replays a stored bundle; commitPending moves the pending list onto the undo stack. Single
 * touches use a unit square or a 360-vertex circle scaled by a model matrix. Segments use vertex
 * buffers stored on the stroke, so later passes can redraw them.
 */
package star.fragments;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import start.insta.instashapephotoeditor.R;

public class ShapeEraserEffect extends GlProgram
{
    /**
     * Cap on each history stack; once a stack holds this many bundles, pushing drops the oldest
     * one from the front.
     */
    private final int maxHistory = 10;
    private float centerX;
    private float centerY;
    private float brushSize;
    /**
     * Unit square and unit-diameter circle shared by all single-point strokes; the model matrix
     * scales them to the brush.
     */
    private FloatBuffer squareBuffer;
    private FloatBuffer circleBuffer;
    private int imgWidthHandle;
    private int imgHeightHandle;
    /**
     * Brush half-size in view units, recomputed at the start of each drawing pass from brushSize
     * and the owner's scale.
     */
    private float brushHalfSize;
    private float viewSize;
    /**
     * Vertices of the segment being drawn, either freshly built or taken from a stored stroke on
     * replay.
     */
    private FloatBuffer shapeBuffer;
    private final float[] modelMatrix = new float[16];
    private final float[] projMatrix = new float[16];

    private EraseStroke currentStroke;
    /**
     * Point tested and drawn for a single-point stroke; it is set before each drawShape call in
     * that mode.
     */
    private float touchX, touchY;
    /**
     * True while drawing a start-to-end stroke, which draws shapeBuffer instead of the unit square
     * or circle.
     */
    private boolean segmentMode = false;
    /**
     * Each entry is one bundle, the strokes recorded between two commits; the newest bundle is
     * last.
     */
    private LinkedList<List<EraseStroke>> undoStack;
    private LinkedList<List<EraseStroke>> redoStack;
    /**
     * Strokes drawn since the last commit. It is null after reset or a switch to DRAW until
     * beginStroke creates a new list.
     */
    private List<EraseStroke> pendingStroke;
    /**
     * Held from beginStroke or beginDrawing until drawQuad's finally block, and taken by
     * commitPending, which therefore waits while another thread holds it.
     */
    private ReentrantLock lock = new ReentrantLock();
    private int eraseTexture = -1;
    private int drawTexture = -1;
    /**
     * Gates drawQuad's loop; beginStroke clears it when a single-point stroke's brush box falls
     * outside the view.
     */
    private boolean drawing;
    private EraseMode mode = EraseMode.ERASE;
    private ShapeKind drawShape = ShapeKind.SQUARE;
    private ShapeKind eraseShape = ShapeKind.SQUARE;

    public ShapeEraserEffect(ShapeEraserController controller){
        super(controller);

        undoStack = new LinkedList<>();
        redoStack = new LinkedList<>();

        brushSize = 10f;
        // Index bytes for glDrawElements; indexBuffer.limit() later supplies the index count.
        indexBuffer = ByteBuffer.allocateDirect(ViewUtils.indices.length);
        indexBuffer.put(ViewUtils.indices);
        indexBuffer.position(0);

        // Quad over the unit rect; each stroke scales it through the model matrix.
        float[] vertices = new Quad(new RectF(0, 0, 1, 1), new PointF(0,0),1f,0f).getVertices();
        squareBuffer = ByteBuffer.allocateDirect(vertices.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        squareBuffer.put(vertices);
        squareBuffer.position(0);

        // One vertex per degree on a circle of diameter 1; 360 is also the count drawShape draws
        // as a triangle fan.
        buildCircle(360, 0.5f);
    }


    private float distance(PointF p1, PointF p2){
        return (float)Math.sqrt(Math.pow(p1.x-p2.x,2) + Math.pow(p1.y-p2.y,2));
    }

    /**
     * vertexCount must divide 360 evenly, otherwise float steps can produce a count other than
     * vertexCount and overrun or underfill the array. With vertexCount 360 the step is 1.
     */
    private void buildCircle(int vertexCount, float radius){
        float step = 360f/vertexCount;
        float[] vertices = new float[vertexCount*3];
        int pos = 0;
        for(float angle = 0; angle < 360f; angle += step){
            // Adding radius shifts the circle into 0..2r, which is 0..1 for radius 0.5, matching
            // the unit square. Angle 0 gives (1, 0.5) and angle 90 gives (0.5, 1).
            vertices[pos++] = (float)Math.cos(Math.toRadians(angle))*radius+radius;
            vertices[pos++] = (float)Math.sin(Math.toRadians(angle))*radius+radius;
            vertices[pos++] = 0;
        }

        circleBuffer = ByteBuffer.allocateDirect(vertices.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        circleBuffer.put(vertices);
        circleBuffer.position(0);
    }

    /**
     * Bounded push: with 10 bundles stored, the oldest is removed from the front before the new
     * one is appended at the end.
     */
    private void pushRedo(List<EraseStroke> bundle){
        if(redoStack.size() < maxHistory){
            redoStack.add(bundle);
        }else{
            redoStack.removeFirst();
            redoStack.add(bundle);
        }
    }

    /**
     * Same bounded push as pushRedo, applied to the undo stack.
     */
    private void pushUndo(List<EraseStroke> bundle){
        if(undoStack.size() < maxHistory){
            undoStack.add(bundle);
        }else{
            undoStack.removeFirst();
            undoStack.add(bundle);
        }
    }

    /**
     * True only when the whole box touch ± brushSize lies inside the view square of side viewSize
     * centred on (centerX, centerY). With viewSize 100, centre (50,50) and brushSize 10, a touch
     * at (15,50) passes and one at (5,50) fails.
     */
    private boolean isTouchInside(){
        RectF canvas = new RectF(
                centerX - viewSize/2f, // left
                centerY - viewSize/2f, // top
                centerX + viewSize/2f, // right
                centerY +  viewSize/2f);// bottom

        RectF touch = new RectF(
                touchX - brushSize, // left
                touchY - brushSize, // top
                touchX + brushSize, // right
                touchY + brushSize // bottom
        );
        return canvas.contains(touch);
    }

    private void prepareStroke(){
        float stdTranslate = viewSize/2f;
        // The projection spans 0..viewSize on both axes, so geometry uses view-relative
        // coordinates: a screen point minus (center - viewSize/2).
        Matrix.orthoM(projMatrix, 0, 0f, viewSize, 0f, viewSize, -1f, 1f);
        Matrix.setIdentityM(modelMatrix, 0);

        float diameter, dx, dy;
        float  sizeX, sizeY;

        diameter = currentStroke.radius * 2f;
        // params for circle stroke
        if (!segmentMode) {
            // Subtracting the radius centres the unit shape, which spans 0..1 before scaling, on
            // the touch. View 100 at (50,50), touch (60,40), radius 5: dx 55, dy 35, and the
            // 10-unit shape covers 55..65 by 35..45.
            dx = touchX - (centerX - stdTranslate) - currentStroke.radius;
            dy = touchY - (centerY - stdTranslate) - currentStroke.radius;
            Matrix.translateM(modelMatrix, 0, dx, dy, 0f);
            Matrix.scaleM(modelMatrix, 0, diameter, diameter, diameter);
        }// for rect or oval stroke
        else {
            // When the tool is UNDO or REDO, segments are redrawn from the stroke's stored buffer
            // instead of being rebuilt.
            if (owner.getEraseTool() != EditAction.ERASE) {
                if (currentStroke.shape == ShapeKind.OVAL) {
                    sizeX = distance(currentStroke.start, currentStroke.end);
                    dx = currentStroke.start.x - (centerX - stdTranslate);
                    dy = currentStroke.start.y - (centerY - stdTranslate);
                    Matrix.translateM(modelMatrix, 0, dx, dy, 0f);
                    // Rotates about the start point by the negated angle, then shifts down by the
                    // radius, so the length-by-diameter box straddles the line from start to end.
                    Matrix.rotateM(modelMatrix, 0, -currentStroke.angle, 0f, 0f, 1f);
                    Matrix.translateM(modelMatrix, 0, 0, -currentStroke.radius, 0);
                    Matrix.scaleM(modelMatrix, 0, sizeX, currentStroke.radius * 2, 1f);
                }
                // replay the stroke's stored vertices for undo/redo
                shapeBuffer = currentStroke.buffer;
            }else if (currentStroke.shape == ShapeKind.SQUARE) {
                // Both builders store their buffer on the stroke, so undo and redo can reuse it
                // without recomputing.
                buildRectVertices();
            } else {
                buildCapsuleVertices();
            }

        }
    }

    /**
     * Stretches the unit quad along the stroke: translate to start, rotate by -angle, offset by
     * half the brush so the band straddles the line, then scale to length by brush width. A
     * 30-unit stroke with brushHalfSize 4 gives a 30 by 8 band; its round ends come from the
     * circles drawQuad draws at each endpoint.
     */
    private void buildCapsuleVertices(){
        float[] vertices;
        float sizeX, dx, dy;
        float stdTranslate = viewSize/2f;
        sizeX = distance(currentStroke.start, currentStroke.end);
        dx = currentStroke.start.x - (centerX - stdTranslate);
        dy = currentStroke.start.y - (centerY - stdTranslate);
        Matrix.translateM(modelMatrix, 0, dx, dy, 0f);
        Matrix.rotateM(modelMatrix, 0, -currentStroke.angle, 0f, 0f, 1f);
        Matrix.translateM(modelMatrix, 0, 0, -brushHalfSize, 0);
        Matrix.scaleM(modelMatrix, 0, sizeX, brushHalfSize * 2, 1f);
        vertices = new Quad(new RectF(0, 0, 1, 1), new PointF(0,0),1f,0f).getVertices();
        shapeBuffer = ByteBuffer.allocateDirect(vertices.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        shapeBuffer.put(vertices);
        shapeBuffer.position(0);
        currentStroke.buffer = shapeBuffer;
    }

    /**
     * Builds four corners offset diagonally by brushHalfSize around start and end, in view units,
     * so the model matrix stays at identity. The stroke angle's range selects the offset direction
     * and vertex order.
     */
    private void buildRectVertices(){
        float[] vertices = null;
        float stdTranslate = viewSize/2f;
        float startX = currentStroke.start.x - (centerX - stdTranslate);
        float startY = currentStroke.start.y - (centerY - stdTranslate);
        float endX = currentStroke.end.x - (centerX - stdTranslate);
        float endY = currentStroke.end.y - (centerY - stdTranslate);
        // Angle 0, start (10,10), end (30,10), half-size 2 gives (8,8), (12,12), (32,12), (28,8).
        if(currentStroke.angle >= 0 && currentStroke.angle <= 90)
            vertices = new float[]{
                    startX - brushHalfSize, startY - brushHalfSize,0,
                    startX + brushHalfSize, startY + brushHalfSize, 0,
                    endX + brushHalfSize, endY + brushHalfSize, 0,
                    endX - brushHalfSize, endY - brushHalfSize, 0 };
        if(currentStroke.angle < 0 && currentStroke.angle >= -90)
            vertices = new float[]{
                    startX + brushHalfSize, startY - brushHalfSize, 0,
                    startX - brushHalfSize, startY + brushHalfSize, 0,
                    endX - brushHalfSize, endY + brushHalfSize, 0,
                    endX + brushHalfSize, endY - brushHalfSize, 0};
        if(currentStroke.angle > 90 && currentStroke.angle <= 180)
            vertices = new float[]{
                    endX + brushHalfSize, endY - brushHalfSize, 0,
                    endX - brushHalfSize, endY + brushHalfSize, 0,
                    startX - brushHalfSize, startY + brushHalfSize, 0,
                    startX + brushHalfSize, startY - brushHalfSize, 0};
        if(currentStroke.angle < -90 && currentStroke.angle > -180)
            vertices = new float[]{
                    endX - brushHalfSize, endY - brushHalfSize, 0,
                    endX + brushHalfSize, endY + brushHalfSize, 0,
                    startX + brushHalfSize, startY + brushHalfSize, 0,
                    startX - brushHalfSize, startY - brushHalfSize, 0};
        shapeBuffer = ByteBuffer.allocateDirect(vertices.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        shapeBuffer.put(vertices);
        shapeBuffer.position(0);
        currentStroke.buffer = shapeBuffer;
    }

    /**
     * Sets the matrices for the current stroke, binds the vertex source that matches the mode and
     * shape, and draws. A single-point oval is drawn as a 360-vertex triangle fan; everything else
     * uses the indexed triangles. Callers bind the texture beforehand.
     */
    private void drawShape(){
        prepareStroke();

        GLES20.glEnableVertexAttribArray(positionLoc);
        if (segmentMode) {
            GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, shapeBuffer);
        } else {
            if (currentStroke.shape == ShapeKind.SQUARE) {
                GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, squareBuffer);
            } else {
                GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, circleBuffer);
            }
        }

        // Both image-size uniforms get viewSize because the drawing area is square.
        GLES20.glUniform1f(imgWidthHandle, viewSize);
        GLES20.glUniform1f(imgHeightHandle, viewSize);
        GLES20.glUniformMatrix4fv(projLoc, 1, false, projMatrix, 0);
        GLES20.glUniformMatrix4fv(modelLoc, 1, false, modelMatrix, 0);

        if(currentStroke.shape != ShapeKind.SQUARE && !segmentMode)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 360);
        else
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.limit(), GLES20.GL_UNSIGNED_BYTE, indexBuffer);
    }

    /**
     * After an undo, redraws every remaining undo bundle, oldest first, with the erase texture,
     * rebuilding the mask over the strokes just repainted with the draw texture.
     */
    private void replayUndo(){
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eraseTexture);
        GLES20.glUniform1i(textureLoc, 0);

        for(List<EraseStroke> undoBundle : undoStack){
            for(EraseStroke stroke : undoBundle){
                currentStroke = stroke;
                // A stroke with no end is a single touch, so the touch point is restored from the
                // stroke itself.
                if(stroke.end == null) {
                    touchX = stroke.start.x;
                    touchY = stroke.start.y;
                    segmentMode = false;
                    drawShape();
                }else{
                    segmentMode = true;
                    drawShape();
                }
            }
        }
    }

    /**
     * Returns the live stack, so callers see and affect later pushes.
     */
    public LinkedList<List<EraseStroke>> getUndoStack() {
        return undoStack;
    }

    @Override
    protected void fetchLocations(){
        int shapeVs = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_VERTEX_SHADER, R.raw.erase_vert_shader);
        int shapeFs = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_FRAGMENT_SHADER, R.raw.erase_frag_shader);

        program = ShaderUtils.createProgram(shapeVs, shapeFs);

        // fetch locations
        imgWidthHandle = GLES20.glGetUniformLocation(program, "imgW");
        imgHeightHandle = GLES20.glGetUniformLocation(program, "imgH");
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        textureLoc = GLES20.glGetUniformLocation(program, "Texture");
        projLoc = GLES20.glGetUniformLocation(program, "projM");
        modelLoc = GLES20.glGetUniformLocation(program, "modelM");
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public void setEraseTexture(int eraseTexture) {
        this.eraseTexture = eraseTexture;
    }

    /**
     * Switching to DRAW drops pending strokes and the undo history; the redo history is kept.
     */
    public void setMode(EraseMode mode) {
        if(mode == EraseMode.DRAW){
            pendingStroke = null;
            undoStack.clear();
        }

        this.mode = mode;
    }

    /**
     * Each mode keeps its own shape, and the current mode decides which one changes, so set the
     * mode first.
     */
    public void setShape(ShapeKind shape) {
        if(mode == EraseMode.DRAW){
            this.drawShape = shape;
        }else{
            this.eraseShape = shape;
        }
    }

    /**
     * Stores the view geometry used by all later coordinate maths and binds the texture for the
     * current mode. For a single-point stroke, drawing stays true only if the brush lies inside
     * the view. The lock is taken only when drawing is true, and drawQuad's finally releases it.
     */
    public void beginStroke(EraseStroke stroke, float viewSize, float centerX, float centerY, Quad transform, int maskTexture) {
        currentStroke = stroke;
        this.viewSize = viewSize;
        this.centerX = centerX;
        this.centerY = centerY;
        drawing = true;

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mode == EraseMode.ERASE ? eraseTexture: drawTexture);
        GLES20.glUniform1i(textureLoc, 0);

        if(currentStroke.end == null){
            touchX = currentStroke.start.x;
            touchY = currentStroke.start.y;
            drawing = isTouchInside();
        }

        if(drawing) lock.lock();

        // The same list is reused across strokes until commitPending or reset replaces it.
        if(pendingStroke == null)
            pendingStroke = new ArrayList<>();
    }

    public void setDrawTexture(int drawTexture) {
        this.drawTexture = drawTexture;
    }

    public LinkedList<List<EraseStroke>> getRedoStack() {
        return redoStack;
    }

    /**
     * Clears pending strokes and both histories; textures, brush size, mode and shapes are kept.
     */
    @Override
    public void reset(){
        pendingStroke = null;
        undoStack.clear();
        redoStack.clear();
    }

    public boolean hasUndo(){
        return !undoStack.isEmpty();
    }

    /**
     * Exposed so the contour outline draws the same 360-point circle.
     */
    public FloatBuffer getCircleBuffer() {
        return circleBuffer;
    }

    /**
     * One pass: an UNDO or REDO result replays bundles; otherwise the current stroke is drawn and
     * recorded in pendingStroke. The finally releases the lock taken by beginStroke or
     * beginDrawing, if one was taken.
     */
    @Override
    public void drawQuad(){
        try {
            // Runs at most once: every path ends in break, which also lets an empty history exit
            // early.
            while (drawing) {
                // ERASE means draw the current stroke; any other tool value is handled as undo or
                // redo.
                EditAction result = owner.getEraseTool();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // An undo, or any pass in DRAW mode, paints with the draw texture; otherwise the
                // erase texture is used.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (owner.getEraseTool() == EditAction.UNDO || mode == EraseMode.DRAW) ? drawTexture : eraseTexture);
                GLES20.glUniform1i(textureLoc, 0);

                if (result != EditAction.ERASE) {
                    // Undo or redo with an empty stack skips the pass.
                    if ((undoStack.isEmpty() && result == EditAction.UNDO) || (redoStack.isEmpty() && result == EditAction.REDO))
                        break;

                    List<EraseStroke> backup;
                    // Undo takes the newest undo bundle and redo the newest redo bundle.
                    if (owner.getEraseTool() == EditAction.UNDO) {
                        backup = undoStack.getLast();
                    } else {
                        backup = redoStack.getLast();
                    }

                    if(pendingStroke != null && !undoStack.isEmpty()) {
                        // Pending strokes are folded into the latest undo bundle before it is
                        // replayed, so they are not lost.
                        undoStack.getLast().addAll(pendingStroke);
                        pendingStroke = null;
                    }

                    // On undo this repaints the bundle with the draw texture; on redo it applies
                    // the bundle again.
                    for(EraseStroke stroke : backup) {
                        currentStroke = stroke;
                        if(stroke.end == null){
                            touchX = stroke.start.x;
                            touchY = stroke.start.y;
                            segmentMode = false;
                            drawShape();
                        }else{
                            segmentMode = true;
                            drawShape();
                        }
                    }

                    // Undo moves the bundle to the redo stack and rebuilds the remaining history;
                    // redo moves it back onto the undo stack after drawing it above.
                    if (result == EditAction.UNDO) {
                        pushRedo(backup);
                        undoStack.removeLast();
                        replayUndo();
                    } else {
                        pushUndo(backup);
                        redoStack.removeLast();
                    }
                    break;
                }

                // params for shape erasing layout (including circle)
                brushHalfSize = brushSize / owner.getState().scale;
                ShapeKind shape = mode == EraseMode.ERASE ? eraseShape : drawShape;
                // A single point whose brush box leaves the view is neither recorded nor drawn.
                if (currentStroke.end == null) {
                    touchX = currentStroke.start.x;
                    touchY = currentStroke.start.y;
                    segmentMode = false;
                    if(isTouchInside()) {
                        currentStroke.radius = brushHalfSize;
                        currentStroke.shape = shape;
                        pendingStroke.add(currentStroke);
                        drawShape();
                    }
                } else {
                    // The segment itself is always recorded and drawn; only its end caps are
                    // checked against the view.
                    currentStroke.radius = brushHalfSize;
                    currentStroke.shape = shape;
                    segmentMode = true;
                    pendingStroke.add(currentStroke);
                    drawShape();

                    // draw the stroke's end and start points as single shapes
                    segmentMode = false;
                    touchX = currentStroke.end.x;
                    touchY = currentStroke.end.y;
                    if(isTouchInside()) {
                        // Caps are stored as separate point strokes so that replay draws them
                        // through the plain single-point path.
                        pendingStroke.add(new EraseStroke(currentStroke.end, brushHalfSize, shape));
                        drawShape();
                    }
                    touchX = currentStroke.start.x;
                    touchY = currentStroke.start.y;
                    if(isTouchInside()) {
                        pendingStroke.add(new EraseStroke(currentStroke.start, brushHalfSize, shape));
                        drawShape();
                    }
                }
                GLES20.glDisableVertexAttribArray(positionLoc);
                break;
            }
        }finally{
            if (lock.isHeldByCurrentThread())
                lock.unlock();
        }
    }

    /**
     * Pushes the pending list onto the undo stack as one bundle and starts a new list; with no
     * pending list nothing is pushed. It waits for the lock, so it does not run during a drawing
     * pass.
     */
    public void commitPending(){
        lock.lock();
        try
        {
            if (pendingStroke != null) {
                pushUndo(pendingStroke);
                pendingStroke = new ArrayList<>();
                lock.unlock();
            }
        }
        finally
        {
            if (lock.isHeldByCurrentThread())
                lock.unlock();
        }
    }

    public boolean isDrawing() {
        return drawing;
    }

    /**
     * Starts a pass without setting geometry or a stroke; drawQuad's finally releases the lock.
     */
    public void beginDrawing() {
        lock.lock();
        drawing = true;
    }

    /**
     * The shape for the current mode, which the contour and the panel read to choose the outline
     * and the pointer.
     */
    public ShapeKind getShape() {
        return mode == EraseMode.DRAW? drawShape : eraseShape;
    }

    public float getBrushSize() {
        return brushSize;
    }
}
