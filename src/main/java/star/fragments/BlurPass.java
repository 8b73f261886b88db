/*
 * Sets one blur shader's own uniforms on the program currently in use.
 */
package star.fragments;

interface BlurPass {
    void apply();
}
