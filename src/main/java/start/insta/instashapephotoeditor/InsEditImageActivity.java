/*
 * Hosts the photo editing screen: a square copy of the shared source bitmap sits in a sticker
 * view, and bottom panels let the user apply filters, shapes, background colors, stickers and
 * rendered text. Button clicks route through onClick, which either opens a panel in place or
 * starts another screen for a result that onActivityResult folds back into the view and into
 * SharedState. Back and Next both close the open panel first, checking the filter, shape grid and
 * sticker panels in that order. Only when no panel is open does Next capture the framed layout
 * into SharedState.sourceBitmap and hand off to the save screen.
 */
package start.insta.instashapephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.xiaopo.flying.sticker.StickerView;

import ixnozo.adapters.FilterAdapter;
import ixnozo.adapters.FilterSelectListener;
import ixnozo.adapters.StickerMainAdapter;
import ixnozo.adapters.StickerSubAdapter;
import ixnozo.classes.SharedState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class InsEditImageActivity extends Activity implements
        OnClickListener {

    /**
     * Surface handed to filterEngine in initViews; filters render through it rather than through
     * stickerView.
     */
    GLSurfaceView glSurface;
    LinearLayout filterLayout;
    com.ixnono.magicfilter.a.e filterEngine;
    FilterAdapter filterAdapter;
    RecyclerView filterList;
    /**
     * Reset to false in onCreate; a shapical result clears filterApplied and shapeApplied and sets
     * shapicalApplied.
     */
    boolean filterApplied;
    boolean shapeApplied;
    boolean shapicalApplied;
    ImageView shapeButton;
    ImageView shapicalButton;
    ImageView colorButton;
    ImageView filterButton;
    ImageView textButton;
    ImageView stickerButton;
    StickerView stickerView;
    ImageButton nextButton;
    ImageView backButton;
    LinearLayout stickersLayout;
    LinearLayout optionsLayout;
    LinearLayout imageLayout;
    FrameLayout frameLayout;
    HorizontalListView stickersList;
    RelativeLayout gridLayout;
    RelativeLayout bottomLayout;
    GridView shapeGrid;
    /**
     * Shape grid and sticker list adapters are built from asset file names, so these hold names
     * relative to an assets folder, not loaded bitmaps.
     */
    ArrayList<String> items;
    ArrayList<String> selectedItems;
    String[] thumbNames;
    String[] stickerNames;
    StickerMainAdapter thumbAdapter;
    StickerSubAdapter secondaryAdapter;
    ArrayList<String> assetList;
    String stickerCategory;
    String addedStickerCategory;
    /**
     * Both start as the scaled SharedState.sourceBitmap and are replaced together by the shapical
     * preview, so they point at the same bitmap after either point.
     */
    Bitmap currentBitmap;
    Bitmap originalBitmap;
    /**
     * Set to "shape", "color" or "sticker" before the matching panel is filled; the color and
     * sticker modes share stickersList.
     */
    String currentMode;

    // load a bitmap from the assets folder
    public static Bitmap loadAssetBitmap (Context context,String imageName)
    {
        // The bitmap is decoded straight from the asset stream at full size with no sampling
        // options.
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;

        Bitmap image = null;

        try
        {
            inputStream = assetManager.open(imageName);
            image = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }
        catch (IOException ex)
        {
            //Do nothing
        }
        return image;
    }

    // list the files of an assets folder
    String[] listAssets(String Path) throws IOException {
        AssetManager assetManager = getAssets();
        return assetManager.list(Path);
    }

    final ArrayList<String> listAssetList(String Path) throws IOException {
        AssetManager assetManager = getAssets();
        String[] list = assetManager.list(Path);
        return new ArrayList<String>(Arrays.asList(list));
    }

    // render custom text to bitmap
    public Bitmap renderText(Context context, String text, int color,String path) {
        float scale = getResources().getDisplayMetrics().density;

        Paint paintText = new Paint();
        paintText.measureText(text);
        paintText.setTextSize(26*scale);
        paintText.setFakeBoldText(true);
        paintText.setColor(color);
        paintText.setTypeface(Typeface.createFromAsset(getAssets(), path));
        paintText.setAntiAlias(true);
        paintText.setTextSkewX(0);
        Rect textBounds = new Rect();
        paintText.getTextBounds(text, 0, text.length(), textBounds);
        String[] lines = text.split("\n");
        float lineSpacingRatio = 0.2f;
        float spaceBetweenLines = textBounds.height() * lineSpacingRatio;
        float paddingInPixels = scale * 10;

        // Example at density 2 with a bounds height of 40 px and three lines: padding 20, spacing
        // 8, so height = 40 + 120 + 16 = 176 px.
        int maxTextHeight = (int)((paddingInPixels*2) + (lines.length*textBounds.height()) + (lines.length-1)*spaceBetweenLines);
        // Picks the line with the most characters, keeping the earliest on a tie, and measures
        // only that line's pixel width.
        int whichIsBigger = 0;
        int maxTextWidth;
        for(int i=0;i<lines.length-1;i++){
            if(lines[i+1].length()>lines[whichIsBigger].length()){
                whichIsBigger = i+1;
            }
        }
        // The cast truncates the density before multiplying, so density 2.0 adds 100 px and
        // density 2.75 also adds 100 px.
        maxTextWidth = (int) paintText.measureText(lines[whichIsBigger])+ 50*(int)scale;

        Bitmap bitmap = Bitmap.createBitmap(maxTextWidth,maxTextHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Each line gets a slot as tall as the whole text's bounds. Line i starts after i slots, i
        // gaps and the top padding.
        for(int i=0;i<lines.length;i++){
            paintText.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fm = paintText.getFontMetricsInt();
            int top = (int) (i*textBounds.height()+paddingInPixels+i*spaceBetweenLines);
            int bottom = (int) ((i+1)*textBounds.height()+paddingInPixels+i*spaceBetweenLines);
            // Centers the font's top-to-bottom box inside the slot. With a 40 px slot, fm.top -30
            // and fm.bottom 8, center is 11 and the baseline sits 41 px below the slot top.
            int center = ((bottom - top) - fm.bottom + fm.top) / 2;
            int baseline = top + center - fm.top;
            // Center alignment plus half the bitmap width puts every line on the horizontal
            // middle, whatever its length.
            canvas.drawText(lines[i], maxTextWidth/2, baseline, paintText);
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    // convert view to bitmap
    public Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap b = Bitmap.createBitmap(width, height, conf);
        Canvas canvas = new Canvas(b);
        // Draws the view and all its children, including stickers on the sticker view, into the
        // new bitmap at its current size.
        view.draw(canvas);
        return b;
    }

    // init ui controls
    public void initViews() {

        // image filters

        glSurface = (GLSurfaceView) findViewById(R.id.glsurfaceview_image);
        filterLayout = (LinearLayout) findViewById(R.id.layout_filter);
        filterEngine = new com.ixnono.magicfilter.a.e(getApplicationContext(), glSurface);
        filterList = (RecyclerView) findViewById(R.id.filter_listView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        filterList.setLayoutManager(linearLayoutManager);

        String[] assets;
        // If listing filter_thumb fails, filterAdapter stays null and the filter list shows
        // nothing.
        try {
            assets = getAssets().list("filter_thumb");
            filterAdapter = new FilterAdapter(getApplicationContext(), assets);
            filterList.setAdapter(filterAdapter);
            // filterListener is assigned by its field initializer before onCreate runs, so a
            // non-null listener is passed here.
            filterAdapter.setListener(filterListener);

        } catch (IOException e) {
            e.printStackTrace();
        }

        stickerView = (StickerView) findViewById(R.id.img);
        shapeButton = (ImageView) findViewById(R.id.ivinstashape);
        shapicalButton = (ImageView) findViewById(R.id.ivshapical);
        colorButton = (ImageView) findViewById(R.id.ivcolor);
        filterButton = (ImageView) findViewById(R.id.ivfilter);
        textButton = (ImageView) findViewById(R.id.ivtext);
        stickerButton = (ImageView) findViewById(R.id.ivsticker);
        backButton = (ImageView)findViewById(R.id.ivback_edit);
        nextButton = (ImageButton)findViewById(R.id.btnnext_edit);
        stickersList = (HorizontalListView) findViewById(R.id.hlvstickers);
        stickersLayout = (LinearLayout) findViewById(R.id.llstickers);
        optionsLayout = (LinearLayout) findViewById(R.id.lloptions);
        imageLayout = (LinearLayout) findViewById(R.id.llimg);
        frameLayout = (FrameLayout) findViewById(R.id.flframe);
        gridLayout = (RelativeLayout) findViewById(R.id.rlgv);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlbottom_edit);
        shapeGrid = (GridView) findViewById(R.id.gvshape);
        // All six buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        shapeButton.setOnClickListener(this);
        shapicalButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);

    }

    public void finishEditing() {

        // Runs on every Next press, before any panel check.
        stickerView.a();

        // Panels are checked in a fixed order, and only the first visible one is closed per press.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
        } else if (gridLayout.getVisibility() == View.VISIBLE) {
            gridLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (stickersLayout.getVisibility() == View.VISIBLE) {
            stickersLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
        } else {
            // Reaches this branch only with no panel open. The capture replaces the shared source
            // bitmap the save screen reads.
            SharedState.sourceBitmap = captureView(frameLayout);
            startActivity(new Intent(getApplicationContext(), InsSaveImageActivity.class));
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 carries a picked image URI. It goes to the crop screen under request 200 so
        // the cropped result returns here.
        if (requestCode == 1 && data != null && resultCode == RESULT_OK) {

            SharedState.imageUri = data.getData();
            Intent i = new Intent(InsEditImageActivity.this, InsMyCropActivity.class);
            startActivityForResult(i, 200);

        } else if (requestCode == 200 && resultCode == RESULT_OK) {

            // The crop screen is expected to have left its output in SharedState.sourceBitmap
            // before returning RESULT_OK.
            stickerView.setImageBitmap(SharedState.sourceBitmap);

        } else if (requestCode == 100 && resultCode == RESULT_OK) {

            // Request 100 is the text screen. The label, color and font path it stored in
            // SharedState are rendered and added as a movable sticker.
            Bitmap b = renderText(this, SharedState.addTextLabel, SharedState.defaultTextColor, SharedState.fontPath);
            BitmapDrawable bd = new BitmapDrawable(getResources(), b);
            stickerView.addSticker(bd);

        } else if (requestCode == 111 && resultCode == 111) {

            filterEngine.setBitmap(SharedState.previewBitmap);
            stickerView.setImageBitmap(SharedState.previewBitmap);
            currentBitmap = SharedState.previewBitmap;

            originalBitmap = SharedState.previewBitmap;
            // Removing the frame background drops any color chosen earlier, so the new preview
            // starts without a backdrop.
            frameLayout.setBackground(null);
            filterApplied = false;
            shapeApplied = false;
            shapicalApplied = true;

            String[] assets;
            try {
                assets = getAssets().list("filter_thumb");
                // Rebuilding the adapter gives the filter list fresh thumbnails for the new
                // preview image.
                filterAdapter = new FilterAdapter(getApplicationContext(), assets);
                filterList.setAdapter(filterAdapter);
                filterAdapter.setListener(filterListener);

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Any other request and result pair, including a known request that came back with a
            // different result, ends here.
            Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same panel order as finishEditing, so Back and Next close panels identically.
        // The screen closes only when none is open.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
        } else if (gridLayout.getVisibility() == View.VISIBLE) {
            gridLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

        } else if (stickersLayout.getVisibility() == View.VISIBLE) {
            stickersLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivback_edit:
                onBackPressed();
                break;

            case R.id.btnnext_edit:
                finishEditing();
                break;

            case R.id.ivinstashape:
                // Opening the shape grid hides the image layout. Both come back through Back or
                // Next.
                currentMode = "shape";
                gridLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                // From HONEYCOMB on, execute() runs tasks one at a time, so the thread pool
                // executor lets the asset loading run alongside other AsyncTasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    FileLoadTask fileLoadTask = new FileLoadTask(InsEditImageActivity.this, "shapes");
                    fileLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    FileLoadTask fileLoadTask = new FileLoadTask(InsEditImageActivity.this, "shapes");
                    fileLoadTask.execute();
                }
                break;

            case R.id.ivshapical:
                Intent shapicalIntent = new Intent(InsEditImageActivity.this, InsShapicalActivity.class);
                startActivityForResult(shapicalIntent, 111);
                break;

            case R.id.ivcolor:
                try {
                    currentMode = "color";
                    // Names come from bg_thumb, and that folder is passed to the adapter so it can
                    // open each entry.
                    thumbNames = listAssets("bg_thumb");
                    stickersLayout.setVisibility(View.VISIBLE);
                    thumbAdapter = new StickerMainAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(thumbNames)), "bg_thumb");
                    stickersList.setAdapter(thumbAdapter);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ivfilter:
                // Only the options bar is swapped out. Other panels keep their current visibility.
                optionsLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.ivtext:
                Intent i = new Intent(getApplicationContext(),InsEditTextActivity.class);
                startActivityForResult(i,100);
                break;

            case R.id.ivsticker:
                try {
                    currentMode = "sticker";
                    thumbNames = listAssets("Stickers/sticker");
                    stickersLayout.setVisibility(View.VISIBLE);
                    thumbAdapter = new StickerMainAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(thumbNames)), "Stickers/sticker");
                    stickersList.setAdapter(thumbAdapter);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Created when the activity is constructed, before onCreate and initViews, which hands it to
     * each new FilterAdapter.
     */
    FilterSelectListener filterListener = new FilterProgressListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insactivity_edit_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();

        // Any failure while loading the banner ad is swallowed so the editor still opens.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }

        filterApplied = false;
        shapeApplied = false;
        shapicalApplied = false;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // SharedState.sourceBitmap must already hold a bitmap. It is stretched to a screen-width
        // square, so a 1080 x 1920 display gives 1080 x 1080.
        SharedState.sourceBitmap = Bitmap.createScaledBitmap(SharedState.sourceBitmap, width, width, false);
        currentBitmap = SharedState.sourceBitmap;
        originalBitmap = SharedState.sourceBitmap;
        filterEngine.setBitmap(currentBitmap);
        stickerView.setImageBitmap(currentBitmap);
        // Sizing the frame to the bitmap makes captureView in finishEditing produce an image the
        // size of the edited square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight(), Gravity.CENTER);
        frameLayout.setLayoutParams(params);

        selectedItems = new ArrayList<String>();
        // Both listeners get this activity, so they can reach its fields such as currentMode and
        // the panels.
        shapeGrid.setOnItemClickListener(new ShapeGridItemClickListener(this));
        stickersList.setOnItemClickListener(new StickerColorItemClickListener(this));
    }
}
