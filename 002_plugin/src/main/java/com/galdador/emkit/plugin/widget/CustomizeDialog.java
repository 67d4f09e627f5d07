/*
 * Builds a popup dialog from the current screen's widget list, in one of two ways chosen by the
 * constructor's type argument. With type 1 it gives the ActivityManager a new popup
 * RelativeLayout, sets its background from the first graphic of the active stylesheet, and then
 * adds one view per widget (images, buttons, text, soft keys, text boxes). It also writes
 * data-dictionary entries, and the last RECT widget sets the dialog size. Any other type loads a
 * fixed layout with a row of images or rating bars above a centred row of buttons. Touches and
 * clicks are passed back to ActivityManager.handleActionIdEvt.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CustomizeDialog extends Dialog{

	
	/**
	 * Cast from the constructor's context, so the dialog must be created with an Activity or the
	 * cast throws ClassCastException.
	 */
	Activity mainActivity=null;

	RelativeLayout bodyWinLayout=null;
	LinearLayout scrollWinLayout=null;
	
	int leftPadding=0;
	int topPadding=0;
	int rightPadding=50;
	int bottomPadding=0;
	
	/**
	 * The captured photo shown as the popup background; an earlier one is recycled before a new
	 * one is decoded.
	 */
	Bitmap recbmp=null;
	
	FileManager fileManager = null;
	
	/**
	 * 1 selects the widget-driven overlay; any other value selects the fixed layout branch.
	 */
	int type=1;
	
	
	private final String TAG = this.getClass().getSimpleName();
	
	

	Button okButton;
	Button cancelButton;

	
	/**
	 * Everything is built here; the type argument is copied to the field before the branch reads
	 * it.
	 */
	public CustomizeDialog(Context context,final ActivityManager activityManager,ScreenHolder screenHolder,int type) {
		super(context);
		
		
		 this.type=type;
		
		 mainActivity=(Activity) context;
		 fileManager  = new FileManager(activityManager);
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		 
			if(type==1){
				
				
		
			activityManager.setPopupLayout(new RelativeLayout(context));
			scrollWinLayout=new LinearLayout(context);
			bodyWinLayout=new RelativeLayout(context);
		
		
		okButton = new Button(context);
		okButton.setBackgroundResource(R.drawable.emkit_icon);
		cancelButton = new Button(context);
		cancelButton.setBackgroundResource(R.drawable.emkit_arrow_up);
		int overlay_width=0;
		int overlay_height=0;
		String[] fullGraph=null;
		
		
		int length=screenHolder.getNoofitems();
		
		// Orientation 2 or 4 reads the landscape stylesheet, all others the portrait one; a
		// stylesheet number of 0 means none, and the array index is that number minus one.
		if (activityManager.getOrientation() == 2
				|| activityManager.getOrientation() == 4) {

			if (screenHolder.getLStylesheet() > 0) {
				fullGraph = Utility.tokenize(activityManager.getAppDetails().st[screenHolder
						.getLStylesheet() - 1].getGraphics(), "~");
			}

		} else {
			if (screenHolder.getStylesheet() > 0) {
				fullGraph = Utility.tokenize(activityManager.getAppDetails().st[screenHolder
						.getStylesheet() - 1].getGraphics(), "~");
			}
		}

		if (fullGraph != null) {
			Bitmap[] bitMap = new Bitmap[fullGraph.length];

			// Only the entry at index 0, and only when its mapped name starts with "a", changes
			// the background; later graphics are tokenized but otherwise ignored.
			for (int i = 0; i < fullGraph.length; i++) {
				if (fullGraph[i] != null) {
					// A trailing "|" is appended so the tokenizer always has a closing separator
					// after the first field.
					String[] styleGraph = Utility.tokenize(fullGraph[i] + "|",
							"|");
					if (i == 0
							&& ActivityManager.replaceIconName(styleGraph[0])
									.startsWith("a")
							&& (styleGraph[0] != null && styleGraph[0].length() > 0)) {
						String icon_name;
						String resName;

						if ((styleGraph[0] != null && styleGraph[0]
								.indexOf("@") != -1)) {
							icon_name = styleGraph[0].substring(0,
									styleGraph[0].indexOf("@"));
							resName = styleGraph[0].substring(styleGraph[0]
									.indexOf("@") + 1, styleGraph[0]
									.indexOf("."));
						} else {
							icon_name = styleGraph[0];
							resName = "local";
						}
						// Because the name starts with "a", the index found is 0 and only the
						// first character is dropped, so "abg" becomes "bg" and the file path
						// "theme/bg".
						if (icon_name.startsWith("a"))
							icon_name = icon_name.substring(icon_name
									.indexOf("a") + 1);
						String dirandFileName = resName + "/" + icon_name;
						ImageHolder bgNewHolder = new ImageHolder();

						// A stored file is decoded into a bitmap and used directly; otherwise the
						// mapped name is looked up as a bundled drawable resource.
						if (fileManager.getFileAvail(icon_name, resName)) {
							bgNewHolder.imgArr = fileManager
									.getFileByteData(dirandFileName);

							ByteArrayInputStream bis = new ByteArrayInputStream(
									bgNewHolder.imgArr, 0,
									bgNewHolder.imgArr.length);
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPurgeable = true;
							bitMap[i] = Utility.getBitMap(bis, options);

							try {
								bis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							BitmapDrawable bmd = null;
							try {
								bmd = new BitmapDrawable(bitMap[i]);
							} catch (Exception e) {

							}
							activityManager.getPopupLayout().setBackgroundDrawable(
									bmd);
						} else {
							activityManager
									.getPopupLayout()
									.setBackgroundResource(
											Utility.getresourceId(
													ActivityManager
															.replaceIconName(styleGraph[0]),
													mainActivity));
						}
					}
				}
			}
		}

			
		// Widgets are handled in list order, so later views are stacked on top of earlier ones in
		// the popup RelativeLayout.
		for(int i=0;i<length;i++){
				if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("RECT")){
					// Each RECT overwrites the size, so the last RECT in the list sets the
					// dialog's content size; with none it stays 0 x 0.
					overlay_width =screenHolder.widgetHolder[i].getWp().getWidth();
					overlay_height=screenHolder.widgetHolder[i].getWp().getHeight();
									
				}else if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("IMAGE")){
					ImagePanner imagePanner = new ImagePanner(activityManager);		
					
					// Menusort 1 means the image is the captured photo; every other value builds a
					// normal image view.
					if(screenHolder.widgetHolder[i].getWp().getMenusort()!=1){
						
						// With no icon in either orientation, or no gcdurl, the image is built
						// from the screen's image data; otherwise it is loaded directly by index.
						if((screenHolder.widgetHolder[i].getIcon()==null && screenHolder.widgetHolder[i].getLIcon()==null) || screenHolder.widgetHolder[i].getGcdurl() == null)
							activityManager.getPopupLayout().addView(imagePanner.createImage(i,
									screenHolder.getImageData()),
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.FILL_PARENT,
											LinearLayout.LayoutParams.FILL_PARENT));
						else {
							imagePanner = new ImagePanner(activityManager);
							activityManager.getPopupLayout().addView(imagePanner.getDirectImage(i));
						}
					}else{
						FileManager fileManager= new FileManager(activityManager);
						byte[] recFile=null;
						
						// The captured file name is read from external storage when an SD card is
						// present, and from local storage otherwise.
						if(ActivityManager.isSdPresent() )
						{
							recFile=fileManager.getCapturedFile(activityManager.getCapFileName());
						}else{
							recFile=fileManager.getCapturedLocalFile(activityManager.getCapFileName());
						}
							
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPurgeable = true;
						options.inScaled=false;					
						
						// Recycling the previous bitmap frees its pixel memory before a new photo
						// is decoded.
						if(recbmp!=null){
							recbmp.recycle();
							recbmp=null;
						}
						
						recbmp= BitmapFactory.decodeByteArray(recFile, 0,recFile.length,options);
						// The photo is forced to 640 x 480 and then rotated 90 degrees, so the
						// background ends up 480 wide and 640 high.
						recbmp= Bitmap.createScaledBitmap(recbmp,640,480,true);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						recbmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
						
						int w = recbmp.getWidth();
						int h = recbmp.getHeight();
						Matrix mtx = new Matrix();
						mtx.postRotate(90);
						// Rotating Bitmap
						recbmp = Bitmap.createBitmap(recbmp, 0, 0, w, h, mtx, true);
						activityManager.getPopupLayout().setBackgroundDrawable(new BitmapDrawable(recbmp));
						
						// Any touch on the photo closes the dialog that ActivityManager currently
						// holds; returning false leaves the event unconsumed.
						activityManager.getPopupLayout().setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if(activityManager.getCustomizeDialog() !=null)     
									activityManager.getCustomizeDialog().dismiss();
								
								return false;
							}
						});
					}
				}
				else if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("BUTTON")){
					// A hide value of "0" means the button is shown; any other value skips it.
					if(screenHolder.widgetHolder[i].getHide().equals("0"))
					{
						
						// Quick-select buttons become notification buttons; otherwise menu type 2
						// gives icon-and-text buttons and any other type an image button.
						if(screenHolder.widgetHolder[i].getWp().getMenuQuickSelect()==1){
							final ButtonWidget bWig= new ButtonWidget(activityManager);
						
							final String rSoftkey=screenHolder.widgetHolder[i].getName();
					RelativeLayout rLayout1=bWig.createNotificationButton(rSoftkey, i,screenHolder.getImageData());
						
						// Menusort 5 stretches the button to the full popup width with wrapped
						// height; other values use the view's default layout params.
						if(screenHolder.widgetHolder[i].getWp().getMenusort()==5) {
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							activityManager.getPopupLayout().addView(rLayout1, lp);
						}
						else 
							activityManager.getPopupLayout().addView(rLayout1);
						}
						else {
							if(screenHolder.widgetHolder[i].getWp().getMenuType()==2)  {
							ButtonWidget bWig= new ButtonWidget(activityManager);
							final String rSoftkey=screenHolder.widgetHolder[i].getName();
							RelativeLayout rLayout=bWig.createIconTextButton(rSoftkey, i);
						
							if(screenHolder.widgetHolder[i].getWp().getMenusort()==5) {
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								activityManager.getPopupLayout().addView(rLayout,lp);
							}
							else 
								activityManager.getPopupLayout().addView(rLayout);
							}
							
							else {
							ButtonWidget bWig= new ButtonWidget(activityManager);
							activityManager.getPopupLayout().addView(bWig.createImageButton(i, screenHolder.getImageData()));
							}
						}
					}
				}
				else if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("SCROLLWINTEXT")){
					TextAreaWidget taw=new TextAreaWidget(activityManager);
					ScrollView scrollWinView=new ScrollView(context);
					bodyWinLayout=new RelativeLayout(context);
					scrollWinLayout=new LinearLayout(context);

					// Portrait (orientation 1) reads the portrait placement and other orientations
					// the landscape one; x and y become left and top padding and width and height
					// become right and bottom padding.
					if(activityManager.getOrientation()==1){
						scrollWinView.setPadding(activityManager.getScreenHolder().widgetHolder[i].getWp().getX(),
								activityManager.getScreenHolder().widgetHolder[i].getWp().getY(),
								activityManager.getScreenHolder().widgetHolder[i].getWp().getWidth(),
								activityManager.getScreenHolder().widgetHolder[i].getWp().getHeight());

					}else{
						scrollWinView.setPadding(activityManager.getScreenHolder().widgetHolder[i].getLwp().getX(),
								activityManager.getScreenHolder().widgetHolder[i].getLwp().getY(),
								activityManager.getScreenHolder().widgetHolder[i].getLwp().getWidth(),
								activityManager.getScreenHolder().widgetHolder[i].getLwp().getHeight());

					}
					
					bodyWinLayout.addView(taw.showText(i),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
					if(scrollWinView!=null){
						// A scroll shader of 1 turns on smooth scrolling and keeps the scrollbar
						// visible instead of fading it.
						if(activityManager.getScreenHolder().widgetHolder[i].getWp().getScrollShader()==1){
							scrollWinView.setSmoothScrollingEnabled(true);
							scrollWinView.setScrollbarFadingEnabled(false);
						}
						
						
						// bodyWinLayout and scrollWinLayout are created afresh for each
						// SCROLLWINTEXT, so every scroll view gets its own layouts.
						scrollWinView.addView(bodyWinLayout);
						scrollWinLayout.addView(scrollWinView);
						activityManager.getPopupLayout().addView(scrollWinLayout);
						}
				}
				else if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("STATICTEXTDYNAMIC")){
					// The text view is added before textSize() is called on the widget.
					TextAreaWidget taw=new TextAreaWidget(activityManager);
					activityManager.getPopupLayout().addView(taw.showText(i));
					taw.textSize();
				} 
				else if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("LEFTSOFTKEY")){			
					final String lSoftkey=screenHolder.widgetHolder[i].getName();
					ButtonWidget bWig=new ButtonWidget(activityManager);
					activityManager.getPopupLayout().addView(bWig.createSoftButton(lSoftkey,i));
				}
				else if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("TEXTBOX")){
					TextInputWidget tiw=new TextInputWidget(mainActivity.getApplicationContext(), activityManager);
					activityManager.getPopupLayout().addView(tiw.displayTextBox(i,false));	
					activityManager.setTiw(tiw);
				}
				else if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("DROPDOWNCOMBOBOX")){
					// no view is built for this type in the overlay
				}
				else if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("NUMBER")){
					// no view is built for this type in the overlay
				}
				else if(screenHolder.widgetHolder[i].getType().equals("UPDATEINFO") || screenHolder.widgetHolder[i].getType().equals("CARRYINFO")) {
					String nm = screenHolder.widgetHolder[i].getName();
					// A name wrapped in "@@" on both ends is first replaced by its dynamic value;
					// for example "@@total@@" is resolved before it is stored under the widget's
					// column number.
					if(nm.startsWith("@@") && nm.endsWith("@@"))
						nm =Utility. appendDymValInStaticFiled(nm, activityManager);
					ActivityManager.updateDataDic(screenHolder.widgetHolder[i].getCols()+"", screenHolder.widgetHolder[i].getWp().getVariableType(),nm);
				}
			}
			
			Logger.d(TAG, "overlay_width : "+overlay_width);
			Logger.d(TAG, "overlay_height : "+overlay_height);

			// The popup is sized by the last RECT widget found in the loop.
			this.setContentView(activityManager.getPopupLayout(),new LinearLayout.LayoutParams(overlay_width,overlay_height));
			
		}else{
			this.setContentView(R.layout.emkit_custom_overlay);
			
			int length=screenHolder.getNoofitems();

			
			// Images and rating bars go into subLay, and buttons into butLay; both rows are added
			// to this container at the end, with images above buttons.
			final LinearLayout lin = (LinearLayout)findViewById(R.id.LinearLayout01);
			lin.setBackgroundResource(R.drawable.a9084);
			final LinearLayout butLay=new LinearLayout(mainActivity);
			butLay.setOrientation(LinearLayout.HORIZONTAL);

			final LinearLayout subLay=new LinearLayout(mainActivity);
			subLay.setOrientation(LinearLayout.HORIZONTAL);


			for(int i=0;i<length;i++){

				if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("IMAGE")) {
					ImageView im = new ImageView(mainActivity);
					String checkicon;
					ImageHolder imgHold;
					if(activityManager.getOrientation()==1)
						checkicon = activityManager.getScreenHolder().widgetHolder[i].getIcon();
					else
						checkicon = activityManager.getScreenHolder().widgetHolder[i].getLIcon();

					if(checkicon.indexOf("@")==-1)
						checkicon = checkicon + "@local.res";
					String icon_name = checkicon.substring(0,checkicon.indexOf("@"));// icon name
					String resName = checkicon.substring(checkicon.indexOf("@")+1,checkicon.indexOf("."));
					// When the file exists, image data is looked up by the raw icon name;
					// otherwise it is looked up by the mapped name from replaceIconName.
					if(fileManager.getFileAvail(icon_name, resName))
						imgHold = (ImageHolder)screenHolder.getImageData().get(activityManager.getOrientation()==1 ? activityManager.getScreenHolder().widgetHolder[i].getIcon() : activityManager.getScreenHolder().widgetHolder[i].getLIcon());
					else if(activityManager.getOrientation() == 1)
						imgHold = (ImageHolder)screenHolder.getImageData().get(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[i].getIcon()));
					else
						imgHold = (ImageHolder)screenHolder.getImageData().get(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[i].getLIcon()));

					if(imgHold != null) {
						if(imgHold.imgArr != null){
							// The decoded bitmap is stored in ActivityManager even when image type
							// 1 stops it being shown here.
							activityManager.setImgMap(BitmapFactory.decodeByteArray(imgHold.imgArr, 0, imgHold.imgArr.length));
							if(imgHold.imgType != 1)
								im.setImageBitmap(activityManager.getImgMap());
						}
						else
							im.setImageResource(Utility.getresourceId(imgHold.imgName,mainActivity));
					}
					else if(activityManager.getOrientation() == 1)
						im.setImageResource(Utility.getresourceId(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[i].getIcon()),mainActivity));
					else
						im.setImageResource(Utility.getresourceId(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[i].getLIcon()),mainActivity));

					final int selIndex = i;
					final WidgetHolder widget = screenHolder.widgetHolder[i];
					im.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Touches report the widget and its index, then return false so the
							// image does not consume the event.
							activityManager.handleActionIdEvt(widget,selIndex,false);							
							return false;
						}
					});
					LinearLayout lr = new LinearLayout(mainActivity);
					lr.addView(im);
					// Only left and top padding are used, always taken from the portrait placement
					// regardless of orientation.
					lr.setPadding(screenHolder.widgetHolder[i].getWp().getX(),screenHolder.widgetHolder[i].getWp().getY(),0,0);
					subLay.addView(lr);
				}
				else if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("RATINGBAR")) {
					RatingBar im = new RatingBar(mainActivity);
					im.setMax(5);
					final WidgetHolder widget = screenHolder.widgetHolder[i];
					im.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
							// The rating (0 to 5) is stored as text under the widget's column
							// number with variable type 1 on every change.
							ActivityManager.updateDataDic(widget.getCols()+"",1,ratingBar.getRating()+"");
						}
					});
					subLay.addView(im);

				}
				else if(screenHolder.widgetHolder[i].getType().equalsIgnoreCase("BUTTON")) {

					final int index =i;
					final WidgetHolder widgetHold = screenHolder.widgetHolder[i];
					Button but= new Button(mainActivity);
					// The button's background is the drawable named by prefixing the icon name
					// with "a".
					but.setBackgroundResource((Utility.getresourceId("a"+screenHolder.widgetHolder[i].getIcon(),mainActivity)));
					but.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							activityManager.handleActionIdEvt(widgetHold,index,false);
							// The action is handled before the dialog is dismissed.
							dismiss();
						}
					});
					butLay.addView(but);
				}
			}
			subLay.setBackgroundColor(0);
			lin.addView(subLay);
			butLay.setGravity(Gravity.CENTER);
			butLay.setBackgroundColor(0);
			lin.setGravity(Gravity.CENTER);
			lin.addView(butLay);
		}
		 
		}
}
