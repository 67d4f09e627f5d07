/*
 * Holds the state of a ticket-transfer dialog and sends the transfer request to the backend. The
 * caller first sets the selected tickets, the recipient, the name and the note. initiateTransfer
 * then builds a JSON body from those tickets, which also records the tickets actually transferring
 * and whether the transfer targets Archtics, and posts it with token and MFA headers. Replies go
 * through handleTransferResponse or handleTransferErrorResponse. For Archtics,
 * getTransferDetailsArchtics followed by processTransferDetailsResponse copies transfer ids onto
 * the transferring tickets, so it only works while transferringTickets is still set.
 */
package com.dranotix.tickets.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.tickets.eventlist.EventSource;
import com.dranotix.tickets.login.ConfigManager;
import com.dranotix.tickets.login.TMLoginApi;
import com.dranotix.tickets.login.TokenManager;
import com.dranotix.tickets.login.UserInfoManager;
import com.dranotix.tickets.mfa.MFATokenVerifier;
import com.dranotix.tickets.mfa.ValidatorApi;
import com.dranotix.tickets.network.RequestTag;
import com.dranotix.tickets.network.TmxNetworkRequest;
import com.dranotix.tickets.network.TmxNetworkRequestListener;
import com.dranotix.tickets.network.TmxNetworkRequestQueue;
import com.dranotix.tickets.network.TmxNetworkResponseErrorListener;
import com.dranotix.tickets.network.TmxNetworkResponseListener;
import com.dranotix.tickets.transfer.TmxInitiateTransferPostBody.TransferRecipient;
import com.dranotix.tickets.util.Log;
import com.dranotix.tickets.util.TransferUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class TmxTransferDialogModel {

    /**
     * Used as the contact email whenever setEmailOrPhone treats the input as a phone number.
     */
    private static final String DEFAULT_EMAIL = "noreply@tickets.example";

    private Context mContext;
    private String contactEmail;
    private String contactPhone;
    private String contactFirstName;
    private String contactLastName;
    private TmxInitiateTransferResponseBody tmxInitiateTransferResponseBody;
    private List<EventTicket> mEventTickets;
    private String mNote;
    private List<EventTicket> mSelectedTickets;
    private String mSelectedGroupKey;

    private Pattern emailPattern;
    private TmxNetworkRequestQueue mRequestQueue;
    private TmxTransferDetailsRepo mTransferDetailsRepo;
    private TransferRecipient mRecipient;
    private ValidatorApi mValidatorApi;
    private UserInfoManager mUserInfoManager;
    private ArrayList<EventTicket> transferringTickets;
    /**
     * Set by setEmailOrPhone and copied onto the parsed response in handleTransferResponse.
     */
    private TransferRecipientType mTransferRecipientType;
    /**
     * Set during createTransferPostBody from the ticket sources; it selects the MFA config flag,
     * the host backend flag and which token an error refreshes.
     */
    private boolean mIsArchticsRequest;

    TmxTransferDialogModel(Context context, Pattern emailPattern, TmxNetworkRequestQueue requestQueue,
                           List<EventTicket> eventTickets, TmxTransferDetailsRepo transferDetailsRepo,
                           ValidatorApi validatorApi, UserInfoManager userInfoManager) {
        mContext = context;
        this.emailPattern = emailPattern;
        mRequestQueue = requestQueue;
        mEventTickets = eventTickets;
        mTransferDetailsRepo = transferDetailsRepo;
        mValidatorApi = validatorApi;
        mUserInfoManager = userInfoManager;
    }

    /**
     * Any input that doesn't fully match the email pattern is taken as a phone number. For
     * example, "555-0100" gives type SMS, contactPhone "5550100" and contactEmail DEFAULT_EMAIL.
     * An email input clears the phone to "".
     */
    void setEmailOrPhone(String emailOrPhone) {
        if (emailPattern.matcher(emailOrPhone).matches()) {
            mTransferRecipientType = TransferRecipientType.RECIPIENT_TYPE_EMAIL;
            contactEmail = emailOrPhone;
            contactPhone = "";
        } else {
            mTransferRecipientType = TransferRecipientType.RECIPIENT_TYPE_SMS;
            contactEmail = DEFAULT_EMAIL;
            parseNumbersFromPhone(emailOrPhone);
        }
    }

    private void parseNumbersFromPhone(String emailOrPhone) {
        String phone;
        //Remove all the alphabets and symbols
        try {
            // Strips every character except ASCII digits, so "+1 (555) 010" becomes "1555010" and
            // the plus sign is lost. If this throws, the raw input is kept as the phone.
            phone = emailOrPhone.replaceAll("[^0-9]", "");
            contactPhone = phone;
        } catch (Exception e) {
            Log.e("TmxTransferDialogModel", "getPhoneNumber :" + e);
            contactPhone = emailOrPhone;
        }

    }

    /**
     * Null names become empty strings and other names are trimmed, so the post body never carries
     * surrounding spaces.
     */
    void setContactName(String firstName, String lastName) {
        contactFirstName = firstName != null ? firstName.trim() : "";
        contactLastName = lastName != null ? lastName.trim() : "";
    }

    /**
     * The member id falls back to "" when UserInfoManager has none, so getDVT always receives a
     * non-null string.
     */
    private String getDvt() {
        String memberId = UserInfoManager.getInstance(mContext).getMemberId();
        return new MFATokenVerifier().getDVT(memberId != null ? memberId : "");
    }

    /**
     * The first selected ticket's source stands for the whole selection. Returns null when nothing
     * is selected.
     */
    EventSource getSource() {
        return mSelectedTickets != null && !mSelectedTickets.isEmpty() ? mSelectedTickets.get(0).getSource() : null;
    }

    private String getHostAccessToken() {
        return TokenManager.getInstance(mContext)
                .getAccessToken(TMLoginApi.BackendName.HOST);
    }

    private String getArchticsAccessToken() {
        return TokenManager.getInstance(mContext)
                .getAccessToken(TMLoginApi.BackendName.ARCHTICS);
    }

    private String getMfxToken() {
        return TokenManager.getInstance(mContext)
                .getAccessToken(TMLoginApi.BackendName.MICROFLEX);
    }


    /**
     * Returns the posted JSON body, or null when no tickets are selected, in which case nothing is
     * queued. The body must be built before the URL because createTransferPostBody sets
     * mIsArchticsRequest, which isMfaEnabled reads to choose the MFA URL.
     */
    String initiateTransfer(TmxNetworkRequestListener requestListener) {
        String postBody = null;
        String url;
        if (mSelectedTickets != null && !mSelectedTickets.isEmpty()) {
            postBody = createTransferPostBody(mSelectedTickets);
            url = isMfaEnabled() ?
                    TransferUrlUtils.getTransferUrlForMfa(mSelectedTickets.get(0)) :
                    TransferUrlUtils.getTransferUrl(mSelectedTickets.get(0));
            TmxNetworkRequest request =
                    new TmxNetworkRequest(mContext, Request.Method.POST, url, postBody,
                            new TmxNetworkResponseListener(requestListener),
                            new TmxNetworkResponseErrorListener(requestListener)) {
                        // Runs when the request is sent and re-reads every token from TokenManager
                        // each time. MFA adds the DVT, only when it is non-empty, and the host
                        // member id, only when it is non-null. Each access-token header is added
                        // only when its token is non-empty.
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = super.getHeaders();
                            if (headers == null) {
                                headers = new HashMap<>();
                            }
                            if (isMfaEnabled()) {
                                if (!TextUtils.isEmpty(getDvt()))
                                    headers.put("x-tmx-dvt", getDvt());

                                String memberId = UserInfoManager.getInstance(mContext).getMemberId();
                                if (memberId != null) {
                                    headers.put("x-host-member-id", memberId);
                                }
                            }
                            if (!TextUtils.isEmpty(getHostAccessToken())) {
                                headers.put("Access-Token-Host", getHostAccessToken());
                            }
                            if (!TextUtils.isEmpty(getArchticsAccessToken())) {
                                headers.put("Access-Token-Archtics", getArchticsAccessToken());
                            }
                            if (!TextUtils.isEmpty(getMfxToken())) {
                                headers.put("Access-Token-Mfx", getMfxToken());
                            }
                            return headers;
                        }
                    };
            // The Archtics and Mfx flags depend on whether a token exists, while the host flag is
            // turned off only for Archtics transfers.
            request.enableArchticsRequest(!TextUtils.isEmpty(getArchticsAccessToken()));
            request.enableHostRequest(!mIsArchticsRequest);
            request.enableMfxRequest(!TextUtils.isEmpty(getMfxToken()));
            request.setTag(RequestTag.START_TRANSFER);
            mRequestQueue.addNewRequest(request);
        }
        return postBody;
    }


    /**
     * Host transfers use the host MFA flag and Archtics transfers use the Archtics flag. For
     * example, with mMfaHostEnabled true and mMfaArchticsEnabled false, an Archtics transfer gives
     * false.
     */
    private boolean isMfaEnabled() {
        return (ConfigManager.getInstance(mContext).mMfaHostEnabled
                && !mIsArchticsRequest) ||
                (ConfigManager.getInstance(mContext).mMfaArchticsEnabled && mIsArchticsRequest);
    }

    /**
     * orderId is taken from the first ticket: host tickets use the order id, while Archtics and
     * Microflex tickets use the event id. A ticket with no source, or any other source, gets "".
     */
    private String createTransferPostBody(List<EventTicket> eventTickets) {
        String orderId;
        if (eventTickets == null || eventTickets.size() == 0) {
            return null;
        }
        // Reset on every call, so it lists only the tickets that pass the order or event match in
        // the loop below.
        transferringTickets = new ArrayList<>();
        TmxInitiateTransferPostBody body = new TmxInitiateTransferPostBody();
        body.mEventId = eventTickets.get(0).mEventId;
        body.mSeatTransferIds = new ArrayList<>();
        body.mTicketIds = new ArrayList<>();
        // Also kept in mRecipient so that handleTransferResponse can attach it to the parsed
        // reply.
        body.mRecipient = mRecipient = new TransferRecipient(getContactFirstName(),
                getContactLastName(), getContactEmail(), getContactPhone());
        body.mNote = mNote;
        EventTicket firstTicket = eventTickets.get(0);
        if (firstTicket.getSource() != null) {
            switch (firstTicket.getSource()) {
                case HOST:
                    orderId = firstTicket.mOrderId;
                    break;
                case ARCHTICS:
                case MICROFLEX:
                    orderId = firstTicket.mEventId;
                    break;
                default: {
                    orderId = "";
                }
            }
        } else {
            orderId = "";
        }

        body.mTicketIds = new ArrayList<>();
        // Trace for host tickets A and B on order 1 and C on order 2: the seat-transfer ids and
        // transferringTickets get A and B, while mTicketIds gets A, B and C, because the ticket id
        // is added outside the order check. Microflex tickets hit no case, so they add nothing and
        // leave mIsArchticsRequest unchanged.
        for (int index = 0; index < eventTickets.size(); index++) {
            EventTicket ticket = eventTickets.get(index);
            if (ticket.getSource() != null) {
                switch (ticket.getSource()) {
                    case HOST:
                        // Each host or Archtics ticket overwrites mIsArchticsRequest, so the last
                        // such ticket decides the backend for the whole transfer.
                        mIsArchticsRequest = false;
                        if (ticket.mOrderId != null) {
                            //transfer tickets of same order number
                            if (body.mSeatTransferIds != null
                                    && body.mSeatTransferIds.size() < eventTickets.size()
                                    && ticket.mOrderId.equalsIgnoreCase(orderId)) {
                                body.mSeatTransferIds.add(ticket.mSeatTransferId);
                                transferringTickets.add(ticket);
                            }
                        }
                        body.mIsDisplayPrice = null;
                        body.mTicketIds.add(ticket.mTicketId);
                        break;
                    case ARCHTICS:
                        mIsArchticsRequest = true;
                        //transfer all tickets of same eventId
                        if (ticket.mEventId != null
                                && body.mTicketIds.size() < eventTickets.size()
                                && ticket.mEventId.equalsIgnoreCase(orderId)) {
                            body.mTicketIds.add(ticket.mTicketId);
                            transferringTickets.add(ticket);
                        }
                        // For Archtics the seat-transfer list is dropped from the body and the
                        // price display is set to true. For host it stays null.
                        body.mSeatTransferIds = null;
                        body.mIsDisplayPrice = true;
                        break;
                }
            }
        }
        return TmxInitiateTransferPostBody.toJson(body);
    }

    /**
     * Relies on transferringTickets, which is filled by createTransferPostBody and cleared by
     * error handling or clearTransferringTickets. With no tickets, no request is made and the
     * listener is never called.
     */
    void getTransferDetailsArchtics(TmxNetworkRequestListener requestListener) {
        List<EventTicket> tickets = getTransferringTickets();
        if (tickets != null && !tickets.isEmpty()) {
            String eventId = tickets.get(0).mEventId;
            mTransferDetailsRepo.getTransferDetailsArchtics(eventId, requestListener);
        }
    }

    private List<String> getOrdersId(List<EventTicket> eventTickets) {
        List<String> orderIds = new ArrayList<>();
        for (EventTicket ticket : eventTickets) {
            orderIds.add(ticket.mOrderId);
        }
        return orderIds;
    }

    /**
     * Always clears the transferring tickets. A 400 whose body contains "Unauthorized" refreshes
     * the token of the backend last used but still returns GENERIC. A 403 returns INVALID_DVT only
     * when MFA applies to that backend. Every other status returns GENERIC.
     */
    TmxTransferError handleTransferErrorResponse(int statusCode, String errorResponse) {
        transferringTickets = null;
        if (statusCode == 400 &&
                !TextUtils.isEmpty(errorResponse) &&
                errorResponse.contains("Unauthorized")) {
            TokenManager.getInstance(mContext).refreshAccessToken(
                    mIsArchticsRequest ? TMLoginApi.BackendName.ARCHTICS :
                            TMLoginApi.BackendName.HOST);

        } else if (statusCode == 403 && isMfaEnabled()) {
            return TmxTransferError.INVALID_DVT;
        }
        return TmxTransferError.GENERIC;
    }

    /**
     * If parsing yields null, nothing is attached and the getter returns null. Otherwise the
     * recipient, type and note from this model are copied onto the body.
     */
    void handleTransferResponse(String response) {
        tmxInitiateTransferResponseBody = TmxInitiateTransferResponseBody.fromJson(response);
        if (tmxInitiateTransferResponseBody != null) {
            tmxInitiateTransferResponseBody.recipient = mRecipient;
            tmxInitiateTransferResponseBody.transferType = this.mTransferRecipientType;
            tmxInitiateTransferResponseBody.note = mNote;
        }
    }

    /**
     * Matches each returned ticket to a transferring ticket by a "seat-section-row" key, compared
     * ignoring case. For example, seat 12, section A, row 3 gives "12-A-3" on both sides, and the
     * match sets mTransferId to that item's transfer id. A later matching item overwrites an
     * earlier one.
     */
    void processTransferDetailsResponse(String response) {
        List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> transferDetailItemList =
                TmxTransferDetailsResponseBody.fromJson(response);
        List<EventTicket> transferringTickets = getTransferringTickets();
        if (transferringTickets == null || transferDetailItemList == null) {
            return;
        }
        for (TmxTransferDetailsResponseBody.TmxTransferDetailItem item : transferDetailItemList) {
            List<TmxTransferDetailsResponseBody.TmxTransferDetailItem.Ticket> tickets = item.getTickets();
            if (tickets != null) {
                for (TmxTransferDetailsResponseBody.TmxTransferDetailItem.Ticket ticket : tickets) {
                    for (EventTicket eventTicket : transferringTickets) {
                        String keyToMatch = String.format("%s-%s-%s", eventTicket.mSeatLabel, eventTicket.mSectionLabel, eventTicket.mRowLabel);
                        String key = String.format("%s-%s-%s", ticket.getSeatLabel(), ticket.getSectionLabel(), ticket.getRowLabel());
                        if (keyToMatch.equalsIgnoreCase(key)) {
                            eventTicket.mTransferId = item.getTransferId();
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares the host member email stored for the user with the recipient email, ignoring case.
     * When no member info is stored, "" is used.
     */
    public boolean isRecipientEqualSender() {
        UserInfoManager.MemberInfo personalInfo = mUserInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
        String email = personalInfo != null ? personalInfo.getEmail() : "";
        return email.equalsIgnoreCase(contactEmail);
    }

    void clearTransferringTickets() {
        transferringTickets = null;
    }

    String getContactEmail() {
        return contactEmail;
    }

    String getContactFirstName() {
        return contactFirstName;
    }

    String getContactLastName() {
        return contactLastName;
    }

    String getContactPhone() {
        return contactPhone;
    }

    List<EventTicket> getEventTickets() {
        return mEventTickets;
    }

    public String getNote() {
        return mNote;
    }

    public String getSelectedGroupKey() {
        return mSelectedGroupKey;
    }

    List<EventTicket> getSelectedTickets() {
        return mSelectedTickets;
    }

    TmxInitiateTransferResponseBody getTransferInitiateResponseBody() {
        return tmxInitiateTransferResponseBody;
    }

    /**
     * Null before the first post body is built, after an error is handled and after
     * clearTransferringTickets is called.
     */
    ArrayList<EventTicket> getTransferringTickets() {
        return transferringTickets;
    }

    /**
     * Sets the fields to empty strings rather than null, so the getters never return null after a
     * reset.
     */
    void resetContactDetails() {
        contactFirstName = "";
        contactLastName = "";
        contactEmail = "";
        contactPhone = "";
    }

    void setSelectedGroupKey(String selectedGroupKey) {
        mSelectedGroupKey = selectedGroupKey;
    }

    void setSelectedTickets(List<EventTicket> selectedTickets) {
        mSelectedTickets = selectedTickets;
    }

    void setTransferNote(String note) {
        mNote = note;
    }

}
