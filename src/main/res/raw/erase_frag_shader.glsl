#version 100
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
// Paints the bound texture's pixel at the same place of the imgW by imgH square: the picture
// without the stroke to erase, or with it to draw the stroke back.
uniform sampler2D Texture;
uniform float imgW;
uniform float imgH;

void main() {
    gl_FragColor = texture2D(Texture, gl_FragCoord.xy / vec2(imgW, imgH));
}
