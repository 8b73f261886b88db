/*
 * A plain snapshot of a BlurRenderer's type, strength, program id and locations, taken by capture.
 * The constructor captures at once, and later copies come from syncState under the renderer's
 * lock.
 */
package star.fragments;

public class BlurState {
    public int projLoc;
    public float strength;
    public int program;
    public int textureLoc;
    public BlurType type;
    public int positionLoc;
    public int modelLoc;
    public int texCoordLoc;

    public BlurState(BlurRenderer master) {
        capture(master);
    }

    public void capture(BlurRenderer master) {
        program = master.program;
        type = master.type;
        strength = master.strength;
        positionLoc = master.positionLoc;
        texCoordLoc = master.texCoordLoc;
        textureLoc = master.textureLoc;
        projLoc = master.projLoc;
        modelLoc = master.modelLoc;
    }
}
