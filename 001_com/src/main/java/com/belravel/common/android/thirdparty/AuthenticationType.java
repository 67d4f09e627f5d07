/*
 * Converts third-party sign-in provider names to and from the AuthenticationType enum. fromString
 * parses a name, accepting a few alternative spellings, and toString gives one fixed spelling per
 * value. Both fall back to NONE for anything they do not recognise.
 */
package com.belravel.common.android.thirdparty;

public enum AuthenticationType {

	BELRAVEL, FACEBOOK, TICKETMASTER, TICKETMASTER_ARCHTICS, AMEX, FIVE_HUNDRED_FRIENDS, GOOGLE, INSTAGRAM, LINKED_IN, VERITIX, ONESPORT, CLEENG, INVISION, VERITIX2, ANONYMOUS, JANRAIN, JANRAIN_REGISTER, SPORTSGROUND, MLSEFACEBOOK, GIGYA, SKIDATA, APPLE, SEATGEEK, NONE;
	
	/**
	 * Matching ignores case. Null or any unrecognised string gives NONE, so callers never get null
	 * back.
	 */
	public static AuthenticationType fromString(String str){
		if(str == null){
			return NONE;
		}
		else if(str.toUpperCase().equals("BELRAVEL")){
			return BELRAVEL;
		}
		else if(str.toUpperCase().equals("FACEBOOK")){
			return FACEBOOK;
		}
		else if(str.toUpperCase().equals("TICKETMASTER")){
			return TICKETMASTER;
		}
		else if(str.toUpperCase().equals("ONESPORT")){
			return ONESPORT;
		}
		else if(str.toUpperCase().equals("CLEENG")){
			return CLEENG;
		}
		else if(str.toUpperCase().equals("AMEX") || str.toUpperCase().equals("AMERICANEXPRESS")){
			return AMEX;
		}
		else if(str.toUpperCase().equals("FIVE_HUNDRED_FRIENDS") || str.toUpperCase().equals("FIVEHUNDREDFRIENDS") || str.toUpperCase().equals("500_FRIENDS")){
			return FIVE_HUNDRED_FRIENDS;
		}
		else if(str.toUpperCase().equals("GOOGLE")){
			return GOOGLE;
		}
		else if(str.toUpperCase().equals("INSTAGRAM")){
			return INSTAGRAM;
		}
		
		else if(str.toUpperCase().equals("LINKEDIN")){
			return LINKED_IN;
		}
		
		else if(str.toUpperCase().equals("VERITIX")){
			return VERITIX;
		}
		
		else if(str.toUpperCase().equals("INVISION")){
			return INVISION;
		}
		
		else if(str.toUpperCase().equals("VERITIX2")){
			return VERITIX2;
		}
		
		else if(str.toUpperCase().equals("ANONYMOUS")){
			return ANONYMOUS;
		}

        else if(str.toUpperCase().equals("JANRAIN")){
            return JANRAIN;
        }
        else if(str.toUpperCase().equals("JANRAIN_REGISTER")){
            return JANRAIN_REGISTER;
        }
        else if(str.toUpperCase().equals("SPORTSGROUND")){
            return SPORTSGROUND;
        }
		else if(str.toUpperCase().equals("MLSEFACEBOOK")){
			return MLSEFACEBOOK;
		}
		else if(str.toUpperCase().equals("GIGYA")){
			return GIGYA;
		}
		else if(str.toUpperCase().equals("SKIDATA")){
			return SKIDATA;
		}
		else if(str.toUpperCase().equals("TICKETMASTER_ARCHTICS")){
			return TICKETMASTER_ARCHTICS;
		}
		else if(str.toUpperCase().equals("APPLE")){
			return APPLE;
		}
		// Unknown providers fall back to NONE instead of throwing.
		return NONE;
	}
	
	/**
	 * The switch needs a non-null type; a null enum in a switch throws NullPointerException. NONE
	 * and any unlisted value both give "NONE".
	 */
	public static String toString(AuthenticationType type){
		switch (type) {
		case BELRAVEL:
			return "BELRAVEL";
		case FACEBOOK:
			return "FACEBOOK";
		case TICKETMASTER:
			return "TICKETMASTER";
		case ONESPORT:
			return "ONESPORT";
		case CLEENG:
			return "CLEENG";
		case FIVE_HUNDRED_FRIENDS:
			// The underscore-free spelling is emitted, which fromString accepts as its second
			// alternative.
			return "FIVEHUNDREDFRIENDS";
		case AMEX:
			// The long form is emitted rather than the enum name; fromString maps it back to AMEX.
			return "AMERICANEXPRESS";
		case GOOGLE:
			return "GOOGLE";
		case INSTAGRAM:
			return "INSTAGRAM";
		case LINKED_IN:
			return "LINKED_IN";
		case VERITIX:
			return "VERITIX";
			
		case INVISION:
			return "INVISION";
			
		case VERITIX2:
			return "VERITIX2";
			
        case ANONYMOUS:
            return "ANONYMOUS";

        case SPORTSGROUND:
            return "SPORTSGROUND";
		case JANRAIN:
			return "JANRAIN";
		case JANRAIN_REGISTER:
			return "JANRAIN_REGISTER";
		case MLSEFACEBOOK:
			return "MLSEFACEBOOK";
		case GIGYA:
			return "GIGYA";
		case SKIDATA:
			return "SKIDATA";
		case TICKETMASTER_ARCHTICS:
			return "TICKETMASTER_ARCHTICS";
		case APPLE:
			return "APPLE";
		// NONE shares the default branch, so any value without its own case gives the same string
		// as NONE.
		case NONE:
		default:
			return "NONE";
		}
	}
}
