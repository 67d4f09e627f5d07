package com.belravel.nba.mobile.util;

import java.io.Serializable;

/** An entry of a screen's sub menu, shown as a row of the old home list. */
public class SubMenuEntry implements Serializable {
}
