/*
 * Collects new card details, validates them, encrypts them and submits them through the shared
 * view model, or shows an existing card read-only with delete and make-default actions.
 * onViewCreated binds the views and picks the mode from the "card" argument: null means add,
 * present means view. The confirm button then goes to createCard (validateInput, then encryption,
 * then addPaymentMethod) or to a delete confirmation. Each view model call is preceded by
 * showGlobalProgressBar, and the matching LiveData observer hides it again. The extension
 * functions at the end send loader calls to the two activity types that have one.
 */
package com.selbeza.mobilepay.register

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import com.selbeza.mobilepay.AddPaymentMethodRequestObject
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.SelbezaDialog
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.extensions.isNumeric
import com.selbeza.mobilepay.extensions.observe
import com.selbeza.mobilepay.hub.HubActivity
import com.selbeza.mobilepay.payment.SuccessFailureType
import com.selbeza.mobilepay.signIn.MobilePayActivity
import com.selbeza.mobilepay.signIn.MobilePayCore
import com.selbeza.mobilepay.utils.MonthInputFilter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/**
 * The view model is scoped to the activity, so results posted by addPaymentMethod,
 * deletePaymentMethod and makePaymentMethodDefault reach the observers registered in
 * onViewCreated.
 */
internal class CardDetailsFragment : Fragment() {
    private val viewModel: PaymentsProcessorViewModel by sharedViewModel()

    private lateinit var cNumber: EditText
    private lateinit var cName: EditText
    private lateinit var expMonth: EditText
    private lateinit var expYear: EditText
    private lateinit var zipcode: EditText
    private lateinit var cvc: EditText
    private lateinit var checkBox: CheckBox

    private lateinit var mainTitle: TextView
    private lateinit var cardTitle: TextView
    private lateinit var nameTitle: TextView
    private lateinit var expiryTitle: TextView
    private lateinit var cvcTitle: TextView
    private lateinit var zipcodeTitle: TextView
    private lateinit var paymentMethodsTitle: TextView

    private lateinit var confirmButton: Button
    private lateinit var makeDefaultButton: Button
    /**
     * Text length seen at the previous afterTextChanged call; comparing against it separates
     * typing, where the length grew, from deleting, where no separator is added.
     */
    private var leng: Int = 0

    private var _ccNumber = ""
    private var methodSelected = false
    /**
     * Formats the card number as groups of four digits by appending a space after the 4th, 9th and
     * 14th character, giving, for example, "1234 5678 9012 3456".
     */
    private val ccWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Only growth triggers formatting, so backspacing over a separator space is not undone
            // by re-adding it.
            if (leng < s.length) {
                when (s.length) {
                    4, 9, 14 -> {
                        // Typing the fourth digit of "1234" gives length 4, so the text becomes
                        // "1234 " and the cursor ends after the space.
                        _ccNumber = "$s "
                        // Clearing and inserting re-enter afterTextChanged: the clear sets leng to
                        // 0, and the insert of 5 characters matches no case and sets leng to 5, so
                        // the rewrite does not recurse further.
                        cNumber.text.clear()
                        cNumber.text.insert(0, _ccNumber)
                    }
                }
            }
            // s is the same Editable that was just rewritten, so this stores the new length, 5 in
            // the example above, not the length the call started with.
            leng = s.length
        }
    }

    /**
     * Does nothing beyond the validation dialog when validateInput returns null; the progress bar
     * is shown only after input passes.
     */
    private fun createCard() {
        val cardInformation = validateInput()
        if (cardInformation != null) {
            val activity = requireActivity()
            activity.showGlobalProgressBar()

            // A null encryption result hides the progress bar again and shows a dialog, so no
            // request is sent with missing card data.
            val cardData: String? = cardInformation.encrypted()
            if (cardData != null) {
                // A fresh random request id is attached to each add attempt.
                val requestId = UUID.randomUUID().toString()
                val addPaymentMethodRequestObject = AddPaymentMethodRequestObject(cardData, requestId)
                viewModel.addPaymentMethod(addPaymentMethodRequestObject)
            } else {
                activity.hideGlobalProgressBar()
                SelbezaDialog.showDialog(
                    context = SelbezaApplication.context,
                    message = "Error encrypting card data. " +
                        "Check details and try again.",
                    posButton = "Ok",
                )
            }
        }
    }

    /**
     * Shows the progress bar, which the deletePaymentMethod observer in onViewCreated hides once a
     * result is posted.
     */
    fun delete(settings: List<PaymentProfileSettings>) {
        val activity = requireActivity()
        activity.showGlobalProgressBar()
        viewModel.deletePaymentMethod(settings)
    }

    /**
     * A non-null card means the fragment is in view mode, so confirm acts as delete; delete runs
     * only when the card has payment profile settings. A null card means add mode.
     */
    private fun didPressConfirm(card: Card?) {
        if (card != null) {
            SelbezaDialog.showDialog(
                context = context,
                message = "Are you sure you want to delete this payment method?",
                title = "Delete payment method",
                posButton = "Delete",
                posAction = {
                    card.paymentProfileSettings?.let { delete(it) }
                },
                negButton = "Cancel",
            )
        } else {
            createCard()
        }
    }

    /**
     * The progress bar and view model call run only if the user confirms; the
     * makePaymentMethodDefault observer hides the bar.
     */
    fun didPressMakeDefault(id: String, settings: List<PaymentProfileSettings>) {
        SelbezaDialog.showDialog(
            context = context,
            message = "Are you sure you want to make this the default card?",
            title = "Make default",
            posButton = "Confirm",
            posAction = {
                val activity = requireActivity()
                activity.showGlobalProgressBar()
                viewModel.makePaymentMethodDefault(id, settings)
            },
            negButton = "Cancel",
        )
    }

    /**
     * Hides the progress bar on every result. A non-null card navigates to the success splash, and
     * a null card shows a failure dialog and leaves the form in place.
     */
    private fun observeCardAdded() {
        viewModel.addPaymentMethod.observe(viewLifecycleOwner, { card ->
            val activity = requireActivity()
            activity.hideGlobalProgressBar()
            if (card != null) {
                // A missing argument counts as not onboarding.
                val isOnboarding = arguments?.getBoolean("isOnboarding") == true

                // The type passed to the splash is AddCard in both branches; only the analytics
                // event and pop differ.
                var performedAction = SuccessFailureType.AddCard.toString()
                val lastAction: Boolean
                // pop is false during onboarding and true otherwise.
                if (isOnboarding) {
                    MobilePayCore.analyticsAddInitialCardEvent()
                    lastAction = false
                } else {
                    MobilePayCore.analyticsReplaceCardEvent()
                    performedAction = SuccessFailureType.AddCard.toString()
                    lastAction = true
                }

                val action =
                    CardDetailsFragmentDirections
                        .actionCardDetailsFragmentToPaymentSuccessSplash2(
                            pop = lastAction,
                            type = performedAction,
                            message = null
                        )
                findNavController().navigate(action)
            } else {
                SelbezaDialog.showDialog(
                    context = context,
                    message = "Failed to add a card. Please check internet" +
                        " connection and try again."
                )
            }
        })
    }

    /**
     * Skips the dialog when the fragment is no longer attached to a context.
     */
    private fun showValidationError(message: String) {
        context?.let {
            SelbezaDialog.showDialog(
                context = it,
                message = message,
                posButton = "Ok",
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_card_details, container, false)
    }

    /**
     * Runs on every resume so the toolbar state is restored after returning from another screen,
     * such as the terms page.
     */
    override fun onResume() {
        super.onResume()
        val isOnboarding = arguments?.getBoolean("isOnboarding")

        val toolBar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        toolBar?.visibility = View.VISIBLE

        // During onboarding the back icon is removed; otherwise the skinned back drawable is
        // shown.
        if (isOnboarding == true) {
            toolBar?.navigationIcon = null
        } else {
            toolBar?.navigationIcon = requireContext()
                .getDrawable(
                    DevUtil.imageSkin(R.drawable.tmw_navigation_back)
                )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before observeCardAdded registers its observer below, so that observer attaches to
        // whatever LiveData the view model holds after this call.
        viewModel.recreateAddPaymentLiveData()

        cNumber = view.findViewById(R.id.cnumber_entry)
        cName = view.findViewById(R.id.name_entry)
        expMonth = view.findViewById(R.id.exp_month_entry)
        expYear = view.findViewById(R.id.exp_year_entry)
        cvc = view.findViewById(R.id.cvc_entry)
        zipcode = view.findViewById(R.id.zipcode_entry)
        confirmButton = view.findViewById(R.id.card_details_button)
        makeDefaultButton = view.findViewById(R.id.card_make_default_button)

        val termsNote = view.findViewById<TextView>(R.id.termsConditionsNote)
        checkBox = view.findViewById(R.id.terms_checkbox)

        // Labels
        cardTitle = view.findViewById(R.id.cnumber_title)
        nameTitle = view.findViewById(R.id.name_title)
        expiryTitle = view.findViewById(R.id.exp_title)
        cvcTitle = view.findViewById(R.id.cvc_title)
        zipcodeTitle = view.findViewById(R.id.zipcode_title)
        mainTitle = view.findViewById(R.id.cd_header)
        paymentMethodsTitle = view.findViewById(R.id.card_options_title)

        mainTitle.setTextColor(DevUtil.color(R.color.tmw_page_header_text))
        checkBox.setButtonDrawable(
            requireContext().resources.getDrawable(
                DevUtil.imageSkin(R.drawable.tmw_custom_checkbox)
            )
        )

        // The optional "card" argument selects the mode for the rest of this method and is
        // captured by the button listeners.
        val card = arguments?.getParcelable<Parcelable>("card") as? Card

        if (card != null) {
            // Analytics
            // Visit Event: View Card Details Page
            MobilePayCore.analyticsViewCardDetailsPageVisitEvent()
        } else {
            // Analytics
            // Visit Event: Add Card Details Page
            MobilePayCore.analyticsAddCardPageVisitEvent()
        }

        val spannable = SpannableString(termsNote.text)
        val cs = ForegroundColorSpan(
            DevUtil.color(R.color.tmw_primary_background)
        )
        // Colours the trailing characters of the note, as many as the phrase "Terms and
        // Conditions" has; the span matches the phrase only if the note text ends with it.
        spannable.setSpan(
            cs, termsNote.text.length - "Terms and Conditions".length, termsNote.text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        termsNote.setText(spannable, TextView.BufferType.SPANNABLE)
        // Tapping anywhere on the note, not only the coloured part, logs the event and opens the
        // configured terms URL in an external viewer.
        termsNote.setOnClickListener {
            // Analytics
            // Event: Open Card Terms And Conditions
            MobilePayCore.analyticsOpenCardTermsAndConditionsEvent()

            val uri =
                Uri.parse(
                    DevUtil.string(
                        R.string.tmw_terms_conditions_url
                    )
                )
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    uri
                )
            )
        }
        // The watcher is attached in both modes, but in view mode the fields cannot take focus, so
        // only the initial setText passes through it.
        cNumber.addTextChangedListener(ccWatcher)
        // Acts only when a card with profile settings exists; in add mode the button is also
        // hidden.
        makeDefaultButton.setOnClickListener {
            if (card?.paymentProfileSettings != null) {
                didPressMakeDefault(card.id, card.paymentProfileSettings!!)
            }
        }
        confirmButton.setOnClickListener {
            didPressConfirm(card)
        }

        makeDefaultButton.text = "MAKE DEFAULT"
        // View mode turns confirm into delete, hides make-default for a card that is already the
        // default, hides the terms controls and makes every field unfocusable.
        if (card != null) {
            confirmButton.text = "DELETE"
            if (card.isDefault) {
                makeDefaultButton.visibility = View.GONE
            }
            checkBox.visibility = View.INVISIBLE
            termsNote.visibility = View.INVISIBLE

            // Set fields as uneditable
            cNumber.isFocusable = false
            cName.isFocusable = false
            expMonth.isFocusable = false
            expYear.isFocusable = false
            cvc.isFocusable = false
            zipcode.isFocusable = false

            // Only the card number shows the card's own value; the other fields get fixed masked
            // placeholders.
            cNumber.setText(card.cardNumber)
            cName.setText("XXXXX XXXXXX")
            expMonth.setText("XX")
            expYear.setText("XX")
            cvc.setText("XXXX")
            zipcode.setText("XXXXX")
        } else {
            confirmButton.text = "ADD"
            makeDefaultButton.visibility = View.GONE
            // Month filtering is applied only in add mode, where the field is editable.
            expMonth.filters = arrayOf(MonthInputFilter())
        }

        observeCardAdded()

        // Both observers only hide the progress bar; the result value is not inspected.
        viewModel.deletePaymentMethod.observe(
            viewLifecycleOwner,
            {
                requireActivity().hideGlobalProgressBar()
            }
        )

        viewModel.makePaymentMethodDefault.observe(
            viewLifecycleOwner,
            {
                requireActivity().hideGlobalProgressBar()
            }
        )

        confirmButton.background = requireContext().getDrawable(
            DevUtil.imageSkin(
                R.drawable.tmw_button_primary
            )
        )
        confirmButton.setTextColor(
            DevUtil.color(
                R.color.tmw_primary_background_text
            )
        )
        makeDefaultButton.background = requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_button_primary))
        makeDefaultButton.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))
        checkBox.background =
            requireContext().getDrawable(
                DevUtil.imageSkin(R.drawable.tmw_custom_checkbox)
            )

        val boldTypeface = DevUtil.font(MobilePayFontType.bold)
        val normalTypeface = DevUtil.font(MobilePayFontType.normal)
        cNumber.typeface = normalTypeface
        cName.typeface = normalTypeface
        expMonth.typeface = normalTypeface
        expYear.typeface = normalTypeface
        cvc.typeface = normalTypeface
        zipcode.typeface = normalTypeface

        cardTitle.typeface = normalTypeface
        nameTitle.typeface = normalTypeface
        expiryTitle.typeface = normalTypeface
        cvcTitle.typeface = normalTypeface
        zipcodeTitle.typeface = normalTypeface
        paymentMethodsTitle.typeface = normalTypeface

        mainTitle.typeface = boldTypeface
        confirmButton.typeface = boldTypeface
        makeDefaultButton.typeface = boldTypeface
    }

    /**
     * Returns a CardInformation only when every check passes; otherwise it shows the first failing
     * message in a dialog and returns null. Checks run in this order: number, name, month, year,
     * expiry, cvc, zip, then the terms checkbox.
     */
    fun validateInput(): CardInformation? {
        // Separator spaces from ccWatcher are removed before the numeric check, so "1234 5678" is
        // checked as "12345678".
        val cardNumber = (cNumber.text.toString()).replace(" ", "").trimStart().trimEnd()
        val month = (expMonth.text.toString()).trimStart().trimEnd()
        val year = (expYear.text.toString()).trimStart().trimEnd()
        val name = cName.text.toString().trimStart().trimEnd()
        val cvcNumber = cvc.text.toString().trimStart().trimEnd()
        val zip = zipcode.text.toString().trimStart().trimEnd()

        val errorText =
            when {
                cardNumber.isEmpty() -> {
                    "Please provide a card number."
                }

                !cardNumber.isNumeric() -> {
                    "Card number should only contain numbers."
                }

                name.isEmpty() -> {
                    "Please provide a name."
                }

                month.isEmpty() -> {
                    "Please provide an expiry month."
                }

                !month.isNumeric() -> {
                    "Expiry month should only contain numbers."
                }

                else -> {
                    // The month must be exactly two digits between 01 and 12: "7" fails on length,
                    // "13" fails because 3 is outside 0..2, and "00" fails because 0 is outside
                    // 1..9.
                    val hasMonthLengthValid = month.length == 2
                    val firstMonthValue = month.firstOrNull()?.toString()?.toIntOrNull()
                    val secondMonthValue = month.lastOrNull()?.toString()?.toIntOrNull()

                    if (!hasMonthLengthValid || firstMonthValue == null || secondMonthValue == null) {
                        showValidationError("Please provide a valid expiry month.")
                        return null
                    }

                    // Month errors show their dialog and return directly instead of producing
                    // errorText.
                    if (!(
                        (firstMonthValue == 0 && secondMonthValue in 1..9) ||
                            (firstMonthValue == 1 && secondMonthValue in 0..2)
                        )
                    ) {
                        showValidationError("Please provide a valid expiry month.")
                        return null
                    }

                    when {
                        year.isEmpty() -> {
                            "Please provide an expiry year."
                        }

                        !year.isNumeric() -> {
                            "Expiry year should only contain numbers."
                        }

                        // One-digit and four-digit years are refused here, so only the "yy" form
                        // reaches the date parse.
                        year.length != 2 -> {
                            "Please provide a valid expiry year"
                        }

                        else -> {
                            val expirationStringPlainSdf = month + "/" + year
                            // Non-lenient "MM/yy" parses to midnight on the first day of that
                            // month and is compared with the first day of the current month.
                            // SimpleDateFormat places a two-digit year between 80 years
                            // before and 20 years after now, so a year further ahead falls in the
                            // previous century and is also refused.
                            val sdf = SimpleDateFormat("MM/yy")
                            sdf.isLenient = false
                            val res: Date? = sdf.parse(expirationStringPlainSdf)

                            // Today is formatted and re-parsed through the same "MM/yy" pattern,
                            // which gives the first day of the current month; a card expiring this
                            // month is not before that and passes.
                            if (res == null || res.before(sdf.parse(sdf.format(Date())))) {
                                "Please provide expiry date that is in the future."
                            } else if (cvcNumber.isEmpty()) {
                                "Please provide a cvc."
                            } else if (cvcNumber.length <= 2) {
                                "Please provide a valid cvc number"
                            } else if (!cvcNumber.isNumeric()) {
                                "cvc should only contain numbers."
                            } else if (zip.isEmpty()) {
                                "Please provide a zipcode."
                            } else {
                                // The checkbox is checked last, so all field errors are reported
                                // before the terms prompt.
                                if (checkBox.isChecked) {
                                    return CardInformation(cardNumber, month, year, name, cvcNumber, zip)
                                } else {
                                    "Please agree to the terms and conditions."
                                }
                            }
                        }
                    }
                }
            }

        // Reached with the message from whichever branch failed first; the successful branch has
        // already returned.
        showValidationError(errorText)
        return null
    }
}

/**
 * Only MobilePayActivity and HubActivity react; for any other activity the call does nothing.
 */
internal fun AppCompatActivity.hideProgressBar() {
    when {
        this is MobilePayActivity -> this.hideLoader()
        this is HubActivity -> this.hideLoader()
    }
}

/**
 * Accepts any Activity, as returned by requireActivity, and forwards only for AppCompatActivity
 * instances.
 */
internal fun Activity.hideGlobalProgressBar() {
    if (this is AppCompatActivity) {
        hideProgressBar()
    }
}

/**
 * Mirrors hideProgressBar: showLoader is called only on the two known activity types.
 */
internal fun AppCompatActivity.showProgressBar() {
    when {
        this is MobilePayActivity -> this.showLoader()
        this is HubActivity -> this.showLoader()
    }
}

/**
 * Every showGlobalProgressBar call in the fragment is paired with a hide in an observer or in an
 * error branch.
 */
internal fun Activity.showGlobalProgressBar() {
    if (this is AppCompatActivity) {
        showProgressBar()
    }
}
