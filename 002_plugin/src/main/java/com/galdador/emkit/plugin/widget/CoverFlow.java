/*
 * A Gallery that draws its children as a cover flow: each child is rotated around the Y axis by
 * how far its center sits from the carousel center, and is pushed back by a configured zoom. The
 * same per-child transformation pass also updates shared views on the ActivityManager (menuImage,
 * menuImageButton, menuImageButton1) with the selected item's title, detail text, background,
 * font, shadow and color. When the child at the exact center is drawn and videoFlg is set, it
 * starts the selected item's video. Callers must fill the public string arrays before the first
 * draw, because the selected adapter item, an Integer, indexes them.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class CoverFlow extends Gallery {

	/**
	 * One Camera is shared by every child; transformImageBitmap saves and restores it around each
	 * use, so one child's rotation does not carry into the next.
	 */
	private Camera mCamera = new Camera();

	/**
	 * Reloaded from the menu widget's settings on every child transformation, so a value passed to
	 * setMaxRotationAngle lasts only until the next draw.
	 */
	private int mMaxRotationAngle = 0;

	/**
	 * Reloaded in transformImageBitmap on every draw and used as the camera's Z translation.
	 */
	private int mMaxZoom = 0;

	/**
	 * Set only in onSizeChanged; until the first size change it stays 0.
	 */
	private int mCoveflowCenter;

	// Carousel title and detail text fonts
	private Typeface mTextFont;
	/**
	 * Sizes and styles stay 0 when getFontDetails finds no usable font setting.
	 */
	private int mTextFontSize;
	private int mTextFontStyle;
	private Typeface mDetailTextFont;
	private int mDetailTextFontSize;
	private int mDetailTextFontStyle;

	/**
	 * Parallel arrays, all indexed by the selected item's Integer value: display and text strings,
	 * a gravity code in toDisplayPos, and resource names for the slice images.
	 */
	public String[] toDisplay;
	public String[] toDisplay1;
	public String[] toDisplayPos;
	public String[] toSliceImageDisplay;
	public String[] toSliceImageDisplay1;
	public String[] toSoundDisplay;
	public String[] toTextDisplay;
	public String[] toTextDisplay1;
	public String[] toTextDisplayPos;
	public String[] secondlineDisplay;
	public String[] thirdlineDisplay;
	public String[] fourthlineDisplay;
	public String[] fifthlineDisplay;

	ActivityManager activityManager;

	/**
	 * Shadow radius and offsets come from an "&"-separated app setting and stay 0 when that
	 * setting is empty.
	 */
	private float shaderRadius = 0;
	private float shaderDx = 0;
	private float shaderDy = 0;
	public static OnTouchListener gestureListener;
	private int previewTime = 0;
	Activity mainActivity;
	/**
	 * Both trackers start at -1, which no valid selection equals, so the first selection always
	 * writes its text.
	 */
	private int previouSelectedindex = -1;
	private int previouSelectedindex1 = -1;
	/**
	 * Defaults copied into the app details only when the stored value there is 0; onFling reads
	 * the app details, not these fields.
	 */
	private int SWIPE_MIN_DISTANCE = 120;
	private int SWIPE_MAX_OFF_PATH = 250;
	private int SWIPE_THRESHOLD_VELOCITY = 200;

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);

	}

	/**
	 * This is the only constructor that sets activityManager and mainActivity, and the drawing
	 * path dereferences both. The context is cast to Activity, so it must be one.
	 */
	public CoverFlow(Context context, ActivityManager activitymanager) {
		super(context);
		this.mainActivity = (Activity) context;
		this.activityManager = activitymanager;
		this.setStaticTransformationsEnabled(true);
		getFontDetails();
		// A stored 0 counts as unset; for example, a swipe minimum of 0 becomes 120.
		if (activitymanager.getAppDetails().getSwipe_min() == 0) {
			activitymanager.getAppDetails().setSwipe_min(SWIPE_MIN_DISTANCE);
		}

		if (activitymanager.getAppDetails().getSwipe_max() == 0) {
			activitymanager.getAppDetails().setSwipe_max(SWIPE_MAX_OFF_PATH);
		}

		if (activitymanager.getAppDetails().getSwipe_velocity() == 0) {
			activitymanager.getAppDetails().setSwipe_velocity(SWIPE_THRESHOLD_VELOCITY);
		}
	}

	private int getCenterOfCoverflow() {
		// Midpoint of the area inside the padding; with width 720, left padding 20 and right
		// padding 40, this is (720 - 60) / 2 + 20 = 350.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		// Horizontal center in the parent's coordinates, comparable with getCenterOfCoverflow.
		return view.getLeft() + view.getWidth() / 2;
	}

	/**
	 * Called for each child while drawing, because the constructors enable static transformations.
	 * The centered child gets angle 0 and may start the video; other children get an angle that
	 * grows with their distance from the center.
	 */
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		final int childCenter = getCenterOfView(child);
		final int childWidth = child.getWidth();
		int rotationAngle = 0;

		
		// Orientation 1 reads the getWp settings; any other orientation reads getLwp.
		if(this.activityManager.getOrientation() == 1)
		{
			mMaxRotationAngle = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getCarouselAngle();
		}
		else
		{
		    mMaxRotationAngle = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getLwp().getCarouselAngle();
		}
		
		// Resets the matrix so this child's transform does not build on one left from an earlier
		// frame.
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (activityManager.sliderSwitch != null)
			activityManager.sliderSwitch.StaySliderPosition();

		// Exact equality, so only a child whose center lands on the carousel center pixel takes
		// this branch.
		if (childCenter == mCoveflowCenter) {
			// Needs a selection and an Integer adapter item; getSelectedItem returns null when
			// there is none.
			int index1 = (Integer) this.getSelectedItem();
			// Playback starts only for media type 7 when the video view exists and videoFlg is
			// set. Clearing videoFlg below makes this run once per set, and onSizeChanged sets it
			// again.
			if (activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].menuHolder[index1].getWp()
					.getMediaType() == 7 && (MenuWidget.carouselVideoView != null && this.activityManager.videoFlg))
			{
				
				
			  String url = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].menuHolder[index1]
						.getWp().getMediaUrl();
				url = this.activityManager.getpPath(url);
				MenuWidget.carouselVideoView.setVideoPath(url);
				MenuWidget.carouselVideoView.requestFocus();
				MenuWidget.carouselVideoView.start();
				MenuWidget.gif.setVisibility(View.VISIBLE);
	                            
				// Hides the gif overlay once playback ends; it was made visible just before.
				MenuWidget.carouselVideoView
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							public void onCompletion(MediaPlayer mp) {
								MenuWidget.gif.setVisibility(View.INVISIBLE);
							}
						});

				MenuWidget.carouselVideoLayout.setVisibility(View.VISIBLE);
				MenuWidget.carouselVideoView.setVisibility(View.VISIBLE);

				// Clearing videoFlg stops every later centered draw from restarting the video.
				this.activityManager.videoFlg=false;
				this.activityManager.videoFlg1=true;

				

			}

			transformImageBitmap((ImageView) child, t, 0);
		} else {
			// Angle is distance over child width times the maximum. With center 350, child center
			// 200, width 150 and max 60: 150 / 150 * 60 = 60. A child center of 500 gives -60.
			rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
			// Clamps far children. A child center of 125 gives 225 / 150 * 60 = 90, which becomes
			// 60.
			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
			}

			transformImageBitmap((ImageView) child, t, rotationAngle);
		}

		return true;
	}

	/**
	 * Each font setting must contain a "." and split on "~" into name, size and style; for example
	 * "x.ttf~18~1" gives key "fonts/x.ttf", size 18 and style 1. Otherwise the fields keep their
	 * old values. A size or style that is not an integer throws NumberFormatException.
	 */
	private void getFontDetails() {
		String FontDetails = "";
		String FontTextDetails = "";
		if(activityManager.getOrientation() == 1 )
		{
		 FontDetails = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getAdvFontType();
		 FontTextDetails = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getAdvTextFontType();
		}
		else
		{
		  FontDetails = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getLwp().getAdvFontType();
		  FontTextDetails = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getLwp().getAdvTextFontType();
		}

		if (FontDetails != null && !FontDetails.trim().equals("") && FontDetails.indexOf(".") != -1) {
			String[] Fonts = Utility.tokenize(FontDetails, "~");
			String type = "fonts/" + Fonts[0];
			mTextFont = activityManager.getFontHash().get(type);
			mTextFontSize = Integer.parseInt(Fonts[1]);
			mTextFontStyle = Integer.parseInt(Fonts[2]);
			
		}
		if (FontTextDetails != null && !FontTextDetails.trim().equals("") && FontTextDetails.indexOf(".") != -1) {
			String[] TextFonts = Utility.tokenize(FontTextDetails, "~");
			String type = "fonts/" + TextFonts[0];
			mDetailTextFont = activityManager.getFontHash().get(type);
			mDetailTextFontSize = Integer.parseInt(TextFonts[1]);
			mDetailTextFontStyle = Integer.parseInt(TextFonts[2]);

		}

		// Shader Details
		String ShaderDetails = activityManager.getAppDetails().getShaderDetails();
		if (ShaderDetails != null && !ShaderDetails.trim().equals("")) {
			String[] ShaderVal = Utility.tokenize(ShaderDetails, "&");
			shaderRadius = Float.parseFloat(ShaderVal[0]);
			shaderDx = Float.parseFloat(ShaderVal[1]);
			shaderDy = Float.parseFloat(ShaderVal[2]);

		}

	}

	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}

	public int getMaxZoom() {
		return mMaxZoom;
	}

	/**
	 * Returns the adapter item at the current selection, or null when there is no adapter, the
	 * adapter is empty, or the position is negative.
	 */
	public Object getSelectedItem() {
		
		Adapter adapter = getAdapter();
		int selection = getSelectedItemPosition();
		
		if (adapter != null && adapter.getCount() > 0 && selection >= 0)
			return adapter.getItem(selection);
		else
			return null;
	}

	

	/**
	 * Accepts a swipe only when vertical drift is within the swipe maximum and horizontal travel
	 * in either direction exceeds the swipe minimum at more than the velocity threshold. With
	 * defaults 120, 250, 200: x from 400 to 250, drift 30, velocityX -900 gives true.
	 * super.onFling is not called, so the Gallery's own fling scroll does not run.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean isFling = false;

		if (e1 != null && e2 != null) {

			if (!(Math.abs(e1.getY() - e2.getY()) > activityManager.getAppDetails().getSwipe_max())) {

				if (e1.getX() - e2.getX() > activityManager.getAppDetails().getSwipe_min()
						&& Math.abs(velocityX) > activityManager.getAppDetails().getSwipe_velocity()) {
					isFling = true;

				}

				else if (e2.getX() - e1.getX() > activityManager.getAppDetails().getSwipe_min()
						&& Math.abs(velocityX) > activityManager.getAppDetails().getSwipe_velocity()) {
					isFling = true;

				}

			}

		}
		return isFling;
	}

	/**
	 * Recomputes the center before the Gallery relays out, and sets videoFlg so the next centered
	 * draw starts the video again.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mCoveflowCenter = getCenterOfCoverflow();
		activityManager.videoFlg=true;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}

	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}
	
	/**
	 * Runs for every child on every draw. The text and background updates depend only on the
	 * selected item, not on the child being drawn, and the camera work at the end builds the
	 * child's matrix.
	 */
	private void transformImageBitmap(ImageView child, Transformation t, int rotationAngle) {
		mCamera.save();
		
		
		
		
		String hexaColor = "";
		String sliceNormalText;

		// The selection is read several times here; each read needs a non-null Integer item.
		Integer selectedItem = (Integer) getSelectedItem();
		int index1 = (Integer) getSelectedItem();
		
		if (activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].menuHolder[index1].getWp()
				.getMediaType() == 7) {
			
			previewTime = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].menuHolder[index1]
					.getWp().getPreviewTime();
			previewTime = 0;
			// While the carousel video plays, the gif overlay is hidden, and videoFlg1 follows
			// whether previewTime is non-zero.
			if (MenuWidget.carouselVideoView.isPlaying()) {
				MenuWidget.gif.setVisibility(View.INVISIBLE);
				this.activityManager.videoFlg1 = (previewTime != 0) ? true : false;
				if (this.activityManager.videoFlg1) {
					previewTime = previewTime * 1000;
					Timer t1 = new Timer();
					t1.schedule(new TimerTask() {
						@Override
						public void run() {
							MenuWidget.carouselVideoView.pause();
							MenuWidget.carouselVideoView.seekTo(0);
						}
					}, previewTime);
					this.activityManager.videoFlg1 = false;
				}
			}

		}
			
		if(this.activityManager.getOrientation() == 1)
		{
			mMaxZoom = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getCarouselZoom();
		}
		else
		{
		   mMaxZoom = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getLwp().getCarouselZoom();
		}
		
		final Matrix imageMatrix = t.getMatrix();
		// The pivot uses the layout-param size, so children need fixed pixel sizes for the
		// rotation to turn around their middle.
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;

		Integer actionBarIndex = (Integer) getSelectedItem();
		// Set true on every child transformation.
		activityManager.coverFlowBoderFlg = true;
		int intIndex = (Integer) getSelectedItem();

		Utility.getresourceId(toDisplay[intIndex], mainActivity);
		// The second slice image name gets an "a" prefix before lookup.
		int Imageid = Utility.getresourceId(toSliceImageDisplay[intIndex], mainActivity);
		int Imageid1 = Utility.getresourceId("a" + toSliceImageDisplay1[intIndex], mainActivity);
		String Buttontext = Utility.enableCarriageReturn(toDisplay[intIndex]);
		String Buttontext12 = Utility.enableCarriageReturn(toTextDisplay[intIndex]);

		// Must parse as an integer. Codes 1 to 8 choose a gravity and any other value centers; for
		// example "8" gives bottom and centered horizontally.
		int textPos = Integer.parseInt(toDisplayPos[intIndex]);

		switch (textPos) {
		case 1:
			activityManager.menuImage.setGravity(Gravity.RIGHT);
			break;
		case 2:
			activityManager.menuImage.setGravity(Gravity.LEFT);
			break;
		case 3:
			activityManager.menuImage.setGravity(Gravity.CENTER_HORIZONTAL);
			break;
		case 4:
			activityManager.menuImage.setGravity(Gravity.TOP);
			break;
		case 5:
			activityManager.menuImage.setGravity(Gravity.CENTER_VERTICAL);
			break;
		case 6:
			activityManager.menuImage.setGravity(Gravity.BOTTOM);
			break;
		case 7:
			activityManager.menuImage.setGravity(Gravity.CENTER);
			break;
		case 8:
			activityManager.menuImage.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			break;
		default:
			activityManager.menuImage.setGravity(Gravity.CENTER);
			break;
		}

		///code for text on images

if( activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getAdvImageVerify() != 1 && activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getLwp().getAdvImageVerify() != 1)
{
	// Title branch: when neither settings set has AdvImageVerify 1, a value of 2 in either writes
	// the styled title on menuImage; any other value only sets its background.
	if (activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getAdvImageVerify() == 2 || activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getLwp().getAdvImageVerify() == 2) {
		activityManager.menuImage.setText(Buttontext);
		activityManager.menuImage.setLineSpacing(activityManager.getAppDetails().getLine_spacing(), 1);
		activityManager.menuImage.setBackgroundResource(Imageid);

		// Font Style
        activityManager.menuImage.setTextSize(mTextFontSize);
        // Code for shader
        if (activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getFontShader() == 1) {
            hexaColor = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getStrshadtextclr();
            if (hexaColor != null)
            {
                // The color is read back through Utility's getters after convertToRgb; when
                // hexaColor is null, no conversion runs before those getters are read.
                Utility.convertToRgb(hexaColor);
            }

            activityManager.menuImage.setShadowLayer(shaderRadius, shaderDx, shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
        }
        // Font Code
        activityManager.menuImage.setTypeface(mTextFont, mTextFontStyle);
        hexaColor = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getStrseltextclr();
        if (hexaColor != null)
            Utility.convertToRgb(hexaColor);
        activityManager.menuImage.setTextColor(Color.rgb(Utility.getRcolor(), Utility
                .getGcolor(), Utility.getBcolor()));
	} else {
		activityManager.menuImage.setBackgroundResource(Imageid);
	}
}

else
{
	// Text is rewritten only when the selection changes. The tracker starts at -1, so the first
	// selection, item 0 included, is written.
	if (actionBarIndex.intValue() != previouSelectedindex1) {
        // Records the selection so later draws with the same selection skip the rewrite.
        previouSelectedindex1 = actionBarIndex;
		activityManager.menuImageButton.setText(Buttontext);
        activityManager.menuImageButton.setLineSpacing(activityManager.getAppDetails().getLine_spacing(), 1);
	
		       // Shadow and text colors are read from the getWp settings in either orientation.
		       if(activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getFontShader() == 1){
		        // the code snippet is to set shadow for font

		        hexaColor = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getStrshadtextclr();
		        if (hexaColor != null)
		            Utility.convertToRgb(hexaColor);
		        activityManager.menuImageButton.setShadowLayer(shaderRadius, shaderDx, shaderDy,
		                Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
		       }
	//font size
		        activityManager.menuImageButton.setTextSize(mTextFontSize);
	//font type

		        activityManager.menuImageButton.setTypeface(mTextFont, mTextFontStyle);
	//Font color
		        hexaColor = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getStrseltextclr();
		        if (hexaColor != null)
		            Utility.convertToRgb(hexaColor);
		        activityManager.menuImageButton.setTextColor(Color.rgb(Utility.getRcolor(),
		                Utility.getGcolor(), Utility.getBcolor()));
		        activityManager.menuImageButton.setGravity(Gravity.CENTER);
	}

}	
		 

		
		

		
// Detail-text branch, mirroring the title branch: a value of 2 puts the detail text and the "a"
// background on menuImageButton, which the title branch may also have written.
if ( activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getAdvTextImageVerify() != 1 && activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getLwp().getAdvTextImageVerify() != 1) {
	if (activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getAdvTextImageVerify() == 2 || activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getLwp().getAdvTextImageVerify() == 2) {
		activityManager.menuImageButton.setBackgroundResource(Imageid1);
		activityManager.menuImageButton.setText(Buttontext12);
		activityManager.menuImageButton.setLineSpacing(activityManager.getAppDetails().getLine_spacing(), 1);
		activityManager.menuImageButton.setGravity(Gravity.CENTER);

		// font size
		activityManager.menuImageButton.setTextSize(mDetailTextFontSize);
		if (activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getFontTextShader() == 1) {
			// the code snippet is to set shadow for font

			hexaColor = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getStrshadtextclr();
			if (hexaColor != null)
				Utility.convertToRgb(hexaColor);
			activityManager.menuImageButton.setShadowLayer(shaderRadius, shaderDx, shaderDy,
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
		}
		// Font Type
		activityManager.menuImageButton.setTypeface(mDetailTextFont, mDetailTextFontStyle);
		// Font color
		hexaColor = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getStrseltextclr();
		if (hexaColor != null)
			Utility.convertToRgb(hexaColor);
		activityManager.menuImageButton.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
	}
}
else
{
	// Updates only on a change of selection. Like the title branch, it starts from -1.
	if (selectedItem.intValue() != this.previouSelectedindex) {
		// Recorded before the writes, so a repeated draw with the same selection skips this block.
		this.previouSelectedindex = selectedItem;
		activityManager.menuImageButton1.setText(Buttontext12);
		activityManager.menuImageButton1.setLineSpacing(activityManager.getAppDetails().getLine_spacing(), 1);
		if (activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getFontTextShader() == 1) {
			// the code snippet is to set shadow for font

			sliceNormalText = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getStrshadtextclr();
			if (sliceNormalText != null)
				Utility.convertToRgb(sliceNormalText);
			activityManager.menuImageButton1.setShadowLayer(shaderRadius, shaderDx, shaderDy,
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
		}

		activityManager.menuImageButton1.setGravity(Gravity.CENTER);

		// font size
		activityManager.menuImageButton1.setTextSize(mDetailTextFontSize);
		// Font Type
		activityManager.menuImageButton1.setTypeface(mDetailTextFont, mDetailTextFontStyle);
		// Font color
		hexaColor = activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getStrseltextclr();
		if (hexaColor != null)
			Utility.convertToRgb(hexaColor);
		activityManager.menuImageButton1.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
		// Runs after the text and color are set on menuImageButton1.
		Utility.useSpan(activityManager.menuImageButton1);
		
	}
	

}

	// A non-zero AnimStyle is the camera's vertical offset; otherwise the offset is -35. The Z
	// value mMaxZoom moves the image away from the viewer.
	if (activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getAnimStyle() != 0) {
			mCamera.translate(0.0f, activityManager.getScreenHolder().widgetHolder[MenuWidget.menuk].getWp().getAnimStyle(), mMaxZoom);
		} else {
			mCamera.translate(0.0f, -35.0f, mMaxZoom);
		}

		// Positive and negative angles turn the image to opposite sides, so cards left and right
		// of center face inward.
		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// Moves the pivot to the image center before the camera matrix and back after; for a 200
		// by 300 image the rotation turns about (100, 150).
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		// Restores the camera state saved at the start, so the next child begins from an
		// untransformed camera.
		mCamera.restore();
	}

}
