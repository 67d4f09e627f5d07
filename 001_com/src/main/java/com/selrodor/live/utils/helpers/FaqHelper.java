package com.selrodor.live.utils.helpers;

import android.content.Context;

import com.selrodor.live.R;
import com.selrodor.live.model.CUEFaq;

/**
 * The data's FAQs, or the bundled ones in the device language when the data has none.
 */
public final class FaqHelper {

    private FaqHelper() {
    }

    public static CUEFaq[] localizeFaqs(Context context, CUEFaq[] faqs) {
        if (faqs != null && faqs.length > 0) {
            return faqs;
        }
        String[] titles = context.getResources().getStringArray(R.array.cue_faq_titles);
        String[] bodies = context.getResources().getStringArray(R.array.cue_faq_bodies);
        CUEFaq[] localized = new CUEFaq[Math.min(titles.length, bodies.length)];
        for (int i = 0; i < localized.length; i++) {
            localized[i] = new CUEFaq(titles[i], bodies[i]);
        }
        return localized;
    }
}
