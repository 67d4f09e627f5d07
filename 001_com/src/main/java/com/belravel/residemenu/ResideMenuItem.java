/*
 * Builds one row of a slide-out menu by inflating a shared item layout into this LinearLayout,
 * then filling its icon, title, top logo or divider. The constructors differ in how they fill the
 * row: from resource ids, from image URLs loaded with Picasso, as a logo-only header, or from a
 * typed spec that can produce a divider. Text and icon tint come from tintColor, so any
 * constructor that changes it must do so before initViews runs. getTitle returns the title
 * captured at construction, not what the view later shows.
 */
package com.belravel.residemenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ResideMenuItem extends LinearLayout {

    /**
     * menu item  icon
     */
    private ImageView iv_icon;

    /**
     * menu item  title
     */
    private TextView tv_title;

    private ImageView topLogo;
    LinearLayout navPanelDivider;
    private String title;
    private int tintColor = Color.WHITE;
    private boolean isHeadshot;

    public ResideMenuItem(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The title resource is resolved twice: once to a String for getTitle and once by the view
     * itself through setText(int).
     */
    public ResideMenuItem(Context context, int icon, int title) {
        super(context);
        initViews(context);
        iv_icon.setImageResource(icon);
        this.title = context.getString(title);
        tv_title.setText(title);
    }

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        initViews(context);
        iv_icon.setImageResource(icon);
        this.title = title;
        tv_title.setText(title);
    }

    /**
     * An empty icon URL skips loading and leaves whatever image the layout defines.
     */
    public ResideMenuItem(Context context, String icon, String title) {
        super(context);
        initViews(context);
        if (!icon.isEmpty()) {
            Picasso.get().load(icon).into(iv_icon);
        }
        this.title = title;
        tv_title.setText(title);
    }

    public ResideMenuItem(Context context, String logo) {
        super(context);
        initViews(context);

        if (logo != null && !logo.isEmpty()) {
            topLogo.setOnClickListener(null);
            topLogo.setVisibility(VISIBLE);
            Picasso.get().load(logo).into(topLogo);
        }

        // Logo headers have no text, so getTitle returns an empty string for them.
        this.title = "";
    }

    public ResideMenuItem(Context context, String type, String logo, String icon, String title, int tintColor, boolean isHeadshot) {
        super(context);
        // Assigned before initViews because initViews reads tintColor to colour the title and
        // filter the icon; the reverse order would apply the default white.
        this.tintColor = tintColor;
        initViews(context);

        this.title = title;
        // A type of "divider", in any case, shows only the divider line; the title is still stored
        // for getTitle but no icon, logo or text is set.
        if (!type.equalsIgnoreCase("divider")) {
            // The logo is shown only when no icon is given, so an icon takes precedence over a
            // logo.
            if (!logo.isEmpty() && icon.isEmpty()) {
                topLogo.setOnClickListener(null);
                topLogo.setVisibility(VISIBLE);
                Picasso.get().load(logo).into(topLogo);
            }

            if (!icon.isEmpty()) {
                if (isHeadshot) {
                    // Clears the tint that initViews put on the icon so a headshot keeps its own
                    // colours before being cropped to a circle.
                    iv_icon.setColorFilter(null);
                    Picasso.get().load(icon).transform(new CircleTransformer()).into(iv_icon);
                } else {
                    Picasso.get().load(icon).into(iv_icon);
                }
            }
            tv_title.setText(title);
        } else {
            navPanelDivider.setVisibility(VISIBLE);
        }
    }

    /**
     * Inflating into this makes the item's views its children; every constructor calls this first
     * because all later steps use the fields found here.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.residemenu_item, this);
        iv_icon = findViewById(R.id.iv_icon);
        tv_title = findViewById(R.id.tv_title);
        topLogo = findViewById(R.id.nav_menu_logo);
        navPanelDivider = findViewById(R.id.nav_divider);

        tv_title.setTextColor(tintColor);
        if (!isHeadshot) {
            iv_icon.setColorFilter(tintColor);
        }
    }

    public void setIcon(int icon) {
        iv_icon.setImageResource(icon);
    }

    public void setTitle(int title) {
        tv_title.setText(title);
    }

    /**
     * Changes only the displayed text; the stored title read by getTitle keeps its constructor
     * value, as with setTitle(int).
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public String getTitle() {
        return title;
    }
}
