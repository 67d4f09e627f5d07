package com.selrodor.live.model.settings;

/**
 * Settings block of CUEData; no present code reads its fields.
 */
public class SelfieCamInstructionalView {
}
