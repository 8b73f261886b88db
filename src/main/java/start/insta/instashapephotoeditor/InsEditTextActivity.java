/*
 * Works as a live preview over SharedState. onCreate lists the font files, finds the stored font's
 * position, and shows the stored label, colour and font. A font tap writes SharedState.fontPath at
 * once and re-renders the preview. Typing goes through FontTextWatcher, and the colour dialog goes
 * through ColorChangeListener and ColorPickedListener; each of these is given this activity. Done
 * and back both finish. Because the font is already written on tap, a font chosen before pressing
 * back still stays in SharedState.
 */
package start.insta.instashapephotoeditor;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.ColorDialogBuilder;

import ixnozo.adapters.FontAdapter;
import ixnozo.classes.SharedState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Text tool (request 100 of the editor): the typed text, the font picked from assets/fontfile and
 * the colour picked go to SharedState, and RESULT_OK tells the editor to add them as a sticker.
 */
public class InsEditTextActivity extends Activity implements
        OnClickListener, AdapterView.OnItemClickListener {

    TextView textView;
    EditText inputView;
    // position of the chosen font in the list, as SharedState.noDigitFontIdList names them
    int fontPosition;
    FontAdapter fontAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insactivity_edit_text);
        textView = (TextView) findViewById(R.id.tvpreview_text);
        inputView = (EditText) findViewById(R.id.etinput_text);
        ListView fontList = (ListView) findViewById(R.id.lvfont_text);
        findViewById(R.id.ivback_text).setOnClickListener(this);
        findViewById(R.id.ivcolor_text).setOnClickListener(this);
        findViewById(R.id.ivdone_text).setOnClickListener(this);

        ArrayList<String> fonts = new ArrayList<String>();
        try {
            // If listing the assets fails, the stack trace is printed and the list stays empty;
            // the adapter then shows no fonts, and indexOf leaves fontPosition at -1.
            fonts.addAll(Arrays.asList(getAssets().list("fontfile")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontAdapter = new FontAdapter(this, fonts);
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener(this);

        // the preview starts as the editor would render it now
        fontPosition = fonts.indexOf(SharedState.fontPath.substring("fontfile/".length()));
        // The label and colour are the ones SharedState held on entry, so the preview matches what
        // the editor would draw right now.
        textView.setText(SharedState.addTextLabel);
        textView.setTextColor(SharedState.defaultTextColor);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), SharedState.fontPath));
        inputView.addTextChangedListener(new FontTextWatcher(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored path keeps the fontfile/ prefix that onCreate strips to find the position;
        // e.g. a file a.ttf becomes fontfile/a.ttf.
        fontPosition = position;
        SharedState.fontPath = "fontfile/" + fontAdapter.getFont(position);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), SharedState.fontPath));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivcolor_text:
                // The picker opens on the colour currently in SharedState; cancelling goes to
                // NoOpDialogClickListener.
                new ColorDialogBuilder(this, SharedState.defaultTextColor)
                        .setTitle(getString(R.string.text_color_title))
                        .setOnColorSelectedListener(new ColorChangeListener(this))
                        .setPositiveButton(getString(R.string.text_ok), new ColorPickedListener(this))
                        .setNegativeButton(getString(R.string.text_cancel), new NoOpDialogClickListener(this))
                        .build().show();
                break;

            case R.id.ivdone_text:
                // Only this branch sets RESULT_OK; back finishes with the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.ivback_text:
                finish();
                break;
        }
    }
}
