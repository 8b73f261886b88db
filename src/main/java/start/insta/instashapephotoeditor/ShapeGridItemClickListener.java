/*
 * Handles taps in the edit screen's item grid according to currentMode. In sticker mode it decodes
 * the tapped asset and adds it to the sticker view. In shape mode it scales a shape asset to the
 * base image and uses it as a mask over that image. Any other mode does nothing.
 */
package start.insta.instashapephotoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import ixnozo.adapters.FilterAdapter;
import ixnozo.classes.MaskedImageView;
import ixnozo.classes.SharedState;

import java.io.IOException;
import java.io.InputStream;

class ShapeGridItemClickListener implements AdapterView.OnItemClickListener {
    final InsEditImageActivity activity;

    ShapeGridItemClickListener(InsEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        if (this.activity.currentMode.equals("sticker")) {
            // Records the category of the sticker actually placed, since browsing categories keeps
            // changing stickerCategory.
            this.activity.addedStickerCategory = this.activity.stickerCategory;
            BitmapDrawable bitmapDrawable = null;
            try {
                // The asset path joins the category chosen earlier (stickerCategory) with the tapped
                // file name, so stickerCategory and stickerNames must come from the same category
                // listing.
                InputStream in = this.activity.getAssets().open("Stickers/" + this.activity.stickerCategory + "/" + this.activity.stickerNames[position]);
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                bitmapDrawable = new BitmapDrawable(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.activity.gridLayout.setVisibility(View.GONE);
            this.activity.stickersList.setVisibility(View.VISIBLE);
            this.activity.stickerView.addSticker(bitmapDrawable);
        } else if (this.activity.currentMode.equals("shape")) {
            Bitmap baseBitmap;

            // shapicalApplied set means a fresh source image: the original and current bitmaps are reset
            // from the shared source and the filter strip is rebuilt.
            if (this.activity.shapicalApplied) {
                baseBitmap = SharedState.sourceBitmap;
                this.activity.originalBitmap = SharedState.sourceBitmap;
                this.activity.currentBitmap = SharedState.sourceBitmap;
                try {
                    String[] filterNames = this.activity.getAssets().list("filter_thumb");
                    this.activity.filterAdapter = new FilterAdapter(this.activity.getApplicationContext(), filterNames);
                    this.activity.filterList.setAdapter(this.activity.filterAdapter);
                    this.activity.filterAdapter.setListener(this.activity.filterListener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise the shape is applied to the kept original, not the current bitmap, so
                // a new shape replaces the previous one and does not stack on it.
                baseBitmap = this.activity.originalBitmap;
            }

            // The filter engine gets the same base as the mask. Clearing shapicalApplied makes the
            // next shape tap reuse originalBitmap instead of reloading the source.
            this.activity.filterEngine.setBitmap(baseBitmap);
            this.activity.shapicalApplied = false;
            this.activity.filterApplied = false;
            String shapePath = "shapes/" + this.activity.shapeGrid.getItemAtPosition(position).toString();
            Bitmap shapeBitmap = InsEditImageActivity.loadAssetBitmap(this.activity.getApplicationContext(), shapePath);
            // The shape is stretched to the base's exact size without filtering so the mask and
            // image pixels line up. For example, a 300x300 shape over a 1080x720 photo becomes
            // 1080x720.
            SharedState.resultBitmap = Bitmap.createScaledBitmap(shapeBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), false);
            this.activity.gridLayout.setVisibility(View.GONE);
            this.activity.imageLayout.setVisibility(View.VISIBLE);
            // The MaskedImageView only combines the two bitmaps. Its setImages result is what gets
            // displayed, and the view itself is never added to a layout.
            MaskedImageView maskedImageView = new MaskedImageView(this.activity.getApplicationContext(), null);
            Bitmap maskedBitmap = maskedImageView.setImages(baseBitmap, SharedState.resultBitmap);
            this.activity.stickerView.setImageBitmap(maskedBitmap);
            // The color mode refuses backgrounds until a shape has been applied.
            this.activity.shapeApplied = true;
        }
    }
}
