/*
 * Holds GLSL ES vertex and fragment shader source as string constants, mostly in VERTEX and
 * FRAGMENT pairs: a camera background quad, three lit 3D model variants (textured, untextured, and
 * a texture with an alpha mask stacked below the color), and flat-colored overlays. A vertex and a
 * fragment shader link only if their varying names and types agree, so any change to one side of a
 * pair must be mirrored in the other. Every model vertex shader uses the same lighting with both
 * light and viewer at the origin of transformed space. Matrix uniforms multiply right to left, so
 * the rightmost matrix acts on aPosition first.
 */
package com.ixvivel.facealignment.sdk;

public class ShaderCode {

    /**
     * Passes texture coordinates through unchanged. The output ignores aPosition.z and w and sets
     * z = w = 1.0, so the quad sits at depth 1.0, the far end of the clip range. aPosition.xy must
     * already be in clip coordinates, -1 to 1.
     */
    public static final String CAMERA_VERTEX =
            "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTextureCoordinate;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main()\n" +
                    "{\n" +
                    "  vTextureCoord = aTextureCoordinate.xy;\n" +
                    "  gl_Position = vec4(aPosition.xy, 1.0, 1.0);\n" +
                    "}\n";

    /**
     * Copies the texel unchanged. Because the sampler is sampler2D, the camera frame must be in an
     * ordinary 2D texture, not an external-image texture.
     */
    public static final String CAMERA_FRAGMENT =
		    "precision mediump float;\n" +
                    "uniform sampler2D uTextureSampler;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main()\n" +
                    "{\n" +
                    "  vec4 vCameraColor = texture2D(uTextureSampler, vTextureCoord);\n" +
                    "  gl_FragColor = vCameraColor;\n" +
                    "}\n";

    /**
     * Texture coordinates are scaled, then shifted; for example, scale (0.5, 0.5) and shift (0.5,
     * 0) map (1, 1) to (1, 0.5). The model matrix is applied as uFlipMatrix * uTransformMatrix *
     * uFlipMatrix before projection, scale and ratio correction. The normal is found by
     * transforming the point position + normal and subtracting the transformed position, so
     * translation cancels out. Light and camera are both at the origin, so halfVector equals
     * lightAngle and the specular factor is dot(n, l) raised to uNs: with dot 0.9 and uNs 10 this
     * gives about 0.35.
     */
    public static final String MODEL_3D_PNGTEX_VERTEX =
            "attribute vec4 aPosition;\n" +
                    "attribute vec3 aNormal;         //法向量\n" +
                    "attribute vec2 aTextureCoordinate;\n" +
                    "\n" +
                    "uniform vec2 uVertexShift;\n" +
                    "uniform vec2 uVertexScale;\n" +
                    "//\n" +
                    "uniform mat4 uRatioCorrectMatrix;\n" +
                    "uniform mat4 uScaleMatrix;\n" +
                    "uniform mat4 uProjectMatrix;\n" +
                    "uniform mat4 uTransformMatrix;\n" +
                    "uniform mat4 uFlipMatrix;\n" +
                    "\n" +
                    "uniform vec3 uKa;\n" +
                    "uniform vec3 uKd;\n" +
                    "uniform vec3 uKs;\n" +
                    "uniform float uNs; //粗糙度，越小越光滑，需要>1\n" +
                    "\n" +
                    "varying vec3 vDiffuse;          //用于传递给片元着色器的散射光最终强度\n" +
                    "varying vec3 vAmbient;          //用于传递给片元着色器的环境光最终强度\n" +
                    "varying vec3 vSpecular;         //用于传递给片元着色器的镜面光最终强度\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  vTextureCoord = aTextureCoordinate.xy * uVertexScale + uVertexShift;\n" +
                    "\n" +
                    "  vec4 transformedPosition = uFlipMatrix * uTransformMatrix * uFlipMatrix * aPosition;\n" +
                    "  vec3 lightPosition = vec3(0.0, 0.0, 0.0);      //光照位置\n" +
                    "  vec3 cameraPosition = vec3(0.0, 0.0, 0.0);\n" +
                    "\n" +
                    "  gl_Position = uRatioCorrectMatrix * uScaleMatrix * uProjectMatrix * uFlipMatrix * uTransformMatrix * uFlipMatrix * aPosition;\n" +
                    "\n" +
                    "  vec3 newNormal = normalize((uFlipMatrix * uTransformMatrix * uFlipMatrix * vec4((aNormal + aPosition.xyz), 1.0)).xyz - transformedPosition.xyz);\n" +
                    "  vec3 lightAngle = normalize(lightPosition - transformedPosition.xyz);\n" +
                    "  vDiffuse = uKd * max(0.0, dot(newNormal, lightAngle));                //计算散射光的最终强度\n" +
                    "\n" +
                    "  vec3 cameraAngle = normalize(cameraPosition - transformedPosition.xyz);\n" +
                    "  vec3 halfVector = normalize(lightAngle + cameraAngle);    //求视线与光线的半向量\n" +
                    "  float nDotViewHalfVector = dot(newNormal, halfVector);   //法线与半向量的点积\n" +
                    "  float powerFactor = max(0.0, pow(nDotViewHalfVector, uNs));     //镜面反射光强度因子\n" +
                    "  vSpecular = uKs * powerFactor;               //计算镜面光的最终强度\n" +
                    "\n" +
                    "  vAmbient = uKa; //本体环境光\n" +
                    "}\n";

    /**
     * The texel color is multiplied by ambient + specular + diffuse; the three products add up to
     * rgb * (a + s + d). For example, rgb 0.5 with ambient 0.3, diffuse 0.6 and specular 0.2 gives
     * 0.55. Sums above 1 are clamped when written to the framebuffer. uVisibility scales only
     * alpha here, not rgb.
     */
    public static final String MODEL_3D_PNGTEX_FRAGMENT =
            "precision mediump float;\n" +
                    "uniform sampler2D uTextureSampler;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "varying vec3 vDiffuse;          //接收从顶点着色器过来的散射光分量\n" +
                    "varying vec3 vAmbient;          //接收传递给片元着色器的环境光分量\n" +
                    "varying vec3 vSpecular;         //接收传递给片元着色器的镜面光分量\n" +
                    "\n" +
                    "uniform float uVisibility;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_FragColor = texture2D(uTextureSampler, vTextureCoord);\n" +
                    "  gl_FragColor.rgb = gl_FragColor.rgb * vAmbient + gl_FragColor.rgb * vSpecular + gl_FragColor.rgb * vDiffuse;\n" +
                    "  gl_FragColor.a = gl_FragColor.a * uVisibility;\n" +
                    "}\n";

    /**
     * The same geometry and lighting as the textured model vertex shader, minus the texture
     * attribute and the shift and scale uniforms. Models drawn with either variant therefore shade
     * identically.
     */
    public static final String MODEL_3D_NO_TEX_VERTEX =
            "attribute vec4 aPosition;\n" +
                    "attribute vec3 aNormal;         //法向量\n" +
                    "//\n" +
                    "uniform mat4 uRatioCorrectMatrix;\n" +
                    "uniform mat4 uScaleMatrix;\n" +
                    "uniform mat4 uProjectMatrix;\n" +
                    "uniform mat4 uTransformMatrix;\n" +
                    "uniform mat4 uFlipMatrix;\n" +
                    "\n" +
                    "uniform vec3 uKa;\n" +
                    "uniform vec3 uKd;\n" +
                    "uniform vec3 uKs;\n" +
                    "uniform float uNs; //越小越光滑\n" +
                    "\n" +
                    "varying vec3 vDiffuse;          //用于传递给片元着色器的散射光最终强度\n" +
                    "varying vec3 vAmbient;          //用于传递给片元着色器的环境光最终强度\n" +
                    "varying vec3 vSpecular;         //用于传递给片元着色器的镜面光最终强度\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  vec4 transformedPosition = uFlipMatrix * uTransformMatrix * uFlipMatrix * aPosition;\n" +
                    "  vec3 lightPosition = vec3(0.0, 0.0, 0.0);      //光照位置\n" +
                    "  vec3 cameraPosition = vec3(0.0, 0.0, 0.0);\n" +
                    "\n" +
                    "\n" +
                    "  gl_Position = uRatioCorrectMatrix * uScaleMatrix * uProjectMatrix * uFlipMatrix * uTransformMatrix * uFlipMatrix * aPosition;\n" +
                    "\n" +
                    "  vec3 newNormal = normalize((uFlipMatrix * uTransformMatrix * uFlipMatrix * vec4((aNormal + aPosition.xyz), 1.0)).xyz - transformedPosition.xyz);\n" +
                    "  vec3 lightAngle = normalize(lightPosition - transformedPosition.xyz);\n" +
                    "  vDiffuse = uKd * max(0.0, dot(newNormal, lightAngle));                //计算散射光的最终强度\n" +
                    "\n" +
                    "  vec3 cameraAngle = normalize(cameraPosition - transformedPosition.xyz);\n" +
                    "  vec3 halfVector = normalize(lightAngle + cameraAngle);    //求视线与光线的半向量\n" +
                    "  float nDotViewHalfVector = dot(newNormal, halfVector);   //法线与半向量的点积\n" +
                    "  float powerFactor = max(0.0, pow(nDotViewHalfVector, uNs));     //镜面反射光强度因子\n" +
                    "  vSpecular = uKs * powerFactor;               //计算镜面光的最终强度\n" +
                    "\n" +
                    "  vAmbient = uKa; //本体环境光\n" +
                    "}\n";

    /**
     * With no texture, the lighting sum itself is the color. Both rgb and alpha are scaled by
     * uVisibility, so the output is premultiplied: a sum of 0.8 at visibility 0.5 gives rgb 0.4
     * and alpha 0.5.
     */
    public static final String MODEL_3D_NO_TEX_FRAGMENT =
            "precision mediump float;\n" +
                    "\n" +
                    "varying vec3 vDiffuse;          //接收从顶点着色器过来的散射光分量\n" +
                    "varying vec3 vAmbient;          //接收传递给片元着色器的环境光分量\n" +
                    "varying vec3 vSpecular;         //接收传递给片元着色器的镜面光分量\n" +
                    "\n" +
                    "uniform float uVisibility;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_FragColor.rgb = (vAmbient + vSpecular + vDiffuse) * uVisibility;\n" +
                    "  gl_FragColor.a = uVisibility;\n" +
                    "}\n";

    /**
     * The texture is read as two stacked halves. The color coordinate is the scaled and shifted
     * coordinate with v halved into 0 to 0.5. The alpha coordinate is the same point moved down by
     * 0.5 into 0.5 to 1. For example, a shifted v of 0.4 samples color at v 0.2 and alpha at v
     * 0.7. Geometry and lighting are otherwise the same as the other model vertex shaders.
     */
    public static final String MODEL_3D_ETCTEX_VERTEX = "attribute vec4 aPosition;\n" +
                    "attribute vec3 aNormal;         //法向量\n" +
                    "attribute vec2 aTextureCoordinate;\n" +
                    "\n" +
                    "uniform vec2 uVertexShift;\n" +
                    "uniform vec2 uVertexScale;\n" +
                    "//\n" +
                    "uniform mat4 uRatioCorrectMatrix;\n" +
                    "uniform mat4 uScaleMatrix;\n" +
                    "uniform mat4 uProjectMatrix;\n" +
                    "uniform mat4 uTransformMatrix;\n" +
                    "uniform mat4 uFlipMatrix;\n" +
                    "\n" +
                    "uniform vec3 uKa;\n" +
                    "uniform vec3 uKd;\n" +
                    "uniform vec3 uKs;\n" +
                    "uniform float uNs; //粗糙度，越小越光滑，需要>1\n" +
                    "\n" +
                    "varying vec3 vDiffuse;          //用于传递给片元着色器的散射光最终强度\n" +
                    "varying vec3 vAmbient;          //用于传递给片元着色器的环境光最终强度\n" +
                    "varying vec3 vSpecular;         //用于传递给片元着色器的镜面光最终强度\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "varying vec2 vTextureAlphaCoord;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  vTextureCoord = (aTextureCoordinate.xy * uVertexScale + uVertexShift) * vec2(1.0, 0.5);\n" +
                    "  vTextureAlphaCoord = vTextureCoord + vec2(0.0, 0.5);\n" +
                    "\n" +
                    "  vec4 transformedPosition = uFlipMatrix * uTransformMatrix * uFlipMatrix * aPosition;\n" +
                    "  vec3 lightPosition = vec3(0.0, 0.0, 0.0);      //光照位置\n" +
                    "  vec3 cameraPosition = vec3(0.0, 0.0, 0.0);\n" +
                    "\n" +
                    "  gl_Position = uRatioCorrectMatrix * uScaleMatrix * uProjectMatrix * uFlipMatrix * uTransformMatrix * uFlipMatrix * aPosition;\n" +
                    "\n" +
                    "  vec3 newNormal = normalize((uFlipMatrix * uTransformMatrix * uFlipMatrix * vec4((aNormal + aPosition.xyz), 1.0)).xyz - transformedPosition.xyz);\n" +
                    "  vec3 lightAngle = normalize(lightPosition - transformedPosition.xyz);\n" +
                    "  vDiffuse = uKd * max(0.0, dot(newNormal, lightAngle));                //计算散射光的最终强度\n" +
                    "\n" +
                    "  vec3 cameraAngle = normalize(cameraPosition - transformedPosition.xyz);\n" +
                    "  vec3 halfVector = normalize(lightAngle + cameraAngle);    //求视线与光线的半向量\n" +
                    "  float nDotViewHalfVector = dot(newNormal, halfVector);   //法线与半向量的点积\n" +
                    "  float powerFactor = max(0.0, pow(nDotViewHalfVector, uNs));     //镜面反射光强度因子\n" +
                    "  vSpecular = uKs * powerFactor;               //计算镜面光的最终强度\n" +
                    "\n" +
                    "  vAmbient = uKa; //本体环境光\n" +
                    "}\n";

    /**
     * Alpha is taken from the red channel of the lower half. Outside the band 0.505 to 0.995,
     * alpha is forced to 0, so samples near the seam between halves or near the bottom edge become
     * transparent; an alpha coordinate at v 0.5 (color v 0) falls below the band. rgb is
     * multiplied by alpha before lighting, and uVisibility then scales only alpha.
     */
    public static final String MODEL_3D_ETCTEX_FRAGMENT =
            "precision mediump float;\n" +
                    "uniform sampler2D uTextureSampler;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "varying vec2 vTextureAlphaCoord;\n" +
                    "varying vec3 vDiffuse;          //接收从顶点着色器过来的散射光分量\n" +
                    "varying vec3 vAmbient;          //接收传递给片元着色器的环境光分量\n" +
                    "varying vec3 vSpecular;         //接收传递给片元着色器的镜面光分量\n" +
                    "\n" +
                    "uniform float uVisibility;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_FragColor.rgb = texture2D(uTextureSampler, vTextureCoord).rgb;\n" +
                    "  if (vTextureAlphaCoord.y > 0.995 || vTextureAlphaCoord.y < 0.505) {\n" +
                    "     gl_FragColor.a = 0.0;\n" +
                    "  } else {\n" +
                    "     gl_FragColor.a = texture2D(uTextureSampler, vTextureAlphaCoord).r;\n" +
                    "  }\n" +
                    "  gl_FragColor.rgb = gl_FragColor.rgb * gl_FragColor.a;\n" +
                    "  gl_FragColor.rgb = gl_FragColor.rgb * vAmbient + gl_FragColor.rgb * vSpecular + gl_FragColor.rgb * vDiffuse;\n" +
                    "  gl_FragColor.a = gl_FragColor.a * uVisibility;\n" +
                    "}\n";

    /**
     * Draws 2D points with no model transform. aPosition passes through flip, then projection,
     * then scale, then ratio correction.
     */
    public static final String LANDMARK_2D_VERTEX =
            "precision mediump float;\n" +
                    "attribute vec4 aPosition;\n" +
                    "uniform mat4 uRatioCorrectMatrix;\n" +
                    "uniform mat4 uScaleMatrix;\n" +
                    "uniform mat4 uProjectMatrix;\n" +
                    "uniform mat4 uFlipMatrix;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_Position = uRatioCorrectMatrix * uScaleMatrix * uProjectMatrix * uFlipMatrix * aPosition;\n" +
                    "}\n";

    /**
     * Every fragment is opaque green.
     */
    public static final String LANDMARK_2D_FRAGMENT =
            "precision mediump float;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_FragColor = vec4(0.0, 1.0, 0.0, 1.0);\n" +
                    "}\n";

    /**
     * Unlike the model shaders, uTransformMatrix is applied first and uFlipMatrix only once, after
     * it, before projection, scale and ratio correction.
     */
    public static final String LANDMARK_3D_VERTEX =
            "precision mediump float;\n" +
                    "attribute vec4 aPosition;\n" +
                    "uniform mat4 uRatioCorrectMatrix;\n" +
                    "uniform mat4 uScaleMatrix;\n" +
                    "uniform mat4 uTransformMatrix;\n" +
                    "uniform mat4 uProjectMatrix;\n" +
                    "uniform mat4 uFlipMatrix;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_Position = uRatioCorrectMatrix * uScaleMatrix * uProjectMatrix * uFlipMatrix *uTransformMatrix * aPosition;\n" +
                    "}\n";

    /**
     * Every fragment is opaque red, which distinguishes 3D landmarks from the green 2D ones.
     */
    public static final String LANDMARK_3D_FRAGMENT =
            "precision mediump float;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0);\n" +
                    "}\n";

    /**
     * Opaque red. It reads no varyings, so it links with any vertex shader that writes
     * gl_Position.
     */
    public static final String EYE_2D_FRAGMENT =
            "precision mediump float;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0);\n" +
                    "}\n";

    /**
     * Opaque red, the same output as EYE_2D_FRAGMENT. It reads no varyings.
     */
    public static final String SMILING_FRAGMENT =
            "precision mediump float;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0);\n" +
                    "}\n";

    /**
     * Opaque white. It reads no varyings, so any vertex shader that sets gl_Position can pair with
     * it.
     */
    public static final String OPEN_MOUTH_FRAGMENT =
            "precision mediump float;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                    "}\n";
}
