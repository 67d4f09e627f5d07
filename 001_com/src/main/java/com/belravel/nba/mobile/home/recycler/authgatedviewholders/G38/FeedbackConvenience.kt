/*
 * Wraps a nullable survey Feedback and turns it into the values a feedback card shows, plus the
 * logic that submits an answer. When isPreviewMode is set, missing data is replaced by placeholder
 * values; otherwise it is replaced by empty or zero defaults. The inner Choice object reads
 * metadata for each choice, such as correctness, range bounds, images, labels and ids. Its
 * setSelection functions all funnel into setSelectionStringMultiple, which stores the pick in
 * SurveyManager, waits, checks the pick again, submits it and then shows a toast and deeplinks or
 * an error popup. pollHasClosed, read from the "showResult" flag, decides correctness display,
 * points and editability.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.util.Popup
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.accounts.api.json.result.APIError
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.survey.SurveyManager
import com.belravel.nba.mobile.survey.model.feedback.Feedback
import com.belravel.nba.mobile.survey.model.feedback.FeedbackChoice
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse
import com.belravel.nba.mobile.survey.network.SurveyRequestUtil
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nfl.chiefs.R
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * isPreviewMode is read on every getter call, so setting it after construction changes later
 * results, but type is computed only once, at construction.
 */
class FeedbackConvenience(val feedback: Feedback?, val style: Style, var inCarousel: Boolean, val composeView: ComposeView?, val major:String?, val minor:String?) {
    var isPreviewMode = false
    enum class Type{
        ImagePicker,
        RangeCircle,
        RangeLine,
        SoccerField,
        Score,
    }


    /**
     * A missing "Style" key throws on !! and an unknown name makes valueOf throw; both fall back
     * to SoccerField. valueOf is case-sensitive, so "rangeline" also gives SoccerField.
     */
    val type = try{
        Type.valueOf(feedback?.metadata?.get("Style")!!)
    }catch(e:Exception){
        Type.SoccerField
    }
    inner class Choice{
        inner class IsCorrect {
            fun correctValue(selection: String, index: Int) : Boolean?{
                // If any step in the chain is null, the left side is null and the comparison is
                // false, because the lowercased selection is never null.
                return feedback?.choices?.get(index)?.metadata?.get("correctValue")?.lowercase() == selection.lowercase()

            }
            fun correct(index: Int) : Boolean{
                return feedback?.choices?.get(index)?.metadata?.get("correct")?.lowercase() == "true"

            }
        }
        val correctness = IsCorrect()
        /**
         * Written from the IO coroutine and read by later launches; when true, picking the same id
         * again is submitted anyway.
         */
        @Volatile
        private var lastSubmitFailed = false
        /**
         * Gives the first choice whose "default" metadata is exactly "true"; with no such choice,
         * or no choices, it gives 0.
         */
        val defaultIndex :Int
            get() {
                val choices = feedback?.choices ?: return 0
                val default = choices.firstOrNull { it.metadata?.get("default") == "true" }
                return if (default == null) 0 else choices.indexOf(default)
            }
        fun correctValue(index: Int) : String? {
            if (!pollHasClosed) return null
            // Missing or blank values give null; getOrNull guards only the check, and the second
            // read uses get.
            return if (feedback?.choices?.getOrNull(index)?.metadata?.get("correctValue").isNullOrBlank()) null else feedback?.choices?.get(index)?.metadata?.get("correctValue")?.lowercase()
        }
        fun correctChoiceIndex() : Int? {
            if (!pollHasClosed) return null
            // Loops over count; in preview mode with no feedback, count is 10 but choices is null,
            // so no index matches and the result is null.
            repeat(count){
                if (feedback?.choices?.get(it)?.metadata?.get("correct")?.lowercase() == "true") return it
            }
            return null
        }
        val previouslySelectedIndex: Int
            get() = previousSelection?.let { ids.indexOf(it) } ?: 0
        val previousSelection: String?
            get() {
                val feedback = this@FeedbackConvenience.feedback?.id ?: return null
                return SurveyManager.getInstance()?.getSelectedFeedbackChoice(feedback)
            }
        fun previousSelectionPercentage(defaultRange: IntRange = 0 until 100): Float {
            val selection = previousSelection
            val snapValue = try {
                selection!!.toFloat()
            } catch (e: Exception) {
                // With the default 0 until 100 (last 99), preview gives 0 + 99 * 0.3 = 29.7, which
                // later maps to 0.3; outside preview, a missing or non-numeric selection becomes
                // 0.
                previewModeOr(defaultRange.first + (defaultRange.last - defaultRange.first) * .3f, 0f)
            }

            return selectionToPercent(
                snapValue,
                getRange() ?: defaultRange,
            )
        }
        /**
         * Divides by last minus first, so the last value in the range maps to 1.0. For example, 10
         * until 20 with selection 15 gives (15 - 10) / 9 ≈ 0.556.
         */
        fun selectionToPercent(selection: Float, range: IntRange) : Float{
            return (selection - range.first) / ((range.last - range.first).toFloat())
        }

        /**
         * The lambda is called again each time the selection is read, so it must reflect the
         * current UI state for the debounce to work.
         */
        fun setSelectionIndex(context: Context, scope: CoroutineScope, getSelectionIndex: ()-> Int) = setSelectionString(context, scope) {
            val selectionIndex = getSelectionIndex()
            ids[selectionIndex] to feedback?.choices?.get(selectionIndex)
        }
        fun setSelectionString(context: Context, scope: CoroutineScope, getSelection: ()-> Pair<String, FeedbackChoice?>) = setSelectionStringMultiple(context, scope){
            val selection = getSelection()
            selection.first to arrayOf(selection.second)
        }
        /**
         * getSelection is read three times: before storing, after the delay, and when collecting
         * deeplinks. Returns the launched Job.
         */
        fun setSelectionStringMultiple(context: Context, scope: CoroutineScope, getSelection: ()-> Pair<String, Array<FeedbackChoice?>>) = scope.launch(Dispatchers.IO){
            val selectionId = getSelection().first
            // Preview mode with no feedback still stores the pick under the "preview" key, then
            // stops at the feedback check before submitting.
            if (!isPreviewMode && feedback == null) return@launch
            val currentName = feedback?.id?.let { SurveyManager.getInstance()?.getSelectedFeedbackChoice(it) }
            // Picking the same id again, ignoring case, neither stores nor submits, unless the last submission failed.
            if (!lastSubmitFailed && currentName?.equals(selectionId, ignoreCase = true) == true){
                return@launch
            }
            // Stored before the delay, so previousSelection shows the new pick right away even if
            // the submit is later skipped.
            SurveyManager.getInstance()?.addFeedbackChoicetoPrefs(feedback?.id ?: "preview", selectionId)
            // Only submit if the selection is still the same after the delay
            delay(3000)
            if (selectionId != getSelection().first) {
                return@launch
            }
            val feedback = feedback ?: return@launch
            val result = SurveyRequestUtil.submitSurveyFeedback(feedback.id, arrayListOf(selectionId))
            // Any result that is not a FeedbackResponse, including null, counts as a failure, so
            // the same pick can be sent again.
            lastSubmitFailed = result !is FeedbackResponse
            // A null result shows neither a toast nor a popup.
            if (result != null){
                launch(Dispatchers.Main) {
                    if (result is FeedbackResponse) {
                        // The feedback index is shown one-based, so index 0 appears as 1.
                        val feedbackResposneText = context.getString(R.string.g38_response_saved, this@FeedbackConvenience.feedback!!.index + 1)
                        YCUrlResolver.get().resolveUrl(YCUrl("yc://action/TOAST?title=$feedbackResposneText"), context)
                        // After success, each picked choice's "deeplink" entry, with the key
                        // matched ignoring case, is resolved in order; blank values are dropped.
                        getSelection().second.mapNotNull {
                            it?.metadata?.firstOrNull { metadata -> metadata.key?.lowercase() == "deeplink" }?.value.takeUnless { value -> value.isNullOrBlank() }
                        }.forEach {deeplink ->
                            YCUrlResolver.get().resolveUrl(deeplink, context)
                        }

                    } else if (result is APIError) {
                        // The context must be an Activity here.
                        Popup.popup(context as Activity, result.mTitle ?: "Error", result.mMessage ?: "Error submitting feedback",)
                    }
                }
            }
        }
        /**
         * Bounds come only from the first choice. start defaults to "0"; a missing or non-integer
         * end gives null. For example, start "1" and end "11" give 1..10.
         */
        fun getRange(): IntRange? = run{
            val choice = feedback?.choices?.firstOrNull() ?: return@run null
            val start = choice.metadata?.firstOrNull{ it.key == "start" }?.value ?: "0"
            val end = choice.metadata?.firstOrNull{ it.key == "end" }?.value
            try {
                start.toInt() until end!!.toInt()
            }catch (e:Exception){
                null
            }
        }
        val count: Int
            get() = feedback?.choices?.size ?: previewModeOr(10, 0)
        /**
         * Unlike text and ids, an empty choices list maps to an empty list instead of the
         * fallback, and choices without an imageUrl give null entries.
         */
        val images get() = feedback?.choices?.map {
            val metadata = it.metadata
            metadata?.get("imageUrl")
        } ?: List(count){"https://images.example/logos/sponsor_dark.png"}.let{ previewModeOr(it, emptyList()) }
        val text get() = feedback?.choices?.takeIf{it.isNotEmpty()}?.map { it.choice ?: ""} ?: List(count){"Item:$it"}.let{ previewModeOr(it, emptyList()) }
        /**
         * The fallback ids take the form "<feedback id>:n".
         */
        val ids get() = feedback?.choices?.takeIf{it.isNotEmpty()}?.map { it.id } ?: List(count){"${this@FeedbackConvenience.feedback?.id}:$it"}.let{ previewModeOr(it, emptyList()) }

        override fun toString(): String {
            return """ { 
                choices:[
                    ${feedback?.choices?.joinToString { "\n{\n id[${it.id}],\n metadata: { ${it.metadata?.joinToString { metadata -> "\n${metadata.key}[${metadata.value}]" } ?: "null"} \n } },\n" } },
                    
                ]
            }""".trimMargin()
        }
    }
    val choice = Choice()
    /**
     * Both arguments are evaluated before the choice is made.
     */
    fun <T> previewModeOr(preview: T, normal: T): T{
        return if (isPreviewMode) preview else normal
    }

    val index: Int
        get() = feedback?.index ?: previewModeOr(7, 0)
    val feeedbackCount: Int
        get() = feedback?.totalFeedbackCount ?: previewModeOr(10, 1)
    val points: Int
        get() {
            // After closing, "pointsAwarded" is preferred over "pointValue"; a missing or
            // non-integer value gives -1 in preview mode and 0 otherwise.
            val p =  feedback?.metadata?.let {
                if (pollHasClosed){
                    it["pointsAwarded"] ?: it["pointValue"]
                } else it["pointValue"]
            }?.toIntOrNull() ?: previewModeOr<Int>(-1, 0)
            return p
        }
    val pointsText  : String
        get() {
            val p = feedback?.metadata?.let {
                if (pollHasClosed){
                    it["pointsAwarded"] ?: it["pointValue"]
                } else it["pointValue"]
            }?.toIntOrNull() ?:previewModeOr(-1, 0)
            // For example, 1 gives "1 point", 5 gives "5 points", and after closing it becomes "+
            // 5 points".
            val pstring = "$p " + if (p > 1) "points" else "point"
            return if (pollHasClosed) "+ $pstring" else pstring
        }
    val title get() = feedback?.title ?: previewModeOr<String>("Title will title like a title?","")
    val competition get() = feedback?.metadata?.get("competition") ?: previewModeOr<String>("good morning Fans","")
    val prompt: String get() = feedback?.prompt ?: previewModeOr<String>("Select Player","")
    val backgroundImageUrl get() = feedback?.metadata?.get("backgroundImageUrl")
    val unit get() = feedback?.metadata?.get("unit") ?: previewModeOr<String>("Cubits","")
    @Composable
    fun correctIncorrectColor(isCorrect: Boolean, color: Int = previewModeOr(0xFFFF0000, 0xFF000000).toInt()
    ) : Int {
        // While the poll is open, the passed color is returned unchanged; afterwards, correct
        // answers get the secondary tint and others the tertiary text color.
        return if (!pollHasClosed) color else if (isCorrect) style.getCardSecondaryTintTextColor(LocalContext.current) else style.getCardTertiaryTextColor(LocalContext.current)
    }

    @Composable
    fun getHighlightColor() : Int {
        val context = LocalContext.current
        return style.getCardPrimaryTintColor(context)
    }
    val sponsorImageUrl get() = feedback?.metadata?.firstOrNull{ it.key == "topRightImageUrl" }?.value ?: previewModeOr<String>("https://images.example/logos/sponsor_dark.png", "")
    /**
     * Outside preview, the header shows only when "hideHeader" is exactly "false"; a missing key
     * hides it.
     */
    val showHeader get() = previewModeOr(true, feedback?.metadata?.let { it["hideHeader"] == "false" } == true)
    /**
     * Parses "gameStartTime" as ISO 8601 and formats it with the default locale and time zone;
     * unparsable input gives "", except in preview mode, which shows the current time.
     */
    val startTime : String get() = feedback?.metadata?.let { it["gameStartTime"]}?.let{ gst ->
            val date = try {DateFormatter.parseIso8601(gst)} catch (e:Exception){
                previewModeOr(Date(), null)
            }
            date?.let {
                val spf = SimpleDateFormat("EEEE dd MMM • HH:mm")
                spf.format(it)
            } ?: ""
        } ?: ""

    /**
     * Editable only while the poll is open and "acceptResponses" is not exactly "false".
     */
    val answersEditable get() = (!pollHasClosed && feedback?.metadata?.get("acceptResponses") != "false")
    val pollHasClosed get() = feedback?.metadata?.let { it["showResult"] == "true" } ?: false
}
