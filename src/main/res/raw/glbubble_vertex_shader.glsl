uniform mat4 u_Matrix;
attribute vec4 a_Position;
attribute vec2 a_TextureCoordinates;
attribute float a_Alpha;
varying vec2 v_TextureCoordinates;
varying float v_Alpha;
void main() {
    v_TextureCoordinates = a_TextureCoordinates;
    v_Alpha = a_Alpha;
    gl_Position = u_Matrix * a_Position;
}
