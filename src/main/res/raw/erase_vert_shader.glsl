#version 100
// An eraser stamp or segment in the shape square's pixels.
attribute vec4 position;
uniform mat4 projM;
uniform mat4 modelM;

void main() {
    gl_Position = projM * modelM * position;
}
