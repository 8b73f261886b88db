/*
 * Turns touch events on the editing surface into edits, chosen per event by the controller's shape
 * mode. The modes move, pinch-scale and twist the shape and its stroke, tilt them in 3D by drag,
 * draw erase strokes in image coordinates, or pan, fling and pinch-zoom the whole view. They share
 * gestureState, the pointer ids, previous finger positions, baseDistance and transformSnapshot,
 * which are set on ACTION_DOWN or ACTION_POINTER_DOWN and read on later moves. Every event first
 * notifies the main mode fragment and is then consumed.
 */
package star.fragments;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ShapeTouchHandler implements View.OnTouchListener 
{
	private ShapeEraserController editorContext;
	private ShapeRenderer shapeEffect;
	private ShapeStrokeRenderer strokeEffect;
	private ShapeEraserEffect eraseEffect;
	private Stopwatch gestureTimer;	
	private PointF zoomCenter;	
	/**
	 * Finger spacing in pixels at the current pinch reference; shape translation updates it on
	 * every scaling move, while erase and image modes keep it for the whole pinch.
	 */
	private float baseDistance = 1.0f;	
	private PointF prevTouch1;
	private PointF prevTouch2;
	/**
	 * Pointer ids of the first and second finger, so positions are read by id even if pointer
	 * indices shift.
	 */
	private int pointer1Id = -1;
	private int pointer2Id = -1;
	/**
	 * Copy of the view state taken at gesture start; zoom and pan moves reapply it and add their
	 * total change instead of accumulating steps.
	 */
	private Quad transformSnapshot;
	private TouchGesture gestureState;
	/**
	 * Last erase point in image coordinates; null until the first sample of a stroke.
	 */
	private PointF lastPanPoint;
	private PointF downPoint;
	private TouchCallback idleCallback;
	private MainModeFragment mainModeFragment;
	
	public ShapeTouchHandler(ShapeEraserController context)
	{
		idleCallback = new NoOpCallback(this);
		mainModeFragment = (MainModeFragment)FragmentRegistry.getFragment("mainModeFragments");
		
		zoomCenter = new PointF();		
		downPoint = new PointF();
		transformSnapshot = new Quad();		
		gestureTimer = new Stopwatch();		
		gestureState = TouchGesture.NONE;		
		
		editorContext = context;
		shapeEffect = (ShapeRenderer)editorContext.getEffect(EffectKind.SHAPE_EFFECT);
		strokeEffect = (ShapeStrokeRenderer)editorContext.getEffect(EffectKind.SHAPE_STROKE_EFFECT);
		eraseEffect = (ShapeEraserEffect)editorContext.getEffect(EffectKind.ERASE_SHAPE_EFFECT);
	}
	
	/**
	 * Returns the signed angle in degrees from the second pair's direction to the first pair's,
	 * each taken as the vector from its second point to its first, folded into -180..180; pair
	 * (1,0),(0,0) is 0 degrees and pair (0,1),(0,0) is 90, giving -90.
	 */
	private float angleBetween(float x1, float y1, float x2, float y2, 
							   float x3, float y3, float x4, float y4) 
	{
		float angle = (float)Math.toDegrees((float)Math.atan2(y1 - y2, x1 - x2) - 
										    (float)Math.atan2(y3 - y4, x3 - x4)) % 360.0f;
		if (angle < -180.0f) {
			angle += 360.0f;
		}
		
		if (angle > 180.0f) {
			angle -= 360.0f;
		}
		
		return angle;
	}
	
	/**
	 * Distance between the first two pointers by index, not by id; fingers at (0,0) and (30,40)
	 * give 50.
	 */
	private float pointerDistance(MotionEvent event) {
		float xDif = (event.getX(0) - event.getX(1));
		float yDif = (event.getY(0) - event.getY(1));
	    return (float)Math.sqrt((xDif * xDif) + (yDif * yDif));
	}
	
	private void computeMidpoint(PointF point, MotionEvent event) {
		float x = (event.getX(0) + event.getX(1)) / 2.0f;
		float y = (event.getY(0) + event	.getY(1)) / 2.0f;
		point.set(x, y);
	}
	
	/**
	 * A render is requested only on events other than ACTION_DOWN and only when a shape mode is
	 * active.
	 */
	private void dispatchAction(EditMode renderMode, MotionEvent event) {		
		if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN && editorContext.getShapeMode() != ShapeMode.NONE) {
			editorContext.setRenderMode(renderMode);
			Log.d("Draw", "Suceess");
		}
		Log.d("Draw", "fali");
	}

	private void handleTranslationTouch(MotionEvent event) {
		final int touchAction = event.getAction() & MotionEvent.ACTION_MASK;
		double dist = 0;
				
		switch (touchAction) {
		case MotionEvent.ACTION_DOWN:			
			downPoint.set(event.getX(), event.getY());  
			gestureState = TouchGesture.DRAG;
			pointer1Id = event.getPointerId(event.getActionIndex());
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the gesture; the remaining finger does not drag until a
			// new ACTION_DOWN.
			gestureState = TouchGesture.NONE;
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			// If reading either pointer throws, the gesture is dropped.
			try {

				baseDistance = pointerDistance(event);
				pointer2Id = event.getPointerId(event.getActionIndex());								
				prevTouch1 = new PointF(event.getX(event.findPointerIndex(pointer1Id)), event.getY(event.findPointerIndex(pointer1Id)));
				prevTouch2 = new PointF(event.getX(event.findPointerIndex(pointer2Id)), event.getY(event.findPointerIndex(pointer2Id)));
				
				// Fingers 10 px apart or closer do not start a pinch, which keeps later ratios
				// away from a near-zero divisor.
				if (baseDistance > 10) {
					gestureState = TouchGesture.ZOOM;	
				}
			}
			catch (Exception ex) {
				gestureState = TouchGesture.NONE;
				break;
			}
						
			break;
			
		case MotionEvent.ACTION_MOVE:			
			if (gestureState == TouchGesture.DRAG) {
				// Finger movement is divided by the view scale so the shape follows the finger; 20
				// px at scale 2 moves it 10 units.
				float cornerXDif = (event.getX() - downPoint.x) / editorContext.getState().scale;
				float cornerYDif = (event.getY() - downPoint.y) / editorContext.getState().scale;
				
				shapeEffect.translate(cornerXDif, cornerYDif);
				strokeEffect.pan(cornerXDif, cornerYDif);				
				// Resetting the reference on each move makes every delta incremental.
				downPoint.set(event.getX(), event.getY());						
				break;
			}
			
			if (gestureState != TouchGesture.ZOOM) {
				break;
			}
			
			PointF pointerPos1 = new PointF(event.getX(event.findPointerIndex(pointer1Id)), event.getY(event.findPointerIndex(pointer1Id)));
			PointF pointerPos2 = new PointF(event.getX(event.findPointerIndex(pointer2Id)), event.getY(event.findPointerIndex(pointer2Id)));
			
			// Angle turned by the finger-to-finger line since the last move.
			float angle = angleBetween(prevTouch2.x, prevTouch2.y, prevTouch1.x, prevTouch1.y, pointerPos2.x, pointerPos2.y, pointerPos1.x, pointerPos1.y);
			dist = pointerDistance(event);
			
			if (dist > 10f)
			{
				// Ratio to the previous move's spacing, applied step by step: 110 px after 100 px
				// scales by 1.1, then baseDistance becomes 110.
				float scaleAmount = (float)dist / baseDistance;
				PointF center = shapeEffect.getCenter();
				float adjustX = (1.0f - scaleAmount) * center.x;
				float adjustY = (1.0f - scaleAmount) * center.y;
				
				shapeEffect.getZoom();
				
				shapeEffect.scaleZoom(scaleAmount);
				strokeEffect.zoomBy(scaleAmount);
				baseDistance = (float)dist;
			}
			
			// Twists under 0.2 degrees are ignored; the angle is negated before rotating.
			if (Math.abs(angle) > 0.2) {
				shapeEffect.rotate(0, 0, -angle);
				strokeEffect.rotate(0, 0, -angle);
			}			
		
			prevTouch1 = pointerPos1;
			prevTouch2 = pointerPos2;
			break;
		}
	}
	
	private void handleDistortionTouch(MotionEvent event) {
		final int touchAction = event.getAction() & MotionEvent.ACTION_MASK;
				
		switch (touchAction) {
		case MotionEvent.ACTION_DOWN:			
			downPoint.set(event.getX(), event.getY());  
			gestureState = TouchGesture.DRAG;
			pointer1Id = event.getPointerId(event.getActionIndex());
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			gestureState = TouchGesture.NONE;
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			baseDistance = pointerDistance(event);
			pointer2Id = event.getPointerId(event.getActionIndex());
			
			prevTouch1 = new PointF(event.getX(event.findPointerIndex(pointer1Id)), event.getY(event.findPointerIndex(pointer1Id)));
			prevTouch2 = new PointF(event.getX(event.findPointerIndex(pointer2Id)), event.getY(event.findPointerIndex(pointer2Id)));
			
			if (baseDistance > 10) {
				gestureState = TouchGesture.ZOOM;	
			}		
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (gestureState == TouchGesture.DRAG) {				
				// Horizontal drag becomes the second rotate argument, mirrored by flipX, and
				// vertical drag the negated first, both at half the pixel distance; 10 px right
				// with flipX 1 gives 5.
				float cornerXDif = (float)shapeEffect.getFlipX() * (event.getX() - downPoint.x) / 2.0f;
				float cornerYDif = -(event.getY() - downPoint.y) / 2.0f;
				
				shapeEffect.rotate(cornerYDif, cornerXDif, 0);
				strokeEffect.rotate(cornerYDif, cornerXDif, 0);
				downPoint.set(event.getX(), event.getY());						
				break;
			}
			
			if (gestureState != TouchGesture.ZOOM){
				break;
			}	
			
			PointF pointerPos1 = new PointF(event.getX(event.findPointerIndex(pointer1Id)), event.getY(event.findPointerIndex(pointer1Id)));
			PointF pointerPos2 = new PointF(event.getX(event.findPointerIndex(pointer2Id)), event.getY(event.findPointerIndex(pointer2Id)));
			
			// A distortion pinch only rotates in plane; the twist direction is reversed when the
			// product of flipY and flipX is negative.
			float xFlip = shapeEffect.getFlipY() * shapeEffect.getFlipX();
			float angle = angleBetween(prevTouch2.x, prevTouch2.y, prevTouch1.x, prevTouch1.y, pointerPos2.x, pointerPos2.y, pointerPos1.x, pointerPos1.y) * xFlip;
	
			if(Math.abs(angle) > 0.2) {
				shapeEffect.rotate(0, 0, -angle);
				strokeEffect.rotate(0, 0, -angle);
			}
		
			prevTouch1 = pointerPos1;
			prevTouch2 = pointerPos2;
			break;
		}		
	}
		
	private void handleEraseTouch(MotionEvent event) {
		final int touchAction = event.getAction() & MotionEvent.ACTION_MASK;
		float xDif = 0;
		float yDif = 0;
		double dist = 0;
		
		try
		{
			switch (touchAction) {
			case MotionEvent.ACTION_DOWN:
				gestureState = TouchGesture.DRAG;
				lastPanPoint = null;				
				gestureTimer.start();		
				break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				gestureState = TouchGesture.NONE;
				editorContext.setLastPoint(null);
				// Lifting any finger ends the stroke and commits the pending erase.
				eraseEffect.commitPending();
				
				break;
					
			case MotionEvent.ACTION_POINTER_DOWN:
				baseDistance = pointerDistance(event);				
				
				if (baseDistance > 10f)
				{
					// The view state and pinch midpoint are captured once, and each zoom move
					// rebuilds from them.
					transformSnapshot.copyFrom(editorContext.getState());					
					computeMidpoint(zoomCenter, event);	
					gestureState = TouchGesture.ZOOM;
				}				
				break;
				
			case MotionEvent.ACTION_MOVE:
				// Erase points are sampled at most once every 100 ms
				if (gestureState == TouchGesture.DRAG && gestureTimer.elapsed() >= 100) {
					gestureTimer.tick();
					
					float scale = editorContext.getState().scale;	
					PointF translation = editorContext.getState().offset;
					
					// Screen to image coordinates: x 300 with offset 100 and scale 2 gives 100.
					float xPoint = (event.getX() - translation.x) / scale;
					float yPoint = (event.getY() - translation.y) / scale;
					
					// The first sample of a stroke adds a single-point erase operation.
					if (lastPanPoint == null) {
						lastPanPoint = new PointF(xPoint, yPoint);
						editorContext.addOperation(new EraseStroke(lastPanPoint));
						editorContext.setLastPoint(new PointF(event.getX(), event.getY()));
					} 
					else {
						xDif = xPoint - lastPanPoint.x;
						yDif = yPoint - lastPanPoint.y;
						
						float xVec = 0.25f / (float)Math.sqrt(0.125);
						float scaleMin = (float)Math.sqrt(0.125);
						float yVec = 0.25f / scaleMin;
						float newAngle = angleBetween(0f, 0f, 1, 0f, 0f, 0f, xVec, yVec);
						
						// Later samples add a segment only after moving more than 0.5 image units
						// on an axis; the move is normalised and its angle from the +x axis passed
						// on, so a move of (0,1) gives -90.
						if ((Math.abs(xDif) > 0.5f) || (Math.abs(yDif) > 0.5f)) {
							dist = (float)Math.sqrt(xDif * xDif + yDif * yDif);
							xDif /= (float)dist;
							yDif /= (float)dist;						
							newAngle = angleBetween(0f, 0f, 1, 0f, 0f, 0f, xDif, yDif);
							
							if (newAngle < -180.0f) {
								newAngle += 360.0f;
							}
							
							if (newAngle > 180.0f) {
								newAngle -= 360.0f;
							}
							
							PointF newPoint = new PointF(xPoint, yPoint);
							editorContext.addOperation(new EraseStroke(lastPanPoint, newPoint, newAngle));
							editorContext.setLastPoint(new PointF(event.getX(), event.getY()));
							lastPanPoint = newPoint;
						}
					}			
					break;
				}
				
				if (gestureState == TouchGesture.ZOOM) {					
					dist = pointerDistance(event);
					// Scale is the total ratio since the pinch began, because baseDistance is not
					// updated here.
					float xScale = (float)dist / baseDistance;
					PointF midpoint = new PointF();										
					computeMidpoint(midpoint, event);					
					
					PointF deltaMid = new PointF();
					
					deltaMid.x = (midpoint.x - zoomCenter.x);
					deltaMid.y = (midpoint.y - zoomCenter.y);										
					editorContext.applyState(transformSnapshot);											
					
					Quad newTransform = editorContext.getState();					
					// After the snapshot is restored, the view is moved by how far the midpoint
					// has travelled and scaled, then shifted by (1 - s) times the midpoint so the
					// point under the fingers stays put; s = 2 at midpoint x 100 shifts by -100.
					editorContext.getState().translate(deltaMid.x, deltaMid.y);
				
					newTransform.scaleBy(xScale);
					newTransform.scaleOffset(xScale);		
					
					float shiftX = (1 - xScale) * midpoint.x;
					float shiftY = (1 - xScale) * midpoint.y;
				
					newTransform.translate(shiftX, shiftY);			
					break;
				}
				break;		
			}
		}
		catch(Exception ex){

		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {		
		mainModeFragment.onTouchStarted();		
		
		switch (editorContext.getShapeMode()) {
		case SHAPE_TRANSLATION:
			// When canErase is false, the touch only calls confirmUndo with the no-op callback.
			if (!editorContext.canErase()) {
				editorContext.confirmUndo(idleCallback);				
			}
			else {
				handleTranslationTouch(event);
				// Shape edits mark the controller busy; erase touches do not.
				editorContext.setBusy(true);
				dispatchAction(EditMode.SHAPE, event);
			}
			break;
			
		case SHAPE_DISTORTION:
			if (!editorContext.canErase()) {
				editorContext.confirmUndo(idleCallback);
			}
			else {
				handleDistortionTouch(event);
				editorContext.setBusy(true);
				dispatchAction(EditMode.SHAPE, event);
			}
			break;
			
		case SHAPE_ERASING:
			handleEraseTouch(event);
			dispatchAction(EditMode.ERASE, event); 
			break;
			
		case IMAGE_TRANSLATION:
			final int touchAction = event.getAction() & MotionEvent.ACTION_MASK;
			float xDif = 0;
			float yDif = 0;
			double dist = 0;
					
			switch (touchAction) {
				case MotionEvent.ACTION_DOWN:
					// A new touch captures the view state and cancels any fling still running.
					transformSnapshot.copyFrom(editorContext.getState());
					downPoint.set(event.getX(), event.getY());  
					gestureState = TouchGesture.DRAG;
					gestureTimer.start();									
					editorContext.cancelMove();
					editorContext.cancelMoveThread();					
					break;
					
				case MotionEvent.ACTION_UP:
					gestureTimer.tick();

					// A short drag is treated as a fling
					if ((gestureTimer.getFrozenElapsed() <= 300) && (gestureState == TouchGesture.DRAG)) {
						xDif = event.getX() - downPoint.x;
						yDif = event.getY() - downPoint.y;
						dist = Math.sqrt(xDif * xDif + yDif * yDif);
						
						PointF direction = new PointF(xDif, yDif);
						// The fling uses the whole displacement since ACTION_DOWN and the elapsed
						// time; breaking here skips the position clamp.
						editorContext.startMove(gestureTimer.getFrozenElapsed(), 1, direction);
						break;
					}
					
					// Slower releases, and releases after a pinch, clamp the image position
					// instead.
					editorContext.clampPosition();
					break;
					
				case MotionEvent.ACTION_POINTER_DOWN:
					baseDistance = pointerDistance(event);
					
					if (baseDistance > 10) {
						transformSnapshot.copyFrom(editorContext.getState());
						computeMidpoint(zoomCenter, event);	
						gestureState = TouchGesture.ZOOM;
					}
					break;
					
				case MotionEvent.ACTION_POINTER_UP:
					// The finger left on the picture pans on from here, keeping the zoom so far.
					transformSnapshot.copyFrom(editorContext.getState());
					// The remaining finger is the other of the first two indices.
					int restIndex = event.getActionIndex() == 0 ? 1 : 0;
					downPoint.set(event.getX(restIndex), event.getY(restIndex));
					gestureState = TouchGesture.NONE;
					break;
					
				case MotionEvent.ACTION_MOVE:
					// Image zoom uses the total ratio since the pinch began, about the midpoint
					// captured then; at 10 px spacing or less the event falls through to panning.
					if ((gestureState != TouchGesture.DRAG) && (gestureState == TouchGesture.ZOOM))	{
						dist = pointerDistance(event);
						
						if (dist > 10) {
							editorContext.applyState(transformSnapshot);
							
							float xScale = (float)dist / baseDistance;
							Quad newMatrix = editorContext.getState();
							newMatrix.scaleBy(xScale);
							newMatrix.scaleOffset(xScale);
							
							float adjustX = (1 - xScale) * zoomCenter.x;
							float adjustY = (1 - xScale) * zoomCenter.y;
						
							newMatrix.translate(adjustX, adjustY);
							break;
						}
					}	
					
					// Each pan move is computed from the snapshot taken at ACTION_DOWN (or when a
					// finger of a pinch lifted) plus the total drag distance.
					editorContext.applyState(transformSnapshot);
					xDif = event.getX() - downPoint.x;
					yDif = event.getY() - downPoint.y;
					
					// A move with no displacement restarts the timer, so the fling window counts
					// from the last still moment.
					if ((Math.abs(xDif) < 0.001f) && (Math.abs(yDif) < 0.001f)) {
						gestureTimer.tick();
						gestureTimer.start();
						break;
					}

					editorContext.getState().translate(xDif, yDif);
					break;
			}	
			
			break;
		}	

		// Every event is consumed, so this listener keeps receiving the rest of the gesture.
		return true;
	}
}
