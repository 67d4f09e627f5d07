/*
 * Keeps back-navigation history as a stack of screen ids, with the last element being the current
 * screen. push adds ids, or may move an existing one to the top. pop and the two clear methods
 * remove ids, and the clear methods first pass each removed id to Utility.updateFileData.
 * iterateStack cuts the history off above a given screen.
 */
package com.galdador.emkit.plugin.holder;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Utility;
import com.galdador.emkit.plugin.widget.IndexMenu;
import com.galdador.emkit.plugin.widget.SlideMenu;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class BackNavHolder {

	public Stack<Integer> backScreenStack=null;
	/**
	 * After iterateStack runs, this field and backScreenStack refer to the same stack object.
	 */
	public Stack<Integer> tmpStack=null;
	private ActivityManager activityManager=null;
	
	public BackNavHolder(ActivityManager appManager) {
		this.activityManager=appManager;
		backScreenStack 	= new Stack<Integer>();
		tmpStack	 		= new Stack<Integer>();
	}
	public ActivityManager getActivityManager() {
		return activityManager;
	}
	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	 /**
	  * Pops until scrId is on top, or empties the stack if scrId is absent; for example, [1,2,3,4]
	  * with scrId 2 leaves [1,2].
	  */
	 public void clear(int scrId){
		while(backScreenStack!=null && backScreenStack.size()>0 && 
		backScreenStack.elementAt(backScreenStack.size()-1)!=scrId){
			int tmp=backScreenStack.elementAt(backScreenStack.size()-1);
			Utility.updateFileData(tmp);
			pop(true);
		}
	}//End of clear method
	/**
	 * howHany must not exceed the stack size, because on an empty stack elementAt(-1) throws.
	 */
	public void clearNoOfScr(int howHany){
		for(int i=1;i<=howHany;i++){
			int tmp=backScreenStack.elementAt(backScreenStack.size()-1);
			Utility.updateFileData(tmp);
			pop(true);
		}
	}//End of clearNoOfScr method
	/**
	 * Removes each key that starts with scrId followed by "_ad"; for 12 that matches "12_ad..."
	 * but not "123_ad...".
	 */
	private void deleteAdMedia(int scrId){
    	Enumeration<String> e=activityManager.getDataDicitionary().ht.keys();
    	while(e.hasMoreElements()){
    		String key = e.nextElement();
    		if(key.startsWith(scrId+"_ad")){
    			activityManager.getDataDicitionary().removeVariablesFromDataDictionary(key);
    		}
    	}
    }
	 public int getBackNavHolderSize(){
		 return backScreenStack.size();
	 }
	 /**
	  * Returns -1 on an empty stack, where peek throws and the exception is swallowed.
	  */
	 public int getScrId(){
		 int scrId=-1;
			try {
				scrId=backScreenStack.peek();
			} catch (Exception e) {
			}
		
		return scrId;
	 }
	 public boolean isInStack(int screenId){
		 return (backScreenStack.contains(screenId));
	 }
	 public ArrayList<Integer> pagesToClear(Set<Integer> keyset){
		 ArrayList<Integer> toClear=new ArrayList<Integer>();
		 Iterator<Integer> it=keyset.iterator();
		 while(it.hasNext()){
			 int screenId=it.next();
			 if(!backScreenStack.contains(screenId))
				 toClear.add(screenId);
		 }
		 return toClear;
	 }
	/**
	 * Keeps the stack up to the first occurrence of scrid, so [1,2,3,2] with scrid 2 becomes
	 * [1,2]; if scrid is absent, the contents stay the same.
	 */
	public void iterateStack(int scrid){
		if(getBackNavHolderSize()>0){
			tmpStack=new Stack<Integer>();
			
			List<Integer> ss=new ArrayList<Integer>(this.backScreenStack);
			for(Integer x: ss){
				if(x==scrid){
					tmpStack.push(scrid);
					break;
				}
				else{
					tmpStack.push(x);
				}
			}
			this.backScreenStack=new Stack<Integer>();
			this.backScreenStack=tmpStack;
		}
	}
	
	/**
	 * Ad media is deleted for the current top before that id is removed; popping an empty stack
	 * throws EmptyStackException.
	 */
	public void pop(boolean remAD){
		if(remAD)
		    deleteAdMedia(getScrId());
		backScreenStack.pop();
	}
	/**
	 * Reordering needs both flags unset, scrid already present and SlideMenu.slideMenuFlag true.
	 * Entering the outer branch sets indexMenuSelectFlg, so later pushes skip reordering until
	 * that flag is reset; otherwise an id already present is pushed again as a duplicate.
	 */
	public void push(int scrid,ScreenHolder sh){

		if(!activityManager.isChangeOrirntFlg() && !IndexMenu.indexMenuSelectFlg){
			IndexMenu.indexMenuSelectFlg=true;
			activityManager.setChangeOrirntFlg(false);
			if(this.backScreenStack.contains(scrid)){
				if(SlideMenu.slideMenuFlag==true){
					// rebuild the stack without the screen's old position, moving it to the top
					int[] staticstack=new int[backScreenStack.size()];

					// Example: [1,2,3] with scrid 2 becomes [1,3,2]. readIdx runs one ahead after the
					// match, and the last slot takes scrid.
					for (int i = 0,readIdx = 0; i < backScreenStack.size(); i++,readIdx++) {
						if(backScreenStack.elementAt(i)==scrid){
							readIdx++;staticstack[i]=(readIdx==backScreenStack.size())?scrid:backScreenStack.elementAt(readIdx);
						}
						else{
							if(readIdx==(backScreenStack.size()))
								staticstack[i]=scrid;
							else
								staticstack[i]=backScreenStack.elementAt(readIdx);
						}
					}
					for (int i = 0; i < backScreenStack.size(); i++) {
						backScreenStack.removeElementAt(i);
					}
					backScreenStack.removeAllElements();
					for (int i = 0; i < staticstack.length; i++) {
						backScreenStack.push(staticstack[i]);
					}
					return;
				}
			}
		}
		// The id is pushed in every case except after the reorder above, which already put it on top.
		backScreenStack.push(new Integer(scrid));
	}
}
