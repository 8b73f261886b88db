#version 100
precision mediump float;
// A plain white line.
void main() {
    gl_FragColor = vec4(1.0);
}
