#version 100
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
// The shape is a window onto the photo: its square target of side scale is centred on
// (transX, transY) in image pixels, so each fragment shows the photo pixel under it.
uniform sampler2D Texture;
uniform float imgW;
uniform float imgH;
uniform float transX;
uniform float transY;
uniform float scale;

void main() {
    vec2 pixel = vec2(transX, transY) - vec2(scale * 0.5) + gl_FragCoord.xy;
    gl_FragColor = texture2D(Texture, pixel / vec2(imgW, imgH));
}
