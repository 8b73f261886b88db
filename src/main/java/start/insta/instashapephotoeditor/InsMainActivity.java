/*
 * Serves as the start screen: it picks where a temporary output file lives and wires the camera,
 * gallery, saved-creations and privacy buttons to listener classes that receive this activity.
 * Results from the gallery pick (request 1) and camera capture (request 2) are forwarded to the
 * crop screen. The crop screen is started without awaiting a result.
 */
package start.insta.instashapephotoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ixnozo.classes.SharedState;

import java.io.File;

public class InsMainActivity extends android.support.v7.app.AppCompatActivity {

    ImageView creationsButton;
    ImageView cameraButton;
    ImageView galleryButton;
    ImageView privacyButton;

    // open gallery
    final void pickImage() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(SharedState.outputFile));
        startActivityForResult(i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery pick stores the URI in SharedState for the crop screen. Request 2 (camera)
        // sends flags telling the crop screen to read the camera image.
        if (requestCode == 1 && data != null && resultCode == RESULT_OK) {
            SharedState.imageUri = data.getData();
            // The crop screen is started without a request code, so no result comes back to this
            // activity.
            startActivity(new Intent(InsMainActivity.this, InsMyCropActivity.class));
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Intent i = new Intent(this, InsMyCropActivity.class);
            i.putExtra("isFromMain", true);
            i.putExtra("camera", "cameraimage");
            startActivity(i);
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insactivity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        try {

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
        cameraButton = (ImageView) findViewById(R.id.ivcamera);
        galleryButton = (ImageView) findViewById(R.id.ivgallery);
        creationsButton = (ImageView) findViewById(R.id.ivmc);
        privacyButton = (ImageView) findViewById(R.id.ivprivacy);

        // Uses the same file name either way, on external storage when it is mounted and in the
        // app's private files folder otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            SharedState.outputFile = new File(Environment.getExternalStorageDirectory(), SharedState.tempFileName);
        } else {
            SharedState.outputFile = new File(this.getFilesDir(), SharedState.tempFileName);
        }

        // Each listener receives this activity so it can start intents from it.
        cameraButton.setOnClickListener(new CaptureImageClickListener(InsMainActivity.this));
        galleryButton.setOnClickListener(new OpenGalleryClickListener(InsMainActivity.this));
        creationsButton.setOnClickListener(new OpenSavedImagesClickListener(InsMainActivity.this));
        privacyButton.setOnClickListener(new PrivacyMenuClickListener(InsMainActivity.this));
    }
}
