/*
 * Renders an image through one of several blur shaders, chosen by BlurType. During construction
 * every shader program is built, and for each one a pass object and a table of attribute and
 * uniform locations are recorded. setType then picks the program for a type and loads its
 * locations into the inherited fields. Settings written by setType, setStrength and reset are
 * guarded by a lock and reach drawing only after syncState copies them into state. useProgram,
 * bindBuffers, applyDirection, getPassCount and the passes all read that state. glUniform calls
 * target the program in use, so useProgram has to come before bindBuffers and applyDirection.
 */
package star.fragments;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import start.insta.instashapephotoeditor.R;

public class BlurRenderer extends GlProgram
{
    /**
     * Maps each program id to the pass that sets its extra uniforms. This field and the two maps
     * below have no initializer because fetchLocations fills them from inside the super
     * constructor, before this class's field initializers run; adding an initializer would replace
     * the filled maps.
     */
    private HashMap<Integer, BlurPass> passes;
    /**
     * Program id for each blur type. GAUSSIAN, HORIZONTAL, VERTICAL, NORTHWEST and NORTHEAST share
     * one program, and NONE has no entry.
     */
    private HashMap<BlurType, Integer> programIds;

    /**
     * For each program id, maps attribute and uniform names to their locations. It is read by
     * fetchUniforms, applyDirection and the pass classes, and a name a shader lacks gives null.
     */
    HashMap<Integer, HashMap<String, Integer>> uniformLocations;

    /**
     * The live type chosen by setType. Drawing reads state.type instead, which changes only on
     * syncState.
     */
    BlurType type = BlurType.NONE;
    private HashMap<BlurType, String> typeNames = new HashMap<>();
    /**
     * Number of draw passes per type, equal to the size of that type's offsets list where it has
     * one. NONE has no entry.
     */
    private HashMap<BlurType, Integer> passCounts = new HashMap<>();;
    /**
     * Per-pass direction sent to the direction uniform, indexed by pass number. RADIAL, SPIN and
     * NONE have no list.
     */
    private HashMap<BlurType, ArrayList<PointF>> offsets = new HashMap();
    float strength;

    /**
     * Three unit-length directions spaced 120 degrees apart, one for each of the three bokeh
     * passes.
     */
    private static final PointF[] bokehOffsets = {
            new PointF(0.866f, -0.5f), new PointF(-0.866f, -0.5f), new PointF(0f, 1.f)
    };

    /**
     * Gaussian pass 0 steps along y and pass 1 along x. Each step is 2/1280, the same size as the
     * 1/640 used by the single-pass directions.
     */
    private static final PointF[] gaussOffsets = {
            new PointF(0f, 2f / 1280f), new PointF(2f / 1280f, 0f)
    };

    /**
     * Snapshot read by the drawing code and the passes; it is refreshed only by syncState.
     */
    BlurState state;
    /**
     * Shared scratch array of 32 floats sent as koeff. At strength 1, GaussianPass fills 31
     * entries.
     */
    FloatBuffer weights;
    /**
     * Guards writes to type, program and strength, and the copy into state.
     */
    private ReentrantLock lock = new ReentrantLock();


    public BlurRenderer(ShapeEraserController master)
    {
        super(master);
        // The tables are created by field initializers, which run only after the super constructor
        // returns, so they are filled here rather than from fetchLocations.
        initTables();
        // State is captured last. At this point type is NONE and setType has not yet chosen a
        // program.
        state = new BlurState(this);
    }

    private void initTables() {
        typeNames.put(BlurType.GAUSSIAN, "Gaussian");
        typeNames.put(BlurType.HORIZONTAL, "Horizontal");
        typeNames.put(BlurType.VERTICAL, "Vertical");
        typeNames.put(BlurType.NORTHWEST, "Northwest");
        typeNames.put(BlurType.NORTHEAST, "Northeast");
        typeNames.put(BlurType.BOKEH, "Bokeh");
        typeNames.put(BlurType.RADIAL, "Radial");
        typeNames.put(BlurType.STROBE, "Strobe");
        typeNames.put(BlurType.SPIN, "Spin");

        passCounts.put(BlurType.GAUSSIAN, 2);
        passCounts.put(BlurType.HORIZONTAL, 1);
        passCounts.put(BlurType.VERTICAL, 1);
        passCounts.put(BlurType.NORTHWEST, 1);
        passCounts.put(BlurType.NORTHEAST, 1);
        passCounts.put(BlurType.BOKEH, 3);
        passCounts.put(BlurType.RADIAL, 1);
        passCounts.put(BlurType.STROBE, 1);
        passCounts.put(BlurType.SPIN, 1);

        offsets.put(BlurType.GAUSSIAN, new ArrayList<PointF>());
        offsets.put(BlurType.HORIZONTAL, new ArrayList<PointF>());
        offsets.put(BlurType.VERTICAL, new ArrayList<PointF>());
        offsets.put(BlurType.NORTHWEST, new ArrayList<PointF>());
        offsets.put(BlurType.NORTHEAST, new ArrayList<PointF>());
        offsets.put(BlurType.BOKEH, new ArrayList<PointF>());
        offsets.put(BlurType.STROBE, new ArrayList<PointF>());

        // One loop fills lists of different lengths: BOKEH takes all three entries, the
        // single-pass types take one (i < 1) and GAUSSIAN takes two (i < 2), so each list's size
        // equals its pass count.
        for(int i = 0; i < 3; ++i)
        {
            offsets.get(BlurType.BOKEH).add(bokehOffsets[i]);
            if(i < 1)
            {
                offsets.get(BlurType.HORIZONTAL).add(new PointF(1f / 640f, 0f));
                offsets.get(BlurType.VERTICAL).add(new PointF(0f, 1f / 640f));
                offsets.get(BlurType.NORTHWEST).add(new PointF(1f / 640f, 1f / 640f));
                offsets.get(BlurType.NORTHEAST).add(new PointF(-1f / 640f, 1f / 640f));
                offsets.get(BlurType.STROBE).add(new PointF(0f, 0f));
            }
            if(i < 2)
            {
                offsets.get(BlurType.GAUSSIAN).add(gaussOffsets[i]);
            }
        }

        // A direct buffer in native byte order, as GL calls that take a Buffer need. It starts
        // zeroed, and the passes overwrite it by absolute index, so its position stays 0.
        float[] weightsArray = new float[32];

        weights = ByteBuffer.allocateDirect(weightsArray.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        weights.put(weightsArray);
        weights.position(0);
    }

    /**
     * Copies the chosen program's base locations into the fields that GlProgram.bindBuffers uses.
     * program must already be a key of uniformLocations.
     */
    private void fetchUniforms() {
        positionLoc = uniformLocations.get(program).get("position");
        texCoordLoc = uniformLocations.get(program).get("inputTextureCoordinate");
        textureLoc = uniformLocations.get(program).get("Texture");
        projLoc = uniformLocations.get(program).get("projM");
        modelLoc = uniformLocations.get(program).get("modelM");
    }

    public String getTypeName(BlurType blurType) {
        return typeNames.get(blurType);
    }

    /**
     * Copies type, program, strength and the locations into state in one locked step, so a draw
     * never pairs a type from one setType call with a program from another.
     */
    public void syncState() {
        lock.lock();
        try
        {
            state.capture(this);
        } finally {
            lock.unlock();
        }
    }

    public void setStrength(float strength) {
        lock.lock();
        try
        {
            this.strength = strength;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Sends the offset for pass number pass of the captured type. RADIAL and SPIN return before
     * any lookup because their maps have no direction entry. A type with no list, such as NONE, or
     * a pass beyond the list makes the lookup throw, and the catch leaves the uniform unchanged.
     * Example: GAUSSIAN pass 1 sends (2/1280, 0).
     */
    public void applyDirection(int pass) {
        if(state.type == BlurType.RADIAL || state.type == BlurType.SPIN)
        {
            return;
        }
        try
        {
            PointF direction = offsets.get(state.type).get(pass);
            GLES20.glUniform2f(uniformLocations.get(state.program).get("direction"), direction.x, direction.y);
        } catch (Exception ignored)
        {

        }
    }

    /**
     * Binds the shared attributes and matrices through the live location fields set by setType. It
     * then lets the pass registered for the captured program set its extra uniforms, which reach
     * the program in use.
     */
    @Override
    public void bindBuffers(FloatBuffer vertexBufferEx, FloatBuffer texcoordBufferEx,
            ByteBuffer bufferEx, float[] projEx, float[] modelEx, int textureEx) {
        super.bindBuffers(vertexBufferEx, texcoordBufferEx, bufferEx, projEx, modelEx, textureEx);
        passes.get(state.program).apply();
    }

    /**
     * Runs inside the GlProgram constructor, before this class's field initializers, so it creates
     * passes, programIds and uniformLocations itself. One vertex shader is linked with five
     * fragment shaders in turn. For each program it registers a pass, the types that program
     * serves, and a map of names to locations for the uniforms that shader takes.
     */
    @Override
    protected void fetchLocations() {
        int vertShader = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_VERTEX_SHADER, R.raw.vert_shader);
        int fragShader = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_FRAGMENT_SHADER, R.raw.gauss_blur_frag_shader);
        int program = ShaderUtils.createProgram(vertShader, fragShader);
        passes = new HashMap<>();
        passes.put(program, new GaussianPass(this));
        programIds = new HashMap<>();
        // These five types differ only in the offsets and pass counts set in initTables.
        programIds.put(BlurType.GAUSSIAN, program);
        programIds.put(BlurType.HORIZONTAL, program);
        programIds.put(BlurType.VERTICAL, program);
        programIds.put(BlurType.NORTHWEST, program);
        programIds.put(BlurType.NORTHEAST, program);


        uniformLocations = new HashMap<>();
        uniformLocations.put(program, new HashMap<String, Integer>());
        HashMap<String, Integer> map = uniformLocations.get(program);
        map.put("position", GLES20.glGetAttribLocation(program, "position"));
        map.put("inputTextureCoordinate", GLES20.glGetAttribLocation(program, "inputTextureCoordinate"));
        map.put("Texture", GLES20.glGetUniformLocation(program, "Texture"));
        map.put("projM", GLES20.glGetUniformLocation(program, "projM"));
        map.put("modelM", GLES20.glGetUniformLocation(program, "modelM"));
        map.put("kSize", GLES20.glGetUniformLocation(program, "kSize"));
        map.put("koeff", GLES20.glGetUniformLocation(program, "koeff"));
        map.put("direction", GLES20.glGetUniformLocation(program, "direction"));
        map.put("wise", GLES20.glGetUniformLocation(program, "wise"));

        fragShader = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_FRAGMENT_SHADER, R.raw.bokeh_blur_frag_shader);
        program = ShaderUtils.createProgram(vertShader, fragShader);
        passes.put(program, new BokehPass(this));
        programIds.put(BlurType.BOKEH, program);

        uniformLocations.put(program, new HashMap<String, Integer>());
        map = uniformLocations.get(program);
        map.put("position", GLES20.glGetAttribLocation(program, "position"));
        map.put("inputTextureCoordinate", GLES20.glGetAttribLocation(program, "inputTextureCoordinate"));
        map.put("Texture", GLES20.glGetUniformLocation(program, "Texture"));
        map.put("projM", GLES20.glGetUniformLocation(program, "projM"));
        map.put("modelM", GLES20.glGetUniformLocation(program, "modelM"));
        // Bokeh takes samples and bokeh instead of the kernel uniforms kSize and koeff, matching
        // what BokehPass sends.
        map.put("samples", GLES20.glGetUniformLocation(program, "samples"));
        map.put("bokeh", GLES20.glGetUniformLocation(program, "bokeh"));
        map.put("direction", GLES20.glGetUniformLocation(program, "direction"));
        map.put("wise", GLES20.glGetUniformLocation(program, "wise"));

        fragShader = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_FRAGMENT_SHADER, R.raw.radial_blur_frag_shader);
        program = ShaderUtils.createProgram(vertShader, fragShader);
        passes.put(program, new RadialPass(this));
        programIds.put(BlurType.RADIAL, program);

        // This map has no direction entry, which matches applyDirection returning early for
        // RADIAL.
        uniformLocations.put(program, new HashMap<String, Integer>());
        map = uniformLocations.get(program);
        map.put("position", GLES20.glGetAttribLocation(program, "position"));
        map.put("inputTextureCoordinate", GLES20.glGetAttribLocation(program, "inputTextureCoordinate"));
        map.put("Texture", GLES20.glGetUniformLocation(program, "Texture"));
        map.put("projM", GLES20.glGetUniformLocation(program, "projM"));
        map.put("modelM", GLES20.glGetUniformLocation(program, "modelM"));
        map.put("kSize", GLES20.glGetUniformLocation(program, "kSize"));
        map.put("koeff", GLES20.glGetUniformLocation(program, "koeff"));
        map.put("wise", GLES20.glGetUniformLocation(program, "wise"));

        fragShader = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_FRAGMENT_SHADER, R.raw.strobe_blur_frag_shader);
        program = ShaderUtils.createProgram(vertShader, fragShader);
        // Strobe reuses GaussianPass for kSize, koeff and wise, and it has a direction entry; its
        // single offset is (0, 0).
        passes.put(program, new GaussianPass(this));
        programIds.put(BlurType.STROBE, program);

        uniformLocations.put(program, new HashMap<String, Integer>());
        map = uniformLocations.get(program);
        map.put("position", GLES20.glGetAttribLocation(program, "position"));
        map.put("inputTextureCoordinate", GLES20.glGetAttribLocation(program, "inputTextureCoordinate"));
        map.put("Texture", GLES20.glGetUniformLocation(program, "Texture"));
        map.put("projM", GLES20.glGetUniformLocation(program, "projM"));
        map.put("modelM", GLES20.glGetUniformLocation(program, "modelM"));
        map.put("kSize", GLES20.glGetUniformLocation(program, "kSize"));
        map.put("koeff", GLES20.glGetUniformLocation(program, "koeff"));
        map.put("wise", GLES20.glGetUniformLocation(program, "wise"));
        map.put("direction", GLES20.glGetUniformLocation(program, "direction"));

        fragShader = ShaderUtils.loadShader(owner.getContext(), GLES20.GL_FRAGMENT_SHADER, R.raw.spin_blur_frag_shader);
        program = ShaderUtils.createProgram(vertShader, fragShader);
        // Spin also reuses GaussianPass and, like radial, has no direction entry.
        passes.put(program, new GaussianPass(this));
        programIds.put(BlurType.SPIN, program);

        uniformLocations.put(program, new HashMap<String, Integer>());
        map = uniformLocations.get(program);
        map.put("position", GLES20.glGetAttribLocation(program, "position"));
        map.put("inputTextureCoordinate", GLES20.glGetAttribLocation(program, "inputTextureCoordinate"));
        map.put("Texture", GLES20.glGetUniformLocation(program, "Texture"));
        map.put("projM", GLES20.glGetUniformLocation(program, "projM"));
        map.put("modelM", GLES20.glGetUniformLocation(program, "modelM"));
        map.put("kSize", GLES20.glGetUniformLocation(program, "kSize"));
        map.put("koeff", GLES20.glGetUniformLocation(program, "koeff"));
        map.put("wise", GLES20.glGetUniformLocation(program, "wise"));
    }

    /**
     * Records the live type and, for any type except NONE, selects its program and reloads the
     * base locations. A type with no program entry makes the lookup throw after type is already
     * set, and the catch drops the error. Drawing sees any change only after syncState.
     */
    public void setType(BlurType type) {
        lock.lock();
        try
        {
            this.type = type;
            if(this.type != BlurType.NONE)
            {
                program = programIds.get(this.type);
                fetchUniforms();
            }
        } catch (Throwable ignored) {

        } finally {
            lock.unlock();
        }
    }

    @Override
    public void useProgram() {
        // Uses the captured program, so the program in use matches state rather than a newer
        // setType call.
        GLES20.glUseProgram(state.program);
    }

    /**
     * NONE has no count, and unboxing its missing entry would throw, so call this only while
     * state.type is a real blur type.
     */
    public int getPassCount() {
        return passCounts.get(state.type);
    }

    /**
     * Clears the live settings and sets program to -1. state keeps its old values until syncState.
     */
    @Override
    public void reset()
    {
        lock.lock();
        try
        {
            type = BlurType.NONE;
            program = -1;
            strength = 0f;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reads without the lock, so the value can differ from what drawing uses until syncState;
     * getStrength below behaves the same.
     */
    public BlurType getType() {
        return type;
    }

    public float getStrength() {
        return strength;
    }
}
