package star.fragments;

import android.content.Context;
import android.opengl.GLES20;

public class ShaderUtils {
    /**
     * Returns 0 when the program cannot be created or fails to link; callers must check for 0
     * before using it.
     */
    public static int createProgram(int vertexShader, int pixelShader) {
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            /* Creating shader program  and linking the vertex shader and fragment
            *  shader to it. Check is program is created or not and delete it in case
            *  program is not properly linked.
            * */
            if (linkStatus[0] == 0) {
                // A program that failed to link is deleted here so that no broken handle reaches
                // the caller.
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    /**
     * Returns 0 when the shader cannot be created or fails to compile, so a bad source gives 0,
     * not an error.
     */
    static int compileShader(int type, String shaderSource) {
        int shaderHandle = GLES20.glCreateShader(type);
        if (shaderHandle != 0) {
            // Pass in the shader source.
            GLES20.glShaderSource(shaderHandle, shaderSource);
            // Compile the shader.
            GLES20.glCompileShader(shaderHandle);
            // Verify if shader was compiled properly
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            // If compile fails then delete the shader.
            if (compileStatus[0] == 0) {
                GLES20.glDeleteShader(shaderHandle);
                shaderHandle = 0;
            }
        }
        return shaderHandle;
    }

    /**
     * The source is read from a raw resource id; the returned value is a shader handle.
     */
    static int loadShader(Context context, int shaderType, int shaderId) {
        return compileShader(shaderType, RawResourceReader.readRawResource(context, shaderId));
    }


}
