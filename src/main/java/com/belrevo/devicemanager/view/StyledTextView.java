/*
 * Applies one of five Roboto asset fonts to a text view, chosen by the customFont layout
 * attribute. Every constructor calls loadTypefaces, which fills five static Typeface fields the
 * first time they are null, so later views reuse those objects. applyFontFromAttributes maps the
 * attribute's file name to a cached face. Two text accessors differ only in what they return when
 * there is no text.
 */
package com.belrevo.devicemanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.belrevo.devicemanager.R;

/**
 * TextView that picks one of five Roboto asset fonts. The font is chosen by the customFont
 * attribute, which must hold the asset file name, e.g. "roboto_medium.ttf".
 */
public class StyledTextView extends AppCompatTextView {
    /**
     * applyFontFromAttributes compares the customFont value against these names exactly and
     * case-sensitively.
     */
    private static final String boldFontFile = "roboto_bold.ttf";
    private static final String regularFontFile = "roboto_regular.ttf";
    private static final String mediumFontFile = "roboto_medium.ttf";
    private static final String lightFontFile = "roboto_light.ttf";
    private static final String blackFontFile = "roboto_black.ttf";

    /**
     * Shared by all instances and filled by loadTypefaces; each stays null until the first view is
     * built.
     */
    private static Typeface boldTypeface;
    private static Typeface regularTypeface;
    private static Typeface mediumTypeface;
    private static Typeface lightTypeface;
    private static Typeface blackTypeface;

    /**
     * A view built in code has no attributes, so the regular face is set directly.
     */
    public StyledTextView(Context context) {
        super(context);
        loadTypefaces(context);
        setTypeface(regularTypeface);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(context, attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontFromAttributes(context, attrs);
    }

    /**
     * A missing attribute and any unknown name both end up regular; for example "Roboto_Bold.ttf"
     * fails the case-sensitive equals against "roboto_bold.ttf" and reaches the else branch.
     */
    private void applyFontFromAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StyledTextView);
        String fontName = a.getString(R.styleable.StyledTextView_customFont);
        if(fontName == null) {
            fontName = regularFontFile;
        }

        // Must run before the selection below, since the static fields read there are null until
        // loaded.
        loadTypefaces(context);

        Typeface typeface;
        if(fontName.equals(mediumFontFile)) {
            typeface = mediumTypeface;
        } else if(fontName.equals(lightFontFile)) {
            typeface = lightTypeface;
        } else if(fontName.equals(blackFontFile)){
            typeface = blackTypeface;
        } else if(fontName.equals(boldFontFile)){
            typeface = boldTypeface;
        } else {
            typeface = regularTypeface;
        }

        // A failure inside setTypeface is printed and swallowed, so construction still completes.
        if(typeface != null) {
            try {
                setTypeface(typeface);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Returns the TypedArray to the framework; it must not be read after this.
        a.recycle();
    }

    /**
     * Each face is created only while its field is null, so later calls read no assets.
     */
    private void loadTypefaces(Context context) {
        if(mediumTypeface == null) {
            mediumTypeface = Typeface.createFromAsset(context.getAssets(), mediumFontFile);
        }
        if(lightTypeface == null) {
            lightTypeface = Typeface.createFromAsset(context.getAssets(), lightFontFile);
        }
        if(regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), regularFontFile);
        }
        if(boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), boldFontFile);
        }
        if(blackTypeface == null) {
            blackTypeface = Typeface.createFromAsset(context.getAssets(), blackFontFile);
        }
    }

    /**
     * Returns an empty string when there is no text, where toValue returns null instead.
     */
    public String getTextOrEmpty(){
        if (getText()!=null&&getText().toString()!=null){
            return getText().toString();
        }
        return "";
    }
    public String toValue(){
        if (getText()!=null&&getText().toString()!=null){
            return getText().toString();
        }
        return null;
    }
}
