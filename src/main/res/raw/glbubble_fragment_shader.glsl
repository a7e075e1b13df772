precision mediump float;
uniform sampler2D u_TextureUnit;
varying vec2 v_TextureCoordinates;
varying float v_Alpha;
void main() {
    vec4 c = texture2D(u_TextureUnit, v_TextureCoordinates);
    gl_FragColor = vec4(c.rgb, c.a * v_Alpha);
}
