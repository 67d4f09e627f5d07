/*
 * Shows a purchasable item's detail screen and runs its checkout, from choosing a quantity through
 * payment checks, per-unit option choice and the purchase request. The buy button checks stock,
 * payment method and delivery details, and then asks for confirmation. The confirmation routes to
 * one of four paths, depending on whether more than one unit is wanted and whether the item has
 * options. Option IDs picked in chooser fragments collect in a shared list that the purchase
 * requests read, and that list is reset at each confirmation. A single instant mystery box
 * purchase goes on to ship, reveal or credit-return requests, keyed by the request ID the server
 * returns.
 */
package quadatro.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;

import quadatro.dialogs.IGIItemInteractionDialog;
import quadatro.dialogs.IGIRecommendedItemDialog;
import quadatro.dialogs.IGIRevealMysteryItemDialog;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIItemOptions;
import quadatro.model.IGILoyaltyPoints;
import quadatro.model.IGIManager;
import quadatro.model.IGIRecommendedItem;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIBuyItemDetailFragment extends IGIBaseDetailViewFragment {

   RelativeLayout itemHeaderLayout;

   Button buyBtn;

   /**
    * Option IDs chosen in the size chooser, one per unit to buy, in the order they were picked;
    * the purchase requests read from it and showBuyerConsentAlert clears it before each new flow.
    */
   private ArrayList<String> itemSizeIDs = new ArrayList<>();


   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      Bundle extras = null;
      fragmentContainer = container;
      View root = inflater.inflate(R.layout.fragment_buy_item_detail_revised, container, false);
      // Arguments are optional; without an "item_id" entry itemID keeps its inherited value, and
      // getItem below runs only if that value is non-null.
      if (getArguments() != null) {
         extras = getArguments();
         if (extras.containsKey("item_id")) {
            itemID = extras.getString("item_id");
         }
      }

      watchCountText = root.findViewById(R.id.text_item_views);

      addWishListText = root.findViewById(R.id.text_add_to_wishlist);
      addWishListText.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
         }
      });
      buyBtn = root.findViewById(R.id.bid_btn);
      // Checks run in a fixed order. Stock comes first, then a payment method, which points items
      // skip. Next comes a delivery destination, which experiences and venue pickup do not need.
      // The confirmation is shown only when all of these pass.
      buyBtn.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            // Taps are ignored until the item has been loaded into refItem.
            if (refItem == null) {
               return;
            }

            if (((IGIBuyItem) refItem).quantity > 0) {
               if (IGIManager.getInstance().hasUserAuthorizedPayment() || refItem.isPointsPurchaseItem) {
                  if (refItem.isExperience || IGIManager.getInstance().currentUserShippingAddress() != null || pickupFromVenue) {
                     showBuyerConsentAlert();
                  } else {
                     showAddressPrompt();
                  }
               } else {
                  IGIUtils.showPromptForTitleAndMessage("Alert!", "No credit card info found. Please add a credit card", context);
               }
            } else {
               IGIUtils.showPromptForTitleAndMessage("Alert!", "All items sold!", context);
            }
         }
      });

      // Listen for buy item updates
      LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("BuyItemUpdated"));

      if (itemID != null) {
         getItem();
      }

      return root;
   }

   @Override public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Plus and minus keep buyQuantity between 1 and quantity. With quantity 3 and buyQuantity 3,
      // plus does nothing, and with buyQuantity 1, minus does nothing. Each change reloads the
      // info adapter so the shown count follows the model.
      infoView.setPlusBtnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {

            IGIBuyItem buyItem = (IGIBuyItem) refItem;
            if (buyItem.buyQuantity < buyItem.quantity) {
               buyItem.buyQuantity++;
               infoView.infoAdapter.reloadDataSource();
            }
         }
      });

      infoView.setMinusBtnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {

            IGIBuyItem buyItem = (IGIBuyItem) refItem;
            if (buyItem.buyQuantity > 1) {
               buyItem.buyQuantity--;
               infoView.infoAdapter.reloadDataSource();
            }
         }
      });
      getUserTotalPoints();
   }

   /**
    * Builds a recommended-item card from the current item's first photo, title and price and shows
    * it in a dialog; this needs refItem loaded with at least one photo. Tapping the card replaces
    * this fragment with a new detail fragment for the same item, kept on the back stack, and
    * closes the dialog.
    */
   private void recommendedItemTest() {
      IGIRecommendedItem rcItem = new IGIRecommendedItem();
      rcItem.photo = refItem.photos.get(0).mediumUrl;
      rcItem.title = refItem.title;
      rcItem.price = ((IGIBuyItem) refItem).price;

      final IGIRecommendedItemDialog recommendeddialog = new IGIRecommendedItemDialog(getActivity());
      recommendeddialog.show();
      recommendeddialog.update(rcItem, new View.OnClickListener() {
         @Override public void onClick(View view) {
            IGIBaseDetailViewFragment fragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem((IGIBuyItem) refItem);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(fragmentContainer.getId(), fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            recommendeddialog.dismiss();
         }
      });
   }

   @Override public void reloadInfo() {
      super.reloadInfo();
   }

   private void showBuyerConsentAlert() {
      final IGIBuyItem buyItem = (IGIBuyItem) refItem;
      // The title gets an "s" only when more than one unit is bought; for buyQuantity 2 and title
      // "Hat" the message reads: Are you sure you want to buy 2 "Hats".
      String message = String.format("Are you sure you want to buy %d \"%s%s\"", buyItem.buyQuantity, buyItem.title, (buyItem.buyQuantity > 1 ? "s" : ""));

      showConfirmationPromptWithTitle("Alert!", message, new View.OnClickListener() {
         @Override public void onClick(View v) {
            // Clears option IDs left from an earlier flow so the indexes read in the buy methods
            // match only this purchase's picks.
            itemSizeIDs.clear();

            // Multiple items
            if (buyItem.buyQuantity > 1) {
               // With options, each unit gets its own option choice before any request is sent;
               // without options the purchase requests start at once.
               if (buyItem.itemOptions.size() > 0) {
                  IGIBuyItemDetailFragment.this.pickMultipleSizes(buyItem.buyQuantity);
               } else {
                  IGIBuyItemDetailFragment.this.buyMultipleItems();
               }
            } else {
               // single item
               if (buyItem.itemOptions.size() > 0) {
                  IGIBuyItemDetailFragment.this.showSizeSelector();
               } else {
                  IGIBuyItemDetailFragment.this.buyItem();
               }
            }
         }
      });
   }

   /**
    * Opens one chooser per remaining unit. Each selection appends its option ID and calls this
    * again with one less, so buyCount counts the choosers still to show; at 0 the collected IDs go
    * to buyMultipleItems. For buyQuantity 3 the user picks three times before any request is sent.
    * The chooser pops itself before calling back, so only one chooser is on the stack at a time.
    */
   private void pickMultipleSizes(final int buyCount) {
      if (buyCount > 0) {
         IGIChooseSizeFragment sizeSelectorFragment = new IGIChooseSizeFragment();
         sizeSelectorFragment.setCallback(new IGIChooseSizeFragment.IGIChooseSizeCallback() {
            @Override public void optionSelected(IGIItemOptions option) {
               itemSizeIDs.add(option.ID);
               IGIBuyItemDetailFragment.this.pickMultipleSizes(buyCount - 1);
            }
         });

         // Pass the item details
         Bundle bundle = new Bundle();
         // The chooser reads the item's photos and options from this Serializable entry stored
         // under "BUY_ITEM".
         bundle.putSerializable("BUY_ITEM", refItem);
         sizeSelectorFragment.setArguments(bundle);

         FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         transaction.add(fragmentContainer.getId(), sizeSelectorFragment);
         transaction.addToBackStack("IGIChooseSizeFragment");
         transaction.commit();

      } else {
         buyMultipleItems();
      }
   }

   /**
    * Sends one request per unit and calls itself from the callback until buyQuantity reaches 0.
    * This uses buyQuantity up as the loop counter. The count drops for each request that
    * succeeded; the first failure shows its error and stops the remaining requests.
    */
   private void buyMultipleItems() {
      // Check for payment method once
      if (getStripeToken() == null && !refItem.isPointsPurchaseItem) {
         showPromptForPaymentMethodScreen();
      } else {
         final IGIBuyItem buyItem = (IGIBuyItem) refItem;

         // Show loading indicator
         showLoadingIndicator("Please wait ...", "Sending request ...", false);
         if (buyItem.buyQuantity > 0) {
            String sizeID = null;
            if (itemSizeIDs.size() > 0) {
               // IDs are taken from the end of the list as buyQuantity falls. With picks [A, B, C]
               // and buyQuantity 3, the first request sends C, then B, then A. When the list holds
               // one ID per unit, each picked ID is used once.
               sizeID = itemSizeIDs.get(buyItem.buyQuantity - 1);
            }

            IGIManager.getInstance().buyItem(refItem.ID, sizeID, pickupFromVenue, new IGIManagerCallback() {
               @Override public void responseReceived(Object obj, JSONObject e) {
                  // Track a purchase event
                  if (e == null) {
                     if (IGIManager.getInstance().analyticsListener != null) {
                        IGIManager.getInstance()
                                 .analyticsListener
                                 .trackPurchase(buyItem.ID, IGIManager.getInstance().currentUserId(), buyItem.itemId, buyItem.title, buyItem.category, buyItem.price,
                                                1, buyItem.price, "USD");
                     }
                  } else {
                     // On failure the indicator is hidden and buyQuantity keeps the count of units
                     // not yet bought, since the decrement below is skipped.
                     hideLoadingIndicator(true);
                     try {
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) e.getJSONArray("errors").get(0), getActivity());
                     } catch (JSONException exe) {
                        exe.printStackTrace();
                     }
                     return;
                  }
                  // The decrement happens only after a success, then this recurses; the next call
                  // either sends the next request or, at 0, finishes.
                  buyItem.buyQuantity--;
                  IGIBuyItemDetailFragment.this.buyMultipleItems();
               }
            });
         } else {
            hideLoadingIndicator(true);
            // Reached once every unit has been bought; the thank-you dialog is shown and this
            // detail screen is popped off the back stack.
            showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, "Thanks for buying!", "You can view your items in Account History section.");
            getActivity().getSupportFragmentManager().popBackStackImmediate();
         }
      }
   }

   @Override public void onDestroyView() {
      // Pairs with the registration in onCreateView, so broadcasts stop reaching this fragment
      // once its view is gone.
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
      super.onDestroyView();
   }

   /**
    * Reloads the screen when a "BuyItemUpdated" broadcast names the shown item in its
    * "buy_item_id" extra. Broadcasts are ignored while the fragment has no activity or before
    * refItem is loaded.
    */
   private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
         if (getActivity() != null) {
            String itemID = intent.getStringExtra("buy_item_id");
            if (refItem != null && itemID.equals(refItem.ID)) {
               reloadInfo();
            }
         }
      }
   };

   /**
    * Offers three choices for a just-bought instant mystery box, keyed by the server's request ID.
    * Position 0 ships it and 1 reveals it, while any other position only points the user to
    * History and then leaves this screen. The dialog is not cancelable, so one of the three must
    * be picked.
    */
   private void showMysteryBoxPrompt(final String requestId) {
      CharSequence[] items = { "Ship Surprise", "Reveal Now", "Decide Later" };

      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setItems(items, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int position) {
            dialog.dismiss();
            if (position == 0) {
               IGIBuyItemDetailFragment.this.instantShipSurprise(requestId);
            } else if (position == 1) {
               IGIBuyItemDetailFragment.this.instantRevealNow(requestId);
            } else {
               new android.app.AlertDialog.Builder(context).setMessage("You can check the History section to decide what to do with your Mystery Box")
                                               .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                  public void onClick(DialogInterface dialog, int which) {
                                                     getActivity().getSupportFragmentManager().popBackStackImmediate();
                                                     dialog.dismiss();
                                                  }
                                               })
                                               .show();
            }
         }
      });
      builder.setCancelable(false);

      // Create a custom dialog title to include additional details
      View titleView = getLayoutInflater().inflate(R.layout.igi_title_item, null);
      TextView titleTextView = titleView.findViewById(R.id.title_text_view);
      titleTextView.setText("You Purchased a Mystery Box");

      TextView messageTextView = titleView.findViewById(R.id.message_text_view);
      messageTextView.setText("would you like to");

      builder.setCustomTitle(titleView);

      AlertDialog boxSelectionDialog = builder.create();
      boxSelectionDialog.show();
   }

   /**
    * Asks the server to reveal the box and shows the returned item. In the reveal dialog, the
    * first listener ships the item through instantShipSurprise and the second offers a return for
    * credit through mysteryCreditBalance. Both reuse the same request ID.
    */
   private void instantRevealNow(final String requestId) {
      // The progress dialog is not cancelable and blocks the screen until the response arrives;
      // the callback dismisses it first on both outcomes.
      final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Saving ...", true);
      ringProgressDialog.setCancelable(false);
      IGIManager.getInstance().instantRevealNow(requestId, new IGIManagerCallback() {
         @Override public void responseReceived(Object obj, JSONObject e) {
            ringProgressDialog.dismiss();
            if (e == null) {
               final IGIRevealMysteryItemDialog revealedDialog = new IGIRevealMysteryItemDialog(getActivity());
               revealedDialog.show();

               // Retrieve the revealed item
               IGIItem item = (IGIItem) obj;
               revealedDialog.update(item, new View.OnClickListener() {
                  @Override public void onClick(View view) {
                     revealedDialog.dismiss();
                     IGIBuyItemDetailFragment.this.instantShipSurprise(requestId);
                  }
               }, new View.OnClickListener() {
                  @Override public void onClick(View view) {
                     revealedDialog.dismiss();
                     IGIBuyItemDetailFragment.this.mysteryCreditBalance(requestId);
                  }
               });
            } else {
               try {
                  // Shows the first entry of the response's "errors" array; if that array is
                  // missing, the JSONException is only printed and no prompt appears.
                  IGIUtils.showPromptForTitleAndMessage("Error", (String) e.getJSONArray("errors").get(0), getActivity());
               } catch (JSONException e1) {
                  e1.printStackTrace();
               }
            }
         }
      });
   }

   /**
    * Requests delivery of the mystery box for this request ID; on success, confirming the dialog
    * pops the detail screen from the back stack.
    */
   private void instantShipSurprise(final String requestId) {
      final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Saving ...", true);
      ringProgressDialog.setCancelable(false);
      IGIManager.getInstance().instantShipSurprise(requestId, new IGIManagerCallback() {
         @Override public void responseReceived(Object obj, JSONObject e) {
            ringProgressDialog.dismiss();
            if (e == null) {
               new android.app.AlertDialog.Builder(context).setTitle("Success!")
               .setMessage("Item sent for delivery")
               .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                     getActivity().getSupportFragmentManager().popBackStackImmediate();
                     dialog.dismiss();
                  }
               }).show();
            } else {
               try {
                  IGIUtils.showPromptForTitleAndMessage("Error", (String) e.getJSONArray("errors").get(0), getActivity());
               } catch (JSONException e1) {
                  e1.printStackTrace();
               }
            }
         }
      });
   }

   /**
    * Asks before turning the box into account credit. The question quotes refItem.creditValue to
    * two decimals, so 12.5 shows as $12.50, while the success message quotes creditValue from the
    * item the server returns. Cancelling shows the same History message as Decide Later and also
    * pops this screen.
    */
   private void mysteryCreditBalance(final String requestId) {
      new android.app.AlertDialog.Builder(context).setTitle("Return Item for Credit")
                                      .setMessage("Are you sure you want to return this item?\n" +
                                                  "You will NOT receive the item and we will credit your account with " +
                                                  String.format("$%.2f", refItem.creditValue) + ", to be applied to your next purchase.")
                                      .setPositiveButton("Return for Credit", new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            final ProgressDialog ringProgressDialog =
                                                                     ProgressDialog.show(getActivity(), "Please wait ...", "Saving ...", true);
                                            ringProgressDialog.setCancelable(false);
                                            IGIManager.getInstance().mysteryCreditBalance(requestId, new IGIManagerCallback() {
                                               @Override public void responseReceived(Object obj, JSONObject e) {
                                                  ringProgressDialog.dismiss();
                                                  // The response object is cast before e is checked,
                                                  // but its creditValue is read only on success.
                                                  IGIItem itemObj = (IGIItem) obj;
                                                  if (e == null) {
                                                     new android.app.AlertDialog.Builder(context).setTitle("Redemption Successful")
                                                                                     .setMessage(String.format("$%.2f", itemObj.creditValue) + " has been credited to your account")
                                                                                     .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                           getActivity().getSupportFragmentManager().popBackStackImmediate();
                                                                                           dialog.dismiss();
                                                                                        }
                                                                                     })
                                                                                     .show();
                                                  } else {
                                                     try {
                                                        IGIUtils.showPromptForTitleAndMessage("Error", (String) e.getJSONArray("errors").get(0), getActivity());
                                                     } catch (JSONException e1) {
                                                        e1.printStackTrace();
                                                     }
                                                  }
                                               }
                                            });
                                         }
                                      })
                                      .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int which) {
                                            new android.app.AlertDialog.Builder(context).setMessage("You can check the History section to decide what to do with your Mystery Box")
                                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                               public void onClick(DialogInterface dialog, int which) {
                                                                                  getActivity().getSupportFragmentManager().popBackStackImmediate();
                                                                                  dialog.dismiss();
                                                                               }
                                                                            })
                                                                            .show();
                                         }
                                      })
                                      .show();
   }

   /**
    * Buys one unit. The payment screen is shown when there is no card token, unless the item is a
    * points purchase and pointBalance has already been loaded by getUserTotalPoints. So a points
    * item tapped before the balance arrives still needs a token here.
    */
   private void buyItem() {
      if (getStripeToken() == null && !(refItem.isPointsPurchaseItem && pointBalance != null)) {
         showPromptForPaymentMethodScreen();
      } else {
         // Show loading indicator
         showLoadingIndicator("Please wait ...", "Sending request ...", false);

         String sizeID = null;
         if (itemSizeIDs.size() > 0) {
            // A single purchase sends the first picked option, or no size ID when the item has no
            // options.
            sizeID = itemSizeIDs.get(0);
         }

         final IGIBuyItem buyItem = (IGIBuyItem) refItem;

         // Call api
         IGIManager.getInstance().buyItem(refItem.ID, sizeID, pickupFromVenue, new IGIManagerCallback() {
            @Override public void responseReceived(Object obj, JSONObject e) {
               // The indicator is hidden before branching so both outcomes leave the screen
               // usable.
               hideLoadingIndicator(true);
               if (e == null) {
                  // Track a purchase event
                  if (IGIManager.getInstance().analyticsListener != null) {
                     IGIManager.getInstance()
                              .analyticsListener
                              .trackPurchase(buyItem.ID, IGIManager.getInstance().currentUserId(), buyItem.itemId, buyItem.title, buyItem.category, buyItem.price, 1,
                                             buyItem.price, "USD");
                  }

                  if (buyItem.isInstantMysteryBox) {
                     // For instant mystery boxes, the callback object is the request ID string
                     // that the ship, reveal and credit calls need; the screen stays open until
                     // the user chooses.
                     String requestId = (String) obj;
                     showMysteryBoxPrompt(requestId);
                  } else {
                     showItemInteractionDialog(IGIItemInteractionDialog.ITEM_INTERACTION_DIALOG_TYPE_CONFIRMATION, "Thanks for buying!", "You can view this item in Account History section.");
                     getActivity().getSupportFragmentManager().popBackStackImmediate();
                  }
               } else {
                  try {
                     IGIUtils.showPromptForTitleAndMessage("Error", (String) e.getJSONArray("errors").get(0), getActivity());
                  } catch (JSONException exe) {
                     exe.printStackTrace();
                  }
               }
            }
         });
      }
   }

   /**
    * Opens one option chooser; the chosen ID is appended to itemSizeIDs and the single purchase
    * starts right away, so the flow goes on only through the chooser's callback.
    */
   private void showSizeSelector() {
      IGIChooseSizeFragment sizeSelectorFragment = new IGIChooseSizeFragment();
      sizeSelectorFragment.setCallback(new IGIChooseSizeFragment.IGIChooseSizeCallback() {
         @Override public void optionSelected(IGIItemOptions option) {
            itemSizeIDs.add(option.ID);
            IGIBuyItemDetailFragment.this.buyItem();
         }
      });

      // Pass the item details
      Bundle bundle = new Bundle();
      bundle.putSerializable("BUY_ITEM", refItem);
      sizeSelectorFragment.setArguments(bundle);

      FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(fragmentContainer.getId(), sizeSelectorFragment);
      transaction.addToBackStack("IGIChooseSizeFragment");
      transaction.commit();
   }

   private void getItem() {
      getItem("1");
   }

   /**
    * Loads the user's loyalty points. On success, the first entry's balance becomes pointBalance
    * and the screen reloads. An empty list leaves pointBalance unchanged, and errors are only
    * logged. buyItem reads pointBalance to allow points purchases without a card token.
    */
   protected void getUserTotalPoints() {
      IGIManager.getInstance().getUserTotalPoints(new IGIManagerCallback() {
         @Override public void responseReceived(Object obj, JSONObject e) {
            if (e != null) {
               try {
                  Log.e("Settings", (String) e.getJSONArray("errors").get(0));
               } catch (JSONException e1) {
                  e1.printStackTrace();
               }
            } else {
               ArrayList<IGILoyaltyPoints> pointsList = (ArrayList<IGILoyaltyPoints>) obj;
               if (pointsList.size() != 0) {
                  pointBalance = pointsList.get(0).getPointsBalance();
                  reloadInfo();
               }
            }
         }
      });
   }
}
