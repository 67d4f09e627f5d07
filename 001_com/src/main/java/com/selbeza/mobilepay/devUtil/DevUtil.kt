/*
 * Resolves colors, strings, drawable ids and font ids, choosing between packaged resources and a
 * dev-skinned variant. When SelbezaApplication.enableDevSettings is set, color, imageSkin and
 * typefaceId build a name from devAssetsDirectory, an underscore and the base resource name, then
 * resolve it with getIdentifier; otherwise the given id or base name is used directly. string
 * ignores the dev flag and instead prefers values from the cached ClientConfig, falling back to
 * bundled strings. All lookups go through the application context held by SelbezaApplication.
 */
package com.selbeza.mobilepay.devUtil

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.selbeza.mobilepay.ClientConfig
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.extensions.SelbezaApplication
import java.io.IOException

class DevUtil {
    companion object {
        // With dev settings on, resources are looked up by name, prefixed with the dev assets directory
        fun color(resId: Int): Int {
            return when {
                // Only the fourteen listed color ids are mapped; any other id throws
                // IllegalStateException in dev mode, while normal mode passes every id to
                // getColor. Example: with devAssetsDirectory "d", tmw_back_indicator becomes
                // "d_tmw_back_indicator"; if no such color exists, getIdentifier returns 0 and
                // getColor(0) throws Resources.NotFoundException.
                SelbezaApplication.enableDevSettings -> SelbezaApplication.context.resources.getColor(
                    SelbezaApplication.context.resources.getIdentifier(
                        "${SelbezaApplication.devAssetsDirectory}_${
                            when (resId) {
                                R.color.tmw_biometric_indicator -> "tmw_biometric_indicator"
                                R.color.tmw_pay_button_background -> "tmw_pay_button_background"
                                R.color.tmw_pay_button_text -> "tmw_pay_button_text"
                                R.color.tmw_primary_background -> "tmw_primary_background"
                                R.color.tmw_secondary_background -> "tmw_secondary_background"
                                R.color.tmw_primary_background_text -> "tmw_primary_background_text"
                                R.color.tmw_secondary_background_text -> "tmw_secondary_background_text"
                                R.color.tmw_navigation_background -> "tmw_navigation_background"
                                R.color.tmw_onboarding_background -> "tmw_onboarding_background"
                                R.color.tmw_onboarding_button_background -> "tmw_onboarding_button_background"
                                R.color.tmw_onboarding_background_text -> "tmw_onboarding_background_text"
                                R.color.tmw_onboarding_button_text -> "tmw_onboarding_button_text"
                                R.color.tmw_page_header_text -> "tmw_page_header_text"
                                R.color.tmw_back_indicator -> "tmw_back_indicator"
                                else -> throw IllegalStateException("Color not found for id $resId")
                            }
                        }", "color", SelbezaApplication.context.packageName)
                )
                else -> SelbezaApplication.context.resources.getColor(resId)
            }
        }

        fun string(resId: Int): String {
            // A null config, meaning nothing is cached, or any null field along the chain makes
            // the branch fall back to the bundled string; any id outside the three handled ones
            // throws.
            val clientConfig = ClientConfig.fromCache()
            return when (resId) {
                R.string.tmw_brand_name -> clientConfig?.configuration?.appName
                    ?: SelbezaApplication.context.getString(R.string.tmw_brand_name)
                R.string.tmw_help_url -> {
                    var url = clientConfig?.configuration?.settings?.help
                            ?: SelbezaApplication.context.getString(R.string.tmw_help_url)
                    if (!url.contains("http://") && !url.contains("https://")) {
                        url = "http://$url"
                    }
                    return url
                }
                R.string.tmw_terms_conditions_url -> {
                    var url = clientConfig?.configuration?.settings?.termsAndConditions
                            ?: SelbezaApplication.context.getString(R.string.tmw_terms_conditions_url)
                    if (!url.contains("http://") && !url.contains("https://")) {
                        url = "http://$url"
                    }
                    return url
                }
                else -> throw IllegalStateException("String not found for id $resId")
            }
        }

        fun imageSkin(resId: Int): Int {
            return when {
                // In dev mode the result is whatever getIdentifier finds, which is 0 when no
                // drawable has the prefixed name, so callers get 0 rather than an exception;
                // unlisted ids throw before any lookup.
                SelbezaApplication.enableDevSettings -> {
                    try {
                        SelbezaApplication.context.resources.getIdentifier("${SelbezaApplication.devAssetsDirectory}_${
                            when (resId) {
                                R.drawable.tmw_navigation_logo -> "tmw_navigation_logo"
                                R.drawable.tmw_navigation_back -> "tmw_navigation_back"
                                R.drawable.tmw_deep_link -> "tmw_deep_link"
                                R.drawable.tmw_button_refund -> "tmw_button_refund"
                                R.drawable.tmw_custom_checkbox -> "tmw_custom_checkbox"
                                R.drawable.tmw_alt_border -> "tmw_alt_border"
                                R.drawable.tmw_avd_qr_anim -> "tmw_avd_qr_anim"
                                R.drawable.tmw_avd_sso_anim -> "tmw_avd_sso_anim"
                                R.drawable.tmw_bottom_line -> "tmw_bottom_line"
                                R.drawable.tmw_button_primary -> "tmw_button_primary"
                                R.drawable.tmw_button_secondary -> "tmw_button_secondary"
                                R.drawable.tmw_button_onboarding -> "tmw_button_onboarding"
                                R.drawable.tmw_circle -> "tmw_circle"
                                R.drawable.tmw_custom_checkbox -> "tmw_custom_checkbox"
                                R.drawable.tmw_round_top -> "tmw_round_top"
                                R.drawable.tmw_button_pay -> "tmw_button_pay"
                                else -> throw IllegalStateException("Image not found for id $resId")
                            }
                        }", "drawable", SelbezaApplication.context.packageName)
                    } catch (e: IOException) {
                        throw IllegalStateException("Image not found for id $resId")
                    }
                }
                else -> resId
            }
        }

        fun typefaceId(type: MobilePayFontType): Int {
            // Only bold gets the bold name; normal, and any other value, falls to tmw_normal.
            val name = when (type) {
                MobilePayFontType.bold -> "tmw_bold"
                else -> "tmw_normal"
            }
            // Example: in dev mode with devAssetsDirectory "d", bold resolves the font named
            // "d_tmw_bold"; a missing font yields id 0.
            val variable = when {
                SelbezaApplication.enableDevSettings -> "${SelbezaApplication.devAssetsDirectory}_$name"
                else -> name
            }
            return SelbezaApplication.context.resources.getIdentifier(variable, "font", SelbezaApplication.context.packageName)
        }

        fun font(type: MobilePayFontType): Typeface? {
            // The id comes from typefaceId, so dev-mode prefixing applies here too;
            // ResourcesCompat.getFont throws Resources.NotFoundException when that id is 0.
            return ResourcesCompat.getFont(SelbezaApplication.context, typefaceId(type))
        }

    }
}
