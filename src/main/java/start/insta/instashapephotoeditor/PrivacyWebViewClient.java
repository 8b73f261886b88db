/*
 * Web view callbacks for the privacy policy screen. The activity's progress dialog is dismissed
 * when a page finishes loading, and load errors are shown as a short toast with their description.
 */
package start.insta.instashapephotoeditor;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PrivacyWebViewClient extends WebViewClient {
    final InsPrivacyPolicyActivity activity;
    private final Activity context;

    PrivacyWebViewClient(InsPrivacyPolicyActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The activity must create progressDialog before any page load finishes.
        this.activity.progressDialog.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Toast.makeText(this.context, description,
                Toast.LENGTH_SHORT).show();
    }
}
