/*
 * Runs the photo editing screen. It shows the bitmap left in CropActivity.croppedBitmap and lets
 * the user place image stickers over it, chosen from six picker dialogs, plus text stickers made
 * in AddTextActivity. Two seek bars adjust the photo's brightness and the selected sticker's
 * opacity. Image stickers get random positive view ids recorded in stickerIds, and hideAllControls
 * and selectCurrentSticker find them again by those ids inside mainFrame, while
 * StickerState.selectedStickerId names the selected one, with 0 meaning none. Saving renders
 * mainFrame to a bitmap, writes it as a JPEG under AppPaths.folder on external storage and opens
 * ShareActivity. Results from the gallery, crop, text and share screens return through
 * onActivityResult under codes 100, 112, 114 and 116, and storage permission answers return
 * through onRequestPermissionsResult under code 5.
 */
package dalnotro.funnyfacechanger.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import dalnotro.funnyfacechanger.EditResetListener;
import dalnotro.funnyfacechanger.R;
import dalnotro.funnyfacechanger.adapter.StickerAdapter;
import dalnotro.funnyfacechanger.constants.AppPaths;
import dalnotro.funnyfacechanger.sticker.ControlledView;
import dalnotro.funnyfacechanger.sticker.StickerState;
import dalnotro.funnyfacechanger.sticker.StickerView;
import dalnotro.funnyfacechanger.textsticker.InEditItem;
import dalnotro.funnyfacechanger.textsticker.TextStickerView;

/**
 * The activity is also the click listener for every toolbar button wired in initViews, and onClick
 * tells the buttons apart by view id.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton, saveButton;
    private ImageView mainImage;
    private ImageView dialogBackButton;
    private FrameLayout mainFrame;
    /**
     * Toolbar buttons; each has this activity as its click listener and is handled by its id in
     * onClick.
     */
    private LinearLayout galleryLayout, hairLayout, mustacheLayout, beardLayout, goggleLayout, tattooLayout, capLayout, opacityLayout, textLayout, brightnessLayout;
    /**
     * Panels that hold the two seek bars; their visibility is tracked in the two flags below so
     * the Brightness and Opacity buttons know whether a tap should show or hide them.
     */
    private LinearLayout brightnessSliderPanel, opacitySliderPanel;
    private SeekBar brightnessSeekBar, opacitySeekBar;
    /**
     * Both start true, so the first tap on Brightness or Opacity opens its panel.
     */
    private boolean brightnessPanelHidden = true, opacityPanelHidden = true;
    private GridView stickerGrid;
    /**
     * File path resolved from the gallery pick and passed to CropActivity.
     */
    private String imagePath;
    private Bitmap originalBitmap;
    private com.facebook.ads.InterstitialAd fbInterstitial;

    /**
     * Last rendering of mainFrame made by saveAndShare; it is static, so it can be reached without
     * an instance and without passing the bitmap in an intent.
     */
    public static Bitmap editedBitmap;

    private int currentResId;

    private StickerView currentSticker;
    /**
     * View ids of every image sticker added, in the order added. Views are found again through
     * mainFrame.findViewById instead of being held directly, so an id whose view is no longer in
     * mainFrame gives null and is skipped by the instanceof checks.
     */
    ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Drawable ids of the category shown in the open picker; each load method replaces it with a
     * new list, and a tapped grid position is used as an index into it.
     */
    private ArrayList<Integer> stickerResIds;
    private int currentId;

    /**
     * Set by selectCurrentSticker to the sticker whose id matches StickerState.selectedStickerId.
     */
    private StickerView selectedSticker;
    private InterstitialAd adMobInterstitial;
    private FrameLayout sunglassFrame;

    /**
     * Text stickers in the order they were added or brought to the front; onBringToFront moves a
     * view to the end, and the add and delete paths in onActivityResult keep it in step with
     * sunglassFrame.
     */
    private ArrayList<View> overlayViews;
    /**
     * The text sticker in edit mode; selectTextSticker and onSelect switch the previous one off
     * before replacing it.
     */
    private TextStickerView selectedTextSticker;
    private InEditItem selectedItem;

    /**
     * True after a tap on the empty photo area and false once a sticker is picked or changed.
     * While it is true, the Opacity button only shows a toast and the opacity slider ignores
     * moves.
     */
    private boolean backgroundTapped = false;

    /**
     * Looks up every view of activity_image_editing, wires the clicks, loads the cropped photo,
     * sets up the brightness slider and clears the selection. It needs setContentView to have run
     * first, as onCreate does.
     */
    private void initViews() {

        overlayViews = new ArrayList<>();

        backButton = (ImageView) findViewById(R.id.icBack);
        backButton.setOnClickListener(this);

        saveButton = (ImageView) findViewById(R.id.icSave);
        saveButton.setOnClickListener(this);

        mainFrame = (FrameLayout) findViewById(R.id.frm_main_image);

        mainImage = (ImageView) findViewById(R.id.main_image);

        sunglassFrame = (FrameLayout) findViewById(R.id.frm_sunglass);

        galleryLayout = (LinearLayout) findViewById(R.id.llGallery);
        galleryLayout.setOnClickListener(this);

        hairLayout = (LinearLayout) findViewById(R.id.llHair);
        hairLayout.setOnClickListener(this);

        mustacheLayout = (LinearLayout) findViewById(R.id.llMustache);
        mustacheLayout.setOnClickListener(this);

        beardLayout = (LinearLayout) findViewById(R.id.llBeard);
        beardLayout.setOnClickListener(this);

        goggleLayout = (LinearLayout) findViewById(R.id.llGoggles);
        goggleLayout.setOnClickListener(this);

        tattooLayout = (LinearLayout) findViewById(R.id.llTattoo);
        tattooLayout.setOnClickListener(this);

        capLayout = (LinearLayout) findViewById(R.id.llCap);
        capLayout.setOnClickListener(this);

        opacityLayout = (LinearLayout) findViewById(R.id.llOpacity);
        opacityLayout.setOnClickListener(this);

        textLayout = (LinearLayout) findViewById(R.id.llText);
        textLayout.setOnClickListener(this);

        brightnessLayout = (LinearLayout) findViewById(R.id.llBrightness);
        brightnessLayout.setOnClickListener(this);

        brightnessSliderPanel = (LinearLayout) findViewById(R.id.llSbBrightness);
        brightnessSeekBar = (SeekBar) findViewById(R.id.sb_brightness);

        opacitySliderPanel = (LinearLayout) findViewById(R.id.llSbOpacity);
        opacitySeekBar = (SeekBar) findViewById(R.id.sb_opacity);

        loadCroppedImage();

        setupBrightnessSlider();

        // 0 is the no-selection value that the opacity slider tests before changing a sticker.
        StickerState.selectedStickerId = 0;

        // A tap on the photo area outside any sticker ends all editing: sticker handles hidden,
        // text edit mode off, selection cleared, background state set and the opacity panel
        // closed.
        mainFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editResetListener.onReset();
                hideAllControls();
                StickerState.selectedStickerId = 0;
                backgroundTapped = true;
                opacitySliderPanel.setVisibility(View.GONE);
                opacityPanelHidden = true;

            }
        });

        // Set before any listener is attached to this seek bar, so no alpha change runs now; under
        // bindOpacitySlider's mapping, 35 stands for alpha 0.65.
        opacitySeekBar.setProgress(35);
    }

    /**
     * Shows the bitmap CropActivity left in its static field. When that field is null, the image
     * and frame stay as the layout defines them.
     */
    private void loadCroppedImage() {
        if (CropActivity.croppedBitmap != null) {
            originalBitmap = CropActivity.croppedBitmap;
            mainImage.setImageBitmap(CropActivity.croppedBitmap);

            // Wrap-content size centred in the parent makes mainFrame shrink to its contents
            // instead of filling the screen, so captureView later renders the photo and what lies
            // on it.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );

            mainFrame.setLayoutParams(layoutParams);

        }
    }

    /**
     * Asks the system picker for an image; the chosen URI comes back in onActivityResult under
     * code 100.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 100);
    }

    private void setupBrightnessSlider() {
        // Progress 100 is the neutral point of createBrightnessFilter, with overlay alpha 0, so
        // the photo starts unchanged. It is set before the listener, so no filter is applied yet.
        brightnessSeekBar.setProgress(100);

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, from the user or from code, rebuilds the filter from the new
                // progress and replaces the previous one on mainImage.
                mainImage.setColorFilter(createBrightnessFilter(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Opens a full-screen translucent dialog with a grid of hair drawables; tapping one adds it to
     * the photo as a new sticker and closes the dialog. The dialog is not cancelable, so the back
     * key leaves it open, and only its own back icon or a choice closes it.
     */
    private void showHairPicker() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.sticker_layout);

        dialogBackButton = (ImageView) dialog.findViewById(R.id.icBack);
        stickerGrid = (GridView) dialog.findViewById(R.id.grid_sticker_item);

        dialogBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Must run before the adapter is built, because it replaces stickerResIds with this
        // category's list.
        loadHairList();

        StickerAdapter adapter = new StickerAdapter(this, stickerResIds);
        stickerGrid.setAdapter(adapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Earlier stickers lose their handles so that only the new one shows controls.
                hideAllControls();
                backgroundTapped = false;
                // Every sticker gets the shared stickerListener, through which its changes call
                // onStickerChanged here.
                currentSticker = new StickerView(getApplicationContext(), stickerListener);
                currentResId = stickerResIds.get(position);
                currentSticker.setImageResource(currentResId);

                Random rand = new Random();

                // The id is how hideAllControls and selectCurrentSticker find this view later in
                // mainFrame; it is also logged at error level.
                currentId = rand.nextInt();
                Log.e("id", String.valueOf(currentId));

                // make the random view id positive
                if (currentId < 0) currentId = -currentId;

                currentSticker.setId(currentId);
                stickerIds.add(currentId);

                // Tapping a sticker that is already placed shows its controls again.
                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });

                // Marks the new sticker selected before selectCurrentSticker searches for it; the
                // opacity slider is bound only if getViewId gives the same value as the id set
                // above.
                StickerState.selectedStickerId = currentSticker.getViewId();
                // Added with default FrameLayout parameters, above the stickers added earlier.
                mainFrame.addView(currentSticker);
                selectCurrentSticker();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Fills stickerResIds with 30 hair drawables in grid order, so grid position n picks element
     * n.
     */
    private void loadHairList() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.wig_1);
        stickerResIds.add(R.drawable.wig_2);
        stickerResIds.add(R.drawable.wig_3);
        stickerResIds.add(R.drawable.wig_4);
        stickerResIds.add(R.drawable.wig_5);
        stickerResIds.add(R.drawable.wig_6);
        stickerResIds.add(R.drawable.wig_7);
        stickerResIds.add(R.drawable.wig_8);
        stickerResIds.add(R.drawable.wig_9);
        stickerResIds.add(R.drawable.wig_10);
        stickerResIds.add(R.drawable.wig_11);
        stickerResIds.add(R.drawable.wig_12);
        stickerResIds.add(R.drawable.wig_13);
        stickerResIds.add(R.drawable.wig_14);
        stickerResIds.add(R.drawable.wig_15);
        stickerResIds.add(R.drawable.wig_16);
        stickerResIds.add(R.drawable.wig_17);
        stickerResIds.add(R.drawable.wig_18);
        stickerResIds.add(R.drawable.wig_19);
        stickerResIds.add(R.drawable.wig_20);
        stickerResIds.add(R.drawable.wig_21);
        stickerResIds.add(R.drawable.wig_22);
        stickerResIds.add(R.drawable.wig_23);
        stickerResIds.add(R.drawable.wig_24);
        stickerResIds.add(R.drawable.wig_25);
        stickerResIds.add(R.drawable.wig_26);
        stickerResIds.add(R.drawable.wig_27);
        stickerResIds.add(R.drawable.wig_28);
        stickerResIds.add(R.drawable.wig_29);
        stickerResIds.add(R.drawable.wig_30);
    }

    /**
     * Scans the recorded ids for the sticker whose view id equals StickerState.selectedStickerId,
     * stores it in selectedSticker and points the opacity slider at it. With no match,
     * selectedSticker and the slider keep their previous binding.
     */
    private void selectCurrentSticker() {
        for (int i = 0; i < stickerIds.size(); i++) {
            View img = mainFrame.findViewById(stickerIds.get(i));
            if (img instanceof StickerView && img.getId() == StickerState.selectedStickerId) {
                selectedSticker = (StickerView) img;
                bindOpacitySlider((StickerView) img);
            }
        }
    }

    /**
     * Hides the handles of every recorded sticker still in mainFrame. It is run before any new
     * sticker, tool or save, so old handles never stay visible beside the active one.
     */
    private void hideAllControls() {
        for (int i = 0; i < stickerIds.size(); i++) {
            View img = mainFrame.findViewById(stickerIds.get(i));
            if (img instanceof StickerView) {
                ((StickerView) img).setControlItemsHidden(true);
            }
            if (img instanceof ControlledView) {
                ((ControlledView) img).setControlItemsHidden(true);
            }
        }
    }


    /**
     * Same dialog and sticker flow as showHairPicker, using the mustache list.
     */
    private void showMustachePicker() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.sticker_layout);

        dialogBackButton = (ImageView) dialog.findViewById(R.id.icBack);
        stickerGrid = (GridView) dialog.findViewById(R.id.grid_sticker_item);

        dialogBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Replaces stickerResIds before the adapter reads it, as in the hair picker.
        loadMustacheList();

        StickerAdapter adapter = new StickerAdapter(this, stickerResIds);

        stickerGrid.setAdapter(adapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideAllControls();
                backgroundTapped = false;
                currentSticker = new StickerView(getApplicationContext(), stickerListener);
                currentResId = stickerResIds.get(position);
                currentSticker.setImageResource(currentResId);

                Random rand = new Random();

                currentId = rand.nextInt();
                Log.e("id", String.valueOf(currentId));

                if (currentId < 0) currentId = -currentId;

                currentSticker.setId(currentId);
                stickerIds.add(currentId);

                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });

                StickerState.selectedStickerId = currentSticker.getViewId();
                mainFrame.addView(currentSticker);

                selectCurrentSticker();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Fills stickerResIds with 30 mustache drawables in grid order.
     */
    private void loadMustacheList() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.moustaches_1);
        stickerResIds.add(R.drawable.moustaches_2);
        stickerResIds.add(R.drawable.moustaches_3);
        stickerResIds.add(R.drawable.moustaches_4);
        stickerResIds.add(R.drawable.moustaches_5);
        stickerResIds.add(R.drawable.moustaches_6);
        stickerResIds.add(R.drawable.moustaches_7);
        stickerResIds.add(R.drawable.moustaches_8);
        stickerResIds.add(R.drawable.moustaches_9);
        stickerResIds.add(R.drawable.moustaches_10);
        stickerResIds.add(R.drawable.moustaches_11);
        stickerResIds.add(R.drawable.moustaches_12);
        stickerResIds.add(R.drawable.moustaches_13);
        stickerResIds.add(R.drawable.moustaches_14);
        stickerResIds.add(R.drawable.moustaches_15);
        stickerResIds.add(R.drawable.moustaches_16);
        stickerResIds.add(R.drawable.moustaches_17);
        stickerResIds.add(R.drawable.moustaches_18);
        stickerResIds.add(R.drawable.moustaches_19);
        stickerResIds.add(R.drawable.moustaches_20);
        stickerResIds.add(R.drawable.moustaches_21);
        stickerResIds.add(R.drawable.moustaches_22);
        stickerResIds.add(R.drawable.moustaches_23);
        stickerResIds.add(R.drawable.moustaches_24);
        stickerResIds.add(R.drawable.moustaches_25);
        stickerResIds.add(R.drawable.moustaches_26);
        stickerResIds.add(R.drawable.moustaches_27);
        stickerResIds.add(R.drawable.moustaches_28);
        stickerResIds.add(R.drawable.moustaches_29);
        stickerResIds.add(R.drawable.moustaches_30);

    }

    /**
     * Same dialog and sticker flow as showHairPicker, using the beard list.
     */
    private void showBeardPicker() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.sticker_layout);

        dialogBackButton = (ImageView) dialog.findViewById(R.id.icBack);
        stickerGrid = (GridView) dialog.findViewById(R.id.grid_sticker_item);

        dialogBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        loadBeardList();

        StickerAdapter adapter = new StickerAdapter(this, stickerResIds);
        stickerGrid.setAdapter(adapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideAllControls();
                backgroundTapped = false;

                currentSticker = new StickerView(getApplicationContext(), stickerListener);
                currentResId = stickerResIds.get(position);
                currentSticker.setImageResource(currentResId);

                Random rand = new Random();

                currentId = rand.nextInt();
                Log.e("id", String.valueOf(currentId));

                if (currentId < 0) currentId = -currentId;

                currentSticker.setId(currentId);
                stickerIds.add(currentId);

                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });

                StickerState.selectedStickerId = currentSticker.getViewId();
                mainFrame.addView(currentSticker);
                selectCurrentSticker();
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Fills stickerResIds with 20 beard drawables in grid order.
     */
    private void loadBeardList() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.br_1);
        stickerResIds.add(R.drawable.br_2);
        stickerResIds.add(R.drawable.br_3);
        stickerResIds.add(R.drawable.br_4);
        stickerResIds.add(R.drawable.br_5);
        stickerResIds.add(R.drawable.br_6);
        stickerResIds.add(R.drawable.br_7);
        stickerResIds.add(R.drawable.br_8);
        stickerResIds.add(R.drawable.br_9);
        stickerResIds.add(R.drawable.br_10);
        stickerResIds.add(R.drawable.br_11);
        stickerResIds.add(R.drawable.br_12);
        stickerResIds.add(R.drawable.br_13);
        stickerResIds.add(R.drawable.br_14);
        stickerResIds.add(R.drawable.br_15);
        stickerResIds.add(R.drawable.br_16);
        stickerResIds.add(R.drawable.br_17);
        stickerResIds.add(R.drawable.br_18);
        stickerResIds.add(R.drawable.br_19);
        stickerResIds.add(R.drawable.br_20);

    }

    /**
     * Same dialog and sticker flow as showHairPicker, using the goggles list.
     */
    private void showGogglesPicker() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.sticker_layout);

        dialogBackButton = (ImageView) dialog.findViewById(R.id.icBack);
        stickerGrid = (GridView) dialog.findViewById(R.id.grid_sticker_item);

        dialogBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        loadGoggleList();

        StickerAdapter adapter = new StickerAdapter(this, stickerResIds);
        stickerGrid.setAdapter(adapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideAllControls();
                backgroundTapped = false;

                currentSticker = new StickerView(getApplicationContext(), stickerListener);
                currentResId = stickerResIds.get(position);
                currentSticker.setImageResource(currentResId);

                Random rand = new Random();

                currentId = rand.nextInt();
                Log.e("id", String.valueOf(currentId));

                if (currentId < 0) currentId = -currentId;

                currentSticker.setId(currentId);
                stickerIds.add(currentId);

                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });

                StickerState.selectedStickerId = currentSticker.getViewId();
                mainFrame.addView(currentSticker);
                selectCurrentSticker();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Fills stickerResIds with 30 goggle drawables in grid order.
     */
    private void loadGoggleList() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.goggle_1);
        stickerResIds.add(R.drawable.goggle_2);
        stickerResIds.add(R.drawable.goggle_3);
        stickerResIds.add(R.drawable.goggle_4);
        stickerResIds.add(R.drawable.goggle_5);
        stickerResIds.add(R.drawable.goggle_6);
        stickerResIds.add(R.drawable.goggle_7);
        stickerResIds.add(R.drawable.goggle_8);
        stickerResIds.add(R.drawable.goggle_9);
        stickerResIds.add(R.drawable.goggle_10);
        stickerResIds.add(R.drawable.goggle_11);
        stickerResIds.add(R.drawable.goggle_12);
        stickerResIds.add(R.drawable.goggle_13);
        stickerResIds.add(R.drawable.goggle_14);
        stickerResIds.add(R.drawable.goggle_15);
        stickerResIds.add(R.drawable.goggle_16);
        stickerResIds.add(R.drawable.goggle_17);
        stickerResIds.add(R.drawable.goggle_18);
        stickerResIds.add(R.drawable.goggle_19);
        stickerResIds.add(R.drawable.goggle_20);
        stickerResIds.add(R.drawable.goggle_21);
        stickerResIds.add(R.drawable.goggle_22);
        stickerResIds.add(R.drawable.goggle_23);
        stickerResIds.add(R.drawable.goggle_24);
        stickerResIds.add(R.drawable.goggle_25);
        stickerResIds.add(R.drawable.goggle_26);
        stickerResIds.add(R.drawable.goggle_27);
        stickerResIds.add(R.drawable.goggle_28);
        stickerResIds.add(R.drawable.goggle_29);
        stickerResIds.add(R.drawable.goggle_30);
    }

    /**
     * Same dialog and sticker flow as showHairPicker, using the tattoo list.
     */
    private void showTattooPicker() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.sticker_layout);

        dialogBackButton = (ImageView) dialog.findViewById(R.id.icBack);
        stickerGrid = (GridView) dialog.findViewById(R.id.grid_sticker_item);

        dialogBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        loadTattooList();

        StickerAdapter adapter = new StickerAdapter(this, stickerResIds);
        stickerGrid.setAdapter(adapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideAllControls();
                backgroundTapped = false;

                currentSticker = new StickerView(getApplicationContext(), stickerListener);
                currentResId = stickerResIds.get(position);
                currentSticker.setImageResource(currentResId);

                Random rand = new Random();

                currentId = rand.nextInt();
                Log.e("id", String.valueOf(currentId));

                if (currentId < 0) currentId = -currentId;

                currentSticker.setId(currentId);
                stickerIds.add(currentId);

                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });

                StickerState.selectedStickerId = currentSticker.getViewId();
                mainFrame.addView(currentSticker);
                selectCurrentSticker();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Fills stickerResIds with 30 tattoo drawables in grid order.
     */
    private void loadTattooList() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.tt_1);
        stickerResIds.add(R.drawable.tt_2);
        stickerResIds.add(R.drawable.tt_3);
        stickerResIds.add(R.drawable.tt_4);
        stickerResIds.add(R.drawable.tt_5);
        stickerResIds.add(R.drawable.tt_6);
        stickerResIds.add(R.drawable.tt_7);
        stickerResIds.add(R.drawable.tt_8);
        stickerResIds.add(R.drawable.tt_9);
        stickerResIds.add(R.drawable.tt_10);
        stickerResIds.add(R.drawable.tt_11);
        stickerResIds.add(R.drawable.tt_12);
        stickerResIds.add(R.drawable.tt_13);
        stickerResIds.add(R.drawable.tt_14);
        stickerResIds.add(R.drawable.tt_15);
        stickerResIds.add(R.drawable.tt_16);
        stickerResIds.add(R.drawable.tt_17);
        stickerResIds.add(R.drawable.tt_18);
        stickerResIds.add(R.drawable.tt_19);
        stickerResIds.add(R.drawable.tt_20);
        stickerResIds.add(R.drawable.tt_21);
        stickerResIds.add(R.drawable.tt_22);
        stickerResIds.add(R.drawable.tt_23);
        stickerResIds.add(R.drawable.tt_24);
        stickerResIds.add(R.drawable.tt_25);
        stickerResIds.add(R.drawable.tt_26);
        stickerResIds.add(R.drawable.tt_27);
        stickerResIds.add(R.drawable.tt_28);
        stickerResIds.add(R.drawable.tt_29);
        stickerResIds.add(R.drawable.tt_30);
    }

    /**
     * Same dialog and sticker flow as showHairPicker, using the cap list.
     */
    private void showCapPicker() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.sticker_layout);

        dialogBackButton = (ImageView) dialog.findViewById(R.id.icBack);
        stickerGrid = (GridView) dialog.findViewById(R.id.grid_sticker_item);

        dialogBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        loadCapList();

        StickerAdapter adapter = new StickerAdapter(this, stickerResIds);
        stickerGrid.setAdapter(adapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideAllControls();
                backgroundTapped = false;

                currentSticker = new StickerView(getApplicationContext(), stickerListener);
                currentResId = stickerResIds.get(position);
                currentSticker.setImageResource(currentResId);

                Random rand = new Random();

                currentId = rand.nextInt();
                Log.e("id", String.valueOf(currentId));

                if (currentId < 0) currentId = -currentId;

                currentSticker.setId(currentId);
                stickerIds.add(currentId);

                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });

                StickerState.selectedStickerId = currentSticker.getViewId();
                mainFrame.addView(currentSticker);
                selectCurrentSticker();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Fills stickerResIds with 39 cap drawables in grid order; the grid position indexes this
     * list, not the number in a drawable's name.
     */
    private void loadCapList() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.cap_1);
        stickerResIds.add(R.drawable.cap_2);
        stickerResIds.add(R.drawable.cap_3);
        stickerResIds.add(R.drawable.cap_4);
        stickerResIds.add(R.drawable.cap_5);
        stickerResIds.add(R.drawable.cap_6);
        stickerResIds.add(R.drawable.cap_8);
        stickerResIds.add(R.drawable.cap_9);
        stickerResIds.add(R.drawable.cap_10);
        stickerResIds.add(R.drawable.cap_11);
        stickerResIds.add(R.drawable.cap_12);
        stickerResIds.add(R.drawable.cap_13);
        stickerResIds.add(R.drawable.cap_14);
        stickerResIds.add(R.drawable.cap_15);
        stickerResIds.add(R.drawable.cap_16);
        stickerResIds.add(R.drawable.cap_17);
        stickerResIds.add(R.drawable.cap_18);
        stickerResIds.add(R.drawable.cap_20);
        stickerResIds.add(R.drawable.cap_22);
        stickerResIds.add(R.drawable.cap_23);
        stickerResIds.add(R.drawable.cap_24);
        stickerResIds.add(R.drawable.cap_25);
        stickerResIds.add(R.drawable.cap_26);
        stickerResIds.add(R.drawable.cap_27);
        stickerResIds.add(R.drawable.cap_28);
        stickerResIds.add(R.drawable.cap_29);
        stickerResIds.add(R.drawable.cap_31);
        stickerResIds.add(R.drawable.cap_32);
        stickerResIds.add(R.drawable.cap_33);
        stickerResIds.add(R.drawable.cap_35);
        stickerResIds.add(R.drawable.cap_36);
        stickerResIds.add(R.drawable.cap_37);
        stickerResIds.add(R.drawable.cap_38);
        stickerResIds.add(R.drawable.cap_39);
        stickerResIds.add(R.drawable.cap_40);
        stickerResIds.add(R.drawable.cap_41);
        stickerResIds.add(R.drawable.cap_42);
        stickerResIds.add(R.drawable.cap_43);
        stickerResIds.add(R.drawable.cap_44);
    }

    /**
     * Absolute path of the last JPEG file named by saveBitmapToCache; it is public and static, so
     * other classes can read it without an instance.
     */
    public static String cachePath;

    /**
     * Renders mainFrame, writes it as a JPEG, and only on success opens ShareActivity under code
     * 116 and tries the Google Mobile Ads interstitial. A failed write shows a toast and stops
     * before the share screen and the ad.
     */
    private void saveAndShare() {
        // Callers clear sticker handles and text edit mode first, so the capture holds only the
        // photo and its stickers.
        editedBitmap = captureView(mainFrame);

        if (!saveBitmapToCache(editedBitmap)) {
            Toast.makeText(this, "Can't Save The Photo!", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent shareImage = new Intent(this, ShareActivity.class);
        startActivityForResult(shareImage, 116);
        showAdMobAd();
    }

    /**
     * Builds the Google Mobile Ads interstitial with the unit id from resources; loading is
     * started separately through requestAdMobAd.
     */
    private InterstitialAd createAdMobInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(this);

        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // A closed ad starts a new load through requestAdMobAd.
                requestAdMobAd();
            }
        });
        return interstitial;
    }

    /**
     * Each call starts a fresh load with a default request; onCreate makes the first call and
     * onAdClosed makes each later one.
     */
    private void requestAdMobAd() {
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    private void showAdMobAd() {
        // The ad is shown only when the field is set and an ad is loaded.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Builds the com.facebook.ads interstitial and starts its first load at once; of its
     * callbacks, only dismissal does anything.
     */
    private void createFbInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // A dismissed ad starts a new load, like the loadAd() call after the listener is set.
                fbInterstitial.loadAd();
            }
        });
        fbInterstitial.loadAd();
    }

    /**
     * Shows the ad only when it is loaded; otherwise the call does nothing and the flow that
     * called it goes on.
     */
    private void showFbInterstitial() {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }

    /**
     * Turns a content URI from the picker into a file path by reading the MediaStore DATA column
     * of the first row; the cursor is closed before the path is returned.
     */
    private String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return picturePath;
    }

    /**
     * Writes the bitmap as a timestamp-named JPEG into AppPaths.folder on external storage and
     * reports success as a boolean. It returns true only after compress succeeded, the stream was
     * flushed and the media scanner was told about the file.
     */
    private boolean saveBitmapToCache(Bitmap bitmapToSave) {

        Log.v("TAG", "saveBitmapToCache is called");

        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + AppPaths.folder);
        // The result is not checked; if the folder cannot be made, opening the stream below throws
        // and the catch returns false.
        dir.mkdirs();
        // The name has one-second resolution, so two saves in the same second get the same name
        // and the second write replaces the first file.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(dir, fileName + ".jpg");
        // This URI is only logged; the file itself is written through the File object above.
        Uri photoURI = Uri.parse("file://" + sdCard.getAbsolutePath() + "/" + AppPaths.folder + "/" + fileName + ".jpg");
        // cachePath is set before the write, so it holds this path even if compressing or writing
        // fails. Such failures are printed and return false, and saveAndShare then opens no share
        // screen.
        cachePath = sdCard.getAbsolutePath() + "/" + AppPaths.folder + "/" + fileName + ".jpg";
        Log.d("cache uri=", photoURI.toString());
        // try-with-resources closes the stream on every path, including the early false return and
        // any exception.
        try (OutputStream fOut = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. The JPEG has no alpha, so transparent areas
            // are not kept. compress returns false when it cannot write the JPEG.
            if (!bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) return false;
            fOut.flush();
            // Asks the media scanner to index the new file so gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Shared by every StickerView created in the pickers. On any sticker change, it hides all
     * handles, ends the background-tap state, rebinds the opacity slider to the sticker that
     * StickerState.selectedStickerId names, and switches off text sticker editing.
     */
    StickerState.StickerListener stickerListener = new StickerState.StickerListener() {
        @Override
        public void onStickerChanged() {
            hideAllControls();
            backgroundTapped = false;
            selectCurrentSticker();
            editResetListener.onReset();
        }
    };

    /**
     * Switches off edit mode on selectedItem and on the current text sticker when each is set. It
     * is called before a tool opens, before saving and on background taps.
     */
    EditResetListener editResetListener = new EditResetListener() {
        @Override
        public void onReset() {
            if (selectedItem != null) selectedItem.setInEdit(false);
            if (selectedTextSticker != null) selectedTextSticker.setInEdit(false);
        }
    };

    /**
     * The old text sticker is switched off before the new one is stored and switched on, so
     * through this method only one text sticker stays in edit mode.
     */
    private void selectTextSticker(TextStickerView stickerView) {
        if (selectedTextSticker != null) selectedTextSticker.setInEdit(false);
        selectedTextSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Replaces the opacity seek bar's listener so that it acts on the given sticker only. Each new
     * selection rebinds it, and previously bound stickers stop responding to the slider.
     */
    private void bindOpacitySlider(final StickerView stickerView) {
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to alpha with an offset of 30: progress 0 gives 0.30, 35 gives
                // 0.65 and 70 gives 1.0, so the bottom of the slider never makes a sticker fully
                // transparent.
                float alpha = (float) (progress + 30) / 100;

                // After a background tap, moves are dropped without a message; with no selection
                // id, they show a toast instead.
                if (!backgroundTapped) {
                    if (StickerState.selectedStickerId != 0) {
                        stickerView.setStickerAlpha(alpha);
                    } else
                        Toast.makeText(ImageEditingActivity.this, "Select the Sticker!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    // above 100 overlays white to brighten, below 100 overlays black to darken
    private PorterDuffColorFilter createBrightnessFilter(int progress) {
        PorterDuffColorFilter filter;

        if (progress >= 100) {
            // Example: progress 175 gives (75 * 255) / 150 = 127, a white layer at about half
            // alpha, while progress 100 gives 0 and leaves the photo unchanged. Integer division
            // truncates.
            int value = (progress - 100) * 255 / 150;
            filter = new PorterDuffColorFilter(Color.argb(value, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        } else {
            // Example: progress 40 gives (60 * 255) / 150 = 102, and progress 0 gives 170, so the
            // darkest setting still lets the photo show through. SRC_ATOP keeps each pixel's own
            // alpha, while SRC_OVER above also covers transparent pixels.
            int value = (100 - progress) * 255 / 150;
            filter = new PorterDuffColorFilter(Color.argb(value, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        }
        return filter;
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size. The
     * view must already be laid out, because createBitmap throws for a width or height of zero.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(bitmap);
        view.draw(can);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; cancelled or failed results leave the screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Gallery pick: the URI becomes a file path that is passed to CropActivity
                    // under the extra key imagepath, and the com.facebook.ads interstitial is
                    // tried as the crop screen starts.
                    imagePath = getPathFromUri(data.getData());
                    Intent cropIntent = new Intent(this, CropActivity.class);
                    cropIntent.putExtra("imagepath", imagePath);
                    startActivityForResult(cropIntent, 112);
                    showFbInterstitial();
                    break;

                case 112:
                    // A finished crop ends this screen with RESULT_OK instead of reloading the
                    // photo in place.
                    setResult(RESULT_OK);
                    finish();
                    break;

                case 114:
                    // The text arrives as the static AddTextActivity.textBitmap rather than
                    // through the result intent.
                    final TextStickerView stickerView = new TextStickerView(this);
                    stickerView.setBitmap(AddTextActivity.textBitmap);

                    // The text view is sized to mainFrame's current width and height and centred
                    // in sunglassFrame.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mainFrame.getWidth(), mainFrame.getHeight(), Gravity.CENTER);
                    sunglassFrame.addView(stickerView, layoutParams);
                    overlayViews.add(stickerView);
                    stickerView.setInEdit(true);
                    // Switches the previous text sticker out of edit mode and makes this one the
                    // selected text sticker.
                    selectTextSticker(stickerView);

                    stickerView.setOperationListener(new TextStickerView.OperationListener() {
                        @Override
                        public void onDelete() {
                            // Removes the view from both the order list and the frame, keeping the
                            // two in step.
                            overlayViews.remove(stickerView);
                            sunglassFrame.removeView(stickerView);
                        }

                        @Override
                        public void onSelect(TextStickerView view) {
                            // Moves edit mode to the tapped view and hides image sticker handles;
                            // selectedTextSticker is not null here, because it was set when this
                            // sticker was added.
                            selectedTextSticker.setInEdit(false);
                            selectedTextSticker = view;
                            selectedTextSticker.setInEdit(true);
                            hideAllControls();
                        }

                        @Override
                        public void onBringToFront(TextStickerView stickerView) {
                            // Example: with [a, b, c] and b brought forward, b is removed and
                            // appended, giving [a, c, b]; a view that is already last returns
                            // early.
                            int currentIndex = overlayViews.indexOf(stickerView);

                            if (currentIndex == overlayViews.size() - 1) return;

                            overlayViews.add(overlayViews.remove(currentIndex));

                        }
                    });
                    break;

                case 116:
                    setResult(RESULT_OK);
                    finish();
                    break;

            }

        }
    }

    @Override
    public void onClick(View view) {
        // Every toolbar button is dispatched here by its view id.
        switch (view.getId()) {
            case R.id.icBack:
                // Back leaves with RESULT_OK, the same result as the crop and share returns.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.icSave:
                // Handles and text edit mode are cleared first so that captureView does not draw
                // them into the saved image.
                hideAllControls();
                editResetListener.onReset();
                brightnessSliderPanel.setVisibility(View.GONE);
                opacitySliderPanel.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Without the permission, a request is made under code 5.
                    // onRequestPermissionsResult handles code 5 by saving when it is granted.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveAndShare();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                    }
                } else {
                    // Before Android M, storage permission is granted at install time, so saving
                    // goes ahead directly.
                    saveAndShare();
                }

                break;

            case R.id.llGallery:

                // Read permission is checked through the support library on every version; before
                // M, a missing permission still goes on to the picker.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Shares code 5 with the write request; onRequestPermissionsResult tells
                        // the two apart by the permission name.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                    } else {
                        pickFromGallery();
                    }
                }

                break;

            case R.id.llHair:
                // Each sticker tool first ends text editing, hides handles and closes both slider
                // panels with their flags, and then opens its picker.
                editResetListener.onReset();
                hideAllControls();
                brightnessSliderPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;

                opacitySliderPanel.setVisibility(View.GONE);
                opacityPanelHidden = true;
                showHairPicker();
                break;

            case R.id.llMustache:
                editResetListener.onReset();
                hideAllControls();
                brightnessSliderPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;

                opacitySliderPanel.setVisibility(View.GONE);
                opacityPanelHidden = true;
                showMustachePicker();
                break;

            case R.id.llBeard:
                editResetListener.onReset();
                hideAllControls();
                brightnessSliderPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;

                opacitySliderPanel.setVisibility(View.GONE);
                opacityPanelHidden = true;
                showBeardPicker();
                break;

            case R.id.llGoggles:
                editResetListener.onReset();
                hideAllControls();
                brightnessSliderPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;

                opacitySliderPanel.setVisibility(View.GONE);
                opacityPanelHidden = true;
                showGogglesPicker();
                break;

            case R.id.llTattoo:
                editResetListener.onReset();
                hideAllControls();
                brightnessSliderPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;

                opacitySliderPanel.setVisibility(View.GONE);
                opacityPanelHidden = true;
                showTattooPicker();
                break;

            case R.id.llCap:
                editResetListener.onReset();
                hideAllControls();
                brightnessSliderPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;

                opacitySliderPanel.setVisibility(View.GONE);
                opacityPanelHidden = true;
                showCapPicker();
                break;

            case R.id.llOpacity:
                // The opacity panel opens only when there has been no background tap since the
                // last sticker pick or change; a second tap closes it. Either way the brightness
                // panel closes, so the two panels are not shown together.
                if (opacityPanelHidden) {
                    if (!backgroundTapped) {
                        opacitySliderPanel.setVisibility(View.VISIBLE);
                        opacityPanelHidden = false;
                    } else
                        Toast.makeText(this, "Select The Sticker!", Toast.LENGTH_SHORT).show();
                } else {
                    opacitySliderPanel.setVisibility(View.GONE);
                    opacityPanelHidden = true;
                }

                brightnessSliderPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;
                break;

            case R.id.llText:
                editResetListener.onReset();
                hideAllControls();
                // AddTextActivity returns under code 114, where its bitmap becomes a new text
                // sticker.
                Intent addTextIntent = new Intent(this, AddTextActivity.class);
                startActivityForResult(addTextIntent, 114);
                break;

            case R.id.llBrightness:
                // Toggles the brightness panel and always closes the opacity panel.
                if (brightnessPanelHidden) {
                    brightnessSliderPanel.setVisibility(View.VISIBLE);
                    brightnessPanelHidden = false;
                } else {
                    brightnessSliderPanel.setVisibility(View.GONE);
                    brightnessPanelHidden = true;
                }

                opacitySliderPanel.setVisibility(View.GONE);
                opacityPanelHidden = true;
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout and hides the action bar, starts loading both interstitials, and then
        // wires the views; initViews must come after setContentView, because it looks views up by
        // id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        getSupportActionBar().hide();

        createFbInterstitial();
        adMobInterstitial = createAdMobInterstitial();
        requestAdMobAd();

        initViews();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 5 is handled; any other request code is ignored.
        switch (requestCode) {
            case 5:
                // An empty grantResults array, as happens when the request is interrupted, is
                // treated as a denial. A grant goes on with the step that asked: Save asks for
                // write permission, Gallery for read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) saveAndShare();
                    else pickFromGallery();
                }
                break;

        }
    }

}
