/*
 * Draws the current shape path with OpenGL ES 2.0 as one triangle fan per contour, placed by zoom,
 * centre and X, Y and Z rotation. Setters change the live fields under a lock. syncState copies
 * those fields into a ShapeRenderState, and bindBuffers, updateMatrices and drawQuad read only
 * that copy, so a change shows in drawing only after the next syncState. setShapePath rebuilds the
 * per-contour buffers at once. fetchLocations must run before bindBuffers, and drawQuad needs a
 * synced state that holds a path and its buffers.
 */
package star.fragments;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import start.insta.instashapephotoeditor.R;

@SuppressLint("NewApi")
public class ShapeRenderer extends GlProgram {
	
	private ShapeRenderState shapeState;
	private float imgWidth = 1, imgHeight = 1;

	private int imgWidthLocation,imgHeightLocation,transXLocation,transYLocation,viewMatrixLocation,zRotLocation,yRotLocation, xRotLocation,scaleLocation;

	ArrayList<FloatBuffer> vertexBuffers;

	ArrayList<ByteBuffer> indexBuffers;
	PathShape shapePath;
	float zoom, centerX, centerY;
	float rotationZ, rotationY,rotationX;
	private final float[] projMatrix = new float[16];
	private final float[] viewMatrix = new float[16];
	private final float[] modelMatrix = new float[16];

	private final float[] zRotMatrix = new float[16];
	private final float[] yRotMatrix = new float[16];
	private final float[] xRotMatrix = new float[16];


	/**
	 * rotQuadrant holds the integer value of |rotation/90|. flip toggles between 1 and -1 each
	 * time that quadrant changes inside rotate.
	 */
	private int rotQuadrantX=0,rotQuadrantY=0,flipX=1,flipY=1;
	/**
	 * Taken by syncState and the pose and path setters. setImageSize and the getters do not take
	 * it.
	 */
	private ReentrantLock lock = new ReentrantLock();

	public ShapeRenderer(ShapeEraserController controller) {
		super(controller);
		unusedLoc = 5 * 5;
		shapeState = new ShapeRenderState(this);
	}

	private void updateMatrices(){
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.setIdentityM(zRotMatrix, 0);
		Matrix.setIdentityM(yRotMatrix, 0);
		Matrix.setIdentityM(xRotMatrix, 0);
		float zoomConstant = 5;
		// With the reset zoom of 600, z is 120.
		float z = shapeState.zoom / zoomConstant;
		float transX = shapeState.shapePath.centerX*z,transY = shapeState.shapePath.centerY*z;
		// The three rotations stay as separate matrices about one axis each, and bindBuffers
		// uploads them one by one.
		Matrix.rotateM(zRotMatrix, 0, shapeState.rotationZ, 0, 0, 1);
		Matrix.rotateM(yRotMatrix, 0, shapeState.rotationY, 0, 1, 0);
		Matrix.rotateM(xRotMatrix, 0, shapeState.rotationX, 1, 0, 0);
		// translateM followed by scaleM gives translate times scale, so each vertex is scaled
		// first. The path centre scaled by z then meets the negated translation and ends at the
		// origin.
		Matrix.translateM(modelMatrix, 0, -transX, -transY, 0);
		Matrix.scaleM(modelMatrix,0,z,z,z);

	}

	// Each contour becomes a triangle fan around its center point
	private void rebuildBuffers(){
		// With a null path, the old buffers stay as they are.
		if(shapePath != null) {
			shapePath.computeBounds(72);
			ArrayList<ArrayList<Float>> vertices = new ArrayList<ArrayList<Float>>();
			ArrayList<ArrayList<Byte>> indices = new ArrayList<ArrayList<Byte>>();
			for (int i = 0; i < shapePath.points.size(); i++) {
				// Vertex 0 of contour i is its centre, read as the i-th x,y pair of pointBuffer.
				// Every vertex gets z 0.
				float centerX = shapePath.pointBuffer.get(2 * i), centerY = shapePath.pointBuffer.get(2 * i + 1);
				vertices.add(new ArrayList<Float>());
				indices.add(new ArrayList<Byte>());
				vertices.get(i).add(centerX);
				vertices.get(i).add(centerY);
				vertices.get(i).add(0.f);
				indices.get(i).add((byte) 0);
				// Indices are single bytes that GL reads as unsigned, so one contour can address
				// at most 256 vertices, counting the centre.
				byte marker = 1;
				for (int j = 0; j < shapePath.points.get(i).size(); j += 2) {
					float x = shapePath.points.get(i).get(j), y = shapePath.points.get(i).get(j + 1);
					vertices.get(i).add(x);
					vertices.get(i).add(y);
					vertices.get(i).add(0.f);
					indices.get(i).add(marker);
					marker++;
				}
				// A closed contour repeats its first point so the last fan triangle closes the
				// loop. For example, a closed contour of 3 points gives 5 vertices, 15 floats and
				// indices 0 to 4.
				if (shapePath.closedFlags.get(i) == true) {
					float x = shapePath.points.get(i).get(0), y = shapePath.points.get(i).get(1);
					vertices.get(i).add(x);
					vertices.get(i).add(y);
					vertices.get(i).add(0.f);
					indices.get(i).add(marker);
				}
			}
			vertexBuffers = new ArrayList<FloatBuffer>();
			indexBuffers = new ArrayList<ByteBuffer>();
			for(int i = 0; i < indices.size(); i++) {
				// Direct buffers in native order, 4 bytes per float, rewound to 0 so GL reads from
				// the start. Index bytes need no byte order.
				vertexBuffers.add(ByteBuffer.allocateDirect(vertices.get(i).size() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer());
				vertexBuffers.get(i).put(ViewUtils.toFloatArray(vertices.get(i)));
				vertexBuffers.get(i).position(0);
				indexBuffers.add(ByteBuffer.allocateDirect(indices.get(i).size()));
				indexBuffers.get(i).put(ViewUtils.toByteArray(indices.get(i)));
				indexBuffers.get(i).position(0);
			}
		}
	}
	public void syncState() {
		lock.lock();
		try {
			// Copying under the lock keeps the copy from being taken while a setter is partway
			// through.
			shapeState.copyFrom(this);
		} finally {
			lock.unlock();
		}
	}
	public void setZoom(float _zoom){
		lock.lock();
		try {
			zoom = _zoom;
		} finally {
			lock.unlock();
		}
	}
	public void setImageSize(float _width, float _height){
		imgWidth = _width;
		imgHeight = _height;
	}
	public void rotate(float _rotX, float _rotY, float _rotZ){
		lock.lock();
		try {
			// Each axis wraps back into -180..180 with one correction, which holds while a step is
			// under a full turn. For example, 170 plus 20 gives 190, which becomes -170.
			rotationZ += _rotZ;
			if(rotationZ < -180) rotationZ += 360;
			if(rotationZ > 180) rotationZ -= 360;
			rotationY += _rotY;
			if(rotationY < -180) rotationY += 360;
			if(rotationY > 180) rotationY -= 360;
			rotationX += _rotX;
			if(rotationX < -180) rotationX += 360;
			if(rotationX > 180) rotationX -= 360;
			// Flip the sign each time the rotation crosses a 90-degree boundary
			if(Math.abs((int)rotationX/90)!=rotQuadrantX){
				// The cast comes before integer division: 80 gives 0, and both 100 and -100 give
				// 1. Going from 80 to 100 therefore turns flipX from 1 to -1.
				rotQuadrantX = Math.abs((int)rotationX/90);
				flipX*=-1;
			}
			if(Math.abs((int)rotationY/90)!=rotQuadrantY){
				rotQuadrantY = Math.abs((int)rotationY/90);
				flipY*=-1;
			}
		} finally {
			lock.unlock();
		}
	}
	@Override
	public void bindBuffers(FloatBuffer posBuffer,
			FloatBuffer texBuffer,
			ByteBuffer idxBuffer,
			float[] projection,
			float[] model,
			int idTex) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, idTex);
		GLES20.glUniform1i(textureLoc, 0);
		GLES20.glUniform1f(imgWidthLocation,imgWidth);
		GLES20.glUniform1f(imgHeightLocation,imgHeight);
        GLES20.glUniform1f(transXLocation,shapeState.centerX);
        GLES20.glUniform1f(transYLocation,shapeState.centerY);
		// The scale uniform gets the zoom rounded up to a whole number.
		GLES20.glUniform1f(scaleLocation,(int)Math.ceil(shapeState.zoom));
		// 60 degree field of view, square aspect, near plane 0.1 and far plane 10000.
		Matrix.perspectiveM(projMatrix,0,60,1,.1f,10000);
		GLES20.glUniformMatrix4fv(projLoc,1,false,projMatrix,0);

		// The eye sits on the z axis at zoom*150/600, looking toward -z with y up, so zoom 600
		// puts it at 150. Zoom therefore moves the eye as well as scaling the model.
		Matrix.setLookAtM(viewMatrix,0,0,0,shapeState.zoom*150/600,0,0,-1,0,1,0);
        GLES20.glUniformMatrix4fv(viewMatrixLocation,1,false,viewMatrix,0);
		updateMatrices();
		GLES20.glUniformMatrix4fv(modelLoc, 1, false, modelMatrix, 0);//Set the matrix for the shader
		GLES20.glUniformMatrix4fv(zRotLocation, 1, false, zRotMatrix, 0);//Set the matrix for the shader
		GLES20.glUniformMatrix4fv(yRotLocation, 1, false, yRotMatrix, 0);//Set the matrix for the shader
		GLES20.glUniformMatrix4fv(xRotLocation, 1, false, xRotMatrix, 0);//Set the matrix for the shader
	}
	public void setShapePath(PathShape _path) {
		lock.lock();
		try {
			shapePath = _path;
			// Buffers are rebuilt inside the same lock, so the path and its buffers change
			// together.
			rebuildBuffers();
		} finally {
			lock.unlock();
		}
	}
	@Override
	protected void fetchLocations() {
			// Compiles the shape shaders and looks up each uniform and attribute by name. A name
			// missing from the shader gives -1, and GL ignores uniform calls made at that
			// location.
			program = ShaderUtils.createProgram(
					ShaderUtils.loadShader(owner.getContext(), GLES20.GL_VERTEX_SHADER, R.raw.shape_vert_shader),
					ShaderUtils.loadShader(owner.getContext(), GLES20.GL_FRAGMENT_SHADER, R.raw.shape_frag_shader));
			imgWidthLocation = GLES20.glGetUniformLocation(program,"imgW");
			imgHeightLocation = GLES20.glGetUniformLocation(program,"imgH");
        modelLoc = GLES20.glGetUniformLocation(program, "modelM");
		positionLoc = GLES20.glGetAttribLocation(program,"position");
		textureLoc = GLES20.glGetUniformLocation(program,"Texture");
		projLoc = GLES20.glGetUniformLocation(program,"projM");
		transXLocation = GLES20.glGetUniformLocation(program,"transX");
		transYLocation = GLES20.glGetUniformLocation(program,"transY");

		viewMatrixLocation =GLES20.glGetUniformLocation(program,"viewM");
		zRotLocation =GLES20.glGetUniformLocation(program,"zRotM");
		yRotLocation =GLES20.glGetUniformLocation(program,"yRotM");
		xRotLocation =GLES20.glGetUniformLocation(program,"xRotM");
		scaleLocation =GLES20.glGetUniformLocation(program,"scale");

	}
	/**
	 * Multiplies the zoom by _dz, kept between 50 and 3000. A zoom of 100 with _dz of 2 ends at
	 * 200.
	 */
	public void scaleZoom(float _dz){
		lock.lock();
		try {
			if (zoom * _dz <= 3000) {
				zoom *= _dz;
			} else {
				zoom = 3000;
			}
			// The floor is applied after the cap. For example, a _dz of 0.25 on zoom 100 gives 25,
			// which is raised to 50.
			if (zoom < 50) {
				zoom = 50;
			}
		} finally {
			lock.unlock();
		}

	}
	public void translate(float _dx, float _dy){
		lock.lock();
		try {
			centerX += _dx;
			centerY += _dy;
		} finally {
			lock.unlock();
		}
	}
	/**
	 * Sets absolute angles with no wrapping and no quadrant or flip update, unlike rotate.
	 */
	public void setRotation(float _rotX, float _rotY, float _rotZ){
		lock.lock();
		try {
			rotationZ = _rotZ;
			rotationX = _rotX;
			rotationY = _rotY;
		} finally {
			lock.unlock();
		}

	}
	public void setCenter(float _cx, float _cy){
		lock.lock();
		try {
			centerX = _cx;
			centerY = _cy;
		} finally {
			lock.unlock();
		}
	}
	public void resetRotation(float _rotX, float _rotY, float _rotZ){
		lock.lock();
		try {
			rotationZ = 0;
			rotationY = 0;
			rotationX = 0;
		} finally {
			lock.unlock();
		}
	}
	public ShapeRenderState getState() { return shapeState; }
	@Override
	public void reset() {
		 unusedLoc = 5*5;
		 // Returns to zoom 600 and centre 400,500 with no path. Buffers, flips and quadrants keep
		 // their values.
		 shapePath = null;
		 zoom = 600;
		 centerX = 400;
		 centerY = 500;
		 rotationZ = 0;
		 rotationY = 0;
		 rotationX = 0;
	}
	public int getFlipX() { return flipX; }
	public int getFlipY() { return flipY; }
	@Override
	public void drawQuad() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// Loops over the synced path's contours. The buffer lists must hold one entry per contour,
		// as rebuildBuffers builds them.
		for(int i = 0; i < shapeState.shapePath.points.size(); i++) {
			GLES20.glEnableVertexAttribArray(positionLoc);
			// 3 floats per vertex, tightly packed with stride 0. The index count is the buffer
			// limit, which is the number of index bytes written.
			GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, shapeState.vertexBuffers.get(i));
			GLES20.glDrawElements(GLES20.GL_TRIANGLE_FAN, shapeState.indexBuffers.get(i).limit(), GLES20.GL_UNSIGNED_BYTE, shapeState.indexBuffers.get(i));
		}
		GLES20.glDisableVertexAttribArray(positionLoc);

	}
	public float getRotationZ() { return rotationZ; }
	public float getRotationX() { return rotationX; }
	public float getRotationY() { return rotationY; }
	public float getZoom() { return zoom; }
	/**
	 * A new PointF is returned, so changing it does not move the shape.
	 */
	public PointF getCenter() { return new PointF(centerX, centerY); }
	public PathShape getShapePath() { return shapePath; }
	public boolean hasShapePath() { return shapePath != null; }
}
