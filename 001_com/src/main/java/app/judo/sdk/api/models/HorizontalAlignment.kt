/*
 * Three horizontal alignments, each paired with a lowercase string code.
 */
package app.judo.sdk.api.models

enum class HorizontalAlignment(val code: String) {
    CENTER("center"), LEADING("leading"), TRAILING("trailing"),
}
