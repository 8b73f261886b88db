/*
 * Shows the privacy policy in a WebView with JavaScript enabled. It loads the online page when
 * ConnectivityChecker reports a connection, and otherwise the bundled asset copy plus a toast
 * asking the user to connect. The progress dialog is shown before either load. The page client is
 * a PrivacyWebViewClient built from this activity, and the back button is a
 * PrivacyBackClickListener.
 */
package start.insta.instashapephotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import ixnozo.classes.ConnectivityChecker;

public class InsPrivacyPolicyActivity extends Activity {
	ImageView backButton;
	WebView webView;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insactivity_privacy_policy);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// call progressBar
		progressDialog = new ProgressDialog(InsPrivacyPolicyActivity.this,(ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT));
		progressDialog.setMessage("Please wait...");
		// The dialog can be cancelled, or closed by a touch outside it, so the user is not stuck
		// behind it if a page never finishes.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		// initialize views
		backButton = (ImageView) findViewById(R.id.fback);
		webView = (WebView) findViewById(R.id.webView1);

		// on clicks
		backButton.setOnClickListener(new PrivacyBackClickListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PrivacyWebViewClient(this, this));
		// Online policy when connected, bundled copy otherwise
		ConnectivityChecker connectivityChecker = ConnectivityChecker
				.getInstance(getApplicationContext());
		if (connectivityChecker.isConnected(getApplicationContext())) {
			progressDialog.show();
			// loadUrl returns before the page loads, so this catch only covers errors raised while
			// starting the load; later load failures never reach it.
			try{
			webView.loadUrl("http://studio.example/Privacy_Policy.html");
			}
			catch (Exception e) {
				progressDialog.dismiss();
			}
		} else {
			progressDialog.show();
			try{
			webView.loadUrl("file:///android_asset/Privacypolicy.html");
			}
			catch (Exception e) {
				progressDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(),
					"Please connect to internet! ", Toast.LENGTH_LONG).show();
		}

	}
}
