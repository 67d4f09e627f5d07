/*
 * Makes a span of text clickable with one of two actions, chosen by ClickValidation. A text click
 * scrolls the shared ActivityManager.scrollWinView to the line holding a stored offset, shifted by
 * an adjustment. An image click with a nonzero subsId builds the screen for that id. Any other
 * value does nothing.
 */
package com.galdador.emkit.plugin.utils;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.galdador.emkit.plugin.external.ActivityManager;

class TextClickable extends ClickableSpan 
{    
	private int offset;
    private int subsId = 0;
    private int adjustment = 0;
    private int ClickValidation = 0;
    private final int IMAGE_CLICK = 2;
    private final int TEXT_CLICK = 1;
    private ActivityManager activityManager;
    TextView holder;    
    /**
     * Used for image clicks; holder stays null, so this span must not use TEXT_CLICK.
     */
    public TextClickable(ActivityManager activityManager,int actionId, int subsId,
			int ClickValidation) {
		super();
		this.subsId = subsId;
		this.ClickValidation = ClickValidation;
		this.activityManager = activityManager;
	}

	/**
	 * Used for text clicks; it supplies the holder and offset that the scroll needs.
	 */
	public TextClickable(ActivityManager activityManager,int offset, TextView holder,
			int ClickValidation,int ajusment) {
		super();
		this.offset = offset;
		this.holder = holder;
		this.ClickValidation = ClickValidation;
		this.activityManager = activityManager;
		this.adjustment=ajusment;
	}

    public int getOffset() {
        return offset;
    }

    @Override 
    public void onClick(View widget) 
    {    
    	if (ClickValidation == TEXT_CLICK) 
    	{
            if (ActivityManager.scrollWinView != null) 
            {
	            ActivityManager.scrollWinView.post(new Runnable() 
	            { 
	                @Override
	                public void run() 
	                { 
	                	int line = holder.getLayout().getLineForOffset(offset);                		
	                	line = line + adjustment;
	                	int posY = line * holder.getLineHeight();                		
	                	ActivityManager.scrollWinView.scrollTo(0, posY);
	                } 
	            }); 
            }
    	} 
    	else if (ClickValidation == IMAGE_CLICK && subsId != 0)
    	{
			activityManager.buildScreen(subsId,null,null, true, activityManager.getFullLayout());
    	}
    } 

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
