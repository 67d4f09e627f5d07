/*
 * Lists the user's payment cards in a RecyclerView. On resume, cached cards are shown at once and
 * the shared view model is asked to load payment methods. Its LiveData observer then replaces the
 * list with a sorted copy. Tapping a card opens card details with that card, and the add button
 * opens it with no card. The root view is inflated once and reused, so view setup in onViewCreated
 * repeats on the same view each time it is recreated.
 */
package com.selbeza.mobilepay.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.signIn.MobilePayCore
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Registered as the adapter's listener in onViewCreated, so card taps arrive in onCardClicked.
 */
internal class CardListFragment : Fragment(), OnCardClickListener {
    private val recyclerView: RecyclerView by bind(R.id.recycler)
    private val header: TextView by bind(R.id.payment_methods_header)
    private val addCardButton: TextView by bind(R.id.add_card_button)

    private val adapter = CardsListAdapter()

    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so the loaded payment methods
     * are shared with other fragments there.
     */
    private val viewModel: PaymentsProcessorViewModel by sharedViewModel()

    /**
     * Replaced wholesale on each update; the adapter receives a mutable copy rather than this
     * list.
     */
    var cards: List<Card> = emptyList()

    private var myRoot: View? = null

    override fun onCardClicked(card: Card) {
        val action = CardListFragmentDirections.mainFragmentToCardDetails(card)
        findNavController().navigate(action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate only once and reuse the view afterwards
        if (myRoot == null) {
            myRoot = inflater.inflate(R.layout.fragment_card_list, container, false)
        }
        // Because the same View is returned, onViewCreated runs again on it and re-attaches the
        // adapter, observer and click listener.
        return myRoot
    }

    override fun onResume() {
        super.onResume()
        // Fills the list before the load finishes; a null cache gives an empty list, and cached
        // cards are shown unsorted.
        cards = Card.fromCache() ?: emptyList()
        adapter.items = cards.toMutableList()
        adapter.notifyDataSetChanged()
        // The result comes back through paymentMethods, observed in onViewCreated.
        viewModel.loadPaymentMethods()


        // The toolbar lives in the activity layout and may be missing, hence the nullable cast.
        val toolbar = requireActivity().findViewById(R.id.toolbar) as Toolbar?
        if (toolbar != null) {
            toolbar.visibility = View.VISIBLE
            toolbar.navigationIcon = requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_navigation_back))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MobilePayCore.analyticsPaymentMethodsPageVisitEvent()
        recyclerView.adapter = adapter
        adapter.listener = this

        // Bound to viewLifecycleOwner so the observer is dropped with the view; null values leave
        // the current list unchanged.
        viewModel.paymentMethods.observe(viewLifecycleOwner, { paymentMethods ->
            paymentMethods?.let {
                cards = paymentMethods.sorted()
                adapter.items = cards.toMutableList()
                adapter.notifyDataSetChanged()
            }
        })

        header.setTextColor(DevUtil.color(R.color.tmw_page_header_text))
        // Same view as addCardButton, fetched again as a Button for styling and the click handler.
        val addButton = view.findViewById(R.id.add_card_button) as Button
        addButton.background = requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_button_primary))
        addButton.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))
        addButton.setOnClickListener {
            // With no card argument, the details screen receives a null card.
            val action = CardListFragmentDirections.mainFragmentToCardDetails()
            findNavController().navigate(action)
        }

        DevUtil.font(MobilePayFontType.bold).apply {
            header.typeface = this
            addCardButton.typeface = this
        }
    }
}
