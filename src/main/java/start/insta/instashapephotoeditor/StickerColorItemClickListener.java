/*
 * Handles taps in the edit screen's category strip according to currentMode. In sticker mode the
 * tapped entry names a sticker category; its folder is listed into the item grid, where
 * ShapeGridItemClickListener later places the chosen sticker. In color mode the tapped background
 * asset becomes the frame background, but only after a shape has been applied.
 */
package start.insta.instashapephotoeditor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import ixnozo.adapters.StickerSubAdapter;

import java.io.IOException;

class StickerColorItemClickListener implements AdapterView.OnItemClickListener {
    final InsEditImageActivity activity;

    StickerColorItemClickListener(InsEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        this.activity.stickersList.setVisibility(View.VISIBLE);

        if (this.activity.currentMode.equals("sticker")) {
            this.activity.gridLayout.setVisibility(View.VISIBLE);
            String fileName = parent.getItemAtPosition(position).toString();
            // Entries must contain a dot, because the category is the name before the last dot.
            // For example, "animals.png" gives the folder Stickers/animals.
            this.activity.stickerCategory = fileName.substring(0, fileName.lastIndexOf("."));
            try {
                this.activity.assetList = this.activity.listAssetList("Stickers/" + this.activity.stickerCategory);
                // stickerNames is indexed by grid position when a sticker is placed, so it must
                // list the same folder as the adapter's assetList.
                this.activity.stickerNames = this.activity.listAssets("Stickers/" + this.activity.stickerCategory);
                this.activity.secondaryAdapter = new StickerSubAdapter(this.activity.getApplicationContext(), this.activity.assetList, "Stickers/" + this.activity.stickerCategory);
                this.activity.shapeGrid.setAdapter(this.activity.secondaryAdapter);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (this.activity.currentMode.equals("color")) {

            if (this.activity.shapeApplied) {
                final String backgroundName = parent.getItemAtPosition(position).toString();
                final Bitmap bitmap = InsEditImageActivity.loadAssetBitmap(this.activity.getApplicationContext(), "bg/" + backgroundName);
                final BitmapDrawable drawable = new BitmapDrawable(bitmap);
                this.activity.frameLayout.setBackground(drawable);
            } else {
                Toast.makeText(this.activity.getApplicationContext(), "Please Select Shape First...!", 2).show();
            }

        }

    }
}
