/*
 * Compiles a vertex shader and a fragment shader from source and links them into a GL program,
 * returning the program id, or 0 on a failed program creation or link. Once linking is attempted,
 * the shader objects are flagged for deletion; any that are attached live until the program goes
 * away.
 */
package com.ixvivel.android.common.view.glbubble.shader;

import android.opengl.GLES20;

public class ShaderUtils {

    public static int createProgram(
            String vertexShaderCode, String fragmentShaderCode) {

        // 编译并获取vertex shader的ID
        int vertexShader = compileShader(
                GLES20.GL_VERTEX_SHADER, vertexShaderCode);

        // 编译并获取fragment shader的ID
        int fragmentShader = compileShader(
                GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        // 关联vertex shader 与 fragment shader到一个OpenGL渲染程序

        int programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure; in that case nothing is attached or linked, and 0
        // is returned.
        if (programId != 0) {
            GLES20.glAttachShader(programId, vertexShader);
            GLES20.glAttachShader(programId, fragmentShader);
            // 关联
            GLES20.glLinkProgram(programId);

            //check if link was successful
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // A failed link deletes the program and reports 0, so callers only need to check for
            // 0.
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }
        }
        // Runs after both success and failure. Shaders still attached are only flagged here and
        // are freed together with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return programId;
    }

    /**
     * 编译Shader
     */
    private static int compileShader(int type, String shaderCode){

        // 创建OpenGL着色器
        final int shaderId = GLES20.glCreateShader(type);

        // 创建成功，获取ID
        if (shaderId != 0) {
            //Pass in the shader source.
            GLES20.glShaderSource(shaderId, shaderCode);

            //Compile the shader.
            GLES20.glCompileShader(shaderId);

            //Get the compilation status.
            final int[] compileStatus = new int[1];
            // A status of 0 marks a compile that failed.
            GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            //If the compilation failed, delete the shader.
            if (compileStatus[0] == 0) {
                GLES20.glDeleteShader(shaderId);
                return 0;
            }
        }

        // Returns 0 when the shader could not be created or did not compile, and the live shader
        // id otherwise.
        return shaderId;
    }

}
