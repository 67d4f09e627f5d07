/*
 * Extends the Material tab bar so that each tab gets a custom view from a CustomTabsIconProvider,
 * taken either from the setter or from the attached ViewPager's adapter. newTab wraps each created
 * tab and keeps the wrapper in tabs. Selection, text color and indicator color changes refresh
 * every wrapper, and removeTab drops the matching one. The provider's type for index 0 styles the
 * whole bar on setupWithViewPager and after each addTab.
 */
package com.belravel.customtabs

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.belravel.customtabs.customtabtypes.CustomTabBase
import com.belravel.customtabs.customtabtypes.CustomTabTypes
import com.belravel.customtabs.customtabtypes.R

class CustomTabLayout(c: Context, attr: AttributeSet) : TabLayout(c, attr) {
    private var viewPager: ViewPager? = null
    private var iconsProviderCache: CustomTabsIconProvider? = null
    var unselectedTextColor = ContextCompat.getColor(context, R.color.cards_secondary_text_color)
    var selectedTextColor = ContextCompat.getColor(context, R.color.cards_tint_primary_color)
    var indicatorColor = 0
        private set
    private val tabs = ArrayList<CustomTabBase<out ViewDataBinding>>()
    private var layoutChangeListener: OnLayoutChangeListener? = null
    private var backgroundColor = 0

    /**
     * A provider cached once is kept. While the cache is null, each read retries the adapter cast,
     * and assigning null makes the next read consult the adapter again.
     */
    var iconsProvider: CustomTabsIconProvider?
        get() {
            if (iconsProviderCache == null) {
                iconsProviderCache = viewPager?.adapter as? CustomTabsIconProvider
            }
            return iconsProviderCache
        }
        set(value) {
            iconsProviderCache = value
        }

    val unselectedIndicatorColor: Int?
        get() = iconsProvider?.getUnselectedTabIndicatorColor(context)

    /**
     * Falls back to LOW when there is no provider.
     */
    val borderRadius: CardCornerRadius
        get() = iconsProvider?.borderRadius ?: CardCornerRadius.LOW

    // tabs is still null while the TabLayout constructor calls these overrides
    override fun setSelectedTabIndicatorColor(@ColorInt color: Int) {
        indicatorColor = color
        tabs?.forEach {
            it.refresh()
        }
        super.setSelectedTabIndicatorColor(color)
    }

    override fun setTabTextColors(normalColor: Int, selectedColor: Int) {
        super.setTabTextColors(normalColor, selectedColor)
        unselectedTextColor = normalColor
        selectedTextColor = selectedColor
        tabs?.forEach {
            it.refresh()
        }
    }

    override fun setBackgroundColor(@ColorInt color: Int) {
        // Tinting an existing background keeps its drawable instead of replacing it with a plain
        // color; the color is stored either way for getBackgroundColor.
        if (background != null) {
            background.setTint(color)
        } else {
            super.setBackgroundColor(color)
        }
        backgroundColor = color
    }

    override fun removeTab(tab: Tab) {
        super.removeTab(tab)
        // Matches by Tab identity, so the removed tab's wrapper is no longer refreshed.
        tabs?.find {
            it.tab == tab
        }?.let {
            tabs.remove(it)
        }
        tab.icon
    }

    override fun setupWithViewPager(viewPager: ViewPager?, autoRefresh: Boolean) {
        // The pager is stored first so the iconsProvider getter can read its adapter; super then
        // builds tabs from the adapter, each going through newTab.
        this.viewPager = viewPager
        iconsProvider?.getType(0)?.setStyle(this)
        super.setupWithViewPager(viewPager, autoRefresh)
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        iconsProvider?.getType(0)?.setStyle(this)
    }

    override fun newTab(): Tab {
        val tab = super.newTab()
        makeCustomTab(tab)?.let {
            tabs?.add(it)
        }
        return tab
    }

    internal fun makeCustomTab(tab: Tab): CustomTabBase<out ViewDataBinding>? {
        // A tab not yet added has position -1, so it asks for the index it would take when
        // appended: with 3 tabs present, type 3.
        return iconsProvider?.getType(tab.position.takeIf { it >= 0 } ?: tabCount)?.getView(tab, this)
    }

    fun getBackgroundColor() = backgroundColor

    internal fun getLayoutChangeListener(): OnLayoutChangeListener? = layoutChangeListener

    internal fun setLayoutChangeListener(value: OnLayoutChangeListener?) {
        // Passing the same instance does nothing; otherwise the old listener is detached before
        // the new one is attached, so at most one is registered through this method.
        if (layoutChangeListener == value) {
            return
        }
        layoutChangeListener?.let {
            removeOnLayoutChangeListener(it)
        }
        value?.let {
            addOnLayoutChangeListener(it)
        }
        layoutChangeListener = value
    }

    init {
        setTabRippleColorResource(android.R.color.transparent)
        stateListAnimator = null
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                tabs?.forEach {
                    it.refresh()
                }
            }

            override fun onTabUnselected(tab: Tab) {}
            // Reselection refreshes the wrappers just like a new selection.
            override fun onTabReselected(tab: Tab) {
                onTabSelected(tab)
            }
        })
        // Routes the resource colors through the override above so the base tab text colors match
        // them.
        setTabTextColors(unselectedTextColor, selectedTextColor)
    }
}
