package com.belravel.common.android.data;

import java.io.Serializable;

/** A message-centre item of a card's data; cards look it up by its class. */
public class Message implements Serializable {
}
