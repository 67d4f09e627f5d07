package com.belravel.common.android.util;

import java.io.Serializable;

/** A statistics leader category item of a card's data; cards look it up by its class. */
public class LeaderCategory implements Serializable {
}
