package flipboard.gui.flip;

import android.graphics.Color;
import android.opengl.GLUtils;
import android.util.FloatMath;
import android.view.View;

import flipboard.util.Logger;
import flipboard.util.StringUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A page is a six-vertex triangle strip folded at a hinge through its centre. One half takes its
 * tilt from the previous page's angle, the other from this page's angle.
 */
public class FlipPage {
	public static final Logger LOG = Logger.getLogger("flipper");
	
	/**
	 * duration of the turn animation in milliseconds
	 */
	protected float animationDuration;
	
	/**
	 * how much the turn progresses every update
	 */
	private float velocity;

	/**
	 * time of last setAngle action
	 */
	private long lastUpdateTime;
	
	/**
	 * progress of the turn, 0=show page, pi=fully turned
	 */
	private float maxAngle = (float) Math.PI;
	/**
	 * Starts at maxAngle, which drawPage turns into a flat half on this page's side of the hinge.
	 */
	protected float angle = maxAngle;
	
	protected long animationStart;
	// the GL texture for this page
	protected int[] textureIds = new int[1];
	
	/**
	 * how many times the texture has been drawn. 
	 */
	public int drawCount = 0;
	
	
	/**
	 * how many times the update angle has been called
	 */
	public int updateCount = 0;
	
	
	FlipDirection direction;
	boolean turnStarted;
	// the bitmap waiting to be uploaded as the texture of this page
	protected PageView pendingBitmap;
	public boolean visible;

	/**
	 * position of this page in the renderer
	 */
	int index;
	
	/**
	 * set to true this page should be animated
	 */
	public boolean animated;
	
	/**
	 * whether the texture for this page has been created
	 */
	public boolean textureLoaded;
	
	
	/**
	 * -1 means no pending index; drawPage only tests it for >= 0.
	 */
	int pendingIndex = -1;
	protected int textureWidth; 
	protected int textureHeight;
	protected int pageWidth;
	protected int pageHeight; 
	protected int viewWidth; 
	protected float worldHeight;
	public boolean needsBitmap = true;

	public boolean fitToScreen = false;
	
	protected final PageFlipView controller;
	protected View view;
	protected PageRenderer renderer;
	
	/**
	 * whether the page uses the width to flip the page
	 */
	private boolean horizontal;
	private float halfWidth;
	private float halfHeight;
	private FloatBuffer vertexBuffer;
	private float[] vertices;
	private float[] normals;
	private FloatBuffer normalBuffer;
	private FloatBuffer texCoords;

	private float[] edgeA;
	private float[] frontNormal;
	private float[] backNormal;
	private float[] edgeB;

	
	private float[] shadowVertices;
	private FloatBuffer shadowBuffer;
	private float[] edgeC;
	private float[] edgeD;
	private float offsetY;
	private float offsetX;
	private volatile boolean animating;
	
	public FlipPage(PageFlipView controller, View view, PageRenderer renderer) {
		this.controller = controller;
		this.view = view;
		this.renderer = renderer;
		edgeA = new float[3];
		frontNormal = new float[3];
		backNormal = new float[3];
		edgeB = new float[3];
		edgeC = new float[3];
		edgeD = new float[3];
	}
	
	/**
	 * configure the pagesize viewwidth etc
	 * 
	 * these vars should be saved somewhere in the page
	 */
	public final void configure(boolean flipHorizontally, int pageWidth, int pageHeight, int viewWidth, float x, float y) {

		this.horizontal = flipHorizontally;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.viewWidth = viewWidth;
		this.offsetY = y;
		this.offsetX = x;
		allocateBuffers();
	}

	/**
	 * allocate memory that is constant wrt angles and orientation Six points, 2 for each edge
	 */
	protected void allocateBuffers() {
		// Runs from configure and again on every loadTexture, so all buffers are rebuilt from the
		// current sizes. pageWidth, pageHeight and viewWidth must be non-zero, or the world-unit
		// divisions below give infinity or NaN.
		synchronized (renderer) { // this prevents the models from being created/destroyed while we are drawing
			if (renderer.npotSupported) { // make it as large as possible, the texture view will cut off the remains
				textureWidth = pageWidth;
				textureHeight = pageHeight;
			} else { // find next power of two
				textureWidth = StringUtils.nextPowerOfTwo(pageWidth);
				textureHeight = StringUtils.nextPowerOfTwo(pageHeight);
			}

			float textureXPercentage; // how much percent of the texture we use
			float textureYPercentage;
			if (fitToScreen) {
				// fitToScreen pages sample the renderer's shared texture in drawPage, so the
				// fraction is taken against the screen size.
				textureXPercentage = viewWidth / (float) renderer.screenSize.width();
				textureYPercentage = pageHeight / (float) renderer.screenSize.height();
			} else {
				// Fraction of the texture the page covers. For example, a 600-wide page in a
				// 1024-wide texture uses 600/1024 ≈ 0.586 of it.
				textureXPercentage = pageWidth / (float) textureWidth;
				textureYPercentage = pageHeight / (float) textureHeight;
			}

			float[] textureBase;
			// Six (u, v) pairs in vertex order. The two pairs with 0.5 belong to the hinge
			// vertices, so each half of the texture lands on one side of the fold.
			if (horizontal) {
				// for pages that use the X axis to flip, map the right texture half to the front
				textureBase = new float[] { 
						/* front left */1, 0, /* front right */0, 0, /* back right */1, 0.5f, // horizontal axis
						/* back right */0, 0.5f, /* back left */ 1, 1, /* front left */ 0, 1 };
			} else {
				// for pages that use the Y axis to flip, map the top texture half to the front
				textureBase = new float[] { 
						/* front left */0, 0, /* front right */0, 1, /* back right */0.5f, 0, // horizontal axis
						/* back right */0.5f, 1, /* back left */ 1, 0, /* front left */ 1, 1 };
			}
			// Even indices are u and odd ones are v. Scaling keeps sampling inside the part of the
			// texture the bitmap fills.
			for (int i = 0; i < textureBase.length; ++i) {
				if (i % 2 == 0) {
					// multiply all the X-values with xTex
					textureBase[i] *= textureXPercentage;
				} else {
					// and all the Y-Values with yTex
					textureBase[i] *= textureYPercentage;
				}
			}

			// convert to appropriate buffers
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(textureBase.length * 4);
			// GL reads direct buffers as native-order floats. The default big-endian order would
			// give wrong values on little-endian devices.
			byteBuffer.order(ByteOrder.nativeOrder());
			texCoords = byteBuffer.asFloatBuffer();
			texCoords.put(textureBase);
			((Buffer) texCoords).position(0);

			// the vertices are in our virtual world!
			float pageScale = pageWidth * 2.0f / viewWidth;
			// In world units, a page as wide as the view spans 2 units. For example, pageWidth
			// 480, viewWidth 480 and pageHeight 800 give halfWidth 1, worldHeight 3.333 and
			// halfHeight 1.667.
			halfWidth = pageScale / 2.0f;
			float screenTopBottom = pageScale / pageWidth * pageHeight;
			worldHeight = screenTopBottom;
			halfHeight = screenTopBottom / 2.0f;
			float[] vertices;
			// all the x values of our vertices are already what we want. Only the angle information comes from the y coordinate
			if (horizontal) {
				// These are start values only. drawPage rewrites the flip-axis and z coordinates
				// of the four outer vertices every frame. The other coordinate, and the two hinge
				// vertices (indices 6 to 11), keep these values.
				vertices = new float[] {
						/* front right */halfWidth, 0, 0, /* front left */-halfWidth, 0, 0, /* back right */ halfWidth, 0, 0, // horizontal
								// axis
						/* back right */-halfWidth, 0, 0, /* back left */ halfWidth, 0, 0, /* front left */ -halfWidth, 0, 0 };
			} else { // map onto Y axis
				vertices = new float[] {
						/* front right */0, halfHeight, 0, /* front left */0, -halfHeight, 0, /* back right */ 0, halfHeight, 0, // horizontal
								// axis
						/* back right */0, -halfHeight, 0, /* back left */ 0, halfHeight, 0, /* front left */ 0, -halfHeight, 0 };
			}
			ByteBuffer byteVertices = ByteBuffer.allocateDirect(vertices.length * 4); // 4bytes per float
			byteVertices.order(ByteOrder.nativeOrder());
			vertexBuffer = byteVertices.asFloatBuffer();
			// vertexBuffer stays empty until drawPage copies this array into it. drawPage treats a
			// null array as not ready.
			this.vertices = vertices;

			// drawPage overwrites entries 6 to 17 every frame; entries 0 to 5 keep (0, 0, 1).
			float[] planeNormal = new float[] {
					/* front pane normal right */0, 0, 1, /* front pane normal left */0, 0, 1, /* front pane normal bottom */0, 0, 1,
					/* backpane normal right */0, 0, 1, /* backpane normal left */0, 0, 1, /* backpane normal top */0, 0, 1 };
			normals = planeNormal;
			ByteBuffer byteNormals = ByteBuffer.allocateDirect(normals.length * 4); // 4 bytes per float
			byteNormals.order(ByteOrder.nativeOrder());
			normalBuffer = byteNormals.asFloatBuffer();

			// 4 points \_/, define 2 edges as triangles
			shadowVertices = new float[4 * 3];
			// Four vertices of three floats each, drawn by drawShadow as one strip quad.
			ByteBuffer shadowEdgesBuffer = ByteBuffer.allocateDirect(shadowVertices.length * 4);
			shadowEdgesBuffer.order(ByteOrder.nativeOrder());
			shadowBuffer = shadowEdgesBuffer.asFloatBuffer();
		}
	}
	
	/**
	 * replace current (pending) bitmap, recycle old bitmap if it wasn't used yet
	 */
	public final synchronized void setPendingBitmap(PageView view) {
		// Locks this page, not the renderer. A null view is ignored. Any other view is owned by
		// the page from here on. If the page is locked, the view is released at once. If not, it
		// replaces and releases any older pending one and requests a render so loadTexture can
		// upload it.
		if (view != null) {
			needsBitmap = false; // we now have a bitmap, so no need to create this one
			if (locked) { // we have a bitmap, but we are locked for animation. so no use storing this pending bitmap
				PageManager.instance.release(view);
				return;
			} else {
				// just in case there would be a racing condition we release the current pending bitmap
				if (pendingBitmap != null) {
					PageManager.instance.release(pendingBitmap);
				}
				pendingBitmap = view;
				renderer.getSurfaceView().requestRender();
			}

		}
	}

	/**
	 * Clamps into [0, maxAngle], so -0.2 becomes 0 and 4 becomes pi. Only a real change requests a
	 * render, but updateCount and lastUpdateTime change on every call.
	 */
	public void setAngle(float angle) {
		updateCount++;
		synchronized (renderer) {
			float maxAngle = this.maxAngle;
			float nextAngle = Math.min(maxAngle, Math.max(0, angle));
			float oldAngle = this.angle;
			boolean changed = oldAngle != nextAngle;

			this.angle = nextAngle;
			if (changed) {
				renderer.getSurfaceView().requestRender();
			}
		}
		lastUpdateTime = System.currentTimeMillis();
	}

	public final float getAngle() {
		return angle;
	}

	/**
	 * A missing previous page counts as 0, which drawPage turns into a flat half.
	 */
	public final float getPreviousAngle() {
		FlipPage previous = getPrevious();
		return previous != null ? previous.angle : 0;
	}

	public final boolean hasPendingBitmap() {
		return pendingBitmap != null;
	}
	
	/**
	 * Only logs until allocateBuffers has run. The push and pop keep the offset translation out of
	 * later draws.
	 */
	public void drawPage(javax.microedition.khronos.opengles.GL10 unused) {
		if (vertices == null) {
			LOG.warn("SinglePage got told to draw before it was ready");
		} else {
			if (pendingIndex >= 0) {
				boolean isTopView = visible;
			}

			drawCount++;
			unused.glPushMatrix();
			unused.glTranslatef(offsetX, offsetY, 0);

			// convert page (0-M_PI) to a value that is useful for this flipping
			float previousAngle = maxAngle - getPreviousAngle();
			// Stored angles are inverted here. A stored pi becomes 0 and lays that half flat. A
			// stored pi/2 stands the half upright, with its edge at depth edgeLength.
			float angle = maxAngle - this.angle;
			float oldAngle2 = previousAngle;
			float newAngle2 = angle;

			float edgeLength;
			if (horizontal) { // map the Y coordinate to angle
				edgeLength = halfHeight;
			} else { // map the X coordinate to angle
				edgeLength = halfWidth;
			}
			// Sine gives depth (z) and cosine gives the in-plane distance from the hinge. leftY is
			// negated so the previous page's half lies on the other side of the hinge.
			float leftX = edgeLength * FloatMath.sin(oldAngle2);
			float leftY = -(edgeLength * FloatMath.cos(oldAngle2));
			float rightX = edgeLength * FloatMath.sin(newAngle2);
			float rightY = edgeLength * FloatMath.cos(newAngle2);

			if (horizontal) { // adjust the Y coordinate based position
				vertices[1] = leftY; // front right
				vertices[2] = leftX; // front right
				vertices[4] = leftY; // front left
				vertices[5] = leftX; // front left
				vertices[13] = -rightY;
				vertices[14] = rightX;
				vertices[16] = -rightY;
				vertices[17] = rightX;
			} else { // adjust X
				vertices[0] = -leftY; // front right
				vertices[2] = leftX; // front right
				vertices[3] = -leftY; // front left
				vertices[5] = leftX; // front left
				vertices[12] = rightY;
				vertices[14] = rightX;
				vertices[15] = rightY;
				vertices[17] = rightX;
			}

			// put() writes from the current position. The reset to 0 below is what lets the next
			// frame's 18 floats fit again, and GL reads from position 0.
			vertexBuffer.put(vertices);
			((Buffer) vertexBuffer).position(0);

			// Bind the texture to the GL object
			if (fitToScreen) {
				// fitToScreen pages use the renderer's shared texture, unlit. Pages with their own
				// texture are drawn lit. Pages without one are filled with the emptyPage colour.
				unused.glColor4f(Color.red(Color.WHITE) / 255f, Color.green(Color.WHITE) / 255f, Color.blue(Color.WHITE) / 255f, 1f);
				unused.glEnable(GL10.GL_TEXTURE_2D);
				unused.glDisable(GL10.GL_LIGHTING);
				unused.glBindTexture(GL10.GL_TEXTURE_2D, renderer.getTextureIds()[0]);
			} else if (textureIds[0] != 0) {
				unused.glColor4f(Color.red(Color.WHITE) / 255f, Color.green(Color.WHITE) / 255f, Color.blue(Color.WHITE) / 255f, 1f);
				unused.glEnable(GL10.GL_TEXTURE_2D);
				unused.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
				unused.glEnable(GL10.GL_LIGHTING);
			} else {
				unused.glDisable(GL10.GL_TEXTURE_2D);
				int backgroundColor = view.getContext().getResources().getColor(flipboard.app.ColorIds.emptyPage);
				unused.glColor4f(Color.red(backgroundColor) / 255f, Color.green(backgroundColor) / 255f, Color.blue(backgroundColor) / 255f, 1f);
			}

			unused.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
			unused.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

			// have to look in 3D space to get the angles
			float frontRight1x, frontRight1y, frontRight1z;
			float frontLeft1x, frontLeft1y, frontLeft1z;
			float frontRight2x, frontRight2y, frontRight2z;
			float backRight1x, backRight1y, backRight1z;
			float backRight2x, backRight2y, backRight2z;
			float backLeft1x, backLeft1y, backLeft1z;

			// Strip order: vertices 0 and 1 form one outer edge, 2 and 3 (indices 6 to 11) the
			// hinge, and 4 and 5 the other outer edge. The front plane uses vertices 0, 1 and 2,
			// the back plane 3, 4 and 5. The hinge pair takes the front normal and the far edge
			// the back normal.
			frontRight1x = vertices[0];
			frontRight1y = vertices[1];
			frontRight1z = vertices[2];

			frontLeft1x = vertices[3];
			frontLeft1y = vertices[4];
			frontLeft1z = vertices[5];
			frontRight2x = vertices[6];
			frontRight2y = vertices[7];
			frontRight2z = vertices[8];

			backRight1x = vertices[12];
			backRight1y = vertices[13];
			backRight1z = vertices[14];
			backRight2x = vertices[9];
			backRight2y = vertices[10];
			backRight2z = vertices[11];
			
			backLeft1x = vertices[15];
			backLeft1y = vertices[16];
			backLeft1z = vertices[17];

			// front pane normal
			// compute edges
			edgeA[0] = frontLeft1x - frontRight1x;
			edgeA[1] = frontLeft1y - frontRight1y;
			edgeA[2] = frontLeft1z - frontRight1z;

			// edgeA and edgeB both start at vertex 0. Swapping them in crossProduct flips the side
			// frontNormal faces.
			edgeB[0] = frontRight2x - frontRight1x;
			edgeB[1] = frontRight2y - frontRight1y;
			edgeB[2] = frontRight2z - frontRight1z;

			// find plane normal for front pane
			crossProduct(edgeA, edgeB, frontNormal);
			normalize(frontNormal);

			// back pane normal
			edgeC[0] = backLeft1x - backRight2x;
			edgeC[1] = backLeft1y - backRight2y;
			edgeC[2] = backLeft1z - backRight2z;

			edgeD[0] = backRight1x - backRight2x;
			edgeD[1] = backRight1y - backRight2y;
			edgeD[2] = backRight1z - backRight2z;

			// find plane normal for back pane
			crossProduct(edgeC, edgeD, backNormal);
			normalize(backNormal);

			// follow the same order as the vertices; the first two normals keep their initial value
			normals[6] = frontNormal[0];
			normals[7] = frontNormal[1];
			normals[8] = frontNormal[2];
			normals[9] = frontNormal[0];
			normals[10] = frontNormal[1];
			normals[11] = frontNormal[2];
			
			normals[12] = backNormal[0];
			normals[13] = backNormal[1];
			normals[14] = backNormal[2];
			normals[15] = backNormal[0];
			normals[16] = backNormal[1];
			normals[17] = backNormal[2];

			normalBuffer.put(normals);
			((Buffer) normalBuffer).position(0);
			unused.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			unused.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			unused.glEnableClientState(GL10.GL_NORMAL_ARRAY);

			unused.glFrontFace(GL10.GL_CCW);
			unused.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer); // position
			unused.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
			unused.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
			// Six vertices give four triangles, two per half. The client states are switched off
			// afterwards, so drawShadow, which sets only a vertex pointer, does not read these
			// texture and normal arrays.
			unused.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
			unused.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			unused.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			unused.glDisableClientState(GL10.GL_NORMAL_ARRAY);
			unused.glPopMatrix();
		}
	}
	
	/**
	 * Writes a × b into out. out must be a separate array, because each component is written while
	 * a and b are still being read.
	 */
	private static void crossProduct(float[] a, float[] b, float[] out) {
		out[0] = a[1] * b[2] - b[1] * a[2];
		out[1] = a[2] * b[0] - b[2] * a[0];
		out[2] = a[0] * b[1] - b[0] * a[1];
	}

	// scales the vector to a length of 0.4
	private static void normalize(float[] v) {
		float norm = FloatMath.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		norm = 0.4f / norm;
		for (int i = 0; i < v.length; i++) {
			v[i] *= norm;
		}
	}

	/**
	 * Only horizontal pages draw a shadow; for vertical ones this is just a push and a pop.
	 */
	public final void drawShadow(GL10 unused) {
		if (shadowVertices == null || shadowBuffer == null) {
			LOG.warn("SinglePage got told to draw shadow before it was ready");
		} else {
			unused.glPushMatrix();
			unused.glTranslatef(offsetX, offsetY, 0);
			// convert page (0-M_PI) to a value that is useful for this flipping
			float prevAngle = maxAngle - getPreviousAngle();
			float angle = maxAngle - this.angle;
			float edgeLength;
			if (horizontal) { // map the Y coordinate to angle
				edgeLength = halfHeight;
			} else { // map the X coordinate to angle
				edgeLength = halfWidth;
			}
			float leftX = edgeLength * FloatMath.sin(prevAngle);
			float leftY = edgeLength * FloatMath.cos(prevAngle);
			float rightX = edgeLength * FloatMath.sin(angle);
			float rightY = edgeLength * FloatMath.cos(angle);

			if (horizontal) {
				// we don't draw a shadow for the left edge, only the right side
				double maxShadow = 1.6;
				// Opacity peaks at 0.8 when this half lies flat (angle 0 or pi) and falls to 0
				// when it stands upright. For example, angle pi/4 gives 0.4.
				float shadowLen = (float) (Math.abs(angle - maxAngle / 2) / maxAngle * maxShadow);
				unused.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				shadowVertices[0] = halfWidth;
				shadowVertices[1] = -rightY;
				shadowVertices[2] = rightX;
				shadowVertices[3] = -halfWidth;
				shadowVertices[4] = -rightY;
				shadowVertices[5] = rightX;
				shadowVertices[6] = halfWidth;
				shadowVertices[7] = -halfHeight;
				shadowVertices[8] = rightX;
				shadowVertices[9] = -halfWidth;
				shadowVertices[10] = -halfHeight;
				shadowVertices[11] = rightX;

				// Before the half passes upright, the quad runs from its projected edge to the
				// bottom of the page. After that, it runs from the top down to that edge, at depth
				// rightX.
				if (angle < maxAngle / 2) {
					// pointing down
					shadowVertices[1] = -rightY;
					shadowVertices[4] = -rightY;
					shadowVertices[7] = -halfHeight;
					shadowVertices[10] = -halfHeight;
				} else {
					// pointing up
					shadowVertices[1] = halfHeight;
					shadowVertices[4] = halfHeight;
					shadowVertices[7] = -rightY;
					shadowVertices[10] = -rightY;
				}
				
				shadowBuffer.put(shadowVertices);
				((Buffer) shadowBuffer).position(0);

				unused.glColor4f(0, 0, 0, shadowLen);
				// Depth testing is off so the page does not hide the translucent quad. Depth
				// testing, blending and colour are restored afterwards, because GL state carries
				// into later draws.
				unused.glDisable(GL10.GL_DEPTH_TEST);
				unused.glEnable(GL10.GL_BLEND);
				unused.glDisable(GL10.GL_TEXTURE_2D);
				unused.glDisable(GL10.GL_LIGHTING);
				unused.glVertexPointer(3, GL10.GL_FLOAT, 0, shadowBuffer);
				unused.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, shadowVertices.length / 3);
				unused.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				unused.glEnable(GL10.GL_DEPTH_TEST);
				unused.glDisable(GL10.GL_BLEND);
				unused.glColor4f(1, 1, 1, 1);
			}
			unused.glPopMatrix();
		}
	}


	/**
	 * uploads the pending bitmap as texture, then draws the page once off screen
	 */
	public void loadTexture(GL10 gl) {
		long startTime = System.currentTimeMillis();
		allocateBuffers();
		synchronized (renderer) {
		synchronized (this) {
			if (pendingBitmap != null) { // we have new content available
				// create a texture from a bitmap
				if (!renderer.npotSupported) { // draw this bitmap to the texture
					// This zero-size check exists only on this path. Returning here skips the
					// off-screen draw and keeps pendingBitmap for a later call.
					if (textureHeight == 0 || textureWidth == 0) {
						Logger.MAIN.warn("Size is 0 for page %s while trying to load a bitmap", index);
						return;
					}
					// The texture is allocated once at textureWidth x textureHeight with no data.
					// Each bitmap is written into its top-left corner and must fit within that
					// size.
					if (textureIds[0] == 0) {
						// make a new texture that can be drawn to
						gl.glGenTextures(1, textureIds, 0);

						// Bind the texture to the GL object
						gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
						gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

						gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, textureWidth, textureHeight, 0, GL10.GL_RGBA,
								GL10.GL_UNSIGNED_BYTE, null);
						// now write the bitmap to this texture
					} else {
						// texture had been created previously
						gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
					}
					GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, pendingBitmap.bitmap);
				} else { // bitmap can be made smaller than the page itself
					// Here the texture takes the first bitmap's own size. Later bitmaps are
					// written into it with texSubImage2D and must not be larger.
					if (textureIds[0] == 0) {
						// Bind the texture to the GL object
						gl.glGenTextures(1, textureIds, 0);
						gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

						GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, pendingBitmap.bitmap, 0);
					} else {
						gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
						GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, pendingBitmap.bitmap);
					}
				}

				// Filters are set after every upload, on the texture just bound.
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR); 
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

				// The bitmap goes back to PageManager once uploaded, so hasPendingBitmap then
				// reports false.
				PageManager.instance.release(pendingBitmap);
				pendingBitmap = null;
			}
		}
		}
		gl.glPushMatrix(); // store current drawing settings
		// move off screen
		gl.glTranslatef(200, 0, 0);
		drawPage(gl);
		drawShadow(gl);
		gl.glPopMatrix(); // restore current drawing settings
		long elapsed = System.currentTimeMillis() - startTime;
		LOG.info("creating texture took " + elapsed);
	}

	/**
	 * deletes the texture once the page is at rest
	 */
	public void releaseTexture(GL10 gl) {
		synchronized (renderer) { // this prevents the models from being created/destroyed while we are drawing

			// Does nothing unless this page and its previous page are both flat. It takes the
			// renderer lock and then this page's lock, and other callers must keep that order.
			// needsBitmap is set even when no texture existed.
			if (isAtRest()) {
				if (textureIds[0] != 0) {

					long start = System.currentTimeMillis();

					gl.glDeleteTextures(1, textureIds, 0);
					textureIds[0] = 0;
					// free pending bitmap
					releasePendingBitmap();
					long elapsed = System.currentTimeMillis() - start;
					LOG.info("deleting texture took " + elapsed);
				}
				textureLoaded = false;

				needsBitmap = true;
			}
		}
	}

	synchronized void releasePendingBitmap() {
		if (pendingBitmap != null) {
			PageManager.instance.release(pendingBitmap);
			pendingBitmap = null;
		}
	}

	/**
	 * While locked, setPendingBitmap releases incoming bitmaps at once. Locking also drops any
	 * bitmap already pending.
	 */
	public final void lock() {
		locked = true;
		releasePendingBitmap();
	}

	public final void unlock() {
		locked = false;
	}
	
	public final boolean isLocked() {
		return locked;
	}
	
	private boolean locked;
	
	/**
	 * start turning this page
	 * 
	 * @param direction
	 *            the direction we turn it in
	 * @param velocityPercentage
	 *            velocity scale of this turn
	 */
	public final void startTurn(FlipDirection direction, float velocityPercentage) {
		// A standard turn: 450 ms, staggered behind the neighbouring page.
		beginTurn(direction, true, velocityPercentage, 450, true);
	}

	public final void beginTurn(FlipDirection direction, boolean start, float velocityPercentage, int duration, boolean stagger) {
		animationDuration = duration;
		this.direction = direction;

		// Speeds under 0.006 in magnitude become ±0.006. Above pi/2 the page heads to maxAngle,
		// otherwise to 0. Faster speeds are clamped to ±0.1, so 0.25 becomes 0.1.
		final float baseVelocity = 0.006f;
		// recompute velocity such that turning progresses in a linear fashion
		if (Math.abs(velocityPercentage) < baseVelocity) {
			if (this.angle > maxAngle / 2) { // if already turned most of the way, then turn to the right
				velocity = baseVelocity;
			} else {
				velocity = -baseVelocity;
			}
		} else if (velocityPercentage > 0) {
			velocity = Math.min(velocityPercentage, 0.1f);
		} else {
			velocity = Math.max(velocityPercentage, -0.1f);
		}

		// A flip only counts as started when the motion matches the direction: NEXT needs negative
		// velocity, PREVIOUS positive. setFlipLocked gets that result, so a turn that falls back
		// passes false.
		if (start) {
			if (this.direction == FlipDirection.NEXT) {
				if (velocity < 0) { // going left
					controller.onFlipStarted(FlipDirection.NEXT);
					turnStarted = true;
				} else {
					turnStarted = false;
				}
			} else {
				if (velocity > 0) { // going right
					controller.onFlipStarted(FlipDirection.PREVIOUS);
					turnStarted = true;
				} else {
					turnStarted = false;
				}
			}
			controller.setFlipActive(turnStarted);
		}
		if (velocity > 0) {
			endAngle = maxAngle;
		} else {
			endAngle = 0;
		}
		// One velocity step ahead. For example, angle 1.0 with velocity -0.1 gives 0.9.
		nextAngle = angle+velocity;
		animationStart = System.currentTimeMillis();
		
		FlipPage stagePage;
		if (this.direction == FlipDirection.NEXT) {
			stagePage = getPrevious();
		} else {
			stagePage = getNext();
		}
		// The turn never starts before an animating neighbour does. With stagger it starts 10% of
		// the duration later, e.g. 45 ms for a 450 ms turn.
		if (stagePage != null && stagePage.animated) {
			if (stagger) {
				animationStart = Math.max(System.currentTimeMillis(), stagePage.animationStart + (int) (duration * 0.10f)); 
			} else {
				animationStart = Math.max(System.currentTimeMillis(), stagePage.animationStart );
			}
		}
		// the renderer drives the turn from here on
		animated = true;
	}
	
	private float endAngle;
	private float nextAngle;

	public final float getEndAngle() {
		return endAngle;
	}
	
	public final float getNextAngle() {
		return nextAngle;
	}

	/**
	 * Elapsed fraction of animationDuration; 225 ms into a 450 ms turn gives 0.5. A staggered
	 * start still in the future stays at 0.001 instead of going negative.
	 */
	public final float getProgress() {
		return StringUtils.clamp((System.currentTimeMillis()-animationStart)/animationDuration, 0.001f, 1f);
	}
	
	/** 
	 * returns whether this page is at rest
	 */
	public final boolean isAtRest() {
		// At rest when this page and its previous page are both within 0.001 of 0 or maxAngle. A
		// missing previous page counts as 0.
		float previousAngle = getPreviousAngle();
		if (!(
				(angle >= maxAngle - .001 || 
				angle <= .001)
				&& (previousAngle >= maxAngle - .001 || 
				previousAngle <= .001))
				) {
			return false;
		} else {
			return true;
		}
	}

	public final boolean isAnimating() {
		return animating;
	}

	public final void setAnimating(boolean b) {
		this.animating = b;
	}

	/**
	 * Whether touch (or a timer) sets the angle. While set, the renderer leaves the angle alone;
	 * taking hold of a page stops the turn it was animating.
	 */
	private volatile boolean flipping;

	/**
	 * frames the renderer has animated since the flip started
	 */
	public int frame;
	public int startPosition;
	/**
	 * whether the page was moved by touch after its flip started
	 */
	public boolean touched;
	/**
	 * set on the two pages the renderer keeps before the first and after the last page
	 */
	public boolean isBookend;

	public final void setFlipping(boolean flipping) {
		if (flipping) {
			if (this.flipping) {
				touched = true;
			}
			animated = false;
		}
		this.flipping = flipping;
	}

	public final boolean isBeingTouched() {
		return flipping;
	}

	public final boolean hasNoBitmaps() {
		return textureIds[0] == 0 && pendingBitmap == null;
	}

	/**
	 * Ends any flip state of this page and drops its bitmap; the texture is deleted on the next
	 * frame.
	 */
	public final void reset() {
		synchronized (renderer) {
			flipping = false;
			animated = false;
			animating = false;
			frame = 0;
			releasePendingBitmap();
			textureLoaded = true;
		}
	}

	/**
	 * Sets the view this page shows.
	 */
	public final void setLinkedPage(View view) {
		this.view = view;
	}

	public FlipPage getNext() {
		return renderer.getPage(index+1);
	}
	
	public FlipPage getPrevious() {
		return renderer.getPage(index-1);
	}
}
