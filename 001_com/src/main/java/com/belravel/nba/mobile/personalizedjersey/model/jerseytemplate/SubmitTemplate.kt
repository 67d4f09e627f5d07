/*
 * Holds a mutable name and number, the number kept as text.
 */
package com.belravel.nba.mobile.personalizedjersey.model.jerseytemplate

class SubmitTemplate(var name: String, var number: String)
