/*
 * Holds optional app-wide typefaces for a primary and a title family and applies asset fonts to
 * view trees. The getters fall back to platform defaults until a setter stores a typeface.
 * applyTypeface loads a font from the fonts folder in assets and keeps it in a static cache keyed
 * by the given path. It sets that font, with the requested style, on a TextView and on every
 * TextView nested under a ViewGroup, walking the tree through applyFontToChildren.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

public class FontService
{

    private static Typeface PRIMARY_BOLD = null;
    private static Typeface PRIMARY_ITALIC = null;
    private static Typeface PRIMARY_REGULAR = null;
    private static Typeface PRIMARY_BOLD_ITALIC = null;
    private static Typeface PRIMARY_EXTRA_BOLD = null;

    private static Typeface TITLE_BOLD = null;
    private static Typeface TITLE_ITALIC = null;
    private static Typeface TITLE_REGULAR = null;
    private static Typeface TITLE_BOLD_ITALIC = null;
    /**
     * Created lazily on the first applyTypeface call and never cleared, so each loaded font stays
     * in memory for the life of the process.
     */
    private static HashMap<String, Typeface> typefaceCache = null;

    /**
     * Each getter returns its stored typeface. While that slot is null, the bold variants return
     * Typeface.DEFAULT_BOLD and the regular and italic ones return Typeface.DEFAULT.
     */
    public static Typeface primaryBold()
    {
        return PRIMARY_BOLD == null ? Typeface.DEFAULT_BOLD: PRIMARY_BOLD;
    }

    public static Typeface primaryItalic()
    {
        return PRIMARY_ITALIC == null ? Typeface.DEFAULT:PRIMARY_ITALIC;
    }

    public static Typeface primaryRegular()
    {
        return PRIMARY_REGULAR == null ? Typeface.DEFAULT:PRIMARY_REGULAR;
    }

    public static Typeface primaryBoldItalic()
    {
        return PRIMARY_BOLD_ITALIC == null ? Typeface.DEFAULT_BOLD:PRIMARY_BOLD_ITALIC;
    }

    public static Typeface primaryExtraBold()
    {

        return PRIMARY_EXTRA_BOLD == null ? Typeface.DEFAULT_BOLD:PRIMARY_EXTRA_BOLD;
    }

    public static Typeface titleBold()
    {
        return TITLE_BOLD == null ? Typeface.DEFAULT_BOLD:TITLE_BOLD;
    }

    public static Typeface titleItalic()
    {
        return TITLE_ITALIC == null ? Typeface.DEFAULT:TITLE_ITALIC;
    }

    public static Typeface titleRegular()
    {
        return TITLE_REGULAR == null ? Typeface.DEFAULT:TITLE_REGULAR;
    }

    public static Typeface titleBoldItalic()
    {
        return TITLE_BOLD_ITALIC == null ? Typeface.DEFAULT_BOLD:TITLE_BOLD_ITALIC;
    }


    /**
     * style is a Typeface style such as Typeface.BOLD and is passed to TextView.setTypeface with
     * the loaded font. fontPath is relative to the fonts folder, e.g. "x.ttf" loads "fonts/x.ttf".
     */
    public static void applyTypeface(Context context, String fontPath, View view, int style)
    {

        if(typefaceCache == null){
            typefaceCache = new HashMap<>();
        }

        Typeface typeface = null;
        // With no path only a TextView is restyled, and a ViewGroup's children are left as they
        // are.
        if(TextUtils.isEmpty(fontPath))
        {
            //font path empty, only apply the style to the view's current typeface
            if(view instanceof TextView)
            {
                ((TextView)view).setTypeface( ((TextView) view).getTypeface(), style);
            }
            return;
        }

        if(typefaceCache.containsKey(fontPath))
        {
            typeface = typefaceCache.get(fontPath);
        }
        else
        {
            // A null result is not cached, so the same path is loaded again on the next call.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontPath);
            if (typeface != null)
            {
                typefaceCache.put(fontPath, typeface);
            }
        }

        if(typeface == null)
        {
            // If no font could be loaded, the view keeps its current typeface and style.
            return;
        }

        if (view instanceof TextView)
        {
            ((TextView) view).setTypeface(typeface, style);
        }

        if(view instanceof ViewGroup)
        {
            applyFontToChildren((ViewGroup)view, typeface, style);
        }

    }

    /**
     * Visits children in index order, setting the font on each TextView and recursing into each
     * nested ViewGroup, so every TextView at any depth gets it and the recursion depth follows the
     * nesting of the view tree.
     */
    private static void applyFontToChildren(ViewGroup viewGroup, Typeface typeface, int style) {
        View child;
        for(int i = 0 ; i < viewGroup.getChildCount() ; ++i)
        {
            child = viewGroup.getChildAt(i);
            if(child instanceof TextView)
            {
                ((TextView)child).setTypeface(typeface, style);
            }
            if(child instanceof ViewGroup)
            {
                applyFontToChildren((ViewGroup)child, typeface, style);
            }
        }
    }

    /**
     * The setters accept null, which makes the matching getter return its platform default again.
     */
    public static void setPrimaryBold(Typeface primaryBold) {
        PRIMARY_BOLD = primaryBold;
    }

    public static void setPrimaryBoldItalic(Typeface primaryBoldItalic) {
        PRIMARY_BOLD_ITALIC = primaryBoldItalic;
    }

    public static void setPrimaryExtraBold(Typeface primaryExtraBold) {
        PRIMARY_EXTRA_BOLD = primaryExtraBold;
    }

    public static void setPrimaryItalic(Typeface primaryItalic) {
        PRIMARY_ITALIC = primaryItalic;
    }

    public static void setPrimaryRegular(Typeface primaryRegular) {
        PRIMARY_REGULAR = primaryRegular;
    }

    public static void setTitleBold(Typeface titleBold) {
        TITLE_BOLD = titleBold;
    }

    public static void setTitleBoldItalic(Typeface titleBoldItalic) {
        TITLE_BOLD_ITALIC = titleBoldItalic;
    }

    public static void setTitleItalic(Typeface titleItalic) {
        TITLE_ITALIC = titleItalic;
    }

    public static void setTitleRegular(Typeface titleRegular) {
        TITLE_REGULAR = titleRegular;
    }



}
