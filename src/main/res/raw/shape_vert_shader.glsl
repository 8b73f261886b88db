#version 100
// The shape's triangle fans: modelM centres and scales the path, the rotations turn it about x,
// y and z, and the camera (viewM, projM) looks at it in perspective.
attribute vec4 position;
uniform mat4 projM;
uniform mat4 viewM;
uniform mat4 modelM;
uniform mat4 xRotM;
uniform mat4 yRotM;
uniform mat4 zRotM;

void main() {
    gl_Position = projM * viewM * xRotM * yRotM * zRotM * modelM * position;
}
