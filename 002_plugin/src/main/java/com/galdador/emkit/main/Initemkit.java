package com.galdador.emkit.main;

/**
 * The running card kit, as EmkitInstance hands it out.
 */
public interface Initemkit {
}
