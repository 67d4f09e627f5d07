package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.chiefs.R;

/**
 * Custom object to represent an esception (or exception-like behavior) that was encountered while executing an SSO service request
 */
public class SSOErrorResponse extends SSOResponse {
    public APIErrorCode errorCode;
    public String errorTitle;
    public String errorMessage;


    public final static String ERROR_LOOKUP_FAILED = "LOOKUP_FAILED";
    public final static String ERROR_INVALID_CREDS = "INVALID_CREDENTIALS";
    public final static String ERROR_NO_YC_ACCOUNT = "ACCOUNT_NOT_FOUND";

    /**
     * Constructs the error from a given response
     * @param responseNode        The response node (XML outputted from the service request response)
     * @param responseCode        The responses response code
     */
    public SSOErrorResponse(Node responseNode, int responseCode){
        super(responseNode, responseCode);

        //The responseNode can be null or be an undocumented format.
        //pull error from default error location within SSO response if it exists
        //if it doesn't, set defaults
        if(responseNode != null){
            Node userMessage = responseNode.getChildWithName("UserMessage");
            try {
                errorCode = APIErrorCode.fromString(responseNode.getTextForChild("ErrorCode"));
            }catch (IllegalArgumentException ex){
                errorCode = APIErrorCode.UNKNOWN;
                ex.printStackTrace();
            }
            errorTitle = userMessage.getTextForChild("Title");
            errorMessage = userMessage.getTextForChild("Content");
        }else{
            errorCode = APIErrorCode.UNKNOWN;
            errorTitle = BaseApplication.getInstance().getResources().getString(R.string.sso_error_unknown_title);
            errorMessage = BaseApplication.getInstance().getResources().getString(R.string.sso_error_unknown_message);
        }
    }

    /**
     * Constructs the error from a given response
     * @param responseNode        The response node (XML outputted from the service request response)
     * @param responseCode        The responses response code
     * @param errorTitle          Error title to use for this error
     * @param message             Error message to use for this error
     */
    public SSOErrorResponse(Node responseNode, int responseCode, String errorTitle, String message){
        super(responseNode, responseCode);

        //The responseNode can be null or be an undocumented format.
        //pull error code from default error location within SSO response if it exists
        //if it doesn't, set defaults
        if(responseNode != null){
            try {
                errorCode = APIErrorCode.fromString(responseNode.getTextForChild("ErrorCode"));
            }catch (IllegalArgumentException ex){
                errorCode = APIErrorCode.UNKNOWN;
                ex.printStackTrace();
            }
        }else{
            DLog.v("SSOErrorResponse", "response node is null");
            errorCode = APIErrorCode.UNKNOWN;
        }

        this.errorTitle = errorTitle;
        this.errorMessage = message;
    }

    public enum APIErrorCode{
        NO_YC_ACCOUNT,
        INVALID_CREDS,
        LOOKUP_FAILED,
        UNKNOWN;
        public static APIErrorCode fromString(String input){
            switch(input){
                case ERROR_NO_YC_ACCOUNT:
                    return NO_YC_ACCOUNT;
                case ERROR_INVALID_CREDS:
                    return INVALID_CREDS;
                case ERROR_LOOKUP_FAILED:
                    return LOOKUP_FAILED;
                default:
                    return UNKNOWN;
            }
        }
    }
}
