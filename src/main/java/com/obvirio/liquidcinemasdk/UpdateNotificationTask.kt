/*
 * Shows an update-the-app snackbar when ConstantLc.NUMBER_OF_VIDEO_NO_SHOW is positive, using a
 * singular or plural string formatted with that count. It stores the snackbar on the activity,
 * where the scroll listeners can dismiss it, and then resets the count. Any exception is logged
 * under the activity's TAG.
 */
package com.obvirio.liquidcinemasdk

import android.support.design.widget.Snackbar
import android.util.Log
import android.view.View
import com.liquidcinemavr.arte360daydream.R

class UpdateNotificationTask(
    private val mActivity: CollectionActivity,
    private val snackbarView: View) : Runnable {

  override fun run() {
    try {
      if (ConstantLc.NUMBER_OF_VIDEO_NO_SHOW > 0) {
        val snackbarMessage: String
        // A count of 1 uses the singular string, while a count of 3 formats the plural string with
        // the text 3.
        if (ConstantLc.NUMBER_OF_VIDEO_NO_SHOW == 1) {
          snackbarMessage = String.format(
              mActivity.resources.getString(R.string.app_update_notification_singular),
              ConstantLc.NUMBER_OF_VIDEO_NO_SHOW.toString() + "")
        } else {
          snackbarMessage = String.format(
              mActivity.resources.getString(R.string.app_update_notification_plural),
              ConstantLc.NUMBER_OF_VIDEO_NO_SHOW.toString() + "")
        }
        // The LENGTH_INDEFINITE given here is replaced by the duration read from the
        // app_update_snackbar_duration_million_second integer resource.
        mActivity.snackbar = Snackbar
            .make(snackbarView, snackbarMessage, Snackbar.LENGTH_INDEFINITE)
            .setAction("Update APP", UpdateAppClickListener(mActivity))
            .setDuration(mActivity.resources.getInteger(R.integer.app_update_snackbar_duration_million_second))
        if (mActivity.snackbar != null) {
          mActivity.snackbar!!.show()
        }
        // Resetting the count to zero means later runs show nothing until the count is raised
        // again.
        ConstantLc.NUMBER_OF_VIDEO_NO_SHOW = 0
      }
    } catch (e: Exception) {
      Log.e(mActivity.TAG, e.toString())
    }

  }
}
