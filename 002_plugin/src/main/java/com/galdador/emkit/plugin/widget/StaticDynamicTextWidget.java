/*
 * Builds a scrollable, clickable text area for one widget of the current screen. showText reads
 * the position for the current orientation and a font from the widget's font string. It then
 * substitutes one @@key@@ placeholder from the data dictionary, limits the text by '^' markers and
 * turns the markers into line breaks. When the screen uses dynamic positioning, it estimates the
 * text's height and adds it to the static dynamicHeight, which every instance shares, so later
 * dynamic widgets stack below earlier ones. Clicks dispatch the last shown widget to the
 * ActivityManager.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Utility;

/**
 * This class is used for creating the static dynamic text area.
 */
public class StaticDynamicTextWidget
{

	Context activity = null;
	public int x_pos = 0;
	public int y_pos = 0;
	public int width = 0;
	public int height = 0;
	/**
	 * Starts at 0 and is first used by getFont as a size type, then replaced by a real size.
	 */
	public int fontSize = 0;
	LinearLayout finalLayout = null;
	boolean dynamicFlg = false;
	/**
	 * Set by showText and read by the click listener, so clicks dispatch the widget of the latest
	 * showText call.
	 */
	private int textItemId = 0;
	private Typeface mTextAreaFont;
	public int mTextAreaFontStyle = 0;
	public static int dynamicYPos;
	/**
	 * Running total of estimated heights. A dynamic widget with y_pos -1 is placed at this total
	 * plus 15.
	 */
	public static int dynamicHeight;
	public int textClr;
	private ActivityManager activityManager = null;
	private Activity mainActivity = null;

	public StaticDynamicTextWidget(ActivityManager mgr)
	{
		this.activityManager = mgr;
		mainActivity = this.activityManager.getActivity();
		activity = mainActivity.getApplicationContext();

	}

	public View showText(int i)
	{
		TextView txView = new TextView(activity);
		finalLayout = new LinearLayout(mainActivity.getApplicationContext());
		// The display width drives the line-count estimate below.
		Display disp = ((WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		try
		{
			this.textItemId = i;
			if (activityManager.getOrientation() == Configuration.ORIENTATION_LANDSCAPE
					|| activityManager.getOrientation()  == 4)
			{
				this.x_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getX();
				this.y_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getY();
				this.width = Utility.getOppValue(x_pos, activityManager.getScreenHolder().widgetHolder[i].getLwp()
						.getWidth(), Utility.getDEVICE_WIDTH());
				this.height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[i].getLwp()
						.getHeight(), Utility.getDEVICE_HEIGHT());

			}
			else
			{
				this.x_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getX();
				this.y_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getY();
				this.width = Utility.getOppValue(x_pos, activityManager.getScreenHolder().widgetHolder[i].getWp()
						.getWidth(), Utility.getDEVICE_WIDTH());
				this.height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[i].getWp()
						.getHeight(), Utility.getDEVICE_HEIGHT());
			}

			String desc = activityManager.getScreenHolder().widgetHolder[i].getName();
			ActivityManager.print("desc------111111111===   "+ desc);
			// The font string is read from the portrait Wp geometry in every orientation.
			String carouselTextFont = activityManager.getScreenHolder().widgetHolder[i].getWp().getFontType();
			// A string holding "." is split on "~" into file, size and style. For example,
			// "Name.ttf~14~1" looks up "fonts/Name.ttf" in the font table, with size 14 and style
			// 1.
			if(carouselTextFont!=null && !carouselTextFont.trim().equals("") && (carouselTextFont.indexOf(".") != -1) )
			{
				String[] carouselTextFontSplit = Utility.tokenize(carouselTextFont,"~");
				ActivityManager.print("carouselTextFontSplit==1"+carouselTextFontSplit[0]);
				ActivityManager.print("carouselTextFontSplit==2"+carouselTextFontSplit[1]);
				String fontTextType = "fonts/" + carouselTextFontSplit[0];
				mTextAreaFont = activityManager.getFontHash().get(fontTextType);
				fontSize = Integer.parseInt(carouselTextFontSplit[1]);
				mTextAreaFontStyle = Integer.parseInt(carouselTextFontSplit[2]);
			}

			// When the string holds "~", the size comes from Utility.displayAFont and replaces the
			// one parsed above. Otherwise fontSize is treated as a type for getFont.
			if(carouselTextFont!=null && !carouselTextFont.trim().equals("") && (carouselTextFont.indexOf("~")) != -1)
			{
				fontSize = Utility.displayAFont(carouselTextFont);
			}
			else
			{
				fontSize = getFont(this.fontSize);
			}
			ActivityManager.print("font type in text area widget==========   "+fontSize);

			// replace the first @@key@@ placeholder with its data dictionary value
			if(desc.contains("@@"))
			{
				int startIndex = desc.indexOf("@@");
				int endIndex = -1;
				if(startIndex != -1)
					endIndex = desc.indexOf("@@",startIndex+2);//from index
				if(startIndex !=-1 && endIndex !=-1)
				{
					String cVal = desc.substring(startIndex+2,endIndex);
					ActivityManager.print("cVal==================================)()(((((((((((9   "+cVal);
					if(cVal!= null)
					{
						ActivityManager.print("ActivityManager.dataDicitionary.getVariable(cVal)===========    "+ activityManager.getDataDicitionary().getVariable(cVal));
						ActivityManager.print("startIndex====   "+startIndex);
						ActivityManager.print("endIndex====   "+endIndex);
						desc = desc.substring(0,startIndex)+ activityManager.getDataDicitionary().getVariable(cVal)+desc.substring(endIndex+2);
					}
				}
				ActivityManager.print("desc----------))))    "+desc);
			}


			// Height is estimated only when either dynamic position flag is 1 and the derived
			// height is -1.
			if (activityManager.getScreenHolder().getDynamicposition() == 1 || activityManager.getScreenHolder().getLDynamicposition() == 1)
			{
				if (height == -1)
				{
					dynamicFlg = true;
					if (y_pos == -1)
					{
						y_pos = dynamicHeight + 15;
					}

					int flag = 0;

					// count the line breaks ('^') to estimate extra lines
					if (desc.contains("^"))
					{
						for (int count1 = 0; count1 < desc.length(); count1++)
						{
							char symbol = desc.charAt(count1);
							if (symbol == '^')
							{
								flag++;
							}
						}
						// Extra lines from '^' markers: 6 markers give 3, 3 give 1 and fewer give 0.
						// Landscape adds one. A count of 0 is raised to 1.
						if (flag >= 5)
						{
							flag = flag - 3;
						}
						else
						{
							flag = Math.max(flag - 2, 0);
						}
						if (activityManager.getOrientation() == Configuration.ORIENTATION_LANDSCAPE
								|| activityManager.getOrientation()  == 4)
						{
							flag++;
						}

					}
					if (flag == 0)
					{
						flag++;
					}

					int textlength = disp.getWidth();
					int length = desc.length();
					// k is divided as a float before rounding. Display 480, x_pos + width 30:
					// count2 = 450/45 = 10. Text length 100: l = 1000 and k = 1000/480 rounds to 2.
					int count2 = (textlength - (x_pos + width)) / 45;
					int l = count2 * length;
					float k = (float) l / textlength;

					int totalline = Math.round(k);
					// This local shadows the field. It starts as the line height of a TextView
					// using the chosen font and size.
					int height;
					txView.setTextSize(fontSize);
					txView.setTypeface(mTextAreaFont, mTextAreaFontStyle);
					height = txView.getLineHeight();
					if (activityManager.getOrientation() == Configuration.ORIENTATION_LANDSCAPE
							|| activityManager.getOrientation()  == 4)
					{
						// Landscape adds one spare line and portrait adds two. For example, a line
						// height of 20 with totalline 2 and flag 1 gives 20 × 5 = 100 in portrait.
						height = height * (totalline + 1 + flag);
					}
					else
					{
						height = height * (totalline + 2 + flag);
					}
					dynamicHeight = dynamicHeight + height;

					// The field is zeroed once its estimate has been added to dynamicHeight.
					this.height = 0;

				}
			}

			// limit the text to the configured number of lines
			if (activityManager.getScreenHolder().widgetHolder[i].getAdvproperties() != null)
			{
				// The second "|" token is the line count, and landscape uses one fewer. The scan
				// stops at the marker that reaches the count, and the text is cut just before it.
				// For "a^b^c" with count 2 the result is "a^b". Text with fewer markers is kept
				// whole, and a count of 0 empties it.
				String[] cols_rows = Utility.tokenize(activityManager.getScreenHolder().widgetHolder[i].getAdvproperties(), "|");
				int cols = Integer.parseInt(cols_rows[1]);
				if (activityManager.getOrientation() == Configuration.ORIENTATION_LANDSCAPE
						|| activityManager.getOrientation()  == 4)
				{
					cols--;
				}
				String dataName;
				int count = 0;
				int newid = 0;
				for (count = 0; count < desc.length(); count++)
				{
					char ch = desc.charAt(count);
					if (ch == '^')
					{
						newid++;
					}
					if (newid == cols)
					{
						break;
					}

				}
				dataName = desc.substring(0, count);
				desc = dataName;

			}

			if (desc.contains("^"))
			{
				// Markers left after the cut become real line breaks.
				desc = desc.replace("^", "\n");
			}
			
			// The text view sits in a TableLayout inside a ScrollView, so long text scrolls
			// vertically.
			ScrollView sVieew = new ScrollView(mainActivity);
			LinearLayout linLayout = new TableLayout(mainActivity);
			linLayout.setOrientation(LinearLayout.VERTICAL);
			TextView txView1 = new TextView(activity);
			txView1.setCursorVisible(false);
			txView1.setTextSize(fontSize);
			txView1.setText(desc);
			txView1.setTextSize(fontSize);
			txView1.setTypeface(mTextAreaFont,mTextAreaFontStyle);
			txView1.setClickable(true);
			txView1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			txView1.setHorizontallyScrolling(true);
			txView1.setMarqueeRepeatLimit(20);

			txView1.setEllipsize(TextUtils.TruncateAt.END);
			// With no widget colour, the stylesheet's text colour is used, at index stylesheet − 1
			// clamped to 0. Otherwise the Wp unselected text colour is used.
			if(activityManager.getScreenHolder().widgetHolder[i].getColor() == null || activityManager.getScreenHolder().widgetHolder[i].getColor().equals(""))
			{
				textClr = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet()-1, 0)].getTextclr();
			}
			else
			{
				textClr = activityManager.getScreenHolder().widgetHolder[i].getWp().getUnseltextclr();
			}
			// The OR forces full opacity whatever alpha the stored colour had.
			txView1.setTextColor(textClr|0xFF000000);
			int width = this.width;
			int height = this.height;

			linLayout.addView(txView1);


			sVieew.addView(linLayout);

			finalLayout.setPadding(0, 0, 0, 0);
			finalLayout.addView(sVieew);
			txView1.setOnClickListener(textClickListener);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return finalLayout;

	}

	/**
	 * Maps 1 to large, 2 to bold, and 0 or any other value to the normal size.
	 */
	private int getFont(int type)
	{
		int fontSize;
		switch (type)
		{
		case 0:
			fontSize = activityManager.getAppDetails().getNormalfont();
			break;
		case 1:
			fontSize = activityManager.getAppDetails().getLargefont();
			break;
		case 2:
			fontSize = activityManager.getAppDetails().getBoldfont();
			break;
		default:
			fontSize = activityManager.getAppDetails().getNormalfont();
			break;
		}
		return fontSize;
	}

	/**
	 * Click listener attached to the given text area.
	 */
	private OnClickListener textClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Dispatches the widget holder itself, with its index and false as the last argument.
			activityManager.handleActionIdEvt(
					activityManager.getScreenHolder().widgetHolder[textItemId], textItemId, false);
		}
	};

}
