/*
 * Declares a callback that receives an activity result's codes and data.
 */
package quadatro.fragments;

import android.content.Intent;

public interface IGIOnActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
