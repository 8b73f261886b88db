/*
 * Receives color-change callbacks from the text editing screen; its empty body leaves every value
 * unused.
 */
package start.insta.instashapephotoeditor;

class ColorChangeListener implements com.a.a.h {
    final InsEditTextActivity activity;

    ColorChangeListener(InsEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int color) {
    }
}
