/*
 * Holds process-wide carrier details in static fields. init fills the country and network codes
 * from the resource configuration and the operator name from the telephony service, while the
 * WirelessCarrier value changes only through setCarrier. The setters write the same fields, so
 * whichever of init or a setter runs last wins.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

public class CarrierData
{

	/**
	 * Starts as an empty string, whereas MCC and MNC stay null until init or a setter runs.
	 */
	private static String CARRIER_STRING = "";
	private static String MCC;
	private static String MNC;
	private static WirelessCarrier carrier = WirelessCarrier.U;


	public static void init(Context context)
	{

		try
		{
			Configuration config = context.getResources().getConfiguration();
			MNC = String.valueOf(config.mnc); // mobile network code
			MCC = String.valueOf(config.mcc); // mobile country code

			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// If any step above throws, both codes are reset to empty strings, but the operator
			// name keeps whatever it held before.
			CARRIER_STRING = manager != null ? manager.getNetworkOperatorName() :"";
		}
		catch (Exception e)
		{
			DLog.v("Error retrieving MNC or MCC: " + e.getMessage());
			MCC = "";
			MNC = "";
		}
	}
	public static WirelessCarrier getCarrier()
	{
		return carrier;
	}

	public static String getCarrierString()
	{
		return CARRIER_STRING;
	}

	public static String getMCC()
	{
		return MCC;
	}

	public static String getMNC()
	{
		return MNC;
	}

	public static void setCarrier(WirelessCarrier carrier)
	{
		CarrierData.carrier = carrier;
	}

	public static void setCarrierString(String carrierString)
	{
		CARRIER_STRING = carrierString;
	}

	public static void setMCC(String Mcc)
	{
		MCC = Mcc;
	}

	public static void setMNC(String Mnc)
	{
		MNC = Mnc;
	}

	public enum WirelessCarrier
	{
		VZW, // Verizon Wireless
		ATT, // AT & T
		U, // Unknown
		NC; // Not Configured

		/**
		 * Matching is exact and case-sensitive, so any other text such as "vzw" maps to NC, and a
		 * null argument throws from equals.
		 */
		public static WirelessCarrier fromString(String carrier)
		{
			if(carrier.equals("VZW"))
			{
				return VZW;
			}
			if(carrier.equals("ATT"))
			{
				return ATT;
			}
			if(carrier.equals("U"))
			{
				return U;
			}

			return NC;
		}

		/**
		 * NC and U both give an empty name.
		 */
		public static String fullCarrierName(WirelessCarrier carrier)
		{
			switch(carrier)
			{
			case VZW:
				return "Verizon Wireless";
			case ATT:
				return "AT&T";
			case NC:
			case U:
				return "";
			}
			return "";
		}
	}
}
