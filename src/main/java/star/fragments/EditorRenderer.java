/*
 * Renders the photo editor on an OpenGL ES 2.0 surface. A bitmap passed to setBitmap becomes a
 * texture on the GL thread; each frame then runs blur, overlay and shape, stroke and erase passes
 * into offscreen framebuffers and draws the result quad on screen with the current pan and zoom.
 * The effects are fetched from the controller in onSurfaceCreated, so that must run before any
 * frame that has an image. The controller's render mode selects the passes: SAVE mode renders into
 * a bitmap for the controller instead, and FREE mode releases all six framebuffers and the source
 * texture.
 */
package star.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.support.v4.content.ContextCompat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import start.insta.instashapephotoeditor.R;

public class EditorRenderer implements GLSurfaceView.Renderer {
  /**
   * Texture coordinates for four corners; indexOrder joins them into two triangles.
   */
  private final float[] unitQuadCoords =
      new float[] {
        0.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 1.0f,
        1.0f, 0.0f
      };

  /**
   * Once an image is loaded, bufferB holds blurTexture, where the blur passes end, and bufferA
   * holds resultTexture, where the overlay and shape passes composite and which is drawn on
   * screen.
   */
  private FrameBuffer bufferB;
  private FrameBuffer bufferA;
  private ByteBuffer indices;
  private FloatBuffer texCoords;
  private FloatBuffer vertices;
  private FloatBuffer shapeVertices;

  private int program;
  private int positionLocation;
  private int texCoordLocation;
  private int textureLocation;
  private int modelLocation;
  private int projLocation;
  private int surfaceWidth;
  private int surfaceHeight;
  private int imageWidth;
  private int imageHeight;

  /**
   * renderFrame rebuilds the vertex buffer from this every frame, so changing its offset or scale
   * moves the image.
   */
  private Quad transform;

  private float shapeSize;
  private PointF shapeCenter;

  private ShapeEraserEffect eraseShapeEffect;
  private ShapeRenderer shapeEffect;
  private ShapeStrokeRenderer strokeEffect;
  private ShapeOverlayDrawer passThroughEffect;
  private ContourEffect eraserContourEffect;
  private ShapeEraserController controller;
  private OverlayEffect overlayEffect;
  private BlurRenderer blurEffect;

  /**
   * -1 means there is no image, and onDrawFrame then only clears the surface.
   */
  private int sourceTexture = -1;
  private float fitScale;
  private PointF fitOffset;

  /**
   * Two triangles over corners 1,0,3 and 1,3,2, stored as unsigned bytes for glDrawElements.
   */
  private final byte indexOrder[] = {1, 0, 3, 1, 3, 2};

  private float[] clearColor = new float[3];
  private EditMode editMode;

  public boolean needsRedraw = false;
  /**
   * One-shot flag: markEraseDirty raises it, and applyEraseLayer clears it once the erase mask and
   * contour have been rebuilt.
   */
  public boolean hasPendingErase = false;

  private FrameBuffer maskBuffer;
  private FrameBuffer contourBuffer;
  private int shapeMaskTexture;
  private int erasedTexture;
  private FrameBuffer eraseBuffer;
  private int blurTexture, resultTexture, scratchTexture, contourTexture;
  private Context context;
  private Bitmap pendingBitmap;
  private FrameBuffer shapeBuffer;
  /**
   * Reads width by height pixels from the bound framebuffer, where GL puts the bottom row first,
   * and writes the rows in reverse so row 0 becomes the top; with height 4, input row 0 lands in
   * output row 3 and row 3 lands in row 0.
   */
  public static Bitmap readPixelsToBitmap(int w, int x, int width, int height) {
    IntBuffer pixelBuffer = IntBuffer.allocate(width * (height + x));
    pixelBuffer.position(0);
    GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
    int[] pixels = pixelBuffer.array();
    int[] flipped = new int[width * height];
    int yOut = 0;
    int yIn = 0;
    while (yIn < height) {
      int rowIn = yIn * width;
      int yOutFlipped = ((height - yOut) - 1) * width;
      for (int col = 0; col < width; col++) {
        int pixel = pixels[rowIn + col];
        // swap red and blue channels while flipping rows vertically
        flipped[yOutFlipped + col] = (pixel & 0xFF00FF00) | ((pixel << 16) & 0xFF0000) | ((pixel >> 16) & 0xFF);
      }
      yIn++;
      yOut++;
    }
    return Bitmap.createBitmap(flipped, width, height, Bitmap.Config.ARGB_8888);
  }

  public EditorRenderer(int surfaceWidth, int surfaceHeight, Context context, ShapeEraserController controller) {
    this.surfaceWidth = surfaceWidth;
    this.surfaceHeight = surfaceHeight;
    this.context = context;
    this.controller = controller;

    this.bufferA = new FrameBuffer();
    this.bufferB = new FrameBuffer();
    this.shapeBuffer = new FrameBuffer();
    this.eraseBuffer = new FrameBuffer();
    this.maskBuffer = new FrameBuffer();
    this.contourBuffer = new FrameBuffer();
  }

  /**
   * Takes over the new texture and deletes the previous one; imageWidth and imageHeight must be
   * set before this is called.
   */
  private void setSourceTexture(int image) {
    if (sourceTexture != -1) GLES20.glDeleteTextures(1, new int[] {sourceTexture}, 0);

    sourceTexture = image;
    float zoomFactor;
    // The value kept is surface width over image width for portrait images, and surface height
    // over image height otherwise; a 2000x1000 image on a 1080x1920 surface gives 1920/1000 =
    // 1.92, which is stored as the transform depth.
    if (imageWidth < imageHeight) {
      if (imageWidth < surfaceWidth) {
        zoomFactor = (float) surfaceWidth / imageWidth;
      } else {
        zoomFactor = (float) imageWidth / surfaceWidth;
      }
      zoomFactor = (float) surfaceWidth / imageWidth;
    } else {
      if (imageHeight < surfaceHeight) {
        zoomFactor = (float) surfaceHeight / imageHeight;
      } else {
        zoomFactor = (float) imageHeight / surfaceHeight;
      }
      zoomFactor = (float) surfaceHeight / imageHeight;
    }
    // The smaller ratio makes the whole image fit: 1080/2000 = 0.54 beats 1.92, and the offset
    // centres it at x = 540 - 1000*0.54 = 0 and y = 960 - 500*0.54 = 690.
    fitScale = Math.min((float) surfaceWidth / imageWidth, (float) surfaceHeight / imageHeight);
    fitOffset =
        new PointF(
            surfaceWidth / 2.0f - imageWidth / 2.0f * fitScale,
            surfaceHeight / 2.0f - imageHeight / 2.0f * fitScale);
    transform = new Quad(new RectF(0, 0, imageWidth, imageHeight), fitOffset, fitScale, 0);
    transform.depth = zoomFactor;
    float[] vertexCoords = transform.getVertices();
    vertices = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    vertices.put(vertexCoords);
    vertices.position(0);
    // Both ping-pong textures match the image size; the shape texture starts at 2000x2000 and is
    // requested again at the current shape size in drawShapeLayer.
    resultTexture = bufferA.allocate(imageWidth, imageHeight);
    blurTexture = bufferB.allocate(imageWidth, imageHeight);
    scratchTexture = shapeBuffer.allocate(2000, 2000);
    needsRedraw = false;
  }

  /**
   * projection maps surface pixels and is used only for the on-screen draw; offscreen passes use
   * orthoMatrix in image pixels.
   */
  private void renderFrame(float[] projection) {
    editMode = controller.getRenderMode();
    if (editMode == EditMode.FREE) {
      releaseBuffers();
    } else {
      float[] vertexData = transform.getVertices();
      PointF touchPoint = controller.getLastPoint();
      shapeEffect.syncState();
      strokeEffect.syncState();

      this.blurEffect.syncState();
      // Rebuilt every frame so that pan and zoom changes made to transform take effect.
      vertices = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      vertices.put(vertexData);
      vertices.position(0);
      float zoomLevel = 1;
      // In SAVE mode, shape and stroke positions and sizes are multiplied by the controller's
      // scale; scale 2 turns a 150-pixel shape at (300,200) into a 300-pixel shape at (600,400).
      if (editMode == EditMode.SAVE) zoomLevel = controller.getScale();
      ShapeState strokeState = this.strokeEffect.getState();
      ShapeRenderState shapeState = this.shapeEffect.getState();
      if (editMode == EditMode.SAVE) {
        shapeState.centerX *= zoomLevel;
        shapeState.centerY *= zoomLevel;
        shapeState.zoom *= zoomLevel;
        strokeState.panX *= zoomLevel;
        strokeState.panY *= zoomLevel;
        strokeState.zoom *= zoomLevel;
      }
      // The shape gets its own square quad and projection, ceil(zoom) pixels on a side, so a zoom
      // of 120.3 gives a 121x121 square from (0,0); without a shape path these fields keep their
      // earlier values.
      if (shapeState.shapePath != null) {
        shapeSize = shapeState.zoom;
        shapeCenter = new PointF(shapeState.centerX, shapeState.centerY);
        int boundingDimension = (int) Math.ceil(shapeSize);
        RectF shapeBounds = new RectF(0, 0, boundingDimension, boundingDimension);
        Quad shapeQuad = new Quad(shapeBounds, new PointF(0, 0), 1, 0);
        float[] shapeVertexData = shapeQuad.getVertices();
        shapeVertices = ByteBuffer
            .allocateDirect(shapeVertexData.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        shapeVertices.put(shapeVertexData);
        shapeVertices.position(0);
        Matrix.orthoM(
            eraseProjection,
            0,
            0,
            boundingDimension,
            0,
            boundingDimension,
            -100000,
            100000);
      }
      transform.updateCorners();
      // Offscreen passes draw the image in its own pixel space with an identity model.
      Matrix.orthoM(orthoMatrix, 0, 0, imageWidth, 0, imageHeight, -1, 1);
      Matrix.setIdentityM(modelMatrix, 0);
      if (editMode != EditMode.SAVE) {
        // The order matters: blur ends in blurTexture, the overlay reads it and writes
        // resultTexture, and the shape layer is composited onto resultTexture before it is shown.
        applyBlurPasses();
        drawOverlay();
        if (shapeState.shapePath != null && strokeEffect.hasTextureSource()) drawShapeLayer();
        applyTransform();
        // Restores the full-surface viewport and clears to the workspace colour before the
        // on-screen draw.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Leaves the clear colour as transparent black for later clears.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, resultTexture);
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glUniformMatrix4fv(projLocation, 1, false, projection, 0);
        GLES20.glUniformMatrix4fv(modelLocation, 1, false, modelMatrix, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexOrder.length, GLES20.GL_UNSIGNED_BYTE, this.indices);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Draws the brush outline as a square of side 2r centred on the last point; r = 20 at
        // (100,50) covers x from 80 to 120 and y from 30 to 70.
        if (touchPoint != null) {
          float r = this.eraseShapeEffect.getBrushSize();
          this.eraserContourEffect.useProgram();
          Matrix.setIdentityM(modelMatrix, 0);
          Matrix.translateM(modelMatrix, 0, touchPoint.x - r, touchPoint.y - r, 0);
          Matrix.scaleM(modelMatrix, 0, r * 2, r * 2, 1);
          // Surface pixels with y growing downward, as in projection.
          Matrix.orthoM(orthoMatrix, 0, 0, surfaceWidth, surfaceHeight, 0, -1, 1);
          this.eraserContourEffect.bindBuffers(null, null, null, orthoMatrix, modelMatrix, 0);
          this.eraserContourEffect.drawQuad();
          GLES20.glDisableVertexAttribArray(positionLocation);
          GLES20.glDisableVertexAttribArray(texCoordLocation);
        }
      } else {
        applyBlurPasses();
        drawOverlay();

        if (shapeState.shapePath != null && strokeEffect.hasTextureSource()) {
          drawShapeLayer();
        }
        // Renders resultTexture through the pass-through effect into bufferB, reads that back as a
        // bitmap for the controller, then resets the controller.
        Matrix.orthoM(orthoMatrix, 0, 0, this.imageWidth, this.imageHeight, 0, -1, 1);
        Matrix.setIdentityM(modelMatrix, 0);
        passThroughEffect.useProgram();
        passThroughEffect.bindBuffers(vertices, texCoords, indices, orthoMatrix, modelMatrix, resultTexture);
        controller.setResultBitmap(bufferB.renderToBitmap(passThroughEffect, this));
        controller.reset();
      }
    }
  }

  /**
   * GL vertex pointers need direct buffers in native byte order, and position 0 makes GL read from
   * the start.
   */
  private void initBuffers() {
    texCoords = ByteBuffer.allocateDirect(unitQuadCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    texCoords.put(unitQuadCoords);
    texCoords.position(0);
    indices = ByteBuffer.allocateDirect(indexOrder.length);
    indices.put(indexOrder);
    indices.position(0);
  }

  /**
   * Moves and scales the image quad by the transform's offset and scale for the on-screen draw; a
   * z scale of 0 flattens depth.
   */
  private void applyTransform() {
    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.translateM(modelMatrix, 0, transform.offset.x, transform.offset.y, 0);
    Matrix.scaleM(modelMatrix, 0, transform.scale, transform.scale, 0);
  }

  /**
   * Runs only in ALL, BLUR and SAVE modes and returns at once for blur type NONE. The passes
   * ping-pong so the result always ends in bufferB: with 3 passes, pass 0 writes A, pass 1 reads A
   * and writes B, pass 2 reads B and writes A, and the odd count adds a copy from A to B; with 2
   * passes it ends in B after pass 1, and with 1 pass, pass 0 writes B directly.
   */
  private void applyBlurPasses() {
    if (editMode == EditMode.ALL
        || editMode == EditMode.BLUR
        || editMode == EditMode.SAVE) {
      if (this.blurEffect.getType() == BlurType.NONE) return;
      blurEffect.useProgram();
      blurEffect.bindBuffers(vertices, texCoords, indices, orthoMatrix, modelMatrix, sourceTexture);
      blurEffect.applyDirection(0);

      if (blurEffect.getPassCount() > 1) bufferA.render(blurEffect);
      else bufferB.render(blurEffect);
      for (int i = 1; i < blurEffect.getPassCount(); i++) {
        blurEffect.bindBuffers(vertices, texCoords, indices, orthoMatrix, modelMatrix, i % 2 == 0 ? blurTexture : resultTexture);
        blurEffect.applyDirection(i);

        if (i % 2 == 0) bufferA.render(blurEffect);
        else bufferB.render(blurEffect);
      }
      if (blurEffect.getPassCount() > 1 && blurEffect.getPassCount() % 2 != 0) {
        passThroughEffect.useProgram();
        passThroughEffect.bindBuffers(vertices, texCoords, indices, orthoMatrix, modelMatrix, resultTexture);
        bufferB.render(passThroughEffect);
      }
    }
  }

  /**
   * Writes into bufferA, reading the unblurred source when the blur type is NONE and blurTexture
   * otherwise.
   */
  private void drawOverlay() {
    overlayEffect.useProgram();
    overlayEffect.bindBuffers(
        vertices,
        texCoords,
        indices,
        orthoMatrix,
        modelMatrix,
        blurEffect.getType() == BlurType.NONE ? sourceTexture : blurTexture);
    bufferA.render(overlayEffect);
  }

  /**
   * Composites the shape textures onto resultTexture at the shape's top-left corner, its centre
   * minus half its size; centre (500,400) with size 200 gives (400,300). The fill is drawn only
   * when blur strength or overlay progress is nonzero, and the contour only when the stroke size
   * is at least 10.
   */
  private void drawShapeHandle() {
    passThroughEffect.useProgram();
    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.translateM(
        modelMatrix,
        0,
        shapeCenter.x - shapeSize / 2,
        shapeCenter.y - shapeSize / 2,
        0);
    if (blurEffect.getStrength() != 0 || overlayEffect.getProgress() != 0) {
      passThroughEffect.bindBuffers(
          shapeVertices,
          texCoords,
          indices,
          orthoMatrix,
          modelMatrix,
          scratchTexture);
      bufferA.render(passThroughEffect);
    }
    if (strokeEffect.getSize() >= 10) {
      passThroughEffect.bindBuffers(
          shapeVertices,
          texCoords,
          indices,
          orthoMatrix,
          modelMatrix,
          contourTexture);
      bufferA.render(passThroughEffect);
    }
  }

  /**
   * In the listed modes the shape is rendered again into a ceil(shapeSize) square every frame, and
   * the erase layer is added only outside SAVE, when the controller allows erasing and the stroke
   * size is at least 10; in other modes only drawShapeHandle runs, using shape textures left from
   * earlier frames.
   */
  private void drawShapeLayer() {
    if (editMode == EditMode.SHAPE
        || editMode == EditMode.ALL
        || editMode == EditMode.SHAPE_STROKE
        || editMode == EditMode.ERASE
        || editMode == EditMode.SAVE) {
      int s = (int) Math.ceil(shapeSize);
      boolean dirty =
          editMode == EditMode.SHAPE
              || editMode == EditMode.ALL;
      boolean eraseMode =
          editMode == EditMode.SHAPE_STROKE
              || dirty
              || editMode == EditMode.ERASE;
      if (editMode != EditMode.SAVE && controller.canErase()) {
        if (dirty || controller.canErase()) {
          scratchTexture = shapeBuffer.allocate(s, s);
          shapeEffect.useProgram();
          shapeEffect.setImageSize(imageWidth, imageHeight);
          shapeEffect.bindBuffers(null, null, null, null, null, sourceTexture);
          shapeBuffer.render(shapeEffect);
        }
        if (strokeEffect.getSize() >= 10) {
          if (controller.canErase() || dirty || eraseMode) {
            applyEraseLayer();
          }
        }
        drawShapeHandle();
      } else {
        scratchTexture = shapeBuffer.allocate(s, s);
        shapeEffect.useProgram();
        shapeEffect.setImageSize(imageWidth, imageHeight);
        shapeEffect.bindBuffers(null, null, null, null, null, sourceTexture);
        shapeBuffer.render(shapeEffect);
        drawShapeHandle();
      }
    } else {
      drawShapeHandle();
    }
  }

  /**
   * Builds shapeMaskTexture from the composited image cropped to the shape's square, with the
   * shape drawn over it. The translation moves the square's corner to the origin: centre (500,400)
   * and size 200 shift by (-400,-300), so image pixel (400,300) lands at mask (0,0).
   */
  private void drawEraseMask() {
    int s = (int) Math.ceil(shapeSize);
    shapeMaskTexture = maskBuffer.allocate(s, s);
    passThroughEffect.useProgram();
    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.translateM(
        modelMatrix,
        0,
        -shapeCenter.x + shapeSize / 2,
        -shapeCenter.y + shapeSize / 2,
        0);
    passThroughEffect.bindBuffers(
        vertices, texCoords, indices, eraseProjection, modelMatrix, resultTexture);
    maskBuffer.render(passThroughEffect);
    Matrix.setIdentityM(modelMatrix, 0);
    passThroughEffect.useProgram();
    passThroughEffect.bindBuffers(
        shapeVertices, texCoords, indices, eraseProjection, modelMatrix, scratchTexture);
    maskBuffer.render(passThroughEffect);
  }

  /**
   * Builds erasedTexture the same way as the mask and then adds contourTexture on top, so it must
   * run after the stroke pass in applyEraseLayer has filled contourTexture.
   */
  private void drawContour() {
    int s = (int) Math.ceil(shapeSize);
    erasedTexture = contourBuffer.allocate(s, s);
    passThroughEffect.useProgram();
    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.translateM(
        modelMatrix,
        0,
        -shapeCenter.x + shapeSize / 2,
        -shapeCenter.y + shapeSize / 2,
        0);
    passThroughEffect.bindBuffers(
        vertices, texCoords, indices, eraseProjection, modelMatrix, resultTexture);
    contourBuffer.render(passThroughEffect);
    Matrix.setIdentityM(modelMatrix, 0);
    passThroughEffect.useProgram();
    passThroughEffect.bindBuffers(
        shapeVertices, texCoords, indices, eraseProjection, modelMatrix, scratchTexture);
    contourBuffer.render(passThroughEffect);
    passThroughEffect.useProgram();
    passThroughEffect.bindBuffers(
        shapeVertices, texCoords, indices, eraseProjection, modelMatrix, contourTexture);
    contourBuffer.render(passThroughEffect);
  }

  /**
   * While shape-erasing, a pending erase rebuilds the mask, then the stroke, then the contour, and
   * clears the flag; without a pending erase only the queued strokes are applied. Outside
   * shape-erasing the stroke is drawn on every call and the erase loop is skipped.
   */
  private void applyEraseLayer() {
    int s = (int) Math.ceil(shapeSize);
    if (hasPendingErase && controller.getShapeMode() == ShapeMode.SHAPE_ERASING) {
      drawEraseMask();
      eraseShapeEffect.setEraseTexture(shapeMaskTexture);
    }

    if (hasPendingErase && controller.getShapeMode() == ShapeMode.SHAPE_ERASING
        || controller.getShapeMode() != ShapeMode.SHAPE_ERASING) {
      // contourTexture comes from eraseBuffer, which the erase loop below also renders into.
      contourTexture = eraseBuffer.allocate(s, s);
      strokeEffect.useProgram();
      strokeEffect.bindBuffers(null, null, null, null, null, scratchTexture);
      eraseBuffer.render(strokeEffect);
    }

    if (hasPendingErase && controller.getShapeMode() == ShapeMode.SHAPE_ERASING) {
      drawContour();
      eraseShapeEffect.setDrawTexture(erasedTexture);
      hasPendingErase = false;
    }

    if (controller.getShapeMode() == ShapeMode.SHAPE_ERASING) {
      runEraseLoop();
    }
  }

  /**
   * Applies queued erase strokes, or runs one undo or redo pass and returns to erasing. The loop
   * stops early if the effect reports it is not drawing, which leaves the remaining operations
   * queued.
   */
  private void runEraseLoop() {
    eraseShapeEffect.useProgram();
    if (controller.getEraseTool() == EditAction.ERASE) {
      while (controller.hasPendingOperations()) {
        eraseShapeEffect.beginStroke(
            controller.pollOperation(),
            shapeSize,
            shapeCenter.x,
            shapeCenter.y,
            transform,
            shapeMaskTexture);
        if (!eraseShapeEffect.isDrawing()) return;
        eraseBuffer.render(eraseShapeEffect);
      }
    } else {
      eraseShapeEffect.beginDrawing();
      eraseBuffer.render(eraseShapeEffect);
      controller.setTool(EditAction.ERASE);
    }
  }

  /**
   * Afterwards sourceTexture is -1, so onDrawFrame only clears until setBitmap supplies a new
   * image.
   */
  private void releaseBuffers() {
    this.bufferA.reset();
    this.bufferB.reset();
    this.shapeBuffer.reset();
    this.eraseBuffer.reset();
    this.maskBuffer.reset();
    this.contourBuffer.reset();
    if (sourceTexture != -1) {
      GLES20.glDeleteTextures(1, new int[] {sourceTexture}, 0);
      sourceTexture = -1;
    }
    pendingBitmap = null;
  }

  /**
   * transform and fitOffset stay null until an image has been loaded, so this must not run before
   * then.
   */
  public void resetTransform() {
    transform.scale = fitScale;
    transform.offset.set(fitOffset);
  }

  /**
   * Volatile so that the GL thread sees pendingBitmap once it sees the flag: setBitmap writes the
   * bitmap before the flag, and onDrawFrame reads the flag first.
   */
  private volatile boolean hasBitmap = false;
  public void setBitmap(Bitmap bitmap) {
    pendingBitmap = bitmap;
    hasBitmap = true;
  }

  /**
   * Returns the live Quad, so changes to it show on the next frame.
   */
  public Quad getTransform() {
    return transform;
  }

  private final float[] projection = new float[16];
  /**
   * Scratch matrices shared by the passes in a frame; a pass uses whatever the previous step left
   * unless it sets them itself.
   */
  private final float[] orthoMatrix = new float[16];
  private final float[] modelMatrix = new float[16];
  /**
   * Set in renderFrame to cover the shape's square.
   */
  private final float[] eraseProjection = new float[16];

  /**
   * Asks for the erase mask and contour to be rebuilt on the next frame in shape-erasing mode.
   */
  public void markEraseDirty() {
    hasPendingErase = true;
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    if (hasBitmap) {
      // The image size is set before setSourceTexture, which computes the fit and buffer sizes
      // from it.
      imageWidth = pendingBitmap.getWidth();
      imageHeight = pendingBitmap.getHeight();
      try {
        setSourceTexture(TextureUtils.createTexture(pendingBitmap, false));
        hasBitmap = false;
      } catch (Exception ignored) {
        hasBitmap = false;
        return;
      }
    }
    if (sourceTexture != -1) {
      renderFrame(projection);
    } else {
      GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], 1);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    // Uses the constructor's surface size rather than width and height; the projection puts (0,0)
    // at the top left with y growing downward.
    GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
    for (; width < 16; width++) {
      projection[0] = 0;
    }
    Matrix.orthoM(projection, 0, 0, surfaceWidth, surfaceHeight, 0, 0, 1);
    Matrix.setIdentityM(modelMatrix, 0);
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // Builds the screen program and looks up its attribute and uniform locations, then fetches the
    // effects; frames with an image depend on all of these.
    int vertexShader = ShaderUtils.loadShader(context, GLES20.GL_VERTEX_SHADER, R.raw.vert_shader);
    int fragmentShader = ShaderUtils.loadShader(context, GLES20.GL_FRAGMENT_SHADER, R.raw.draw_frag_shader);
    program = ShaderUtils.createProgram(vertexShader, fragmentShader);

    GLES20.glUseProgram(program);
    GLES20.glEnable(GLES20.GL_BLEND);
    // Premultiplied-alpha blending: the source is added in full and the destination is kept by one
    // minus the source alpha.
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

    positionLocation = GLES20.glGetAttribLocation(program, "position");
    texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
    textureLocation = GLES20.glGetUniformLocation(program, "Texture");
    projLocation = GLES20.glGetUniformLocation(program, "projM");
    modelLocation = GLES20.glGetUniformLocation(program, "modelM");

    initBuffers();
    // The effects must be created before they are fetched below.
    controller.createEffects();
    this.blurEffect = (BlurRenderer) controller.getEffect(EffectKind.BLUR_EFFECT);
    this.overlayEffect = (OverlayEffect) controller.getEffect(EffectKind.OVERLAY_EFFECT);
    this.shapeEffect = (ShapeRenderer) controller.getEffect(EffectKind.SHAPE_EFFECT);
    this.strokeEffect = (ShapeStrokeRenderer) controller.getEffect(EffectKind.SHAPE_STROKE_EFFECT);
    this.eraseShapeEffect = (ShapeEraserEffect) controller.getEffect(EffectKind.ERASE_SHAPE_EFFECT);
    this.passThroughEffect = (ShapeOverlayDrawer) controller.getEffect(EffectKind.NO_EFFECT);
    this.eraserContourEffect = (ContourEffect) controller.getEffect(EffectKind.ERASER_CONTOUR_EFFECT);

    int workspaceColor = ContextCompat.getColor(controller.getContext(), R.color.workspaceColorT);
    // Channels from 0 to 255 are scaled to 0 to 1 for glClearColor, so 255 gives 1.0.
    clearColor[0] = (float) Color.red(workspaceColor) / 255f;
    clearColor[1] = (float) Color.green(workspaceColor) / 255f;
    clearColor[2] = (float) Color.blue(workspaceColor) / 255f;
  }
}
