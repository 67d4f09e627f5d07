/*
 * Shows the tip choice before payment. It makes one button per percentage in the cached client
 * config, chains them side by side in a ConstraintLayout, and also offers a field for a typed
 * amount. Button taps and the field's text watcher both write tipsAmount and isPercent, and
 * whichever acts last wins. Continue turns that choice into a two-element array of type code and
 * amount, then navigates to payment with the tokens read from the arguments. Skip navigates with a
 * null tip instead.
 */
package com.selbeza.mobilepay.payment

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.selbeza.mobilepay.ClientConfig
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.SelbezaDialog
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.signIn.MobilePayCore

import org.koin.core.KoinComponent

class TipsFragment : Fragment(), KoinComponent {

    private val percentagesContainer: ConstraintLayout by bind(R.id.percentages_container)
    private val skipButton: AppCompatButton by bind(R.id.skipButton)
    private val continueButton: AppCompatButton by bind(R.id.continueButton)
    private val inputField: EditText by bind(R.id.inputField)
    private val topTitle: TextView by bind(R.id.topTitle)

    /**
     * isPercent and tipsAmount together hold the current choice: a percent when true, a typed
     * amount when false; a null amount means nothing valid is chosen.
     */
    private var isPercent: Boolean = true
    private var tipsAmount: Double? = null
    /**
     * percentages and buttons are filled in the same order, so a button's tag index picks its
     * percentage.
     */
    private var percentages: MutableList<Int> = mutableListOf()
    private var buttons: MutableList<Button> = mutableListOf()

    /**
     * Read from the "tokens" argument and handed on unchanged to the payment screen.
     */
    var tokens: IntArray? = null

    /**
     * Returns every percentage button to the primary skin, so at most one looks selected.
     */
    fun resetPercentButtons() {
        for (button: Button in buttons) {
            button.setBackgroundResource(DevUtil.imageSkin(R.drawable.tmw_button_primary))
        }
    }

    fun didPressPercentageButtonWith(index: Int, sender: Button) {
        // Clearing the field can fire the text watcher, which nulls the amount and switches to
        // monetary mode; doing it first lets the lines below override that.
        this.clearCustomInput()

        this.tipsAmount = this.percentages[index].toDouble()
        this.isPercent = true
        this.resetPercentButtons()

        // Only the tapped button gets the secondary skin, marking it as selected.
        sender.setBackgroundResource(DevUtil.imageSkin(R.drawable.tmw_button_secondary))
    }

    fun didTapContinue() {
        if (this.tipsAmount != null) {
            if (isPercent) {
                MobilePayCore.analyticsSelectedPercentageTip()
            } else {
                MobilePayCore.analyticsSelectedMonetaryTip()
            }

            // Percentages pass through as whole numbers, while typed amounts are scaled by 100:
            // typing 4.5 gives 450 and a tip of [1, 450], and an 18% button gives [2, 18].
            val _amount: Double = if (isPercent) this.tipsAmount!! else this.tipsAmount!! * 100
            // Math.round returns a Long here, which is narrowed to Int.
            val amount: Int = Math.round(_amount).toInt()
            val tip: IntArray = intArrayOf(if (isPercent) TipsType.Percentage.value else TipsType.Monetary.value, amount)

            val direction = TipsFragmentDirections.actionTipsFragmentToPaymentFragment(this.tokens, tip, isPayment = true)
            findNavController().navigate(direction)
        } else {
            // Reached when no button is chosen and the field is empty or does not hold a number.
            SelbezaDialog.showDialog(requireContext(), "Please select a valid tip amount before continuing.")
        }
    }

    fun clearCustomInput() {
        inputField.setText("")
        this.tipsAmount = null
        this.isPercent = false
        inputField.clearFocus()

        hideKeyboard()
    }

    /**
     * Does nothing when the fragment has no view.
     */
    fun Fragment.hideKeyboard() {
        view?.let { activity?.hideKeyboard(it) }
    }

    fun Activity.hideKeyboard() {
        // Falls back to a new View when nothing in the activity has focus.
        hideKeyboard(currentFocus ?: View(this))
    }

    fun Context.hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tips, container, false);
    }


    override fun onResume() {
        super.onResume()

        val toolbar: Toolbar? = requireActivity().findViewById(R.id.toolbar)
        toolbar?.setNavigationIcon(requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_navigation_back)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tokens = arguments?.getIntArray("tokens")

        MobilePayCore.analyticsTipsPageVisitEvent()

        // The lists are rebuilt because the fragment can outlive its view; otherwise a recreated
        // view would keep stale buttons and indexes.
        percentages = mutableListOf()
        buttons = mutableListOf()

        // If any link in this cached chain is null, no percentage buttons are made and only the
        // typed amount can be used.
        val configuration = ClientConfig.fromCache()?.configuration?.settings?.tips

        val mobileFont: Typeface? = DevUtil.font(com.selbeza.mobilepay.devUtil.MobilePayFontType.normal)

        if (configuration != null) {
            var prevView: AppCompatButton? = null
            for (p: IndexedValue<Int> in configuration.percentages.withIndex().iterator()) {
                val index: Int = p.index
                val percentage: Int = p.value
                percentages.add(percentage)

                val button: AppCompatButton = AppCompatButton(requireContext())
                // Zero width lets the chain share the container's width among the buttons.
                val params: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT)

                // A generated id is needed so that neighbouring buttons can constrain to this one.
                button.id = View.generateViewId()

                button.setLayoutParams(params)

                button.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))
                percentagesContainer.addView(button)

                button.text = percentage.toString() + "%"
                button.setBackgroundResource(DevUtil.imageSkin(R.drawable.tmw_button_primary))
                button.tag = index
                button.setOnClickListener {
                    // The tag holds the loop index, which is read back to pick the percentage.
                    didPressPercentageButtonWith(button.tag.toString().toInt(), button)
                }

                val margin: Float = 16f
                // Converts 16dp to pixels, for example 32px at density 2.0.
                val scaledMargin: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, resources.displayMetrics)

                button.typeface = mobileFont

                // Only the first button is anchored to the container's start edge.
                if (index == 0) {
                    val layout: ConstraintLayout.LayoutParams = button.layoutParams as (ConstraintLayout.LayoutParams)
                    layout.startToStart = percentagesContainer.id
                    layout.topToTop = percentagesContainer.id
                    layout.bottomToBottom = percentagesContainer.id
                    // The first button heads a spread chain across the container
                    layout.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
                    button.requestLayout()
                }

                // A single button enters both blocks, so it is pinned to both container edges and
                // gets no chain links.
                if (index > 0 || configuration.percentages.size == 1) {
                    val layout: ConstraintLayout.LayoutParams = button.layoutParams as (ConstraintLayout.LayoutParams)
                    layout.topToTop = percentagesContainer.id
                    layout.bottomToBottom = percentagesContainer.id
                    // The last button closes the chain at the container's end edge.
                    if (index == configuration.percentages.size - 1) {
                        layout.endToEnd = percentagesContainer.id
                    }
                    button.requestLayout()

                    // Links each button to the one before it in both directions, which forms the
                    // chain: with three buttons that gives 0↔1 and 1↔2, and buttons 0 and 2 are
                    // tied to the container edges.
                    if (configuration.percentages.size > 1) {
                        layout.setMarginStart(scaledMargin.toInt())

                        // prevView is set at the end of every pass, so it is non-null whenever
                        // index is above 0.
                        val prevButton: AppCompatButton = prevView as (AppCompatButton)
                        val prevLayout: ConstraintLayout.LayoutParams = prevButton.layoutParams as (ConstraintLayout.LayoutParams)

                        prevLayout.endToStart = button.id
                        layout.startToEnd = prevButton.id
                        prevButton.requestLayout()
                    }
                }

                prevView = button
                buttons.add(button)
            }
        }

        percentagesContainer.requestLayout()

        skipButton.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))
        skipButton.setBackgroundResource(DevUtil.imageSkin(R.drawable.tmw_button_primary))

        continueButton.setTextColor(DevUtil.color(R.color.tmw_secondary_background_text))
        continueButton.setBackgroundResource(DevUtil.imageSkin(R.drawable.tmw_button_secondary))

        inputField.setBackgroundResource(R.drawable.tmw_black_border)
        // The keyboard's Go action acts like Continue; returning true marks the action as handled.
        inputField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                didTapContinue()
                true
            } else {
                false
            }
        }
        continueButton.setOnClickListener {
            didTapContinue()
        }
        inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No need to do anything here
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // No need to do anything here
            }

            override fun afterTextChanged(s: Editable?) {
                // Any edit, clearing included, switches to monetary mode and unmarks every
                // percentage button; text that is not a number leaves the amount null.
                tipsAmount = s?.toString()?.toDoubleOrNull()
                isPercent = false
                resetPercentButtons()
            }
        })
        skipButton.setOnClickListener {
            MobilePayCore.analyticsSkipTip()
            // Skipping passes a null tip to the payment screen.
            val direction = TipsFragmentDirections.actionTipsFragmentToPaymentFragment(tokens, null, isPayment = true)
            findNavController().navigate(direction)
        }

        // Continue and skip use the bold face, while the title and field use the normal one.
        val boldFont: Typeface? = DevUtil.font(com.selbeza.mobilepay.devUtil.MobilePayFontType.bold)

        topTitle.typeface = mobileFont
        inputField.typeface = mobileFont
        skipButton.typeface = boldFont
        continueButton.typeface = boldFont
    }
}
