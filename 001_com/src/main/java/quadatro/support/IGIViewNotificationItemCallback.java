/*
 * Receives the fragment to show when a notification item is clicked.
 */
package quadatro.support;

import androidx.fragment.app.Fragment;

public interface IGIViewNotificationItemCallback
{
	void onViewItemClick(Fragment fragment);
}
