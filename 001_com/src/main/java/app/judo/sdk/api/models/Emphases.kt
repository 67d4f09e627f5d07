package app.judo.sdk.api.models

/**
 * The emphases of the text
 *
 * @property bold is the text bolded
 * @property italic is the text italicized
 *
 */
data class Emphases(
        val bold: Boolean,
        val italic: Boolean
)
